package com.calrano.oxygen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.UserExtensionInfo;
import com.calrano.oxygen.fragment.LevelFragment;
import com.calrano.oxygen.net.fastapi.api.UserApi;

import org.pulp.fastapi.API;

/**
 * Shows a LevelFragment for choosing the motion level. Saving uploads the chosen level and closes;
 * the Mine tab reads the new level on its next refresh.
 */
public class MotionLevelActivity extends BaseActivity {
    private LevelFragment fragment;

    @Adjust
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @Adjust
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new LevelFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_level_container, fragment).commit();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_motion_level;
    }

    @Override
    @OnClick({R.id.tv_level_modify, R.id.iv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_level_modify) {
            // The fragment writes its selection into plevel; only that value is sent.
            UserExtensionInfo info = new UserExtensionInfo();
            fragment.fillInfo(info);
            API.get(this, UserApi.class)
                    .updateUserInfoLevel(info.plevel)
                    .success(data -> finish())
                    .toastError();
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
