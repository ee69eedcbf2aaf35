/*
 * Shows the result of a finished lesson: the cover image, how many times it has been finished, and
 * the calorie, duration and motion-count figures. The numbers are emphasised with size, colour and
 * bold spans. open() packs the lesson and a log id into the intent, and onCreate reads them back
 * and closes at once if no lesson came through. onClick handles four buttons: finish, share (only
 * when a log id is present), feedback, and publishing a comment, which broadcasts "write_comment"
 * and then closes this screen.
 */
package com.calrano.oxygen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.TimeUtil;
import com.calrano.oxygen.utils.ToastUtil;

public class LessonFinishActivity extends BaseActivity {

    @BindView(R.id.tv_finish)
    @Adjust
    TextView tv_finish;
    @BindView(R.id.iv_share)
    @Adjust
    ImageView iv_share;
    @BindView(R.id.iv_cover_view)
    ImageView iv_cover_view;
    @BindView(R.id.tv_lesson_name)
    TextView tv_lesson_name;
    @BindView(R.id.tv_param_calorie)
    TextView tv_param_calorie;
    @BindView(R.id.tv_param_duration)
    TextView tv_param_duration;
    @BindView(R.id.tv_param_motion_count)
    TextView tv_param_motion_count;

    /**
     * Lesson read from the intent in onCreate. It is non-null for the rest of the activity's life,
     * because onCreate finishes without setting up views when it is missing.
     */
    private LessonInfo lessonInfo;
    /**
     * Extra keys written by open() and read by onCreate. Both sides must use the same constants.
     */
    private static final String PARAM_LESSON_INFO = "PARAM_LESSON_INFO";
    private static final String PARAM_LOG_ID = "param_log_id";
    /**
     * Log id of this training run. An empty or absent value blocks sharing in onClick.
     */
    private String logId;

    @Override
    protected void initImmersionBar() {
        // Status bar text is kept light, and the window resizes when the soft keyboard opens.
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true)
                .statusBarDarkFont(false)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonInfo = (LessonInfo) getIntent().getSerializableExtra(PARAM_LESSON_INFO);
        logId = getIntent().getStringExtra(PARAM_LOG_ID);
        // Returning right after finish() keeps initViewWithParam from dereferencing a null lesson.
        if (lessonInfo == null) {
            finish();
            return;
        }
        initViewWithParam();
    }

    private void initViewWithParam() {
        // Loads with the application context, so the request is not tied to this activity's
        // lifecycle.
        Glide.with(App.getInstance())
                .load(lessonInfo.cover)
                .into(iv_cover_view);
        // Finish count is kept per lesson under a key built from mid, so mid 42 reads
        // "CACHE_LESSON_FINISH_42". The value defaults to 0 when nothing is stored.
        int trainCount = (Integer) SPUtils.get(App.getInstance(), "CACHE_LESSON_FINISH_" + lessonInfo.mid, 0);
        tv_lesson_name.setText(String.format(getResources().getString(R.string.str_lesson_finish_desc), trainCount, lessonInfo.name));
        // The value is formatted into the resource text, then styled from index 0 to the value's
        // length. For realCalorie 120 that is "120", so characters 0–2 get the spans. This needs
        // the resource string to begin with the value.
        SpannableString spannableString = new SpannableString(String.format(getResources().getString(R.string.str_param_calorie), lessonInfo.realCalorie + ""));
        // Size is 20 in dip units, because the second argument is true. The same three span
        // objects are applied to all three strings below.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF302E37));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(span, 0, (lessonInfo.realCalorie + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 0, (lessonInfo.realCalorie + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 0, (lessonInfo.realCalorie + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_param_calorie.setText(spannableString);

        // realTime is multiplied by 1000 before formatting, so it is treated as seconds. The
        // formatted time's length sets how far the spans reach.
        SpannableString spannableDuration = new SpannableString(String.format(getResources().getString(R.string.str_param_duration), TimeUtil.generateTime(lessonInfo.realTime * 1000)));
        spannableDuration.setSpan(span, 0, TimeUtil.generateTime(lessonInfo.realTime * 1000).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableDuration.setSpan(colorSpan, 0, TimeUtil.generateTime(lessonInfo.realTime * 1000).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableDuration.setSpan(styleSpan, 0, TimeUtil.generateTime(lessonInfo.realTime * 1000).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_param_duration.setText(spannableDuration);

        // Motion count uses the same leading-value styling as the calorie line.
        SpannableString spannableMotionCount = new SpannableString(String.format(getResources().getString(R.string.str_param_motion_count), lessonInfo.motionCount + ""));
        spannableMotionCount.setSpan(span, 0, (lessonInfo.motionCount + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableMotionCount.setSpan(colorSpan, 0, (lessonInfo.motionCount + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableMotionCount.setSpan(styleSpan, 0, (lessonInfo.motionCount + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_param_motion_count.setText(spannableMotionCount);
    }

    @OnClick({R.id.tv_finish, R.id.iv_share, R.id.tv_problem_feedback, R.id.tv_publish_comment})
    @Override
    public void onClick(View view) {
        // All four bound click sources come here and are told apart by view id.
        if (view.getId() == R.id.tv_finish) {
            finish();
        } else if (view.getId() == R.id.iv_share) {
            // Without a log id, the share dialog is not opened. A toast is shown and
            // SessionUtil.isLogin is called instead.
            if (TextUtils.isEmpty(logId)) {
                ToastUtil.toast(App.getInstance(), "由于没有登录,本次训练无法分享");
                SessionUtil.isLogin(App.getInstance(), true);
                return;
            }
            DialogUtils.showFinishDialog(this, lessonInfo, logId);
        } else if (view.getId() == R.id.tv_problem_feedback) {
            open(App.getInstance(), FeedBackActivity.class);
        } else if (view.getId() == R.id.tv_publish_comment) {
            // Sent as a local broadcast, so only receivers registered in this process for
            // "write_comment" get it. The screen closes right after.
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(
                    new Intent("write_comment"));
            finish();
        }
    }

    /**
     * Starts this screen for the given lesson and log id, then records true under
     * "refresh_plain_info" in CommonDataManager.
     */
    public static void open(Context context, LessonInfo lessonInfo, String logId) {
        Intent intent = new Intent(context, LessonFinishActivity.class);
        intent.putExtra(PARAM_LESSON_INFO, lessonInfo);
        intent.putExtra(PARAM_LOG_ID, logId);
        // NEW_TASK lets callers start this screen from a non-activity context, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        CommonDataManager.getInstance().setValue("refresh_plain_info", true);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_lesson_finish;
    }


}
