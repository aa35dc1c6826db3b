/*
 * A dialog that shows an image, takes typed text and reports both through OnImgCodeListener. Its
 * views exist only after onCreate, which the platform runs when the dialog is first shown, so
 * showImageCode does nothing until then. Tapping the image calls onImgCodeClick. Confirming passes
 * the trimmed input to onImgCodeConfirm, or shows a toast when the input is empty.
 */
package com.veltezo.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltezo.driver.R;
import com.veltezo.driver.utils.ToastUtils;

public class ImageCodeDialog extends Dialog {

    private ImageView imageView;

    private OnImgCodeListener codeListener;

    public ImageCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_code_check);
        imageView = findViewById(R.id.iv_img_code);
        imageView.setOnClickListener(v -> {
            if (this.codeListener != null) {
                this.codeListener.onImgCodeClick();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            // Trimming comes first, so input made only of spaces counts as empty and never reaches
            // the listener.
            String imgCode = ((EditText) findViewById(R.id.et_img_code)).getText().toString().trim();
            if (TextUtils.isEmpty(imgCode)) {
                ToastUtils.showToast(getContext(), R.string.please_input_graph_code);
            } else {
                if (codeListener != null)
                    this.codeListener.onImgCodeConfirm(imgCode);
            }
        });
    }

    /**
     * A null bitmap, or a dialog that is not showing, leaves everything unchanged; otherwise the
     * image is replaced and the earlier input is cleared so it matches the new image.
     */
    public void showImageCode(Bitmap bitmap) {
        if (bitmap != null && isShowing()) {
            imageView.setImageBitmap(bitmap);
            clearInput();
        }
    }

    private void clearInput() {
        ((EditText) findViewById(R.id.et_img_code)).setText("");
    }

    public void setCodeListener(OnImgCodeListener listener) {
        this.codeListener = listener;
    }

    public interface OnImgCodeListener {
        void onImgCodeClick();

        void onImgCodeConfirm(String imgCode);
    }
}
