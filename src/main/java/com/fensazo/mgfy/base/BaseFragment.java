/*
 * Subclasses supply a layout id and two hooks. onCreateView inflates without attaching to the
 * container, as a fragment view requires. It then runs initview before initData, so data loading
 * can use the views already found. initStatuBar needs the fragment to be attached, since it uses
 * getActivity() without a check.
 */
package com.fensazo.mgfy.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutID(), then calls initview and initData in that order.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        initview(view);
        initData();
        return view;
    }

    protected abstract int getLayoutID();

    protected abstract void initview(View view);

    protected abstract void initData();

    /**
     * 状态栏颜色，darkText 为 true 时状态栏文字和图标为深色
     */
    protected void initStatuBar(int colorRes, boolean darkText) {
        Window window = getActivity().getWindow();
        window.setStatusBarColor(ContextCompat.getColor(getActivity(), colorRes));
        View decor = window.getDecorView();
        // Reading the current flags and changing only the light-status-bar bit leaves the other
        // system UI flags as they were.
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
