/*
 * A title-less dialog on a transparent window, with one text line that setMessage can change.
 * Touching outside does not close it, but the back key still can.
 */
package com.fensazo.mgfy.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.fensazo.mgfy.R;

public class LoadingDialog extends Dialog {
    private TextView message;

    public LoadingDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        message = findViewById(R.id.tv_loading);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
