/*
 * Drives MainActivity's first start and its tab switching. Without the stored agreement flag, the
 * activity shows an AgreementDialog. Agreeing stores the flag and lets the main fragments load,
 * while disagreeing finishes the activity and writes the flag as false. Tab clicks are checked by
 * which top-level fragment in the main content container is visible.
 */
package com.fensazo.mgfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensazo.mgfy.activity.BrowserActivity;
import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.fragment.ImageFragment;
import com.fensazo.mgfy.fragment.MainFragment;
import com.fensazo.mgfy.fragment.MeFragment;
import com.fensazo.mgfy.weight.AgreementDialog;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    @Test
    public void firstStartShowsAgreementUntilAgreed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertTrue(dialogShowing());
        TextView content = dialog().findViewById(R.id.sa_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The second link in the agreement text must start BrowserActivity.
        links[1].onClick(content);
        assertEquals(BrowserActivity.class.getName(), started(activity).getComponent().getClassName());

        dialog().findViewById(R.id.sa_agree).performClick();
        assertFalse(dialogShowing());
        assertTrue(SpUtils.getInstance().getBoolean("is_confirm_user_agreement", false));
        // Fragments are added only after agreeing, so the test waits until two are present.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);

        // A second start after agreeing must show no new dialog, so the count of shown dialogs is
        // compared before and after.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void disagreeingClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog().findViewById(R.id.sa_disagree).performClick();
        assertTrue(activity.isFinishing());
        // Reading with a default of true proves the flag was written as false rather than left
        // absent.
        assertFalse(SpUtils.getInstance().getBoolean("is_confirm_user_agreement", true));
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        MainActivity activity = startApp();
        assertShown(activity, MainFragment.class);
        click(activity, R.id.tab_image);
        assertShown(activity, ImageFragment.class);
        click(activity, R.id.tab_me);
        assertShown(activity, MeFragment.class);
        click(activity, R.id.tab_main);
        assertShown(activity, MainFragment.class);
    }

    private static void assertShown(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments placed directly in the main content container are checked; fragments
            // with a parent fragment are skipped.
            if (fragment.getParentFragment() == null && fragment.getId() == R.id.main_content) {
                // Each checked fragment must be visible exactly when it has the expected type; its
                // class name labels a failure.
                assertEquals(fragment.getClass().getSimpleName(), type.isInstance(fragment), fragment.isVisible());
            }
        }
    }
}
