/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, gender, birthday,
 * signature, height and weight. onCreate reads the stored session user, draws it, and fetches the
 * extension record (height, weight and more) into `info`. Nickname, signature, gender and birthday
 * edits go through updateUserInfoToServer, which on success stores the returned user as the new
 * session and redraws. Height and weight edits change `info` and re-upload the whole record. An
 * avatar change passes through two activity results before upload, and every request's
 * Subscription is added to mSubscriptions.
 */
package com.calrano.oxygen.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gun0912.tedpermission.TedPermissionResult;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.UserExtensionInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.listener.BirthDaySelectListener;
import com.calrano.oxygen.listener.LessonSheetUpdateListener;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CameraUtil;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.KeyboardUtils;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.NameLengthFilter;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.StringUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.CircleImageView;
import com.tedpark.tedpermission.rx2.TedRx2Permission;

import java.io.File;
import java.net.URLEncoder;

import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Profile editing screen with swipe-back. It holds its own copy of the session user and the
 * extension record, and replaces each copy when the server returns a newer one.
 */
public class UserInfoEditActivity extends BaseSwipeBackActivity {


    @BindView(R.id.tv_title)
    @Adjust
    TextView tv_title;
    @BindView(R.id.iv_back)
    @Adjust
    ImageView iv_back;
    @BindView(R.id.civ_user_icon)
    CircleImageView civ_user_icon;

    @BindView(R.id.tv_user_nickname)
    TextView tv_user_nickname;
    @BindView(R.id.tv_user_gender)
    TextView tv_user_gender;
    @BindView(R.id.tv_user_birthday)
    TextView tv_user_birthday;
    @BindView(R.id.tv_user_height)
    TextView tv_user_height;
    @BindView(R.id.tv_user_weight)
    TextView tv_user_weight;
    @BindView(R.id.tv_user_sign)
    TextView tv_user_sign;

