/*
 * Draws its text twice per frame: first as an outline in strokeColor at strokeWidth, then filled
 * in the normal text color on top. The fill therefore covers the inner part of the outline.
 */
package com.veltezo.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.veltezo.driver.utils.CommonUtil;

/**
 * 描边字体
 */
public class StrokeTextView extends AppCompatTextView {
    private int strokeWidth = 0;//描边宽度
    /**
     * Zero is the fully transparent ARGB color, so no outline shows until setStrokeColor is
     * called.
     */
    private int strokeColor = 0;//描边颜色


    public StrokeTextView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint tp = getPaint();

        //描边
        tp.setStyle(Paint.Style.STROKE);//设置画笔空心
        tp.setStrokeJoin(Paint.Join.ROUND);	//设置画笔描边转角圆滑
        tp.setStrokeMiter(10);			//设置描边的斜接限制
        // Saved first, because setTextColor below overwrites it for the stroke pass.
        int textColor = getCurrentTextColor();//记录原文字颜色
        setTextColor(strokeColor);		//设置描边颜色
        tp.setStrokeWidth(strokeWidth);	//设置描边画笔宽度
        super.onDraw(canvas);//纯轮廓

        //填充
        tp.setStyle(Paint.Style.FILL);	//设置画笔只进行填充
        setTextColor(textColor);		//设置原文字颜色进行填充
        super.onDraw(canvas);//填充文字
    }

    /**
     * 设置描边宽度
     *
     * @param strokeWidth 描边宽度
     */
    public void setStrokeWidth(int strokeWidth) {
        // Takes dp and stores pixels.
        this.strokeWidth = CommonUtil.dpToPx(getContext(), strokeWidth);
        invalidate();
    }

    /**
     * 设置描边颜色
     *
     * @param strokeColor 描边颜色
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }
}
