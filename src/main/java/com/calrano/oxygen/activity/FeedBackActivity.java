/*
 * Feedback screen that checks the typed text and posts it to the feedback endpoint. onClick
 * handles back and send, and rejects empty or overlong text before sending. sendFeedBackToServer
 * checks the network, the login and the configured URL before subscribing. It registers the
 * request in mSubscriptions, so BaseActivity cancels it when the screen is destroyed.
 */
package com.calrano.oxygen.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlKey;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.StringUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feedback screen: the typed text goes to the report endpoint with touid "0", as it is about no
 * particular user. Success closes the screen.
 */
public class FeedBackActivity extends BaseActivity {

    @Adjust
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Adjust
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.et_feedback_content)
    EditText et_feedback_content;

    @Override
    public int getContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_feedback_send})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_feedback_send) {
            // Trimmed first, so text made only of spaces counts as empty.
            String content = et_feedback_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.toast(this, "反馈内容不能为空");
            } else if (content.length() + StringUtil.getChineseCount(content) > 255) {
                ToastUtil.toast(this, "反馈内容过长");
            } else {
                sendFeedBackToServer(content);
            }
        }
    }

    private void sendFeedBackToServer(String content) {
        // Returns without sending when the network or login check fails.
        if (!SystemUtil.isNetworkReachable(this, false)) {
            return;
        }
        if (!SessionUtil.isLogin(this, true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey(UrlKey.FEEDBACK_REPORT);
        // A missing URL stops the request with a toast instead of calling the API with an empty
        // address.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        // The request runs on a new thread and its result arrives on the main thread, where toasts
        // and finish() may be called.
        Subscription subscription = NetClient.getApi().report(url, "0", content, SessionUtil.getSig(this))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(App.getInstance(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        // Only a reply that isSuccess accepts closes the screen; any other reply
                        // leaves the text in place for another try.
                        if (baseResp != null && baseResp.isSuccess(FeedBackActivity.this)) {
                            ToastUtil.toast(App.getInstance(), "反馈成功");
                            finish();
                        }
                    }
                });
        // Registered so that onDestroy unsubscribes it, and a late reply can no longer call
        // finish() on a destroyed screen.
        mSubscriptions.add(subscription);
    }
}
