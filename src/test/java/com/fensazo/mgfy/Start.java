/*
 * The agreement dialog is printed and accepted first, because MainActivity shows it on a start
 * without the stored flag. Twenty rounds of 100 ms sleeps with looper idles then let the network
 * replies land. After that the window's texts are printed and the window is drawn into an ARGB
 * bitmap. Native graphics mode makes the canvas drawing produce real pixels for the saved file.
 */
package com.fensazo.mgfy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensazo.mgfy.activity.MainActivity;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import server.BackendServer;

/**
 * Starts the app as its host would: the backend stand-in, then MainActivity under Robolectric. Prints
 * the texts on the screen and writes it to target/screen.png. Run with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        // The app reads its backend address from this system property, so the property must be set
        // before the activity is built.
        System.setProperty(HttpUtils.SERVER, "http://127.0.0.1:" + server.port() + "/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View agreement = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        print(agreement);
        agreement.findViewById(R.id.sa_agree).performClick();
        // A fixed two seconds of sleeps and looper idles with no condition checked, unlike waitFor
        // in the test base.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
        // Stopped here because this class has no After method to do it.
        server.stop();
    }

    private static void print(View view) {
        // A depth-first walk that prints shown TextViews with text and descends only into shown
        // groups, so hidden branches and empty texts are skipped.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
