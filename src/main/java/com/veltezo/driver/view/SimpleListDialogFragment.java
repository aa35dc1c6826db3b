/*
 * A dialog fragment that lists strings as tappable rows in a window docked at the bottom of the
 * screen. The names come from the "key_names" string array in the fragment arguments, which must
 * be set before the view is created. Each row is tagged with its index, and a tap hands that index
 * to the item click listener.
 */
package com.veltezo.driver.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltezo.driver.R;

public class SimpleListDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    OnItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.simple_dialog, container, false);

        // Get the array
        String[] names = getArguments().getStringArray("key_names");
        // A null or empty array makes this return no view, so the dialog shows no rows.
        if (names == null || names.length == 0) {
            itemView = null;
        } else {
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                TextView item = (TextView) inflater.inflate(R.layout.simple_dialog_item, itemView, false);
                item.setText(name);
                // Storing the index as the tag lets onClick map a row back to its position without
                // keeping references to the views.
                item.setTag(i);
                item.setOnClickListener(this);
                itemView.addView(item);
            }
        }
        return itemView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Wrap-content height and bottom gravity are written into the window attributes of the
        // dialog the base class built.
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The tag set in onCreateView is unboxed back to the row index; a tap is ignored when no
        // listener is set.
        int position = (int) v.getTag();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    /**
     * 点击事件的回调接口，点击哪个下标就返回哪个下标
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 指定列表项子项的点击事件
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
