/*
 * Runs a four-page profile wizard and then uploads the collected data. Each "next" press asks the
 * current BaseFillInfoFragment to validate and copy its values into one shared UserExtensionInfo.
 * After the last page, setUserExtensionInfo sends analytics events and posts the extension data.
 * Only when that succeeds does it chain into updateUserInfoToServer, which posts gender and
 * birthday as a profile change, saves the returned user into the session and closes the activity.
 * Back navigation, whether from the back key or the back icon, steps one page back before leaving.
 * currentIndex drives both the visible page and the control button's label.
 */
package com.calrano.oxygen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.ImproveInfomationAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.UserExtensionInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.fragment.BaseFillInfoFragment;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.NoScrollViewPager;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 完善信息activity
 */
public class ImproveInfomationActivity extends BaseActivity {

    @Adjust
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @Adjust
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.vp_container)
    NoScrollViewPager vp_container;
    @BindView(R.id.tv_control)
    TextView tv_control;
    /**
     * Index of the wizard page being shown, kept between 0 and 3 by the navigation code. It
     * briefly reaches 4 when the last page is confirmed.
     */
    private int currentIndex = 0;
    private ImproveInfomationAdapter infomationAdapter;

    /**
     * Shared accumulator that every page writes into through fillInfo. The upload methods read it
     * only after all four pages have filled it.
     */
    private UserExtensionInfo info = new UserExtensionInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vp_container is used right after super.onCreate, so the base class must already have set
        // the layout from getContentView and bound the views by this point.
        infomationAdapter = new ImproveInfomationAdapter(getSupportFragmentManager());
        vp_container.setAdapter(infomationAdapter);
        vp_container.setCurrentItem(currentIndex);
        // With a limit of 4, a ViewPager keeps up to four pages on each side alive. Pages 0 to 3
        // are therefore not destroyed while the user moves between them, and values already
        // entered survive.
        vp_container.setOffscreenPageLimit(4);
        updateBackIconAndControl();
        UmengManager.get().onEvent("Fillinfo_VIEW_DISPLAYED");
    }

    /**
     * 更新右侧控制按钮文案
     */
    private void updateBackIconAndControl() {
        // Index 3 is the last page, so its button reads "完成" (done); pages 0 to 2 read "下一步"
        // (next).
        if(currentIndex>=3){
            tv_control.setText("完成");
        }else{
            tv_control.setText("下一步");
        }
    }


    @Override
    public void onBackPressed() {
        // From page 2, for example, back goes to page 1 and the activity stays open. Only on page
        // 0 does the default back handling run.
        if(currentIndex >0){
            currentIndex -= 1;
            vp_container.setCurrentItem(currentIndex);
            updateBackIconAndControl();
            return;
        }
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_control})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // Mirrors onBackPressed, except that on page 0 it calls finish() directly.
            if(currentIndex >0){
                currentIndex -= 1;
                vp_container.setCurrentItem(currentIndex);
                updateBackIconAndControl();
                return;
            }
            finish();
        }
        else if (view.getId() == R.id.tv_control) {

            if (currentIndex > 3) currentIndex = 3;
            // Fetches the fragment for the current page so it can validate and supply its data. If
            // no fragment is returned, the press does nothing.
            BaseFillInfoFragment fragment = infomationAdapter.getItem(currentIndex);
            if(fragment == null)
                return;
            // A page that is incomplete blocks navigation. Its own error message is shown as a
            // toast and the index is left unchanged.
            if(!fragment.canFlipNextPage()){
                ToastUtil.toast(App.getInstance(), fragment.getErrorMsg());
                return;
            }
            // Copies this page's values into the shared info object before the index advances.
            fragment.fillInfo(info);
            if(currentIndex == 0){
                // Gender is stored in CommonDataManager as soon as page 0 is confirmed. It is
                // removed again only after the profile update succeeds.
                CommonDataManager.getInstance().setValue("gender",info.gender);
            }
            currentIndex ++;
            // After the last page (index 3) the index becomes 4, so the data is uploaded instead
            // of paging. The pager still shows page 3; the next press sets the index back to 3.
            if(currentIndex == 4){
                setUserExtensionInfo();
                return;
            }
            vp_container.setCurrentItem(currentIndex);
            updateBackIconAndControl();
        }

    }

    /**
     * Posts a profile change and, on success, saves the returned user into the session and
     * finishes the activity. It is called with null nickname, icon and loadingDialog from
     * setUserExtensionInfo, so only gender and birthday carry values there.
     */
    private void updateUserInfoToServer(final String nickname, String icon,
                                        final String gender, final String birthday, final AlertDialog loadingDialog) {
        // If no endpoint is configured under this key, the method shows an error toast, hides any
        // loading dialog still open and returns before touching the network.
        String url = UrlManager.get().getUrlByKey("USER_MODIFY");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(getActivity(), "接口地址错误");
            DialogUtils.hideLoadingDialog();

            return;
        }
        // When there is no session, an empty string is sent in place of the signature.
        final UserInfo session = SessionUtil.getSession(App.getInstance());

        DialogUtils.showLoadingDialog(this);
        // The request runs on a new thread, and its callbacks are delivered on the main thread so
        // that the toasts, dialogs and finish() calls are valid.
        Subscription subscription = NetClient.getApi().modifyUser(url,
                session == null ? "" : session.getSig(),
                nickname, icon, gender,birthday)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.Login>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is hidden on every error. The failure toast appears
                        // only when a Throwable is actually given.
                        if (e != null) {
                            ToastUtil.toast(getActivity(), "修改失败");
                        }
                        DialogUtils.hideLoadingDialog();

                    }

                    @Override
                    public void onNext(RespBody.Login loginResult) {
                        // Both the shared loading dialog and the optional caller-supplied dialog
                        // are closed before the result is checked.
                        DialogUtils.hideLoadingDialog();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (!BaseResp.isSuccess(App.getInstance(), loginResult)) {
                            if (loginResult != null) {
                                int code = loginResult.getCode();
                                // Response code 23 closes the activity even though the request did
                                // not succeed. Any other failure leaves the user on the wizard.
                                if (code == 23) {
                                    finish();
                                }
                            }
                            return;
                        }
                        if (loginResult != null && loginResult.getResult() != null) {
                            UserInfo newUser = loginResult.getResult();
                            // The old session's signature is copied onto the returned user before
                            // saving, so later requests keep using the same signature.
                            if (session != null) newUser.setSig(session.getSig());
                            SessionUtil.save(App.getInstance(), newUser);
                            ToastUtil.toast(App.getInstance(), "修改成功");
                            // Clears the gender stored after page 0, then raises the
                            // refresh_lesson_info flag for other screens before closing.
                            CommonDataManager.getInstance().removeKey("gender");
                            CommonDataManager.getInstance().setValue("refresh_lesson_info",true);
                            finish();



                        }
                    }
                });
        // Kept in the inherited mSubscriptions collection alongside the activity's other requests.
        mSubscriptions.add(subscription);
    }

    /**
     * Uploads the wizard data once all pages are confirmed, called from onClick when currentIndex
     * reaches 4. Without a reachable network it returns silently and the user stays on the last
     * page.
     */
    public void setUserExtensionInfo() {
        if (!SystemUtil.isNetworkReachable(this, false)) {

            return;
        }
        // Analytics events are sent before the endpoint check, so they fire even if the upload
        // cannot start.
        upUmEventByShareResult(info);
        String url = UrlManager.get().getUrlByKey("USER_SET_USERDATA");

        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        final UserInfo session = SessionUtil.getSession(App.getInstance());
        DialogUtils.showLoadingDialog(this);
        // Sends birthday, height, weight, plevel and goals from the shared info object together
        // with the session signature, or an empty string when there is no session.
        Subscription subscription = NetClient.getApi().setUserExtensionInfo(url,
                session == null ? "" : session.getSig(),
                info.birthday, info.height, info.weight, 0, info.plevel, info.goals)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.hideLoadingDialog();
                        if (e != null) {
                            ToastUtil.toast(App.getInstance(), "数据上传失败");
                            LogUtil.exception(e);
                        }

                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        DialogUtils.hideLoadingDialog();
                        // A failed result simply stops here; the activity stays open on the last
                        // page.
                        if (!BaseResp.isSuccess(App.getInstance(), baseResp)) {
                            return;
                        }
                        // On success the wizard is marked finished in the session, then the
                        // profile update is chained and refresh_recommend_info is set. The
                        // activity closes only when that second request succeeds.
                        if (baseResp != null && baseResp.isSuccess(App.getInstance())) {
                            //完善成功
                            SessionUtil.setFinishImproveInfomation(App.getInstance());
                            //向服务器上报个人信息
                            updateUserInfoToServer(null,null,info.gender+"",info.birthday,null);
                            //刷新推荐内容
                            CommonDataManager.getInstance().setValue("refresh_recommend_info",true);

                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
     /**
      * Reports the wizard's answers as analytics events. The click event is always sent first,
      * even when the argument is null.
      */
     public void upUmEventByShareResult(UserExtensionInfo mUserExtensionInfo) {
        UmengManager.get().onEvent("COMPLETEINFORMATION_CLICK");
        if(mUserExtensionInfo == null)
            return;
        HashMap<String,String> gender = new HashMap<String,String>();
        // Gender 1 maps to "male" and 2 to "female". Any other value still sends the GENDER event,
        // but with an empty map.
        if(1 == mUserExtensionInfo.gender){
            gender.put("gender","male");
        }else if(2 == mUserExtensionInfo.gender){
            gender.put("gender","female");
        }
        UmengManager.get().onEventWithMoreInfo("GENDER",gender);

        if(!TextUtils.isEmpty(mUserExtensionInfo.birthday)){
            // The year is the first "-" segment of the birthday and becomes the map key, with the
            // gender word as its value. For example, "1990-05-01" with gender 2 sends {"1990":
            // "female"}.
            String stringArr[] = mUserExtensionInfo.birthday.split("-");
            if(stringArr!=null && stringArr.length>0){
                HashMap<String,String> birthday = new HashMap<String,String>();
                if(1 == mUserExtensionInfo.gender){
                    birthday.put(stringArr[0],"male");
                }else if(2 == mUserExtensionInfo.gender){
                    birthday.put(stringArr[0],"female");
                }
                UmengManager.get().onEventWithMoreInfo("BIRTHDAY",birthday);
            }
        }

        // plevel values 0, 1 and 2 map to the three level strings. Any other value sends
        // EXERCISE_LEVEL with an empty map.
        HashMap<String,String> level = new HashMap<String,String>();
        if(0==mUserExtensionInfo.plevel){
            level.put("level","normal");
        }else if(1 == mUserExtensionInfo.plevel){
            level.put("level","forward");
        }else if(2==mUserExtensionInfo.plevel){
            level.put("level","hight");
        }
        UmengManager.get().onEventWithMoreInfo("EXERCISE_LEVEL",level);


        if(!TextUtils.isEmpty(mUserExtensionInfo.goals)){
            // Each non-empty comma-separated goal sends its own event, reusing one map whose
            // "goal" entry is overwritten. For example, "1,,3" sends two events, with goal "1" and
            // then goal "3".
            String stringArr[] = mUserExtensionInfo.goals.split(",");
            HashMap<String,String> goals = new HashMap<String,String>();
            if(stringArr!=null && stringArr.length>0){
                for(String goal:stringArr){
                    if(!TextUtils.isEmpty(goal)){
                        goals.put("goal",goal);
                        UmengManager.get().onEventWithMoreInfo("EXERCISE_GOLE",goals);
                    }
                }
            }
        }
    }
    @Override
    public int getContentView() {
        // Layout for this screen; it must contain iv_back, tv_title, vp_container and tv_control,
        // which the binding looks up as required views.
        return R.layout.activity_improve_infomation;
    }
}
