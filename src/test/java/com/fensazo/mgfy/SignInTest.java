/*
 * Covers sign-in by phone code and account cancellation against the local backend, whose sentCode
 * returns the code it sent to a phone number. Login starts from the me tab and opens
 * CodeLoginActivity from the intent the main activity started. It then asks for a code and submits
 * it; success stores the phone under the user-name key and finishes the login page. Cancellation
 * passes through two confirmations around a code dialog and clears the stored user. The refusal
 * tests check the toast for each missing or mismatched input.
 */
package com.fensazo.mgfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensazo.mgfy.activity.CodeLoginActivity;
import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.base.BaseActivity;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestBase {

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * Opens the me tab, taps the login row, checks that the started intent targets
     * CodeLoginActivity, and builds that activity from it.
     */
    private CodeLoginActivity openLogin(MainActivity activity) {
        click(activity, R.id.tab_me);
        click(activity, R.id.denglu);
        Intent intent = started(activity);
        assertEquals(CodeLoginActivity.class.getName(), intent.getComponent().getClassName());
        return open(CodeLoginActivity.class, intent);
    }

    private void askCode(CodeLoginActivity login) throws Exception {
        type(login.getWindow().getDecorView(), R.id.et_phone, PHONE);
        click(login, R.id.tv_get_code);
        waitFor(() -> "验证码发送成功".equals(toast()));
        // The get-code button is disabled once a code has been sent.
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
    }

    @Test
    public void loginWithTheSentCode() throws Exception {
        SpUtils.getInstance().putBoolean("is_confirm_user_agreement", true);
        // The controller is kept so the main activity can be paused and resumed after login.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        CodeLoginActivity login = openLogin(app.get());
        askCode(login);
        type(login.getWindow().getDecorView(), R.id.et_code, server.sentCode(PHONE));
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals(PHONE, SpUtils.getInstance().getString(BaseActivity.USER_NAME));
        // Pausing and resuming lets the me tab reread the stored user, so its login row must now
        // show the phone.
        app.pause().resume();
        assertEquals(PHONE, ((TextView) app.get().findViewById(R.id.denglu)).getText().toString());
    }

    @Test
    public void loginRefusals() throws Exception {
        CodeLoginActivity login = openLogin(startApp());
        click(login, R.id.tv_get_code);
        assertEquals("请输入手机号", toast());
        // Ten digits, so the format check refuses it with a toast different from the empty case.
        type(login.getWindow().getDecorView(), R.id.et_phone, "2380013800");
        click(login, R.id.tv_get_code);
        assertEquals("请输入正确的手机号", toast());
        askCode(login);
        // A leading x makes the code wrong: the login is refused, the page stays open and no user
        // is stored.
        type(login.getWindow().getDecorView(), R.id.et_code, "x" + server.sentCode(PHONE));
        click(login, R.id.tv_login);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // With nobody logged in, the user-name key reads as an empty string.
        assertEquals("", SpUtils.getInstance().getString(BaseActivity.USER_NAME));
    }

    /** Opens the cancellation's code dialog from the me tab. */
    private static View codeDialog(MainActivity activity) {
        click(activity, R.id.tab_me);
        click(activity, R.id.zhuxiao);
        // The first dialog's confirm button opens the code dialog, which becomes the latest dialog
        // returned below.
        dialog().findViewById(R.id.queding).performClick();
        return dialog();
    }

    @Test
    public void accountCancellation() throws Exception {
        logIn();
        MainActivity activity = startApp();
        View code = codeDialog(activity);
        type(code, R.id.sjh, PHONE);
        code.findViewById(R.id.yanzhengma).performClick();
        waitFor(() -> "验证码发送成功".equals(toast()));
        // The code dialog stays open after the code is sent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        type(code, R.id.yzm, server.sentCode(PHONE));
        code.findViewById(R.id.queding).performClick();
        // Submitting the code opens one more confirmation, whose button performs the cancellation.
        dialog().findViewById(R.id.queding).performClick();
        waitFor(() -> "注销成功".equals(toast()));
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.denglu)).getText().toString());
        assertEquals("", SpUtils.getInstance().getString(BaseActivity.USER_NAME));
    }

    @Test
    public void cancellationRefusals() throws Exception {
        MainActivity activity = startApp();
        click(activity, R.id.tab_me);
        click(activity, R.id.zhuxiao);
        // Without a stored user, the cancellation row is refused with a toast.
        assertEquals("用户未登录", toast());

        logIn();
        View code = codeDialog(activity);
        // A number different from the logged-in phone is refused with a toast when a code is
        // requested.
        type(code, R.id.sjh, "13900139000");
        code.findViewById(R.id.yanzhengma).performClick();
        assertEquals("输入手机号码有误", toast());
        type(code, R.id.sjh, PHONE);
        type(code, R.id.yzm, "123456");
        code.findViewById(R.id.queding).performClick();
        // Confirming with a code that was typed but never requested is refused as well.
        assertEquals("先获取验证码", toast());
    }
}
