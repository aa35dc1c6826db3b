/*
 * Builds a debug page that lists four server hosts and the reserved accounts as template rows in a
 * BigContainerLayout. Tapping a host row stores that host as the app host and shows a toast.
 * Tapping an account row returns that row's data to the caller with RESULT_OK and closes the page.
 * One callback is registered per tid before the row list is handed to the container.
 */
package com.veltezo.driver.activity;

import android.content.Intent;

import com.draremex.big_container_lib.BigContainerLayout;
import com.draremex.big_container_lib.Mate;
import com.draremex.big_container_lib.ModuleCallBack;
import com.veltezo.driver.R;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.config.HostConfig;
import com.veltezo.driver.module.template.BaseMate;
import com.veltezo.driver.ui.TemplateIndexConstance;
import com.veltezo.driver.utils.ToastUtils;
import com.veltezo.driver.view.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 后门：切换服务器地址、选择预留测试账号
 */
public class BackDoorActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_back_door;
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        CommonHeaderView headerView = findViewById(R.id.commonHeaderView);
        headerView.setTitleText(R.string.back_door_title);
    }

    @Override
    protected void initData() {
        super.initData();
        List<Mate> mates = new ArrayList<>();
        // Each host becomes a BACK_DOOR row with the host as its title and a null subtitle.
        for (String host : new String[]{HostConfig.HOST_PROD, HostConfig.HOST_SIT, HostConfig.HOST_PRE, HostConfig.HOST_SST}) {
            mates.add(newMate(TemplateIndexConstance.BACK_DOOR, host, null));
        }
        for (String account : getResources().getStringArray(R.array.reserved_accounts)) {
            // Each entry must contain a comma, because parts[1] is read unconditionally; an entry
            // such as "812345678,abc12345" gives the title 812345678 and the subtitle abc12345,
            // and any further parts are ignored.
            String[] parts = account.split(",");
            mates.add(newMate(TemplateIndexConstance.DEBUG_ID_SELECT, parts[0], parts[1]));
        }
        BigContainerLayout container = findViewById(R.id.container_back_door);
        // 点击服务器：切换host
        container.addCallBack(new ModuleCallBack(TemplateIndexConstance.BACK_DOOR) {
            @Override
            public void onCallBack(int actionId, Object... args) {
                // The clicked row's mate arrives as args[0], and its title is the host string.
                String host = ((BaseMate) args[0]).title;
                AppPreferences.setHost(host);
                ToastUtils.showToast(BackDoorActivity.this, getString(R.string.host_switched, host));
            }
        });
        // 点击账号：带回登录页
        container.addCallBack(new ModuleCallBack(TemplateIndexConstance.DEBUG_ID_SELECT) {
            @Override
            public void onCallBack(int actionId, Object... args) {
                Intent intent = new Intent();
                // The whole BaseMate is returned under request_data so the caller can read both
                // title and subtitle; putExtra accepts it only as Serializable or Parcelable.
                intent.putExtra("request_data", (BaseMate) args[0]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        container.setMateList(mates);
    }

    /**
     * The tid is what links a row to one of the two callbacks above.
     */
    private Mate newMate(String tid, String title, String subtitle) {
        BaseMate mate = new BaseMate();
        mate.tid = tid;
        mate.title = title;
        mate.subtitle = subtitle;
        return mate;
    }
}
