/*
 * A two-button alert dialog set up through chained setters that each return the dialog. The
 * constructor inflates the layout at once, so every setter can find its views and may be called
 * before show(). create() is the only way to build one, because the constructor is private, and it
 * applies the dimming theme. Each button dismisses the dialog and then calls its own listener, if
 * one is set, with this dialog and 0 as the button value.
 */
package com.veltezo.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltezo.driver.R;

public final class CommonAlertDialog extends Dialog {

    private DialogInterface.OnClickListener leftListener;
    private DialogInterface.OnClickListener rightListener;
    /**
     * Read only by onTouchEvent; while false, touches the dialog receives do not dismiss it.
     */
    private boolean cancelable;

    private CommonAlertDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.alert_dialog);
        // Dismissal comes before the listener call, so anything the listener opens appears after
        // this dialog has closed.
        findViewById(R.id.tv_left_button).setOnClickListener(v -> {
            dismiss();
            if (leftListener != null) {
                leftListener.onClick(this, 0);
            }
        });
        findViewById(R.id.tv_right_button).setOnClickListener(v -> {
            dismiss();
            if (rightListener != null) {
                rightListener.onClick(this, 0);
            }
        });
    }

    public static CommonAlertDialog create(Context context) {
        return new CommonAlertDialog(context, R.style.DialogWithDim);
    }

    /**
     * Null or empty text hides the title view instead of showing a blank line; setMessage follows
     * the same rule.
     */
    public CommonAlertDialog setTitleText(CharSequence title) {
        TextView titleTv = findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        return this;
    }

    public CommonAlertDialog setMessage(CharSequence message) {
        TextView messageTv = findViewById(R.id.tv_message);
        if (TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(message);
        }
        return this;
    }

    /**
     * Null or empty text hides the left button and the divider line together and leaves the right
     * button alone; any other text shows both again.
     */
    public CommonAlertDialog setLeftButton(CharSequence left) {
        TextView leftTv = findViewById(R.id.tv_left_button);
        View line = findViewById(R.id.v_dialog_line);
        if (TextUtils.isEmpty(left)) {
            leftTv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            leftTv.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            leftTv.setText(left);
        }
        return this;
    }

    public CommonAlertDialog setLeftListener(DialogInterface.OnClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    /**
     * Unlike the left button, the right one is made visible even when the text is null or empty.
     */
    public CommonAlertDialog setRightButton(CharSequence right) {
        TextView rightTv = findViewById(R.id.tv_right_button);
        rightTv.setText(right);
        rightTv.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonAlertDialog setRightListener(DialogInterface.OnClickListener listener) {
        this.rightListener = listener;
        return this;
    }


    /**
     * Dialog calls this for touches that no view in its window handled, such as taps outside it;
     * dismissal happens only when cancelable is true, and the event still goes on to the base
     * class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.cancelable) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
