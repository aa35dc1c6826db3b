/*
 * A panel whose top margin in its parent is dragged vertically between 0 and maxScroll, a negative
 * value found at layout. Its side margins grow as it nears maxScroll. dispatchTouchEvent follows
 * one pointer by raw screen Y, cancels the children once movement passes the slop, and then moves
 * the margin through applyDragOffset. On release, SlideHandler steps the margin toward one end
 * every 10 ms and tells the switch listener when the release was more than collapseThreshold from
 * the end the drag began at (0, or otherwise maxScroll). Each content setter clears maxScroll so
 * that the next layout recomputes it.
 */
package com.veltezo.driver.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.config.WeakHandler;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.LogUtil;

public class TripDetailView extends FrameLayout {

    private static final String TAG = TripDetailView.class.getSimpleName();

    private final int baseOffset = 10;
    /**
     * Distance (60dp) a release must go past the resting end for the panel to switch to the other
     * end.
     */
    private final int collapseThreshold;
    /**
     * Pixels (12dp) the margin moves in each 10 ms animation step; for example, a 240dp gap
     * settles in 20 steps.
     */
    private final int restoreThreshold;
    /**
     * Vertical movement (3dp) from the down point that is needed before a drag starts and the
     * children are cancelled.
     */
    private final int touchSlop;
    /**
     * Side margin (9dp) reached when the top margin equals maxScroll; at margin 0 the sides are 0.
     */
    private final int horizontalMargin;

    /**
     * Most negative top margin allowed, found as the height of ll_bottom minus this view's bottom
     * edge; 0 means not yet measured and makes the next layout recompute it.
     */
    private int maxScroll = 0;
    /**
     * True from release until the animation reaches an end; dispatchTouchEvent swallows every
     * event in that time.
     */
    private boolean isAnimating = false;
    /**
     * Top margin at ACTION_DOWN; the handler reads 0 here as a drag that began at the 0 end.
     */
    private int startMarginTop = 0;
    /**
     * True from ACTION_DOWN to the end of the gesture; moves, ups and cancels are acted on only
     * during this time.
     */
    private boolean isTracking = false;
    private boolean isDragging;
    /**
     * Id of the pointer that started the gesture; a POINTER_UP from any other pointer does not end
     * the drag.
     */
    private int pointerId;
    /**
     * Screen Y at ACTION_DOWN; raw coordinates are used because the view itself moves while
     * dragged, which would shift any local Y.
     */
    private float downRawY;
    private OnSwitchListener switchListener;
    private Handler handler;

