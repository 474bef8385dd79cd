/*
 * Gives every Robolectric test a fresh local backend server and a reset click throttle, then
 * supplies the helpers the subclasses share. Before each test a server starts on a free port, and
 * the app's server system property is pointed at it. After each test the server stops. Network
 * replies arrive on other threads, so waitFor alternates short sleeps with idling the main looper
 * until a condition holds, while idleFor only advances the main looper's clock. startApp stores
 * the accepted user agreement before building MainActivity, so no agreement dialog blocks it, and
 * it returns once the update info has been stored.
 */
package com.fensazo.mgfy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.utils.BtnUtils;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Each test has its own backend stand-in; the app is pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800138000";
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose any free port, which port() reports back for the base URL
        // below.
        server = BackendServer.start(0);
        System.setProperty(HttpUtils.SERVER, "http://127.0.0.1:" + server.port() + "/");
    }

    @Before
    public void forgetLastClick() throws Exception {
        // The last click of an earlier test is no click of this one.
        Field last = BtnUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the instance argument is null; a zero timestamp means no click
        // from an earlier test counts against this test's first tap.
        last.setLong(null, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the network answers. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 20 ms sleep plus an idle, about four seconds of wall time,
        // before the assertion below fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A start after the agreement, once the update info has arrived. */
    protected static MainActivity startApp() throws InterruptedException {
        SpUtils.getInstance().putBoolean("is_confirm_user_agreement", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> DataSaveUtils.getInstance().getUpdate().getGds() != null);
        return activity;
    }

    /** A tap on the sound grid, a second after anything before it. */
    protected static void tap(MainActivity activity, int position) {
        // Advancing the looper clock by a second keeps this tap clear of the click throttle left
        // by any earlier tap.
        idleFor(1000);
        ((GridView) activity.findViewById(R.id.gv)).performItemClick(null, position, 0);
    }

    protected static void logIn() {
        SpUtils.getInstance().putString(BaseActivity.USER_NAME, PHONE);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View dialog() {
        // Dereferences the latest dialog without a null check, so callers open a dialog before
        // calling it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
