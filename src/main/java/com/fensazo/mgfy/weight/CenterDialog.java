/*
 * The constructor clears the window background, drops the title, sets the layout and attaches one
 * click handler for each id in listenedItems. Each handler passes the dialog and the clicked view
 * to whatever listener is set at click time, so the listener can be set after construction.
 */
package com.fensazo.mgfy.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Shows a layout and reports clicks on the given views. A click never dismisses it by itself.
 */
public class CenterDialog extends Dialog {
    private OnCenterItemClickListener listener;

    public CenterDialog(Context context, int layoutResID, int[] listenedItems, boolean isDismissible) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        setCancelable(isDismissible);
        for (int id : listenedItems) {
            // Each id must exist in the layout, since findViewById's result is used without a
            // check.
            findViewById(id).setOnClickListener(view -> {
                if (listener != null) {
                    listener.OnCenterItemClick(this, view);
                }
            });
        }
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }
}
