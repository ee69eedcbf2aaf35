/*
 * Settings screen with a back arrow and a title, whose single click handler either opens the
 * profile editing, about, feedback or privacy pages or logs the user out. Logout ends the session,
 * empties the cached follow, favorite and lesson sheet lists, raises the user and lesson refresh
 * flags, reports an event, then opens login and finishes this screen.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.manager.FavoriteManager;
import com.calrano.oxygen.manager.FollowManager;
import com.calrano.oxygen.manager.LessonSheetManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.utils.SessionUtil;

public class SettingActivity extends BaseActivity {


    @Adjust
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Adjust
    @BindView(R.id.tv_title)
    TextView tv_title;


    @Override
    public int getContentView() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.rl_setting_info, R.id.iv_back, R.id.tv_exit_login, R.id.rl_about_us, R.id.rl_feed_back, R.id.rl_privacy})
    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.rl_setting_info) {
            open(this, UserInfoEditActivity.class);
            // The shared "refresh_user_info" flag is set to true in CommonDataManager after the
            // edit screen is started, for other code to read.
            CommonDataManager.getInstance().setValue("refresh_user_info", true);
        } else if (view.getId() == R.id.tv_exit_login) {
            // The session is ended first, and then the cached lists are cleared through the lists
            // their getters return.
            SessionUtil.logout(App.getInstance());
            FollowManager.getInstance().getFollowUidList().clear();
            FavoriteManager.getInstance().getShortFavoriteList().clear();
            LessonSheetManager.getInstance().getSummaryInfos().clear();
            CommonDataManager.getInstance().setValue("refresh_user_info", true);
            // Both refresh flags are raised on logout, while the profile row above sets only the
            // user one.
            CommonDataManager.getInstance().setValue("refresh_lesson_info", true);
            // The event name "EXITLOGIN" is reported through UmengManager before leaving the
            // screen.
            UmengManager.get().onEvent("EXITLOGIN");
            LoginActivity.openAndLogin(this);
            finish();
        } else if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.rl_about_us) {
            open(this, AboutActivity.class);
        } else if (view.getId() == R.id.rl_feed_back) {
            open(this, FeedBackActivity.class);
        } else if (view.getId() == R.id.rl_privacy) {

            // Privacy opens through H5Activity's own helper, not through open().
            H5Activity.openPrivacy(this);
        }
    }


}
