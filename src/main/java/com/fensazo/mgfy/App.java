/*
 * Runs once per process, before any activity starts, and hands the Application to the SDK's Utils.
 */
package com.fensazo.mgfy;

import android.app.Application;

import com.gtdev5.geetolsdk.mylibrary.util.Utils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化SDK
        Utils.init(this);
    }
}
