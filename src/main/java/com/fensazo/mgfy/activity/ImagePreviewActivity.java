/*
 * Glide loads the string extra into the image view, with the image_shibai drawable shown if the
 * load fails. Glide.with(this) ties the request to this activity's lifecycle.
 */
package com.fensazo.mgfy.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;

/**
 * The picture of extra "nimasile" full screen; a tap closes it.
 */
public class ImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ImageView preview = findViewById(R.id.iv_preview);
        Glide.with(this).load(getIntent().getStringExtra("nimasile")).error(R.mipmap.image_shibai).into(preview);
        preview.setOnClickListener(v -> finish());
    }
}
