/*
 * Switches between the two tabs and keeps the current one in mg. The chosen tab title is drawn
 * bold at size 18 and the other normal at size 14. The refresh button only shows a toast for the
 * tab currently selected.
 */
package com.fensazo.mgfy.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseFragment;

/**
 * Hosts the cat and dog image tabs. Each tab shows its fragment in R.id.framelayout of the
 * activity's fragment manager, adding it the first time, and hides the other tab's fragment.
 */
public class ImageFragment extends BaseFragment implements View.OnClickListener {
    private TextView mao, gou;
    private ImageView shuaxin;
    /**
     * Created once and reused, so switching back shows the same instance instead of a new one.
     */
    private MaoFragment maoFragment;
    /**
     * Stays null until the dog tab is first tapped, which is how onClick decides between add and
     * show.
     */
    private GouFragment gouFragment;
    /**
     * 1 代表猫界面
     * 2 代表狗的界面
     */
    private int mg = 1;

    @Override
    protected void initview(View view) {
        mao = view.findViewById(R.id.mao);
        gou = view.findViewById(R.id.gou);
        shuaxin = view.findViewById(R.id.shuaxin);

        mao.setOnClickListener(this);
        gou.setOnClickListener(this);
        shuaxin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initStatuBar(R.color.image_title, false);
        initFragment();


    }

    private void initFragment() {
        // Uses the activity's fragment manager, so both tab fragments are placed in the activity's
        // container and are not children of this fragment.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (maoFragment == null) {
            maoFragment = new MaoFragment();
        }
        // Called from initData, so the cat fragment is added as soon as this fragment sets up its
        // data.
        transaction.add(R.id.framelayout, maoFragment);
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mao:
                mg = 1;
                mao.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mao.setTextSize(18);
                gou.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                gou.setTextSize(14);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The MaoFragment added at start is shown again, so it loads its content once.
                transaction.show(maoFragment);
                // Any exception thrown by hide is ignored, so the cat fragment is still shown and
                // the commit still runs.
                try {
                    transaction.hide(gouFragment);
                } catch (Exception e) {
                }
                transaction.commit();
                break;
            case R.id.gou:
                mg = 2;
                gou.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                gou.setTextSize(18);
                mao.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mao.setTextSize(14);
                FragmentManager mm = getActivity().getSupportFragmentManager();
                FragmentTransaction ttr = mm.beginTransaction();
                // The GouFragment is added on the first tap and shown again after that.
                if (gouFragment == null) {
                    gouFragment = new GouFragment();
                    // Adding makes the new fragment visible, so no separate show call is needed
                    // the first time.
                    ttr.add(R.id.framelayout, gouFragment);
                } else {
                    ttr.show(gouFragment);
                }
                // As in the cat branch, a failure while hiding does not stop the commit.
                try {
                    ttr.hide(maoFragment);
                } catch (Exception e) {
                }
                ttr.commit();
                break;
            case R.id.shuaxin:
                // mg only picks which message to show; neither tab is reloaded here.
                if (mg == 1) {
                    Toast.makeText(getActivity(), "刷新小猫界面", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "刷新小狗界面", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_image;
    }
}
