/*
 * Covers the pictures tab, where cat and dog fragments each load a group of pictures from the
 * local backend into a RecyclerView grid. Tapping a cell opens ImagePreviewActivity with that
 * picture's URL. The grid helper finds the visible fragment of a given type, waits until its grid
 * has an adapter, then idles so rows are laid out and view holders exist. Other tests drive the
 * adapter directly for removal, insertion and click callbacks, and check that switching the top
 * tabs reuses the fragments. One test checks the failure path when the server is gone.
 */
package com.fensazo.mgfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensazo.mgfy.activity.ImagePreviewActivity;
import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.adapter.ImageAdapter;
import com.fensazo.mgfy.bean.MaoBean;
import com.fensazo.mgfy.fragment.GouFragment;
import com.fensazo.mgfy.fragment.MaoFragment;
import com.fensazo.mgfy.weight.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class PicturesTest extends AppTestBase {

    /** The grid of the shown fragment of that type, once its group has arrived. */
    private static RecyclerView grid(MainActivity activity, Class<? extends Fragment> type) throws Exception {
        // A one-element array lets the lambda hand back the grid it found.
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isVisible()) {
                    grid[0] = fragment.getView().findViewById(R.id.rv_waterfall);
                }
            }
            // A grid without an adapter has not received its group yet, so waiting continues.
            return grid[0] != null && grid[0].getAdapter() != null;
        });
        // Lets the RecyclerView lay out its rows so findViewHolderForAdapterPosition returns
        // holders.
        idleFor(100);
        return grid[0];
    }

    @Test
    public void catGridOpensPreviewOfTheTappedPicture() throws Exception {
        MainActivity activity = startApp();
        click(activity, R.id.tab_image);
        RecyclerView cats = grid(activity, MaoFragment.class);
        // The latest dialog, shown while the group loaded, must be closed once the grid is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, cats.getAdapter().getItemCount());
        cats.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = started(activity);
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The picture URL travels in the nimasile extra; position 1 must give the second cat
        // picture.
        String url = intent.getStringExtra("nimasile");
        assertTrue(url, url.endsWith("files/cat2.png"));

        ImagePreviewActivity preview = open(ImagePreviewActivity.class, intent);
        ImageView picture = preview.findViewById(R.id.iv_preview);
        waitFor(() -> picture.getDrawable() != null);
        // The 120x160 picture scaled to the screen, not the square failure placeholder.
        assertTrue(picture.getDrawable().getIntrinsicHeight() > picture.getDrawable().getIntrinsicWidth());
        // A tap on the picture closes the preview.
        picture.performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void gridRowsReportThemselvesAndTheirPositionAfterChanges() throws Exception {
        MainActivity activity = startApp();
        click(activity, R.id.tab_image);
        RecyclerView cats = grid(activity, MaoFragment.class);
        ImageAdapter adapter = (ImageAdapter) cats.getAdapter();
        List<Object> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((holder, view, position) -> {
            clicked.add(holder);
            clicked.add(position);
        });
        // Removing the first row moves the old second row to position 0, and the click must report
        // that new position along with the holder.
        adapter.removeData(0);
        idleFor(100);
        RecyclerView.ViewHolder row = cats.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        assertEquals(List.of(row, 0), clicked);
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(itemCount);
            }
        });
        // Inserting two beans at the front must notify one ranged insertion of two items.
        adapter.addData(0, List.of(new MaoBean.ItemsBean(), new MaoBean.ItemsBean()));
        assertEquals(List.of(2), inserted);
    }

    @Test
    public void dogTabLoadsDogsAndRefreshNamesTheTab() throws Exception {
        MainActivity activity = startApp();
        click(activity, R.id.tab_image);
        // The refresh button answers with a toast for the tab currently shown, first the cat one.
        click(activity, R.id.shuaxin);
        assertEquals("刷新小猫界面", toast());
        click(activity, R.id.gou);
        // The chosen tab's text size grows to 18 and the other's drops to 14, compared in the
        // pixel units getTextSize returns.
        assertEquals(18, ((TextView) activity.findViewById(R.id.gou)).getTextSize(), 0);
        assertEquals(14, ((TextView) activity.findViewById(R.id.mao)).getTextSize(), 0);
        RecyclerView dogs = grid(activity, GouFragment.class);
        assertEquals(4, dogs.getAdapter().getItemCount());
        dogs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(started(activity).getStringExtra("nimasile").endsWith("files/dog1.png"));
        click(activity, R.id.shuaxin);
        assertEquals("刷新小狗界面", toast());
        // Tapping a tab again shows the same fragment: one of each, the other one hidden.
        click(activity, R.id.gou);
        click(activity, R.id.mao);
        click(activity, R.id.mao);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Exactly one MaoFragment exists and is visible, so the repeated mao taps reused it
        // instead of adding another.
        assertEquals(List.of(true), fragments.stream().filter(f -> f instanceof MaoFragment).map(Fragment::isVisible).toList());
        // Exactly one GouFragment exists as well, kept but hidden.
        assertEquals(List.of(true), fragments.stream().filter(f -> f instanceof GouFragment).map(Fragment::isHidden).toList());
    }

    @Test
    public void noServerClosesLoadingAndToasts() throws Exception {
        MainActivity activity = startApp();
        // Stopping the server before the tab opens makes the picture request fail.
        server.stop();
        click(activity, R.id.tab_image);
        waitFor(() -> "网络异常，图片加载失败".equals(toast()));
        // The failure path still closes the loading dialog after the toast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
