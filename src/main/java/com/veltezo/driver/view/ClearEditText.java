/*
 * Puts a clear icon in the right compound-drawable slot only while the field is focused and
 * non-empty. Focus and text callbacks both go through setClearIconVisible, and onTouchEvent reads
 * that same slot, so a tap clears only while the icon is shown. Clearing re-enters onTextChanged,
 * which hides the icon again. Each constructor also installs a filter that drops a lone typed
 * space.
 */
package com.veltezo.driver.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veltezo.driver.R;

import java.util.Arrays;

/*
    一个带删除功能（带图标和清除文本内容的功能）的EditText
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable; // 清除图标的Drawable

    /**
     * 设置清除x的图标
     */
    public void setClearDrawable(Drawable drawable) {
        // This takes effect only at the next visibility change, because nothing redraws the slot
        // here.
        this.clearDrawable = drawable;
    }

    public ClearEditText(Context context) {
        super(context);
        initView();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化：获得删除图标，并设置过滤单个空格输入的过滤器
     */
    private void initView() {
        // Loads the default icon; a later setClearDrawable call replaces it.
        clearDrawable = getResources().getDrawable(R.drawable.icon_delete);

        // 设置输入过滤器
        InputFilter blankFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An insertion equal to the one-space string becomes nothing. A paste such as "a
                // b" is not equal to " " and passes, and returning null keeps the input as typed.
                if (source.equals(" ")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // Added after the filters already built from XML attributes such as maxLength.
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        // copyOf leaves the new last slot null, so it is filled before setFilters applies the
        // array.
        filters[filters.length - 1] = blankFilter;
        setFilters(filters);
    }

    /**
     * 用抬起时的位置判断是否点击了清除图标：
     * 当位置在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getCompoundDrawables()[2] != null) {
                    // A tap counts as a hit when X lies in a band that ends at the right padding
                    // edge and is as wide as the drawable's bounds. With width 300, right padding
                    // 10 and a 40-wide icon, X from 250 to 290 clears the text.
                    boolean isClear = (event.getX() <= (getWidth() - getPaddingRight()))
                            && (event.getX() >= (getWidth() - getPaddingRight() - getCompoundDrawables()[2]
                            .getBounds().width()));
                    if (isClear) {
                        // Clearing fires onTextChanged, which hides the icon; the event still
                        // reaches super below.
                        this.setText("");
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setClearIconVisible(length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 文本变化时判断是否显示清除图标
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Focus is also required, so text set on an unfocused field never shows the icon.
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the other three drawables are read back and passed through
        // unchanged.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
