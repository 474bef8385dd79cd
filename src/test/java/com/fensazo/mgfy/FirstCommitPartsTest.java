/*
 * Exercises three pieces outside the app's flows: the service agreement dialog, the voice list
 * adapter and the multi-touch pager. Each test hosts its piece in a BrowserActivity built by
 * Robolectric, used for its context and window. The pager test builds its own motion events with
 * explicit pointer arrays, so that a two-finger event can be dispatched alongside one-finger ones.
 */
package com.fensazo.mgfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensazo.mgfy.activity.BrowserActivity;
import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.adapter.VoiceAdapter;
import com.fensazo.mgfy.suggest.widget.MutipleTouchViewPager;
import com.fensazo.mgfy.weight.ServiceAgreementDialog;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirstCommitPartsTest extends AppTestBase {

    @Test
    public void serviceAgreementDialogStoresTheChoice() {
        assertEquals(2131231143, R.id.sa_agree);
        assertEquals(2131231145, R.id.sa_disagree);
        Activity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        new ServiceAgreementDialog(activity).showServiceAgreementDialog(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView content = dialog().findViewById(R.id.sa_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // Calling the first clickable span's onClick acts like tapping that link in the agreement
        // text; the intent it starts must carry the policy URL.
        assertEquals(MainActivity.XY_POLICY, started(activity).getStringExtra("url"));
        dialog().findViewById(R.id.sa_agree).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(SpUtils.getInstance().getBoolean("is_confirm_user_agreement", false));
    }

    @Test
    public void voiceAdapterShowsTheText() {
        Activity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // A one-row list whose map has only a text entry; the row must show that text and hide its
        // image view.
        View row = new VoiceAdapter(activity, List.of(Map.of("text", "喵"))).getView(0, null, new FrameLayout(activity));
        assertEquals("喵", ((TextView) row.findViewById(R.id.item_txt)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.item_img).getVisibility());
    }

    /**
     * Builds an event with the given action and pointer count; pointer i gets id i and sits at x =
     * 20 + 10i, y = 20, so two pointers lie at (20,20) and (30,20).
     */
    private static MotionEvent event(int action, int pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 20 + i * 10;
            coords[i].y = 20;
        }
        return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pagerSeesMultiTouchDespiteChildRequest() {
        Activity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        List<Integer> intercepted = new ArrayList<>();
        // Records the pointer count of each event that reaches onInterceptTouchEvent and never
        // intercepts, so the child keeps the gesture.
        MutipleTouchViewPager pager = new MutipleTouchViewPager(activity) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                intercepted.add(ev.getPointerCount());
                return false;
            }
        };
        View child = new View(activity);
        // A child that consumes every touch becomes the touch target on ACTION_DOWN, which is what
        // lets it ask its parent below not to intercept.
        child.setOnTouchListener((v, e) -> true);
        pager.addView(child);
        pager.layout(0, 0, 100, 100);
        child.layout(0, 0, 100, 100);
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1));
        // After this request a plain ViewGroup skips onInterceptTouchEvent for the rest of the
        // gesture.
        child.getParent().requestDisallowInterceptTouchEvent(true);
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1));
        // Second finger down, with pointer index 1 shifted into the action's pointer-index bits.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2));
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1));
        // Only the DOWN and the two-pointer event may reach the interceptor: both one-finger moves
        // after the disallow request stay hidden from it, while the multi-touch event gets through
        // despite the request.
        assertEquals(List.of(1, 2), intercepted);
    }
}
