/*
 * Fallback module view that ModuleFactory returns when a tid cannot be turned into a real module.
 * It is one centered line of text naming the missing tid, or saying that no data was given, and it
 * ignores fill and callback calls.
 */
package com.draremex.big_container_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlaceholderModuleView extends LinearLayout implements ModuleView {

    private TextView titleView;

    public PlaceholderModuleView(Context context) {
        this(context, null);
    }

    public PlaceholderModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public String getTid() {
        // With a null tid, attachCallBack looks up the null key, which HashMap accepts. Only a
        // callback registered with id null would reach this view, and it is ignored.
        return null;
    }

    @Override
    public void setModule(Mate mate) {
        if (mate == null){
            titleView.setText("模板数据不能空");
            return;
        }
        titleView.setText("找不到模板:" + mate.tid);
    }

    @Override
    public void fillModule() {

    }

    public Mate getMate(){
        return null;
    }

    @Override
    public void addCallBackListener(ModuleCallBack moduleCallBack) {

    }
}
