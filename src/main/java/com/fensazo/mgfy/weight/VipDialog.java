/*
 * Shows a non-cancelable, untitled dialog with a transparent window background and two buttons,
 * all set up in the constructor. The yihouzaishuo view only dismisses the dialog. The mashangkaiqi
 * view dismisses it and then calls the optional item listener.
 */
package com.fensazo.mgfy.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.fensazo.mgfy.R;

public class VipDialog extends Dialog {


    private TextView message;
    private TextView yihouzaishuo;
    private TextView mashangkaiqi;

    public VipDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vip);
        message = findViewById(R.id.tv_load_message);
        yihouzaishuo = findViewById(R.id.yihouzaishuo);
        mashangkaiqi = findViewById(R.id.mashangkaiqi);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        yihouzaishuo.setOnClickListener(view -> dismiss());
        mashangkaiqi.setOnClickListener(view -> {
            dismiss();
            // The listener is read at click time, so setting it after construction still takes
            // effect; with none set, the click only dismisses.
            if (mOnItemClickListener == null) {
                return;
            }
            mOnItemClickListener.onClick();
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 自定义点击监听
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick();
    }
}
