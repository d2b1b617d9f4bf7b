/*
 * Shows one image loaded with Glide from the caller's link extra into the full layout image view,
 * with no toolbar set up.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

public class ImageViewerActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ImageView ivImage = findViewById(R.id.iv_image_viewer);
        Glide.with(this).load(getIntent().getStringExtra("link")).into(ivImage);
    }
}