    public TripDetailView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        collapseThreshold = CommonUtil.dpToPx(getContext(), 60.0F);
        restoreThreshold = CommonUtil.dpToPx(getContext(), 12.0F);
        touchSlop = CommonUtil.dpToPx(getContext(), 3.0F);
        horizontalMargin = CommonUtil.dpToPx(getContext(), 9.0F);
        handler = new SlideHandler(this);
        inflateContent();
    }

    private void inflateContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_trip_detail, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: an ll_bottom 300px tall and a bottom edge at 900px give maxScroll -600, so the
        // margin can range from 0 down to -600.
        if (maxScroll == 0) {
            maxScroll = findViewById(R.id.ll_bottom).getHeight() - bottom;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtil.debug(TAG, "action_masked::" + ev.getActionMasked() +
                ",action_index::" + ev.getActionIndex() +
                ",count::" + ev.getPointerCount() +
                ",id::" + ev.getPointerId(ev.getActionIndex()));

        // Touches are dropped while the settle animation runs, so a new gesture cannot fight the
        // handler over the margin.
        if (isAnimating) {
            return true;
        }
        View child = findViewById(R.id.ll_remark);
        Rect rect = new Rect(child.getLeft(), child.getTop(), child.getLeft() + child.getWidth(), child.getTop() + child
                .getHeight());
        // Touches inside ll_remark go straight to it and never start a drag; a drag under way keeps
        // its events wherever the finger is. Event coordinates are local to this view, like the
        // child's bounds.
        if (!isTracking && ev.getX() > rect.left && ev.getX() < rect.right && ev.getY() > rect.top && ev.getY() < rect.bottom) {
            findViewById(R.id.ll_remark).dispatchTouchEvent(ev);
            return true;
        }
        // With no gesture under way, only ACTION_DOWN may start one; stray moves and ups are
        // swallowed.
        if (!isTracking && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }

        boolean isConsumed = false;
        MotionEvent cancelEvent;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTracking = true;
                pointerId = ev.getPointerId(ev.getActionIndex());
                downRawY = ev.getRawY();
                // The parent's layout params must be MarginLayoutParams, because the top margin is
                // the drag position.
                startMarginTop = ((MarginLayoutParams) getLayoutParams()).topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the down point, not from the last event, so each move
                // sets an offset from startMarginTop rather than adding to the last one.
                int delta = (int) (ev.getRawY() - downRawY);
                if (!isDragging && (delta >= touchSlop || delta <= touchSlop * -1)) {
                    isDragging = true;
                    // Once the slop is passed, the children get a cancel copy of this event so
                    // that they drop their pressed state and do not treat the gesture as a click;
                    // later events no longer reach them.
                    cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancelEvent);
                }
                if (isDragging) {
                    applyDragOffset(delta);
                    isConsumed = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // While dragging, a secondary pointer lifting is swallowed; otherwise it is passed
                // to the children, and either way the gesture goes on.
                isConsumed = isDragging;
                if (pointerId != ev.getPointerId(ev.getActionIndex())) {
                    break;
                }
                // The pointer that started the drag went up: fall through and end the drag
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // While dragging, the event is not passed on to the children
                    isConsumed = true;
                }
                // This runs at the end of every gesture, even a tap with no drag, so the panel
                // always settles at an end; a tap's ACTION_UP still reaches the children.
                endDrag();
                break;
        }
        if (!isConsumed) {
            super.dispatchTouchEvent(ev);
        }
        // Always returns true, so the parent keeps delivering the rest of the gesture here.
        return true;
    }

    private void endDrag() {
        isTracking = false;
        // isAnimating blocks touches until the handler clears it at either end.
        // MSG_SLIDE_RELEASE marks the first step, the only one that may notify the listener.
        isAnimating = true;
        isDragging = false;
        handler.sendEmptyMessage(SlideHandler.MSG_SLIDE_RELEASE);
    }

    /**
     * Clamps startMarginTop plus the offset into the range from maxScroll to 0, then scales the
     * side margins by how far along that range it is. Example: maxScroll -600, horizontalMargin
     * 27px, start 0 and offset -300 give a top margin of -300 and sides of 0.5 * 27, truncated to
     * 13px.
     */
    private void applyDragOffset(int offset) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        int topMargin = startMarginTop + offset;
        if (topMargin > 0) {
            topMargin = 0;
        }
        if (topMargin < maxScroll) {
            topMargin = maxScroll;
        }

        int margin = (int) (1.0 * topMargin / maxScroll * horizontalMargin);
        layoutParams.leftMargin = layoutParams.rightMargin = margin;
        layoutParams.topMargin = topMargin;
        requestLayout();
    }

    /**
     * Sets the listener notified when the panel is switched by a drag
     *
     * @param switchListener listener to notify, may be null
     */
    public void setSwitchListener(OnSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * This and each setter below that changes shown text or visibility clears maxScroll, because
     * the content height may change.
     */
    public void setCustomerName(String name) {
        ((TextView) findViewById(R.id.tv_customer_name)).setText(getContext().getString(R.string.passenger, name));
        resetBottomOffset();
    }

    public void setFlightInfo(String info) {
        ((TextView) findViewById(R.id.tv_customer_flight_info)).setText(info);
        resetBottomOffset();
    }

    public void setType(String type) {
        ((TextView) findViewById(R.id.tv_order_type)).setText(type);
        resetBottomOffset();
    }

    public void setCarInfo(String carInfo) {
        ((TextView) findViewById(R.id.tv_customer_car_info)).setText(carInfo);
        resetBottomOffset();
    }

    public void setDepart(String depart) {
        ((TextView) findViewById(R.id.tv_depart)).setText(depart);
        resetBottomOffset();
    }

    public void setArrive(String arrive) {
        ((TextView) findViewById(R.id.tv_arrive)).setText(arrive);
        resetBottomOffset();
    }

    public void setBtLeftListener(OnClickListener listener) {
        findViewById(R.id.tv_bt_left).setOnClickListener(listener);
    }

    public void setBtRightListener(OnClickListener listener) {
        findViewById(R.id.tv_bt_right).setOnClickListener(listener);
    }

    public void setBtRightText(String text) {
        ((TextView) findViewById(R.id.tv_bt_right)).setText(text);
        resetBottomOffset();
    }

    /**
     * Null or empty text leaves the remark row as it was; this method never hides it.
     */
    public void setTripMark(String text) {
        if (!TextUtils.isEmpty(text)) {
            ((TextView) findViewById(R.id.trip_mark)).setText(text);
            findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
            resetBottomOffset();
        }
    }

    private void resetBottomOffset() {
        maxScroll = 0;
        requestLayout();
    }

    static class SlideHandler extends WeakHandler<TripDetailView> {
        static final int MSG_SLIDE_STEP = 1;
        static final int MSG_SLIDE_RELEASE = 2;

        SlideHandler(TripDetailView tripDetailView) {
            super(tripDetailView);
        }

        @Override
        public void handle(TripDetailView tripDetailView, Message msg) {
            processMessage(tripDetailView, msg);
        }

        /**
         * Both message kinds take the same path; startMarginTop stays fixed until the next
         * ACTION_DOWN and decides whether the threshold test is made against the 0 end or the
         * maxScroll end.
         */
        public void processMessage(TripDetailView target, Message msg) {
            MarginLayoutParams layoutParams;
            switch (msg.what) {
                case MSG_SLIDE_STEP:
                case MSG_SLIDE_RELEASE:
                    // Started at 0: a release more than collapseThreshold toward maxScroll heads
                    // for maxScroll; otherwise the margin returns to 0.
                    if (target.startMarginTop == 0) {
                        layoutParams = (MarginLayoutParams) target.getLayoutParams();
                        if (layoutParams.topMargin < -target.collapseThreshold) {
                            animateDown(target, layoutParams);
                            // Later steps carry MSG_SLIDE_STEP, so the listener fires once per
                            // release. Each step rechecks the threshold, but the margin keeps
                            // moving away from it, so the direction stays the same.
                            if (msg.what == MSG_SLIDE_RELEASE && target.switchListener != null) {
                                target.switchListener.onSwitch(true);
                            }
                        } else {
                            animateUp(target, layoutParams);
                        }
                    } else {
                        // Started elsewhere: a release more than collapseThreshold above maxScroll
                        // heads for 0 and reports false; otherwise the margin returns to
                        // maxScroll.
                        layoutParams = (MarginLayoutParams) target.getLayoutParams();
                        if (layoutParams.topMargin > target.maxScroll + target.collapseThreshold) {
                            animateUp(target, layoutParams);
                            if (msg.what == MSG_SLIDE_RELEASE && target.switchListener != null) {
                                target.switchListener.onSwitch(false);
                            }
                        } else {
                            animateDown(target, layoutParams);
                        }
                    }
                    break;
            }
        }

        /**
         * Moves the margin restoreThreshold toward 0 and clamps it there. Each call either reposts
         * a step while short of 0 or clears isAnimating on arrival, never both. Subtracting
         * startMarginTop cancels the addition in applyDragOffset, so the margin that gets set is
         * topMargin itself.
         */
        private void animateUp(TripDetailView target, MarginLayoutParams layoutParams) {
            int topMargin = layoutParams.topMargin;
            topMargin = topMargin + target.restoreThreshold;
            if (topMargin > 0) {
                topMargin = 0;
            }
            if (topMargin < 0) {
                sendEmptyMessageDelayed(MSG_SLIDE_STEP, 10);
            }
            if (topMargin == 0) {
                target.isAnimating = false;
            }
            target.applyDragOffset(topMargin - target.startMarginTop);
        }

        private void animateDown(TripDetailView target, MarginLayoutParams layoutParams) {
            int topMargin = layoutParams.topMargin;
            // Mirror of animateUp toward maxScroll. It also reposts MSG_SLIDE_STEP, which takes
            // the same branch without notifying.
            topMargin = topMargin - target.restoreThreshold;
            if (topMargin < target.maxScroll) {
                topMargin = target.maxScroll;
            }
            if (topMargin > target.maxScroll) {
                sendEmptyMessageDelayed(MSG_SLIDE_STEP, 10);
            }
            if (topMargin == target.maxScroll) {
                target.isAnimating = false;
            }
            target.applyDragOffset(topMargin - target.startMarginTop);
        }
    }

    /**
     * trip slide listener
     */
    public interface OnSwitchListener {
        void onSwitch(boolean isUp);
    }

}
