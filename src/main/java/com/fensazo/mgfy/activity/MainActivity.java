/*
 * Startup waits for the agreement: if the flag is already set, init runs at once; otherwise a
 * dialog chooses between init and finishing. init attaches MeFragment hidden, calls its
 * registerId, then shows the first tab. tabs and fragments line up one to one, so index i in one
 * picks index i in the other. showTab adds a fragment the first time it is chosen and after that
 * only shows or hides it.
 */
package com.fensazo.mgfy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.fragment.ImageFragment;
import com.fensazo.mgfy.fragment.MainFragment;
import com.fensazo.mgfy.fragment.MeFragment;
import com.fensazo.mgfy.weight.AgreementDialog;

/**
 * Three tabs: translate, pictures and me. Each tab shows its fragment and hides the others.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pages bundled in the app's assets folder, in a form a WebView can load as URLs.
     */
    public static final String XY_POLICY = "file:///android_asset/policy.html";
    public static final String XY_USER = "file:///android_asset/user.html";
    private final MainFragment mainFragment = new MainFragment();
    private final MeFragment meFragment = new MeFragment();
    /**
     * The order must match tabs (translate, pictures, me). meFragment is the same instance that
     * init adds, so the me tab shows that one.
     */
    private final Fragment[] fragments = {mainFragment, new ImageFragment(), meFragment};
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.tab_main), findViewById(R.id.tab_image), findViewById(R.id.tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        if (SpUtils.getInstance().getBoolean("is_confirm_user_agreement", false)) {
            init();
        } else {
            // 同意后继续启动，不同意则退出
            new AgreementDialog(this, new AgreementDialog.onDialogClickListener() {
                @Override
                public void onConfirm() {
                    init();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }).show();
        }
    }

    private void init() {
        // MeFragment is added, hidden, at start so that it fetches the update info.
        getSupportFragmentManager().beginTransaction().add(R.id.main_content, meFragment).hide(meFragment).commitNow();
        // commitNow above runs the add synchronously, so meFragment is already added when
        // registerId runs.
        meFragment.registerId();
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Example: the first click on tab 1 hides the added MainFragment and MeFragment and
            // adds ImageFragment; later clicks on tab 1 only show it.
            if (i == index && !fragments[i].isAdded()) {
                transaction.add(R.id.main_content, fragments[i]);
            } else if (i == index) {
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.text_90));
        }
        // All add, show and hide steps go through in one synchronous commit.
        transaction.commitNow();
    }

    @Override
    public void onClick(View v) {
        // Comparing by identity finds the index of the clicked tab; a view that is not a tab
        // changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils asks through the activity; MainFragment handles the answer.
        mainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
