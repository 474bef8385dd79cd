/*
 * Checks the rows on the me tab and the feedback screen against the local backend. Each row is
 * clicked and the next started intent is read back, so each check consumes one started activity in
 * click order. Some targets are then opened with that intent to confirm the page shows the title
 * and URL it was given. A stored update reply with a switch entry hides the share row. The
 * feedback test sends text and waits for it to appear in the list.
 */
package com.fensazo.mgfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensazo.mgfy.activity.AboutActivity;
import com.fensazo.mgfy.activity.BrowserActivity;
import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.activity.VipActivity;
import com.fensazo.mgfy.suggest.SuggestListActivity;
import com.fensazo.mgfy.weight.CenterDialog;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MeRowsTest extends AppTestBase {

    /**
     * Clicks a row and returns the activity intent it started, taking the next queued intent off
     * the activity's shadow.
     */
    private static Intent row(MainActivity activity, int id) {
        click(activity, id);
        return started(activity);
    }

    @Test
    public void rowsStartTheirPages() throws Exception {
        MainActivity activity = startApp();
        click(activity, R.id.tab_me);
        // The share and help links begin with this server's base URL, so they depend on the port
        // chosen for this test.
        String base = "http://127.0.0.1:" + server.port() + "/";

        Intent share = row(activity, R.id.setting_fx);
        // Sharing goes through a chooser whose wrapped intent carries the share link as its text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(base + "files/share.html", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800800800", row(activity, R.id.setting_kf).getDataString());
        assertEquals(VipActivity.class.getName(), row(activity, R.id.setting_vip).getComponent().getClassName());
        assertEquals(SuggestListActivity.class.getName(), row(activity, R.id.setting_fk).getComponent().getClassName());
        // The update row starts no activity; with the server's update info, it answers with a
        // toast.
        click(activity, R.id.setting_gx);
        assertEquals("当前已是最新版本", toast());

        AboutActivity about = open(AboutActivity.class, row(activity, R.id.setting_gy));
        assertEquals("猫狗翻译", ((TextView) about.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        BrowserActivity policy = open(BrowserActivity.class, row(activity, R.id.setting_ys));
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(MainActivity.XY_POLICY, shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(MainActivity.XY_USER, row(activity, R.id.setting_xy).getStringExtra("url"));
        Intent help = row(activity, R.id.setting_bz);
        assertEquals(base + "files/help.html", help.getStringExtra("url"));
        assertEquals("使用帮助", help.getStringExtra("title"));

        // The disclaimer row opens a CenterDialog that its confirm button closes.
        click(activity, R.id.setting_mz);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CenterDialog);
        dialog().findViewById(R.id.wozhidaole).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareRowHiddenBySwitch() {
        SpUtils.getInstance().putBoolean("is_confirm_user_agreement", true);
        // The update reply is stored before the activity is built so the me tab reads it on
        // creation; the switch entry with val1 of 0 is what must hide the share row.
        DataSaveUtils.getInstance().saveUpdate("{\"issucc\":true,\"share_url\":\"s\",\"swt\":[{\"code\":\"S2741250\",\"val1\":0}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.setting_fx).getVisibility());
    }

    @Test
    public void feedbackIsSentAndListed() throws Exception {
        SuggestListActivity suggest = Robolectric.buildActivity(SuggestListActivity.class).setup().get();
        ListView list = suggest.findViewById(R.id.lv_suggest);
        // Sending with the field still empty is refused with a toast.
        click(suggest, R.id.tv_send);
        assertEquals("请输入反馈内容", toast());
        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("希望增加狗叫声");
        click(suggest, R.id.tv_send);
        waitFor(() -> list.getCount() == 1);
        // The list item must end with the sent text after a space; whatever precedes it is not
        // checked.
        assertTrue(list.getItemAtPosition(0).toString().endsWith(" 希望增加狗叫声"));
    }
}
