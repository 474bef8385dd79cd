/*
 * Shows the same consent text as a non-cancelable AlertDialog built on demand, rather than showing
 * this Dialog itself. showServiceAgreementDialog inflates the agreement layout, makes the two
 * bracketed titles clickable and orange, shows the alert and then wires the agree and disagree
 * buttons. Each button calls the optional listener with this object and the pressed view, stores
 * the is_confirm_user_agreement flag, and dismisses the alert.
 */
package com.fensazo.mgfy.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.activity.BrowserActivity;
import com.fensazo.mgfy.activity.MainActivity;

public class ServiceAgreementDialog extends Dialog {
    /**
     * Static, so it is shared by every instance. Each call to showServiceAgreementDialog replaces
     * it with the alert just shown, and the button handlers dismiss whatever it holds when they
     * are clicked.
     */
    private static AlertDialog dialog;

    public ServiceAgreementDialog(Context context) {
        super(context);
    }

    public void showServiceAgreementDialog(Activity context) {
        // The given Activity both hosts the alert and starts BrowserActivity from the spans.
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);

        TextView hint_text = view.findViewById(R.id.sa_content);
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE //前后都不包括，即在指定范围的前面和后面插入新字符都不会应用新样式
        // Spanned.SPAN_EXCLUSIVE_INCLUSIVE //前面不包括，后面包括，即仅在范围字符的后面插入新字符时会应用新样式
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE //前面包括，后面不包括，即仅在范围字符的前面插入新字符时会应用新样式
        // Spanned.SPAN_INCLUSIVE_INCLUSIVE //前后都包括，即在指定范围的前面和后面插入新字符时都会应用新样式
        String content = "亲爱的用户，欢迎使用本软件!!!\n为了保护您的隐私和个人信息，\n在您使用本软件前请认真阅读\n《隐私政策》和《用户协议》，\n在您同意并接受全部条款后\n方可使用本软件，\n谢谢您的合作!!!";
        //一个点击事件
        ClickableSpan click1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //这里跳转一个WEBVIEW查看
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

        ClickableSpan click2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //这里跳转一个WEBVIEW查看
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
        // As in AgreementDialog, xy is 46 and yh is 51 for this text. off = 7 steps from 《隐私政策》 to
        // 《用户协议》 because both titles are four characters long and one character apart, giving
        // spans [46, 52) and [53, 59). Changing either title's length or the gap means changing
        // off.
        int xy = content.indexOf("《");
        int yh = content.indexOf("》");
        int off = 7;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(content);
        stringBuilder.setSpan(click1, xy, yh + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(click2, (xy + off), yh + off + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint_text.setText(stringBuilder);

        // 设置部分文字颜色
        ForegroundColorSpan c1 = new ForegroundColorSpan(Color.parseColor("#ff6222"));
        ForegroundColorSpan c2 = new ForegroundColorSpan(Color.parseColor("#ff6222"));
        stringBuilder.setSpan(c1, xy, yh + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(c2, (xy + off), yh + off + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Taps reach the ClickableSpan handlers only through LinkMovementMethod.
        hint_text.setMovementMethod(LinkMovementMethod.getInstance());
        hint_text.setHighlightColor(Color.parseColor("#00000000"));//设置点击后的高亮颜色为透明
        hint_text.setText(stringBuilder);//再次setText一下
        alertBuilder.setView(view);
        // The back key cannot close the alert; only the two buttons do.
        alertBuilder.setCancelable(false);
        // show() both creates and displays the alert. The buttons are wired afterwards, which
        // works because their views come from the inflated layout already held in view.
        dialog = alertBuilder.show();
        TextView disagree = view.findViewById(R.id.sa_disagree);
        // The listener runs before the flag is written, the reverse of AgreementDialog's order. It
        // receives the disagree view so it can tell which button was pressed.
        disagree.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnCenterItemClick(this, disagree);
            }
            SpUtils.getInstance().putBoolean("is_confirm_user_agreement", false);
            dialog.dismiss();
        });

        TextView agree = view.findViewById(R.id.sa_agree);
        agree.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnCenterItemClick(this, agree);
            }
            SpUtils.getInstance().putBoolean("is_confirm_user_agreement", true);
            dialog.dismiss();
        });
    }

    /**
     * Read at click time, so it may be set before or after the alert is shown. When it is null, a
     * click only stores the flag and dismisses.
     */
    private OnCenterItemClickListener listener;

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(ServiceAgreementDialog dialog, View view);
    }
}
