/*
 * Shows a modal consent dialog whose text links to the privacy policy and user agreement pages,
 * and whose two buttons record the user's choice. onCreate inflates the layout, binds the views
 * through ButterKnife, sizes the window and then builds the styled text, so mHintText is usable
 * only after binding. Tapping either bracketed title opens BrowserActivity with a url and a title
 * extra. Tapping agree or disagree writes the is_confirm_user_agreement flag, tells the optional
 * listener and dismisses the dialog.
 */
package com.fensazo.mgfy.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.activity.BrowserActivity;
import com.fensazo.mgfy.activity.MainActivity;

public class AgreementDialog extends Dialog {
    @BindView(R.id.sa_content)
    TextView mHintText;
    /**
     * Kept from the constructor because the span click handlers start BrowserActivity from it.
     */
    private Context context;
    /**
     * May be null; the buttons then still store the flag and dismiss.
     */
    private onDialogClickListener mOnDialogClickListener;

    public onDialogClickListener getOnDialogClickListener() {
        return mOnDialogClickListener;
    }

    public void setOnDialogClickListener(onDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.AgreementDialog);
        this.context = context;
    }

    public AgreementDialog(@NonNull Context context, onDialogClickListener listener) {
        super(context, R.style.AgreementDialog);
        this.context = context;
        this.mOnDialogClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_agreement, null);
        // With both disabled, the back key and taps outside do not close the dialog, so it goes
        // away only through one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setContentView(view);
        // Must run after the layout is inflated and before initTextView, which uses mHintText.
        ButterKnife.bind(this, view);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full screen width, with the height fitted to the text and buttons.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        initTextView();
    }

    private void initTextView() {
        String content = "亲爱的用户，欢迎使用本软件!!!\n为了保护您的隐私和个人信息，\n在您使用本软件前请认真阅读\n《隐私政策》和《用户协议》，\n在您同意并接受全部条款后\n方可使用本软件，\n谢谢您的合作!!!";
        //一个点击事件
        ClickableSpan click1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("url", MainActivity.XY_POLICY);
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }
            //这里修改点击的字体样式
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);   //不设置下划线
            }
        };
        //一个点击事件
        ClickableSpan click2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("url", MainActivity.XY_USER);
                intent.putExtra("title", "用户协议");
                context.startActivity(intent);
            }
            //这里修改点击的字体样式
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);   //不设置下划线
            }
        };
        // Only the first 《 and the first 》 are searched for. The second title is reached by a
        // fixed offset of 7, which holds because each title is four characters inside its brackets
        // and the two are separated by one character. For this text xy is 46 and yh is 51, so the
        // first span covers [46, 52) and the second covers [53, 59).
        int xy = content.indexOf("《");
        int yh = content.indexOf("》");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(content);

        // The end index is exclusive, hence yh + 1 so the closing bracket is included.
        stringBuilder.setSpan(click1, xy, yh + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(click2, (xy + 7), yh + 7 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHintText.setText(stringBuilder);

        ForegroundColorSpan c1 = new ForegroundColorSpan(Color.parseColor("#31A4FD"));
        ForegroundColorSpan c2 = new ForegroundColorSpan(Color.parseColor("#31A4FD"));
        // The colour spans are added after the first setText, so the text is set again once they
        // are in place.
        stringBuilder.setSpan(c1, xy, yh + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(c2, (xy + 7), yh + 7 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick handlers;
        // without it the titles do not respond.
        mHintText.setMovementMethod(LinkMovementMethod.getInstance());
        mHintText.setText(stringBuilder);
        mHintText.setHighlightColor(Color.parseColor("#00000000"));//设置点击后的高亮颜色为透明
    }

    @OnClick({R.id.sa_agree, R.id.sa_disagree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sa_agree:
                // The flag is stored before the listener runs and before the dialog is dismissed.
                SpUtils.getInstance().putBoolean("is_confirm_user_agreement", true);
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onConfirm();
                }
                dismiss();
                break;
            case R.id.sa_disagree:
                SpUtils.getInstance().putBoolean("is_confirm_user_agreement", false);
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * 对话框点击事件
     */
    public interface onDialogClickListener {
        /**
         * Called after the flag is set to true, just before dismissal.
         */
        void onConfirm();

        /**
         * Called after the flag is set to false, just before dismissal.
         */
        void onCancel();
    }
}