    /**
     * Copy of the stored session user that every text row reads from. It is replaced after each
     * successful nickname, signature, gender, birthday or avatar update.
     */
    private UserInfo sessionUser;
    /**
     * Starts as a fresh object so the height and weight dialogs have a value before the fetch
     * returns. A successful fetch replaces it wholesale, and height and weight edits write into it
     * before it is uploaded.
     */
    private UserExtensionInfo info = new UserExtensionInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionUser = SessionUtil.getSession(this);
        // Without a session there is nothing to edit, and the early return matters because
        // updateUserUI dereferences sessionUser.
        if (sessionUser == null) {
            finish();
            return;
        }
        // Height and weight are drawn separately, by updateHeightAndWeight, once
        // getUserExtensionInfo has a result.
        updateUserUI();
        getUserExtensionInfo();
    }

    /**
     * Redraws every row backed by sessionUser. It runs at start-up and again after each successful
     * profile update.
     */
    private void updateUserUI() {
        tv_title.setText("资料设置");
        //头像
        civ_user_icon.setImageResource(R.mipmap.og_user_default_header);
        // The default header is also the placeholder and error image, so it stays visible until
        // the face URL loads. The
        // memory cache is skipped so that each refresh loads the image again rather than reusing
        // an earlier cached result.
        RequestBuilder<Drawable> requestBuilder = Glide.with(App.getInstance())
                .load(sessionUser.getFace())
                .placeholder(R.mipmap.og_user_default_header)
                .error(R.mipmap.og_user_default_header)
                .skipMemoryCache(true);
        // The default image is set first and doubles as placeholder and error image, so a missing
        // or failing face URL still leaves the default header showing.
        requestBuilder.into(civ_user_icon);
        //昵称
        tv_user_nickname.setText(sessionUser.getNickname());
        //性别 1-男 2-女
        tv_user_gender.setText(sessionUser.getGender() == 1 ? "男" : "女");
        //生日
        String birthday = TextUtils.isEmpty(sessionUser.getBirthday()) ? "未填写" :sessionUser.getBirthday();
        tv_user_birthday.setText(birthday);
        tv_user_sign.setText(sessionUser.getSignature());
    }

    /**
     * Appends the unit to each value, so height 175 becomes "175cm". Weight is assigned a floating
     * value, so 62.5 shows as "62.5kg" and a whole 60 shows as "60.0kg".
     */
    private void updateHeightAndWeight(){
        tv_user_height.setText(info.height + "cm");
        tv_user_weight.setText(info.weight + "kg");
    }

    /**
     * A single handler serves the back arrow and every row, dispatched by view id. Only the
     * nickname, gender and signature rows check the network first; height, weight and birthday
     * open their dialogs without that check.
     */
    @OnClick({R.id.iv_back,R.id.rl_set_icon,R.id.rl_set_nickname,R.id.rl_set_gender,R.id.rl_set_birthday,
            R.id.rl_set_height,R.id.rl_set_weight,R.id.rl_set_sign})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.rl_set_icon:
                //更换头像
                String[] items = {"相册", "相机", "查看原图"};
                new AlertDialog.Builder(UserInfoEditActivity.this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        //相册
                                        selectAlbumPic();
                                        break;
                                    case 1:
                                        //相机
                                        selectCameraPic();
                                        break;
                                    case 2:
                                        //查看原图
                                        if (!TextUtils.isEmpty(sessionUser.getFace())) {
                                            DialogUtils.showImageUrl(UserInfoEditActivity.this, sessionUser.getFace());
                                        }
                                        break;
                                }
                            }
                        })
                        .setTitle("请选择")
                        .create().show();
                break;
            case R.id.rl_set_nickname:
                //设置昵称
                if (!SystemUtil.isNetworkReachable(this, false)) {
                    return;
                }
                View nickNameView = LinearLayout.inflate(UserInfoEditActivity.this, R.layout.og_dialog_edittext, null);
                final EditText nickNameEditText = nickNameView.findViewById(R.id.dialog_et);
                nickNameEditText.setHint("输入昵称...");
                nickNameEditText.setText(sessionUser.getNickname());
                // Puts the cursor after the prefilled nickname, e.g. at position 5 for a
                // five-character name.
                int step = sessionUser.getNickname().length();
                nickNameEditText.setSelection(step);
                nickNameEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Re-validates after every edit, so rule toasts appear while the user types.
                    // It never alters or blocks the input itself.
                    @Override
                    public void afterTextChanged(Editable s) {
                        String nickname = nickNameEditText.getText().toString();
                        checkNickname(nickname, nickNameEditText );
                    }
                });

                final AlertDialog nicknameDialog = new AlertDialog.Builder(UserInfoEditActivity.this)
                        .setView(nickNameView)
                        .setTitle("更改昵称")
                        .setPositiveButton("保存", null)
                        .setNegativeButton("取消", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                KeyboardUtils.hideSoftInput(UserInfoEditActivity.this, nickNameEditText);
                            }
                        })
                        .create();
                // Dialog buttons only exist once the dialog is shown. Setting the button's own
                // click listener replaces AlertDialog's automatic dismissal, so the dialog stays
                // open when validation fails.
                nicknameDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button positiveBtn = nicknameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if (positiveBtn != null) {
                            positiveBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String nickname = nickNameEditText.getText().toString();
                                    if (!checkNickname(nickname, nickNameEditText)){
                                        return;
                                    }
                                    // An unchanged nickname just closes the dialog with no
                                    // request. A changed one passes the dialog along so that it is
                                    // dismissed when the response arrives.
                                    if (!nickname.equals(sessionUser.getNickname())) {
                                        updateUserInfoToServer(nickname, null, null, null, nicknameDialog);
                                    } else {
                                        nicknameDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                });

                Window window = nicknameDialog.getWindow();
                // Opens the soft keyboard together with the dialog. The dismiss listener above
                // hides it again.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                nicknameDialog.show();
                // The button colours can only be set after show(), because getButton has no
                // buttons before the dialog is shown.
                nicknameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_FF1E1F20));
                nicknameDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_FF1E1F20));
                break;
            case R.id.rl_set_gender:
                //设置性别
                if (!SystemUtil.isNetworkReachable(this, false)) {
                    return;
                }
                new AlertDialog.Builder(UserInfoEditActivity.this)
                        .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        //选择男为性别
                                        if (sessionUser.getGender() != 1) {
                                            updateUserInfoToServer(null, null, "1", null, null);
                                        }
                                        break;
                                    case 1:
                                        //选择女为性别
                                        if (sessionUser.getGender() != 2) {
                                            updateUserInfoToServer(null, null, "2", null, null);
                                        }
                                        break;
                                }
                            }
                        })
                        .setTitle("性别")
                        .create().show();
                break;
            case R.id.rl_set_height:
                // The dialog is prefilled with the current height, turned into a string by
                // concatenating it with "".
                DialogUtils.showLessonSheetUpdateDialog(getActivity(), "修改身高(cm)", "" + info.height, new LessonSheetUpdateListener() {
                    @Override
                    public void onConfirmClick(String newValue) {
                        try {
                            // Input that is not an integer, such as "175.5" or an empty string,
                            // throws and shows the error toast, leaving info unchanged. On valid
                            // input, info and the rows change at once, before the upload finishes,
                            // and stay changed even if the upload fails.
                            int height = Integer.parseInt(newValue);
                            info.height = height;
                            setUserExtensionInfo();
                            updateHeightAndWeight();
                        } catch (NumberFormatException e) {
                            ToastUtil.toast(App.getInstance(), "身高数据填写有误");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.rl_set_weight:
                DialogUtils.showLessonSheetUpdateDialog(getActivity(), "修改体重(kg)", "" + info.weight, new LessonSheetUpdateListener() {
                    @Override
                    public void onConfirmClick(String newValue) {
                        try {
                            // Float.parseFloat accepts decimals, so "62.5" is stored as 62.5,
                            // while text such as "abc" or "" lands in the catch.
                            float weight = Float.parseFloat(newValue);
                            info.weight = weight;
                            setUserExtensionInfo();
                            updateHeightAndWeight();
                        } catch (NumberFormatException e) {
                            ToastUtil.toast(App.getInstance(), "体重数据填写有误");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.rl_set_birthday:
                //设置生日
                String birthday = TextUtils.isEmpty(sessionUser.getBirthday()) ? "1995-01-01" : sessionUser.getBirthday() ;
                DialogUtils.showDataPickerDialog(getActivity(), new BirthDaySelectListener() {
                    @Override
                    public void onBirthDaySelected(String selectedDate) {
                        // The picked date is sent as given by the picker, with no comparison
                        // against the current birthday.
                        updateUserInfoToServer(null, null, null, selectedDate, null);
                    }
                }, birthday);
                break;
            case R.id.rl_set_sign:
                //设置个性签名
                if (!SystemUtil.isNetworkReachable(this, false)) {
                    return;
                }
                View signLayout = LinearLayout.inflate(UserInfoEditActivity.this, R.layout.og_dialog_edittext, null);
                final EditText signEditText = signLayout.findViewById(R.id.dialog_et);
                // Input is limited by NameLengthFilter, constructed with 250 and this activity.
                signEditText.setFilters(new InputFilter[]{new NameLengthFilter(250, this)});
                signEditText.setHint("输入个性签名...");
                String signature = sessionUser.getSignature();
                signEditText.setText(signature);
                // A null signature is treated as empty so that setSelection gets 0 rather than
                // dereferencing null.
                int length = TextUtils.isEmpty(signature) ? 0 : signature.length();
                signEditText.setSelection(length);
                final AlertDialog signDialog = new AlertDialog.Builder(UserInfoEditActivity.this)
                        .setView(signLayout)
                        .setTitle("个性签名")
                        .setPositiveButton("保存", null)
                        .setNegativeButton("取消", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                KeyboardUtils.hideSoftInput(UserInfoEditActivity.this, signEditText);
                            }
                        })
                        .create();
                signDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button positiveBtn = signDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if (positiveBtn != null) {
                            positiveBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String signature = signEditText.getText().toString();
                                    // An empty signature is rejected with a toast, and the dialog
                                    // stays open because the default dismissal was replaced.
                                    if (TextUtils.isEmpty(signature)){
                                        ToastUtil.toast(UserInfoEditActivity.this, "签名不能为空");
                                    }else{
                                        if (!signature.equals(sessionUser.getSignature())) {
                                            updateUserInfoToServer(null, signature, null, null, signDialog);
                                        } else {
                                            signDialog.dismiss();
                                        }
                                    }

                                }
                            });
                        }
                    }
                });

                Window signWindow = signDialog.getWindow();
                signWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                signDialog.show();
                signDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_FF1E1F20));
                signDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_FF1E1F20));
                break;
        }
    }

    /**
     * Asks for the CAMERA permission. When it is granted, CameraUtil.gotoSysCamera launches the
     * camera and returns the file kept in cameraFile, which onActivityResult later passes back to
     * CameraUtil. Errors from the permission stream are ignored.
     */
    public void selectCameraPic() {
        TedRx2Permission.Builder permission = (TedRx2Permission.Builder) TedRx2Permission.with(UserInfoEditActivity.this)
                .setDeniedMessage("无访问相机或SD卡权限，请在【设置】中开启")
                .setGotoSettingButtonText("设置")
                .setDeniedCloseButtonText("关闭")
                .setPermissions(Manifest.permission.CAMERA);
        permission.request().subscribe(new Consumer<TedPermissionResult>() {
            @Override
            public void accept(TedPermissionResult tedPermissionResult) {
                if (tedPermissionResult.isGranted()) {
                    // The returned file is kept here so that onActivityResult can hand it to
                    // CameraUtil.onActivityResult.
                    cameraFile = CameraUtil.gotoSysCamera(UserInfoEditActivity.this);
                } else {
                    ToastUtil.toast(UserInfoEditActivity.this, "权限获取失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE and, once it is granted, opens the picture picker. Nothing
     * is stored here, because the chosen image arrives through onActivityResult.
     */
    public void selectAlbumPic(){
        TedRx2Permission.Builder permission = (TedRx2Permission.Builder) TedRx2Permission.with(UserInfoEditActivity.this)
                .setDeniedMessage("无SD卡权限，请在【设置】中开启")
                .setGotoSettingButtonText("设置")
                .setDeniedCloseButtonText("关闭")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.request().subscribe(new Consumer<TedPermissionResult>() {
            @Override
            public void accept(TedPermissionResult tedPermissionResult) {
                if (tedPermissionResult.isGranted()) {
                    CameraUtil.gotoSysPic(UserInfoEditActivity.this);
                } else {
                    ToastUtil.toast(UserInfoEditActivity.this, "权限获取失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * Runs three checks in order, and the first failure shows its toast and returns false. The
     * checks are empty text, the characters allowed by StringUtil.checkNickname, and a length
     * limit in which each Chinese character counts twice.
     */
    private boolean checkNickname(String nickname, View signEditText){
        if (nickname == null || nickname.length() == 0) {
            ToastUtil.toast(this, "昵称不能为空");
            return false;
        }

        if (!StringUtil.checkNickname(nickname)) {
            ToastUtil.toast(this, "只能含汉字，英文，数字和下划线");
            return false;
        }
        // Length plus Chinese count gives a weighted length. "小明abc" is 5 + 2 = 7, and 30 Chinese
        // characters give 60, which passes, while 31 give 62, which is rejected.
        if (nickname.length() + StringUtil.getChineseCount(nickname) > 60) {
            ToastUtil.toast(this, "昵称长度最大为60字符");
            return false;
        }
        return true;
    }

    /**
     * File the camera was asked to write into, set by selectCameraPic.
     */
    private File cameraFile;
    /**
     * File produced by the first activity result and kept until the PHOTORESOULT result arrives to
     * display and upload it.
     */
    private File scrolFile;

    /**
     * Handled in two stages. A result with any request code other than PHOTORESOULT goes to
     * CameraUtil.onActivityResult, and a non-null file it returns is kept in scrolFile. The later
     * PHOTORESOULT result, if RESULT_OK, previews and uploads that file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CameraUtil.PHOTORESOULT) {
            File file = CameraUtil.onActivityResult(requestCode, resultCode, data, cameraFile, UserInfoEditActivity.this);
            // A null result leaves any earlier scrolFile in place rather than clearing it.
            if (file != null) {
                scrolFile = file;
            }
        } else {
            if (scrolFile != null && !TextUtils.isEmpty(scrolFile.getAbsolutePath()) && resultCode == RESULT_OK) {
                // decodeFile yields null for an undecodable file. In that case the preview is
                // skipped, but the upload below still runs.
                Bitmap bm = BitmapFactory.decodeFile(scrolFile.getAbsolutePath());
                if (bm != null && !bm.isRecycled()) {
                    civ_user_icon.setImageBitmap(bm);
                }
                // Turning the file into a Uri and back yields the path string that
                // updateUserFaceToServer expects.
                String path = Uri.fromFile(scrolFile).getPath();
                updateUserFaceToServer(path);
            }
        }
    }

    /**
     * Each caller fills in only the field being edited and passes null for the rest. The optional
     * dialog is dismissed once a response arrives, whatever its outcome. On a network error,
     * onError runs instead and the dialog stays open.
     */
    private void updateUserInfoToServer(String nickName, String signature, String gender, String birthDay, AlertDialog nickNameDialog) {
        String USER_MODIFY_URL = UrlManager.get().getUrlByKey("USER_MODIFY");
        // Without a configured endpoint, it toasts and returns before any loading dialog is shown.
        if (TextUtils.isEmpty(USER_MODIFY_URL)) {
            ToastUtil.toast(getActivity(), "接口地址错误");
            DialogUtils.hideLoadingDialog();
            return;
        }
        DialogUtils.showLoadingDialog(this);
        // subscribeOn runs the request on a new thread, and observeOn delivers the callbacks on
        // the main thread, where the views are touched.
        Subscription subscription = NetClient.getApi().modifyUser(USER_MODIFY_URL, sessionUser.getSig(), nickName, signature, gender, birthDay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.Login>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(getActivity(), "修改失败");
                        }
                        DialogUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onNext(RespBody.Login login) {
                        DialogUtils.hideLoadingDialog();
                        if (nickNameDialog != null) {
                            nickNameDialog.dismiss();
                        }
                        // On success with a result, the returned user becomes the stored session
                        // and the rows are redrawn. The "refresh_lesson_info" flag is set in
                        // CommonDataManager for other screens to read.
                        if (BaseResp.isSuccess(UserInfoEditActivity.this, login)) {
                            if (login != null && login.getResult() != null) {
                                UserInfo loginUser = SessionUtil.getSession(UserInfoEditActivity.this);
                                UserInfo newUserInfo = login.getResult();
                                // The returned user is given the sig of the stored session before
                                // saving, so later requests keep sending the same sig.
                                newUserInfo.setSig(loginUser.getSig());
                                SessionUtil.save(UserInfoEditActivity.this, newUserInfo);
                                sessionUser = newUserInfo;
                                updateUserUI();
                                ToastUtil.toast(getActivity(), "修改成功");
                                CommonDataManager.getInstance().setValue("refresh_lesson_info", true);
                            } else {
                                ToastUtil.toast(getActivity(), "修改失败");
                            }
                        }else{
                            if(login!=null){
                                // A failed response with code 23 closes this screen. Other failure
                                // codes do nothing further here.
                                if(login.getCode()==23){
                                    finish();
                                }
                            }

                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Uploads the avatar as a multipart form: the image under "img_path" with its URL-encoded file
     * name, and the session sig as a text/plain part.
     */
    private void updateUserFaceToServer(String filePath) {
        String USER_MODIFYFACE_URL = UrlManager.get().getUrlByKey("USER_MODIFYFACE");
        // Without a configured endpoint, it toasts and returns, and no request is made.
        if (TextUtils.isEmpty(USER_MODIFYFACE_URL)) {
            ToastUtil.toast(getActivity(), "接口地址错误");
            return;
        }
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("img_path", URLEncoder.encode(file.getName()), requestFile);

        Subscription subscription = NetClient.getApi().modifyFace(
                USER_MODIFYFACE_URL,
                RequestBody.create(MediaType.parse("text/plain"), sessionUser.getSig()),
                part)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.ModifyFaceResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(getActivity(), "头像修改失败");
                            LogUtil.exception(e);
                        }
                        DialogUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onNext(RespBody.ModifyFaceResp res) {
                        DialogUtils.hideLoadingDialog();
                        if (res != null && res.isSuccess(UserInfoEditActivity.this)) {
                            // A successful response without a user leaves the session as it was.
                            // The preview set in onActivityResult still stays on screen.
                            if (res.getUser() == null) {
                                return;
                            }
                            UserInfo loginUser = SessionUtil.getSession(UserInfoEditActivity.this);
                            UserInfo newUserInfo = res.getUser();
                            // As with profile edits, the stored sig is copied onto the new user
                            // before saving. updateUserUI is not called here, so the avatar shown
                            // stays the local preview.
                            newUserInfo.setSig(loginUser.getSig());
                            SessionUtil.save(UserInfoEditActivity.this, newUserInfo);
                            sessionUser = newUserInfo;
                        }else{
                            if(res!=null){
                                // Code 23 closes the screen, matching the handling in
                                // updateUserInfoToServer.
                                if(res.getCode()==23){
                                    finish();
                                }
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Starts this screen from the given context.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        // Layout id returned to the base activity class.
        return R.layout.activity_user_info;
    }


    //获取用户扩展信息(身高、体重等)
    public void getUserExtensionInfo() {
        // Fetches the extension record. When offline it returns silently, leaving `info` at its
        // defaults and the height and weight rows undrawn.
        if (!SystemUtil.isNetworkReachable(this, false)) {
            return;
        }
        final String url = UrlManager.get().getUrlByKey("USER_GET_USERDATA");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        // A missing session sends an empty sig rather than failing locally.
        UserInfo session = SessionUtil.getSession(App.getInstance());
        DialogUtils.showLoadingDialog(this);
        Subscription subscription = NetClient.getApi()
                .getUserExtensionInfo(url, session == null ? "" : session.getSig())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RespBody.UserExtensionInfoResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.hideLoadingDialog();
                        if (e != null) {
                            ToastUtil.toast(App.getInstance(), "数据获取失败");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.UserExtensionInfoResp userExtensionInfoResp) {
                        DialogUtils.hideLoadingDialog();
                        if (BaseResp.isSuccess(App.getInstance(), userExtensionInfoResp)) {
                            if (userExtensionInfoResp != null && userExtensionInfoResp.getResult() != null) {
                                // The whole record is replaced, so fields the screen never shows,
                                // such as calorie, plevel and goals, are kept for the next upload.
                                info = userExtensionInfoResp.getResult();
                                //更新用户体重身高信息
                                updateHeightAndWeight();
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    //上传用户扩展信息(身高、体重等)
    public void setUserExtensionInfo() {
        // Uploads every field of `info`, not only the one edited, so birthday, calorie, plevel and
        // goals go back as last fetched. If the fetch never finished, they are the fresh object's
        // defaults.
        if (!SystemUtil.isNetworkReachable(this, false)) {
            return;
        }
        final String url = UrlManager.get().getUrlByKey("USER_SET_USERDATA");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        UserInfo session = SessionUtil.getSession(App.getInstance());
        DialogUtils.showLoadingDialog(this);
        Subscription subscription = NetClient.getApi()
                .setUserExtensionInfo(url, session == null ? "" : session.getSig(), info.birthday, info.height, info.weight, info.calorie, info.plevel, info.goals)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(BaseResp userExtensionInfoResp) {
                        // The response body is not inspected. Success or failure of the save only
                        // hides the loading dialog, and `info` keeps the locally edited values.
                        DialogUtils.hideLoadingDialog();
                    }
                });
        mSubscriptions.add(subscription);
    }
}
