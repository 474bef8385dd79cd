/*
 * Runs the "me" settings screen: it shows the stored user name, opens the other screens, shares
 * the app, opens a QQ chat and runs a multi-step account-cancel flow. onClick routes each row tap.
 * The cancel flow chains a warning dialog, a phone and code dialog and a final confirm dialog,
 * then calls the logout service. The fragment fields mTimeCount, yanzhengma and progressDialog
 * carry state between those dialogs, the network callbacks and onDestroy. After a successful
 * logout, registerId re-registers the device and then getUpdateInfo fetches update data.
 */
package com.fensazo.mgfy.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.activity.AboutActivity;
import com.fensazo.mgfy.activity.BrowserActivity;
import com.fensazo.mgfy.activity.CodeLoginActivity;
import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.activity.VipActivity;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.base.BaseFragment;
import com.fensazo.mgfy.suggest.SuggestListActivity;
import com.fensazo.mgfy.utils.HttpsUtils;
import com.fensazo.mgfy.weight.CenterDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Login label; onResume fills it from the stored user name and the logout success callback
     * resets it.
     */
    TextView denglu;
    /**
     * Get-code button of the cancel dialog; set each time that dialog opens, and TimeCount writes
     * its countdown text here.
     */
    TextView yanzhengma;
    /**
     * Countdown started after a code is sent; kept as a field so onDestroy can stop it.
     */
    TimeCount mTimeCount;
    private TextView zhuxiao;
    private LinearLayout setting_vip;
    private LinearLayout setting_fx;
    private LinearLayout setting_kf;
    private LinearLayout setting_fk;
    private LinearLayout setting_gx;
    private LinearLayout setting_gy;
    private LinearLayout setting_ys;
    private LinearLayout setting_xy;
    private LinearLayout setting_mz;
    private LinearLayout setting_bz;
    /**
     * Extra view hidden together with the share row when no share URL is set.
     */
    private View sb;
    /**
     * Created in the logout request's onRequestBefore; the later callbacks and getUpdateInfo
     * dismiss it.
     */
    ProgressDialog progressDialog;//提示性对话框




    @Override
    protected int getLayoutID() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initview(View view) {
        denglu = view.findViewById(R.id.denglu);
        setting_vip = view.findViewById(R.id.setting_vip);
        setting_fx = view.findViewById(R.id.setting_fx);
        setting_kf = view.findViewById(R.id.setting_kf);
        setting_fk = view.findViewById(R.id.setting_fk);
        setting_gx = view.findViewById(R.id.setting_gx);
        setting_gy = view.findViewById(R.id.setting_gy);
        setting_ys = view.findViewById(R.id.setting_ys);
        setting_xy = view.findViewById(R.id.setting_xy);
        setting_mz = view.findViewById(R.id.setting_mz);
        setting_bz = view.findViewById(R.id.setting_bz);
        zhuxiao = view.findViewById(R.id.zhuxiao);
        sb = view.findViewById(R.id.sb);


        denglu.setOnClickListener(this);
        view.findViewById(R.id.ivHeader).setOnClickListener(this);
        setting_vip.setOnClickListener(this);
        setting_fx.setOnClickListener(this);
        setting_kf.setOnClickListener(this);
        setting_fk.setOnClickListener(this);
        setting_gx.setOnClickListener(this);
        setting_gy.setOnClickListener(this);
        setting_ys.setOnClickListener(this);
        setting_xy.setOnClickListener(this);
        setting_mz.setOnClickListener(this);
        zhuxiao.setOnClickListener(this);
        setting_bz.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        initStatuBar(R.color.white, true);

        // Server switch list; the share row stays visible unless a rule below hides it.
        List<Swt> swt = DataSaveUtils.getInstance().getSwt();
        if(swt!=null&&!"".equals(swt)){
            for (Swt swt1 : swt) {
                // The share row is hidden when the "S2741250" entry has val1 other than 1.
                if (swt1.getCode().equals("S2741250")){
                    if (swt1.getVal1()!=1){
                        setting_fx.setVisibility(View.GONE);
                    }
                }
            }
            // Because this check sits inside the null check above, an empty share URL hides the
            // share row and sb only when the switch list is present.
            if (TextUtils.isEmpty(DataSaveUtils.getInstance().getUpdate().getShare_url())){
                setting_fx.setVisibility(View.GONE);
                sb.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        String code = SpUtils.getInstance().getString(BaseActivity.USER_NAME);
        if (!TextUtils.isEmpty(code)){
            // A non-empty stored user name means logged in, and it is shown as is.
            denglu.setText(code);
        }else {
            denglu.setText("点击登录");
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // The header image and the login label share a case, so both open the code-login screen.
        switch (v.getId()) {
            case R.id.denglu:
            case R.id.ivHeader:
                startActivity(new Intent(getActivity(), CodeLoginActivity.class));

                break;
            case R.id.setting_vip:
                startActivity(new Intent(getActivity(), VipActivity.class));

                break;
            case R.id.setting_fx:
                // Shares the update data's share URL with an empty string as the other text
                // argument.
                String share_url= DataSaveUtils.getInstance().getUpdate().getShare_url();
                GTShareUtils.shareText(getActivity(),"",share_url);
                break;
            case R.id.setting_kf:
                // The try block covers both the contact lookup and the launch. A missing contract,
                // or no app that handles the mqqwpa scheme, ends in the "QQ not installed" toast
                // instead of a crash.
                try {
                    String num = DataSaveUtils.getInstance().getUpdate().getContract().getNum();
                    if(TextUtils.isEmpty(num)){
                        // With no configured contact number, a fixed uin is used.
                        Intent intent1 = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" +  "123456789"));
                        startActivity(intent1);

                    }else{
                        String qq = "mqqwpa://im/chat?chat_type=wpa&uin=" +  num;
                        Intent intent1 = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(qq));
                        startActivity(intent1);
                    }

                }catch (Exception e){
                    Toast.makeText(getActivity(), "未安装QQ", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.setting_fk:
                startActivity(new Intent(getActivity(), SuggestListActivity.class));
                break;
            case R.id.setting_gx:
                // Only shows an up-to-date toast; no update request is made here.
                Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
                break;
            case R.id.setting_gy:
              startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.setting_ys:
            {
                intent = new Intent(getActivity(), BrowserActivity.class);
                // BrowserActivity reads the "url" and "title" extras; the two policy rows differ
                // only in these values.
                intent.putExtra("url", MainActivity.XY_POLICY);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
            break;
            case R.id.setting_xy:
            {
                intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("url", MainActivity.XY_USER);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
            break;
            case R.id.setting_mz:
                // Info dialog whose single clickable id closes it.
                CenterDialog dialog = new CenterDialog(getActivity(), R.layout.dialog_shengming, new int[]{R.id.wozhidaole}, true);
                dialog.show();
                // Any registered click dismisses the dialog; the view id is not checked.
                dialog.setOnCenterClickListener((dia, view) -> dialog.dismiss());
                break;
            case R.id.zhuxiao://注销
            {
                // Cancelling needs a logged-in user, meaning a non-empty stored user name;
                // otherwise the flow stops at a toast.
                String code = SpUtils.getInstance().getString(BaseActivity.USER_NAME);
                if (TextUtils.isEmpty(code)){
                    Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // First step, a warning dialog. Its text view is also passed in the id array,
                // though only queding and quxiao are handled below.
                CenterDialog dialog2 = new CenterDialog(getActivity(), R.layout.dialog_account, new int[]{R.id.queding, R.id.quxiao,R.id.nimasile}, true);
                dialog2.show();
                TextView nimasile = dialog2.findViewById(R.id.nimasile);
                SpannableStringBuilder builder =new SpannableStringBuilder();
                builder.append("         如果确认注销，将会删除所有用户信息，包括会员等，且无法恢复，所造成的损失本软件不承担任何责任，请您谨慎操作。");
                // Each span colours characters [start, end) of the appended text #ff0035. The
                // offsets count the leading spaces, so editing the message text moves the coloured
                // ranges.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0035")),34,38,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0035")),45,55,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nimasile.setText(builder);
                // queding moves on to the phone and code step; quxiao just closes the warning.
                dialog2.setOnCenterClickListener((dia, view) -> {
                    switch (view.getId()) {
                        case R.id.queding:
                            dialog2.dismiss();
                            // Second step, a phone and code dialog. Each call replaces the
                            // yanzhengma field with this dialog's button, so TimeCount always
                            // updates the latest one.
                            CenterDialog dialog1 = new CenterDialog(getActivity(), R.layout.dialog_login, new int[]{R.id.yanzhengma, R.id.queding, R.id.quxiao,R.id.sjh,R.id.yzm}, true);
                            // Keeps the dialog open on an outside tap, so the typed phone and code
                            // are not lost by accident.
                            dialog1.setCanceledOnTouchOutside(false);//点击外部的时候不会消失
                            dialog1.show();
                            yanzhengma = dialog1.findViewById(R.id.yanzhengma);
                            EditText sjh=dialog1.findViewById(R.id.sjh);
                            EditText yzm=dialog1.findViewById(R.id.yzm);
                            dialog1.setOnCenterClickListener((dia1, view1) -> {
                                switch (view1.getId()){
                                    case R.id.yanzhengma://获取验证码
                                       String phones=sjh.getText().toString();
                                        if (Utils.isEmpty(phones)){
                                            ToastUtils.showShortToast("请输入手机号");

                                            return;
                                        }
                                       // The format check uses isMobileNO, so "1" followed by ten
                                       // digits passes and anything else stops here.
                                       if (!isMobileNO(phones)){
                                           ToastUtils.showShortToast("请输入正确的手机号");

                                           return;
                                       }
                                       //判断手机号是否为登陆的号码
                                        String userName = SpUtils.getInstance().getString(BaseActivity.USER_NAME);
                                       // The number must match the stored user name, so a code can
                                       // only be requested for the logged-in account.
                                       if (Utils.isEmpty(phones)||!phones.equals(userName)){
                                           Toast.makeText(getActivity(), "输入手机号码有误", Toast.LENGTH_SHORT).show();

                                           return;
                                       }
                                        // Asks the server to send a code to the phone. On success
                                        // the returned code is stored under "code" for the logout
                                        // call.
                                        HttpUtils.getInstance().getVarCode(phones, "STP_143624", "", new BaseCallback<ResultBean>() {
                                            @Override
                                            public void onRequestBefore() {

                                            }

                                            @Override
                                            public void onFailure(Request request, Exception e) {
                                                ToastUtils.showShortToast("请求失败");
                                            }

                                            @Override
                                            public void onSuccess(Response response, ResultBean loginBean) {
                                                if (loginBean != null) {
                                                    if (loginBean.isIssucc()) {
                                                        // 59000 ms total with a 1000 ms step. onTick shows
                                                        // whole seconds, and onFinish re-enables the button.
                                                        mTimeCount = new TimeCount(59000, 1000);
                                                        mTimeCount.start();
                                                        // Disabled until TimeCount.onFinish, which blocks
                                                        // repeated requests during the countdown.
                                                        yanzhengma.setEnabled(false);
                                                        // Stored value; the confirm step checks that it is
                                                        // non-empty and passes it to the logout request.
                                                        SpUtils.getInstance().putString("code",loginBean.getCode());
                                                        ToastUtils.showShortToast("验证码发送成功");

                                                    } else if (!TextUtils.isEmpty(loginBean.getMsg())) {
                                                        ToastUtils.showLongToast(loginBean.getMsg());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Response response, int errorCode, Exception e) {
                                                ToastUtils.showShortToast("请求失败"+errorCode);
                                            }
                                        });
                                        break;
                                    case R.id.queding://确定
                                        //检查手机号和验证码已填写
                                        if (Utils.isEmpty(sjh.getText().toString())){
                                            ToastUtils.showShortToast("请输入手机号");

                                            return;
                                        }
                                        // A missing stored code means no code was obtained yet, so
                                        // the user is told to request one first.
                                        if (Utils.isEmpty(SpUtils.getInstance().getString("code"))){
                                            ToastUtils.showShortToast("先获取验证码");

                                            return;
                                        }
                                        if (Utils.isEmpty(yzm.getText().toString())){
                                            ToastUtils.showShortToast("请输入验证码");

                                            return;
                                        }
                                        // The second dialog closes before the final one opens; the
                                        // EditTexts stay reachable because the lambdas captured
                                        // them.
                                        dialog1.dismiss();
                                        // Third step, a last confirmation before the irreversible
                                        // logout request.
                                        CenterDialog dialog11 = new CenterDialog(getActivity(), R.layout.dialog_zuihou, new int[]{R.id.queding, R.id.quxiao}, true);
                                        dialog11.show();
                                        dialog11.setOnCenterClickListener(new CenterDialog.OnCenterItemClickListener() {
                                            @Override
                                            public void OnCenterItemClick(CenterDialog dialog, View view) {
                                                switch (view.getId()){
                                                    case R.id.queding:
                                                        dialog11.dismiss();

                                                        // Sends the typed phone, the typed code and the
                                                        // stored server code. The callbacks close the
                                                        // progress dialog on every outcome before reporting
                                                        // it.
                                                        HttpsUtils.httpsUserlogout(new BaseCallback<ResultBean>() {
                                                            @Override
                                                            public void onRequestBefore() {
                                                                // A new progress dialog is made per request and kept
                                                                // in the field, so the other callbacks can dismiss
                                                                // it.
                                                                progressDialog = new ProgressDialog(getActivity());
                                                                progressDialog.setMessage("账户注销中...");
                                                                //显示
                                                                progressDialog.show();
                                                            }

                                                            @Override
                                                            public void onFailure(Request request, Exception e) {
                                                                progressDialog.dismiss();
                                                                ToastUtils.showShortToast("请求失败");
                                                            }

                                                            @Override
                                                            public void onSuccess(Response response, ResultBean loginBean) {
                                                                progressDialog.dismiss();
                                                                if (loginBean != null) {
                                                                    if (loginBean.isIssucc()) {
                                                                        Toast.makeText(getActivity(), "注销成功", Toast.LENGTH_SHORT).show();
                                                                        // Clears the stored code, login info and user name.
                                                                        // It sets the first-register flag back to true, so
                                                                        // registerId below always takes the register path.
                                                                        SpUtils.getInstance().putString("code","");
                                                                        denglu.setText("未登录");
                                                                        Utils.setLoginInfo("","","");
                                                                        SpUtils.getInstance().putString(BaseActivity.USER_NAME,"");
                                                                        SpUtils.getInstance().putBoolean("geetol_first_register", true);
                                                                        // Re-registers the device as a fresh install after
                                                                        // the account is removed.
                                                                        registerId();
                                                                    } else if (!TextUtils.isEmpty(loginBean.getMsg())) {
                                                                        ToastUtils.showLongToast(loginBean.getMsg());
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Response response, int errorCode, Exception e) {
                                                                progressDialog.dismiss();
                                                                ToastUtils.showShortToast("请求失败"+errorCode);
                                                            }
                                                        }, sjh.getText().toString(), yzm.getText().toString(),SpUtils.getInstance().getString("code"));

                                                        break;
                                                    case R.id.quxiao:
                                                        dialog11.dismiss();
                                                        break;

                                                }
                                            }
                                        });
                                        break;
                                    case R.id.quxiao://取消
                                        dialog1.dismiss();
                                        break;

                                }

                            });


                            break;
                        case R.id.quxiao:
                            dialog2.dismiss();
                            break;
                    }
                });
            }
            break;
            case R.id.setting_bz:
                // The help row opens BrowserActivity with the stored help URL, the same way as the
                // policy rows.
                String helpUrl = DataSaveUtils.getInstance().getHelpUrl();
                intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("url", helpUrl);
                intent.putExtra("title", "使用帮助");
                startActivity(intent);
                break;
        }

    }

    /**
     * Registers the device when the "geetol_first_register" flag is true, which defaults to true
     * when unset. Otherwise it goes straight to getUpdateInfo.
     */
    public final void registerId() {
        boolean firstRegister = SpUtils.getInstance().getBoolean("geetol_first_register", true);
        if (firstRegister) {
            // With no network nothing is sent and the flag stays true, so a later call tries
            // again.
            if (Utils.isNetworkAvailable(getActivity())) {
                HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onSuccess(Response response, ResultBean registerResult) {
                        if (registerResult != null) {
                            if (registerResult.isIssucc()) {
                                // The flag is cleared only after a successful register, so a
                                // failed or rejected attempt leaves it true and the next call
                                // registers again.
                                getUpdateInfo();
                                SpUtils.getInstance().putBoolean("geetol_first_register", false);
                            } else if (!TextUtils.isEmpty(registerResult.getMsg())) {
                                ToastUtils.showShortToast(registerResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {

                    }
                });
            }

        } else {
            // An already registered device only refreshes update data.
            getUpdateInfo();
        }
    }
    /**
     * Posts an update request when the network is up. A failed or empty result only leads to a
     * message toast, and only when a message is present.
     */
    private void getUpdateInfo() {
        if (Utils.isNetworkAvailable(getActivity())) {
            HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {

                @Override
                public void onRequestBefore() { }
                @Override
                public void onFailure(Request request, Exception e) { }
                @Override
                public void onSuccess(Response response, UpdateBean updateBeanResult) {
                    // Null check needed because progressDialog is only created once a logout
                    // request has started.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    if (updateBeanResult != null && updateBeanResult.getIssucc()) {

                    } else if (updateBeanResult != null && !TextUtils.isEmpty(updateBeanResult.getMsg())) {
                        ToastUtils.showShortToast(updateBeanResult.getMsg());
                    }
                }
                @Override
                public void onError(Response response, int errorCode, Exception e) { }

            });
        }
    }

    /**
     * Countdown for the get-code button; every tick and the finish write to the yanzhengma field.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
           yanzhengma.setText("获取验证码");

            yanzhengma.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the fraction. For example, 58999 ms left shows "58s", and a
            // value under 1000 ms shows "0s" before onFinish.
            yanzhengma.setText(millisUntilFinished / 1000 + "s");

        }
    }

    /**
     * Compiles the pattern on every call and matches the whole string. For example, "1" followed
     * by ten digits gives true, while ten digits or a leading "2" gives false.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^[1][0-9]{10}$"); // 验证手机号
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it no longer touches the button after the fragment is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            // Called by hand after cancel, which skips onFinish, so the button text and enabled
            // state are restored.
            mTimeCount.onFinish();
            mTimeCount = null;
        }

    }
}
