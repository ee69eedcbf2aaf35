/*
 * Login screen that loops a bundled video behind the page and signs the user in through a
 * third-party login followed by the app's own server. A tap on the login row checks the consent
 * toggle, the network and the installed app, then the share library returns a token whose appid
 * and code go to loginToServer. On success the session is saved, user data loaders start, and
 * getUserExtensionInfo decides whether to open ImproveInfomationActivity before this screen
 * finishes. The video starts when the TextureView's surface becomes available and is released when
 * that surface is destroyed. A privacy dialog is shown on each resume until its confirm stores a
 * flag; cancelling it or pressing back exits the app.
 */
package com.calrano.oxygen.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.listener.DialogListener;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.manager.FavoriteManager;
import com.calrano.oxygen.manager.FollowManager;
import com.calrano.oxygen.manager.LessonSheetManager;
import com.calrano.oxygen.manager.MyPlainManager;
import com.calrano.oxygen.manager.ShareManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;

import java.io.IOException;

import me.shaohui.shareutil.ShareUtil;
import me.shaohui.shareutil.login.LoginListener;
import me.shaohui.shareutil.login.LoginResult;
import me.shaohui.shareutil.login.result.BaseToken;
import me.shaohui.shareutil.login.result.WxToken;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity
		implements DialogListener, TextureView.SurfaceTextureListener {
	@BindView(R.id.og_texture_view)
	TextureView og_texture_view;
	@BindView(R.id.tv_user_protocol)
	TextView tv_user_protocol;

	private MediaPlayer mediaPlayer;
	private Surface mSurface;

	/**
	 * Span offsets in initProtocolContent are hard-coded against this text: 0–8 is the consent
	 * phrase, 8–19 the first bracketed title and 20–28 the second, so any change to the wording
	 * means recounting them.
	 */
	private String user_protocol = "登录即代表您同意《软件许可及服务协议》和《用户隐私政策》";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserInfo loginUser = SessionUtil.getSession(this);
		if (loginUser != null) { // 已经登录了
			finish();
		}
		// Playback starts only once the surface exists, in onSurfaceTextureAvailable.
		// Until a frame comes the layout's dark background shows through.
		og_texture_view.setOpaque(false);
		// Player lifetime follows the surface rather than the activity: onSurfaceTextureAvailable
		// creates the player and onSurfaceTextureDestroyed releases it.
		og_texture_view.setSurfaceTextureListener(this);
		initProtocolContent();
		UmengManager.get().onEvent("INLOGINPAGE");
	}

	@Override protected void onResume() {
		super.onResume();
		// Runs on every resume, so the privacy dialog comes back after returning to this screen
		// until onConfirm has stored the flag.
		showPrivacyInfo();
	}

	/**
	 * Builds the consent line: tapping the first eight characters toggles the TextView's selected
	 * state, which onClick reads as agreement, while the two bracketed titles open the service and
	 * privacy pages in H5Activity and are recoloured.
	 */
	private void initProtocolContent(){
		SpannableString spannableString = new SpannableString(user_protocol);
		//设置可点击部分
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				H5Activity.openService(LoginActivity.this);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				//父类源码中使用了ds.setLinkColor() ，所以这里不要使用父类的。
				//否则点击字体会使字体颜色变蓝色
				ds.setUnderlineText(false);//去掉下划线
			}
		}, 8, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.color_FF12B2B3)), 8, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		//设置可点击部分
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				H5Activity.openPrivacy(LoginActivity.this);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				//父类源码中使用了ds.setLinkColor() ，所以这里不要使用父类的。
				//否则点击字体会使字体颜色变蓝色
				ds.setUnderlineText(false);//去掉下划线
			}
		}, 20, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.color_FF12B2B3)), 20, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		//设置可点击部分
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The toggled selected state is the only agreement flag the login click checks.
				tv_user_protocol.setSelected(!tv_user_protocol.isSelected());
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				//父类源码中使用了ds.setLinkColor() ，所以这里不要使用父类的。
				//否则点击字体会使字体颜色变蓝色
				ds.setUnderlineText(false);//去掉下划线
			}
		}, 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is needed for ClickableSpan taps to reach their onClick; the
		// highlight colour set next is what it paints behind a span while it is pressed.
		tv_user_protocol.setMovementMethod(LinkMovementMethod.getInstance());
		tv_user_protocol.setHighlightColor(getResources().getColor(R.color.color_00000000));
		tv_user_protocol.setText(spannableString);
	}

	/**
	 * Plays the raw resource through an android.resource URI on a Surface wrapped around the
	 * view's texture, looping. prepare() is synchronous and runs on the UI thread; an IOException
	 * from setDataSource or prepare is only printed, leaving the page without video.
	 */
	private void dealMvView(SurfaceTexture surface) {
		try {
			mediaPlayer = new MediaPlayer();
			String uriPath = "android.resource://" + getPackageName() + "/"
					+ R.raw.qidong_login_bg_supersmall;
			mediaPlayer.setDataSource(App.getInstance(), Uri.parse(uriPath));
			// Kept in a field so onSurfaceTextureDestroyed can release it.
			mSurface = new Surface(surface);
			mediaPlayer.setSurface(mSurface);
			mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					// 按比例放大视频，使其铺满画面
					float widthRatio = og_texture_view.getMeasuredWidth() * 1.0f / width;
					float heightRatio = og_texture_view.getMeasuredHeight() * 1.0f / height;
					// Scales up along the axis with room to spare so the video covers the view and
					// the other axis is cropped. Example: view 1080x1920 and video 1280x720 give
					// widthRatio 0.84375 and heightRatio about 2.667, so scaleX becomes about 3.16
					// around the horizontal centre.
					if (heightRatio > widthRatio) {
						og_texture_view.setPivotX(og_texture_view.getMeasuredWidth() / 2);
						og_texture_view.setScaleX(heightRatio / widthRatio);
					} else {
						og_texture_view.setPivotY(og_texture_view.getMeasuredHeight() / 2);
						og_texture_view.setScaleY(widthRatio / heightRatio);
					}
				}
			});
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override protected void initImmersionBar() {
		immersionBar = ImmersionBar.with(this);
		immersionBar.keyboardEnable(true).statusBarDarkFont(false).keyboardMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		immersionBar.init();
	}

	@Override
	@OnClick({ R.id.rl_wx_login})
	public void onClick(View view) {
		// Check order matters: consent first (shake plus toast), then network, then app presence,
		// and only then the loading dialog, so a failed check never leaves the dialog showing.
		if (view.getId() == R.id.rl_wx_login) {
			if (!tv_user_protocol.isSelected()) {
				showShakeAnimation();
				ToastUtil.toast(App.getInstance(), "请先同意用户协议");
				return;
			}

			if (!SystemUtil.isNetworkReachable(this, false)) {
				return;
			}
			// Login is refused only when both the share library and the installed-package list
			// fail to report the app; the same platform code 3 is passed to loginTo below.
			if (!ShareUtil.isInstalled(3, this)
					&& !SystemUtil.getInstallApp(App.getInstance()).contains("com.tencent.mm")) {
				ToastUtil.toast(this, "请安装微信，再进行登录！");
				return;
			}
			DialogUtils.showLoadingDialog(this, 5 * 1000);
			ShareManager.get().loginTo(LoginActivity.this, 3,
					new LoginListener() {
						@Override public void loginSuccess(LoginResult result) {
							BaseToken baseToken = result.getToken();
							// A missing token, or one that is not a WxToken, returns without
							// calling the server.
							if (null == baseToken) {
								return;
							}
							if (baseToken instanceof WxToken) {
								WxToken wxToken = (WxToken) baseToken;
								loginToServer(wxToken.getWxAppid(), wxToken.getWxCode());
							}
						}

						@Override public void loginFailure(Exception e) {
							ToastUtil.toastD(LoginActivity.this, "登录失败");
							// The dialog is hidden through runOnUiThread so it works whatever
							// thread the listener is called on.
							runOnUiThread(new Runnable() {
								@Override public void run() {
									DialogUtils.hideLoadingDialog();
								}
							});
						}

						@Override public void loginCancel() {
							ToastUtil.toastD(LoginActivity.this, "登录取消");
							runOnUiThread(new Runnable() {
								@Override public void run() {
									DialogUtils.hideLoadingDialog();
								}
							});
						}
					});
		}
	}

	/**
	 * Moves the text between -5dp and +5dp; repeat count 6 in REVERSE mode gives seven 90 ms
	 * passes, about 630 ms of shaking.
	 */
	private void showShakeAnimation() {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tv_user_protocol, "translationX",
				-DisplayUtil.dp2px(App.getInstance(), 5), DisplayUtil.dp2px(App.getInstance(), 5));
		objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		objectAnimator.setRepeatCount(6);
		objectAnimator.setDuration(90);
		objectAnimator.start();
	}

	/**
	 * Exchanges the code and appid for the app's own session through the USER_REGISTER URL. It
	 * shows no loading dialog itself and relies on the one opened in onClick, which its onError
	 * and onNext hide.
	 */
	public void loginToServer(String wxAppId, String wxCode) {
		if (!SystemUtil.isNetworkReachable(this, false)) {
			return;
		}
		String url = UrlManager.get().getUrlByKey("USER_REGISTER");
		if (TextUtils.isEmpty(url)) {
			ToastUtil.toast(App.getInstance(), "接口地址错误");
			return;
		}
		// subscribeOn runs the request on a new thread while observeOn delivers callbacks on the
		// main thread, so onNext can touch views, the dialog and finish() directly.
		Subscription subscription = NetClient.getApi()
				.loginWeiXin(url, "weixin_code", wxCode, wxAppId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.newThread())
				.subscribe(new Subscriber<RespBody.Login>() {
					@Override public void onError(Throwable e) {
						if (e != null) {
							ToastUtil.toast(App.getInstance(), "登录失败");
							LogUtil.exception(e);
						}
						runOnUiThread(new Runnable() {
							@Override public void run() {
								DialogUtils.hideLoadingDialog();
							}
						});
					}

					@Override public void onCompleted() {
					}

					@Override public void onNext(RespBody.Login loginInfo) {
						DialogUtils.hideLoadingDialog();
						if (!BaseResp.isSuccess(LoginActivity.this, loginInfo)) {
							return;
						}
						if (loginInfo != null && loginInfo.getResult() != null) {
							ToastUtil.toast(App.getInstance(), "登录成功");
							SessionUtil.save(LoginActivity.this, loginInfo.getResult(), loginInfo.getNew(),
									loginInfo.getSig(), false);
							// After the session is saved, the four managers start their loads into
							// mSubscriptions, using the new uid where one is needed.
							LessonSheetManager.getInstance()
									.loadLessonSheetList(mSubscriptions, "" + loginInfo.getResult().getUid());
							FavoriteManager.getInstance()
									.loadShortFavoriteSheetFromServer(mSubscriptions);
							FollowManager.getInstance().loadShortFollowUidListFromServer(mSubscriptions);
							MyPlainManager.getInstance().loadShortPlainMidFromServer(mSubscriptions);
							CommonDataManager.getInstance().setValue("refresh_user_info",
									true);
							CommonDataManager.getInstance()
									.setValue("refresh_lesson_info", true);
							// The profile check runs only when online and the profile is not yet
							// marked complete; otherwise the screen closes immediately.
							if (SystemUtil.isNetworkReachable(App.getInstance()) && !SessionUtil.hasImproveInfomation(
									App.getInstance())) {
								getUserExtensionInfo();
							} else {
								finish();
							}
						}
					}
				});
		// Tracked in mSubscriptions, the subscription set this activity inherits.
		mSubscriptions.add(subscription);
	}

	/**
	 * Fetches extension data with the saved sig (empty if there is no session) and treats height >
	 * 0 as a complete profile: then the local flag is set, otherwise ImproveInfomationActivity is
	 * opened. Both paths finish this screen.
	 */
	public void getUserExtensionInfo() {
		String url = UrlManager.get().getUrlByKey("USER_GET_USERDATA");
		if (TextUtils.isEmpty(url)) {
			ToastUtil.toast(App.getInstance(), "接口地址错误");
			return;
		}
		UserInfo loginUser = SessionUtil.getSession(App.getInstance());
		DialogUtils.showLoadingDialog(this);
		Subscription subscription = NetClient.getApi().
						getUserExtensionInfo(url, loginUser == null ? "" : loginUser.getSig())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.newThread())
				.subscribe(new Subscriber<RespBody.UserExtensionInfoResp>() {
					@Override public void onCompleted() {
					}

					@Override public void onError(Throwable e) {
						DialogUtils.hideLoadingDialog();
						if (e != null) {
							ToastUtil.toast(App.getInstance(), "数据获取失败");
							LogUtil.exception(e);
						}
					}

					@Override public void onNext(RespBody.UserExtensionInfoResp r) {
						DialogUtils.hideLoadingDialog();
						if (!BaseResp.isSuccess(App.getInstance(), r)) {
							return;
						}
						if (r != null && r.getResult() != null) {
							if (r.getResult().height > 0) {
								SessionUtil.setFinishImproveInfomation(
										App.getInstance());
							} else {
								BaseActivity.open(App.getInstance(), ImproveInfomationActivity.class);
							}
							finish();
						}
					}
				});
		mSubscriptions.add(subscription);
	}

	private void showPrivacyInfo() {
		if ((Boolean) SPUtils.get(App.getInstance(), "IS_PRIVACY_CONFIRMED", false)) {
			return;
		}
		DialogUtils.showPrivacy(this, this);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context such as
	 * the application.
	 */
	public static void openAndLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override public int getContentView() {
		return R.layout.activity_login;
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back never returns to an earlier screen; it exits the app, the same as cancelling the
	 * privacy dialog.
	 */
	@Override public void onBackPressed() {
		App.getInstance().exitApp();
	}

	@Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		dealMvView(surface);
	}

	@Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	/**
	 * Returning true tells the TextureView to release the SurfaceTexture itself; the player and
	 * the wrapping Surface are released first so nothing keeps rendering into it.
	 */
	@Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		return true;
	}

	@Override public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	/**
	 * Persisting the flag stops showPrivacyInfo from opening the dialog on later resumes.
	 */
	@Override public void onConfirm() {
		SPUtils.put(App.getInstance(), "IS_PRIVACY_CONFIRMED", true);
	}

	@Override public void onCancel() {
		App.getInstance().exitApp();
	}
}
