package com.calrano.oxygen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.R;

/**
 * Shows a picked picture or GIF (file path in extra "PARAM_PATH") before it is attached. Confirm
 * returns RESULT_OK with "select" true; cancel and back return no result.
 */
public class GIfAndImagePreviewActivity extends BaseActivity {

    private static final String PARAM_PATH = "PARAM_PATH";

    @BindView(R.id.iv_preview)
    ImageView iv_preview;

    @Override
    public int getContentView() {
        return R.layout.activity_gif_and_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide plays a GIF file as an animation and shows any other picture as a still.
        Glide.with(this).load(getIntent().getStringExtra(PARAM_PATH)).into(iv_preview);
    }

    @Override
    @OnClick({R.id.tv_preview_cancel, R.id.tv_preview_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_preview_confirm) {
            Intent intent = new Intent();
            intent.putExtra("select", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.tv_preview_cancel) {
            finish();
        }
    }
}
