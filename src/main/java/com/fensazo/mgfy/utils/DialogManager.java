/*
 * One static dialog and one static label are shared by all callers. showRecordingDialog replaces
 * them with a new dialog and sets the recording text. The three text methods change the label only
 * while that dialog is showing. dimissDialog closes the dialog and drops the reference, so later
 * text calls do nothing.
 */
package com.fensazo.mgfy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.fensazo.mgfy.R;

/**
 * 录音提示框：录音中 / 松开取消 / 时间过短
 */
public class DialogManager {
    private static Dialog mDialog;
    private static TextView mLabel;

    public static void showRecordingDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_record);
        mLabel = mDialog.findViewById(R.id.tv_record_state);
        mDialog.show();
        recording();
    }

    public static void recording() {
        setLabel("手指上滑，取消发送");
    }

    public static void wantToCancel() {
        setLabel("松开手指，取消发送");
    }

    public static void tooShort() {
        setLabel("录音时间过短");
    }

    private static void setLabel(String text) {
        if (mDialog != null && mDialog.isShowing()) {
            mLabel.setText(text);
        }
    }

    public static void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
