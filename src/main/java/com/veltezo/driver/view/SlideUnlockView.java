/*
 * A slide-to-unlock track: the user drags a GifView thumb sideways while a white strip widens
 * behind it and a copy of the label is revealed up to the thumb. Drag limits and the step size are
 * recomputed on every layout. Releasing within 10dp of the right limit calls the UnlockListener;
 * otherwise SlideHandler steps the thumb back. The animating flag blocks touches from release
 * until the reset finishes, and after an unlock it stays set until startResetAnimation is called.
 */
package com.veltezo.driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.config.WeakHandler;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.LogUtil;

/**
 * 滑动解锁View
 */
public class SlideUnlockView extends FrameLayout {

    private static final String TAG = SlideUnlockView.class.getSimpleName();

    private TextView textView;
    private GifView slideGif;
    private TextView topTextView;
    private View whiteView;

    /**
     * Largest left margin for the thumb: the view width minus 66dp, so a 300dp-wide view allows
     * 234dp.
     */
    private int maxMargin;
    private int minMargin;
    private int slideStep; // 滑动动画每次滑动的距离
    /**
     * Left edge of the label, recorded on touch-down; the revealed copy's width is measured from
     * here. It is package-private so that SlideHandler can read it.
     */
    int startLeft;
    /**
     * Set on release, and cleared only when the reset animation reaches minMargin.
     */
    private boolean animating;  // 标识是否在动画中
    private UnlockListener unlockListener;
    private View slideContainer;

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_slide_unlock, this);
        textView = findViewById(R.id.tv_text);
        slideGif = findViewById(R.id.iv_slide);
        topTextView = findViewById(R.id.tv_text_top);
        whiteView = findViewById(R.id.v_white);
        slideContainer = findViewById(R.id.rl_slide_container);
        setupTouch();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 计算滑块的最大、最小左边距以及复位动画的步长
        maxMargin = getWidth() - CommonUtil.dpToPx(getContext(), 66);
        minMargin = CommonUtil.dpToPx(getContext(), 2);
        slideStep = CommonUtil.dpToPx(getContext(), 12);
    }

    /**
     * 设置触摸操作
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouch() {
        slideGif.setResourceId(R.raw.slide_unlock);
        // The 64dp thumb plus the 2dp minimum margin equals the 66dp subtracted in onLayout.
        slideGif.setImageWidth(CommonUtil.dpToPx(getContext(), 64));
        slideGif.setAutoPlay(true);
        slideGif.start();

        slideGif.setOnTouchListener(new OnTouchListener() {
            float startX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                LogUtil.log(TAG, "action_masked::" + event.getActionMasked() + ",action_index::"
                        + event.getActionIndex());

                // While resetting or after an unlock, the event is left unconsumed so the thumb
                // cannot be moved.
                if (animating) {
                    return false;
                }

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen X is used because the thumb reporting the event moves under
                        // the finger.
                        startX = event.getRawX();
                        ((RelativeLayout.LayoutParams) whiteView.getLayoutParams()).width = CommonUtil.dpToPx(
                                getContext(), 68);
                        whiteView.requestLayout();
                        // The label's current left edge becomes the origin for the revealed copy,
                        // whose left margin is aligned to it.
                        startLeft = textView.getLeft();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topTextView.getLayoutParams();
                        params.setMargins(startLeft, params.topMargin, params.rightMargin, params.bottomMargin);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The margin follows the finger's offset from minMargin, clamped to
                        // [minMargin, maxMargin]. With minMargin 6px, a 100px drag gives 106px.
                        int leftMargin = (int) (minMargin + event.getRawX() - startX);
                        if (leftMargin < minMargin) {
                            leftMargin = minMargin;
                        }
                        if (leftMargin > maxMargin) {
                            leftMargin = maxMargin;
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideGif.getLayoutParams();
                        // Layout is requested only when the clamped margin actually changed, so
                        // not while the thumb is pinned at a limit.
                        if (leftMargin != layoutParams.leftMargin) {
                            layoutParams.setMargins(leftMargin, minMargin, 0, 0);
                            slideGif.requestLayout();

                            ((RelativeLayout.LayoutParams) whiteView.getLayoutParams()).width = CommonUtil.dpToPx(
                                    getContext(), 66) + leftMargin;
                            whiteView.requestLayout();
                            // The revealed width is how far the thumb's margin has passed the
                            // label's left edge: margin 150 with startLeft 80 gives 70. At or
                            // before that edge the width collapses to 0.
                            if (leftMargin > startLeft) {
                                ((RelativeLayout.LayoutParams) topTextView.getLayoutParams()).width = leftMargin
                                        - startLeft;
                                topTextView.requestLayout();
                            } else {
                                if (topTextView.getWidth() != 0) {
                                    ((RelativeLayout.LayoutParams) topTextView.getLayoutParams()).width = 0;
                                    topTextView.requestLayout();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Set before the decision, so touches stay blocked both during the reset
                        // and after a successful unlock.
                        animating = true;
                        leftMargin = ((RelativeLayout.LayoutParams) slideGif.getLayoutParams()).leftMargin;
                        // Unlocking needs the thumb within 10dp of maxMargin and a listener. At
                        // density 3, with maxMargin 600px and margin 575px, the gap is 25px <
                        // 30px, so it unlocks. Without a listener the thumb always slides back.
                        if (maxMargin - leftMargin < CommonUtil.dpToPx(getContext(), 10) && unlockListener != null) {
                            unlockListener.onUnlock();
                        } else {
                            startResetAnimation();
                        }
                        break;
                    default:
                        break;
                }
                // Every handled event is consumed, so this listener keeps receiving the rest of
                // the gesture.
                return true;
            }
        });
    }

    public void startResetAnimation() {
        // SlideHandler ignores the message's what value; each message runs one step.
        animHandler.sendEmptyMessage(0);
    }

    public void setText(String text) {
        textView.setText(text);
        // Both labels get the same text, so the revealed copy matches the label beneath it.
        topTextView.setText(text);
    }

    public void showUnlockedState() {
        slideGif.setResourceId(R.raw.slide_unlock);
        slideContainer.setBackgroundResource(R.drawable.bg_slide_unlock_view);
    }

    public void showLockedState() {
        slideGif.setResourceId(R.raw.slide_lock);
        slideContainer.setBackgroundResource(R.drawable.bg_slide_lock_view);
    }

    public void stopGif() {
        slideGif.release();
    }

    public void setUnlockListener(UnlockListener listener) {
        unlockListener = listener;
    }

    public interface UnlockListener {
        void onUnlock();
    }


    private Handler animHandler = new SlideHandler(this);

    /**
     * 滑块的动画复位计时器
     */
    private static class SlideHandler extends WeakHandler<SlideUnlockView> {

        SlideHandler(SlideUnlockView v) {
            super(v);
        }

        @Override
        public void handle(SlideUnlockView ref, Message msg) {
            slide(ref, msg);
        }

        public void slide(SlideUnlockView v, Message msg) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.slideGif.getLayoutParams();
            int leftMargin = params.leftMargin;
            // Each step moves the thumb 12dp left, clamped to minMargin, updates the strip and
            // label as ACTION_MOVE does, and reschedules after 10 ms. From 100dp the margin
            // reaches 4dp after eight steps and 2dp on the ninth; the next message ends the
            // animation.
            if (leftMargin > v.minMargin) {
                leftMargin -= v.slideStep;
                if (leftMargin < v.minMargin) {
                    leftMargin = v.minMargin;
                }
                params.setMargins(leftMargin, v.minMargin, 0, 0);
                v.slideGif.requestLayout();

                ((RelativeLayout.LayoutParams) v.whiteView.getLayoutParams()).width = CommonUtil.dpToPx(
                        v.getContext(), 66) + leftMargin;
                v.whiteView.requestLayout();
                if (leftMargin > v.startLeft) {
                    ((RelativeLayout.LayoutParams) v.topTextView.getLayoutParams()).width = leftMargin
                            - v.startLeft;
                    v.topTextView.requestLayout();
                } else {
                    if (v.topTextView.getWidth() != 0) {
                        ((RelativeLayout.LayoutParams) v.topTextView.getLayoutParams()).width = 0;
                        v.topTextView.requestLayout();
                    }
                }
                sendEmptyMessageDelayed(0, 10);
            } else {
                ((RelativeLayout.LayoutParams) v.whiteView.getLayoutParams()).width = 0;
                v.whiteView.requestLayout();
                ((RelativeLayout.LayoutParams) v.topTextView.getLayoutParams()).width = 0;
                v.topTextView.requestLayout();
                v.animating = false;
            }
        }
    }

}
