// Stand-in for the backend SDK (com.gtdev5.geetolsdk), which is not served: the application context
// that the other SDK classes use, the login info and the network check.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    private static Context context;

    /** Called once by the Application before anything else of the SDK. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static void setLoginInfo(String userId, String userName, String headImg) {
        SpUtils.getInstance().putString("login_user_id", userId);
        SpUtils.getInstance().putString("login_user_name", userName);
        SpUtils.getInstance().putString("login_head_img", headImg);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
