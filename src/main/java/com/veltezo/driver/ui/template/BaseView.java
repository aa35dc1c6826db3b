/*
 * Base LinearLayout for template modules. A module receives its data through setModule, and
 * fillModule then pushes that data into the views; in this base class, fillModule only appends a
 * divider. Subclasses inflate their layout in initView and call back through the listener set by
 * addCallBackListener. refresh just reruns fillModule, so it relies on the divider check to avoid
 * stacking dividers.
 */
package com.veltezo.driver.ui.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.draremex.big_container_lib.Mate;
import com.draremex.big_container_lib.ModuleCallBack;
import com.draremex.big_container_lib.ModuleView;
import com.veltezo.driver.R;

public abstract class BaseView extends LinearLayout implements ModuleView {
    protected Context mContext;
    protected Mate mMate;
    protected float mDensity;
    protected ModuleCallBack mCallBackListener;

    protected View mRootView;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the constructor, before any subclass field initializers. A subclass
        // field given an initializer would overwrite what its initView assigned, and subclasses
        // must call super.initView first so that mContext and mDensity are set.
        initView(context);
    }

    protected void initView(Context mContext) {
        mDensity = getResources().getDisplayMetrics().density;
        this.mContext = mContext;
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public String getTid() {
        return mMate == null ? "undefine" : mMate.tid;
    }

    public void addDivider() {
        //如果非空判断
        if (mMate == null || TextUtils.isEmpty(mMate.divider)) {
            return;
        }

        //如果上一个View已经是分割线了,就不添加了
        int childCount = getChildCount();
        View tempView = null;
        // The last child is checked only when there are at least two children, so a view holding
        // just its inflated root gets a divider on the first fill.
        if (childCount > 1) {
            tempView = this.getChildAt(childCount - 1);
        }

        if (tempView != null && "div".equals(tempView.getTag())) {
            return;
        }

        //创建分割线
        View divider = new View(mContext);
        divider.setTag("div");
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(getResources().getColor(R.color.divider_line));
        MarginLayoutParams marginParams = (LayoutParams) divider.getLayoutParams();
        // Top and bottom margins are 2dp in pixels; for example, density 3 gives 6px each, around
        // a 1px line.
        marginParams.setMargins(0, (int) (mDensity * 2), 0, (int) (mDensity * 2));
        divider.setLayoutParams(marginParams);

        //添加分割线
        addView(divider);
    }

    @Override
    public void addCallBackListener(ModuleCallBack callBackListener) {
        this.mCallBackListener = callBackListener;
    }

    public Mate getMate() {
        return mMate;
    }

    @Override
    public void setModule(Mate mate) {
        this.mMate = mate;
    }

    /**
     * 子类重写此方法,将 mMate 的数据填充到 View 上
     */
    @Override
    public void fillModule() {
        addDivider();
    }

    /**
     * 要刷新 View 时调用的方法
     */
    public void refresh() {
        fillModule();
    }
}
