/*
 * Shows the app name and the installed version name, which is read from the package manager for
 * this app's own package. If that lookup throws, the version text stays as the layout set it.
 */
package com.fensazo.mgfy.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView name = findViewById(R.id.tv_name);
        TextView version = findViewById(R.id.tv_version);
        name.setText(R.string.app_name);
        try {
            version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
