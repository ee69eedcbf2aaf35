/*
 * Lets the user change training goals. onCreate fetches the extended profile, and only when it
 * arrives is a TargetFragment created with the current goals and put in the container. Confirm has
 * the fragment validate its choices and copy them into extensionInfo. setUserExtensionInfo then
 * sends the whole profile back; on success it sets two refresh flags in CommonDataManager and
 * closes the screen.
 */
package com.calrano.oxygen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.UserExtensionInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.fragment.TargetFragment;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyTargetActivity extends BaseActivity {
    private TargetFragment fragment;
    /**
     * Starts empty and is replaced by the server's object just before the fragment is created.
     * Confirm needs the fragment, so an upload always sends fetched values plus the fragment's
     * changes.
     */
    private UserExtensionInfo extensionInfo = new UserExtensionInfo();

    @Adjust
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @Adjust
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getUserExtensionInfo();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_modify_target;
    }

    @Override
    @OnClick({R.id.tv_target_modify, R.id.iv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_target_modify) {
            // Before the profile arrives there is no fragment, so confirm is ignored.
            if(fragment == null) return;
            // When validation fails, the toast shows the fragment's own error text and nothing is
            // sent.
            if (!fragment.canFlipNextPage()) {
                ToastUtil.toast(App.getInstance(), fragment.getErrorMsg());
                return;
            }
            fragment.fillInfo(extensionInfo);
            setUserExtensionInfo();
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Sends the same request as MainActivity. Offline or logged out, it returns silently and no
     * fragment is ever created.
     */
    public void getUserExtensionInfo() {
        if (!SystemUtil.isNetworkReachable(App.getInstance(), false)) {
            return;
        }
        if (!SessionUtil.isLogin(App.getInstance())) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("USER_GET_USERDATA");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        UserInfo session = SessionUtil.getSession(App.getInstance());
        Subscription subscription = NetClient.getApi().getUserExtensionInfo(url, session == null ? "" : session.getSig()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<RespBody.UserExtensionInfoResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    ToastUtil.toast(App.getInstance(), "数据获取失败");
                    LogUtil.exception(e);
                }
            }

            @Override
            public void onNext(RespBody.UserExtensionInfoResp userExtensionInfoResp) {
                DialogUtils.hideLoadingDialog();
                if (!BaseResp.isSuccess(App.getInstance(), userExtensionInfoResp)) {
                    return;
                }
                if (userExtensionInfoResp != null && userExtensionInfoResp.getResult() != null) {
                    extensionInfo = userExtensionInfoResp.getResult();
                    // The session's gender is stored under the gender key before the fragment is
                    // created.
                    CommonDataManager.getInstance().setValue("gender", session.getGender());
                    fragment = new TargetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("goals", extensionInfo.goals);
                    fragment.setArguments(bundle);
                    // Committed at once, and allowed after the state is saved, since the reply can
                    // arrive while the activity is stopped; the fragment exists before the next
                    // click.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_target_container, fragment).commitNowAllowingStateLoss();
                }
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * Posts the signature plus birthday, height, weight, calorie, plevel and goals. It returns
     * without feedback when offline and shows a toast when the key has no URL.
     */
    public void setUserExtensionInfo() {
        if (!SystemUtil.isNetworkReachable(App.getInstance(), false)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("USER_SET_USERDATA");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        UserInfo session = SessionUtil.getSession(App.getInstance());
        Subscription subscription = NetClient.getApi().setUserExtensionInfo(url, session == null ? "" : session.getSig(), extensionInfo.birthday, extensionInfo.height, extensionInfo.weight, extensionInfo.calorie, extensionInfo.plevel, extensionInfo.goals).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<BaseResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure is shown and logged. The screen stays open, so confirm can be pressed
                // again.
                if (e != null) {
                    ToastUtil.toast(App.getInstance(), "数据上传失败");
                    LogUtil.exception(e);
                }
            }

            @Override
            public void onNext(BaseResp userExtensionInfoResp) {
                // Both refresh flags are set for a successful response, and then the screen
                // closes.
                if (!BaseResp.isSuccess(App.getInstance(), userExtensionInfoResp)) {
                    return;
                }
                CommonDataManager.getInstance().setValue("refresh_recommend_info", true);
                CommonDataManager.getInstance().setValue("refresh_lesson_info", true);
                finish();
            }
        });
        mSubscriptions.add(subscription);
    }
}
