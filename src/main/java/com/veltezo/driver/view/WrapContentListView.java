/*
 * A ListView that rewrites only an unspecified height spec before the normal measure; exact and
 * at-most specs pass through unchanged.
 */
package com.veltezo.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all of its content when its height is unspecified
 */
public class WrapContentListView extends ListView {
    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int expandSpec = heightMeasureSpec;
        if (mode == MeasureSpec.UNSPECIFIED) {
            // Shifting right by two keeps the size within the 30 bits that MeasureSpec leaves
            // after its two mode bits. AT_MOST with this size lets ListView measure every row and
            // take their total height.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
