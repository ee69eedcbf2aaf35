/*
 * Shows the about screen with the installed version name and closes when the back button is
 * tapped.
 */
package com.calrano.oxygen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.utils.SystemUtil;

/**
 * About screen: the app's name from the layout and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Adjust
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Adjust
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    public int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already bound tv_version; a version name of 1.2
        // shows as "版本 1.2".
        tv_version.setText("版本 " + SystemUtil.getVersionName(this));
    }

    @Override
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        // The back button is the only click handled here.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
