/*
 * Keeps the server's ad configuration in a static Property, cached on disk under CACHE_AD_CONFIG.
 * Each platform's AdCode entry is used to start the CSJ and GDT SDKs and to request feed or reward
 * ads from Baidu, CSJ or GDT. getADConfig is the entry point: it loads the cached copy, refreshes
 * it over the network and calls updateConfig, so the SDK initializers run once a config exists.
 * The FetchAd methods choose a Load method from a platform string, and results come back through
 * the listener interfaces declared below. SDK init state lives in static flags, so each SDK is
 * initialized at most once per process.
 */
package com.calrano.oxygen.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.calrano.oxygen.App;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.Ad;
import com.calrano.oxygen.net.resp.AdCode;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CacheUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ADManager {

	private final static String TAG = "ADManager";

	/**
	 * Returns early on a null context, a null property or a property without a result, so such a
	 * response never replaces the config in memory or on disk; otherwise both are replaced.
	 */
	public static void SaveAdProperty(Context context, RespBody.Property p) {
		if (context == null || p == null || p.getResult() == null) {
			return;
		}
		property = p;
		CacheUtil.putCache(context, property, "CACHE_AD_CONFIG");
	}

	/**
	 * Reloads the property from the disk cache when the static copy is null. Only AD_FULL_SCREEN
	 * maps to a value; every other subtype returns null, as does a config with no ad section.
	 */
	public static String getAdType(Context context, Ad.AdSubType subType) {
		if (property == null) {
			property = (RespBody.Property) CacheUtil.getCache(context, "CACHE_AD_CONFIG", RespBody.Property.class);
			if (property != null)
				property.getResult();
		}

		if (property == null || property.getResult() == null || property.getResult().getAd() == null)
			return null;

		switch (subType) {
			case AD_FULL_SCREEN:
				return property.getResult().getAd().full_screen;

		}

		return null;
	}

	/**
	 * Looks up the AdCode for a platform key such as bd, csj or gdt, with the same fallback to the
	 * disk cache. A non-null code for csj or gdt also calls the matching SDK initializer, so
	 * asking for a code can start an SDK; after the first successful init that call does nothing.
	 */
	public static AdCode getAdCode(Context context, String type) {

		if (property == null) {
			property = (RespBody.Property) CacheUtil.getCache(context, "CACHE_AD_CONFIG", RespBody.Property.class);
			if (property != null)
				property.getResult();
		}

		AdCode code = null;
		if (property != null && property.getResult() != null) {
			code = property.getResult().getAdCode(type);
		}

		if (type != null && type.equals("csj") && code != null) {
			get().initCSJConfig(code);
		}

		if (type != null && type.equals("gdt") && code != null) {
			get().initGDTConfig(code);
		}

		return code;
	}

	/**
	 * Same cache fallback as getAdCode but without the init side effect. getCSJConfig runs inside
	 * initCSJConfig before csjInited is set, so going through getAdCode there would call
	 * initCSJConfig again and recurse without end.
	 */
	private static AdCode getCSJAdCode(Context context) {

		if (property == null) {
			property = (RespBody.Property) CacheUtil.getCache(context, "CACHE_AD_CONFIG", RespBody.Property.class);
			if (property != null)
				property.getResult();
		}

		AdCode code = null;
		if (property != null && property.getResult() != null) {
			code = property.getResult().getAdCode("csj");
		}

		return code;
	}

	/**
	 * Read only by getADConfig to load the cache, so setContext has to be called before it.
	 */
	private Context context;

	/**
	 * Built once by getCSJConfig and then reused; stays null while no csj appid is available.
	 */
	private TTAdConfig mCSJADConfig;

	/**
	 * Created by LoadCSJAd from the context of its first call and reused for every later feed
	 * request.
	 */
	TTAdNative ttAdNative;

	/**
	 * Set only after TTAdSdk.init has been called with a built config; LoadCSJRewardAd refuses to
	 * run while it is false.
	 */
	private static boolean csjInited = false;

	/**
	 * The holder class puts off creating the singleton until get() is first called, and JVM class
	 * initialization makes that creation happen once.
	 */
	private static class SingletonHolder {
		private static ADManager instance = new ADManager();
	}

	ADManager() {
	}

	public static ADManager get() {
		return ADManager.SingletonHolder.instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * When the cache has an ad section, it starts a background refresh with no callback,
	 * initializes the SDKs from the cached data and runs nextStep at once, before the network
	 * answers. With no usable cache, nextStep waits for the network result.
	 */
	public void getADConfig(Runnable nextStep) {
		property = (RespBody.Property) CacheUtil.getCache(context, "CACHE_AD_CONFIG", RespBody.Property.class);

		if (property != null && property.getResult() != null && property.getResult().getAd() != null) {
			getNewADConfig(null);
			updateConfig();
			if (nextStep != null) {
				nextStep.run();
			}
			return;
		}

		getNewADConfig(nextStep);
	}

	/**
	 * Does nothing and never runs nextStep when the common_ad URL is empty. The session sig is
	 * sent when a session exists, otherwise an empty string.
	 */
	public void getNewADConfig(Runnable nextStep) {

		String url = UrlManager.get().getUrlByKey("common_ad");
		if (TextUtils.isEmpty(url)) {
			return;
		}

		Observable<RespBody.Property> addInfo;

		UserInfo u = SessionUtil.getSession(App.getInstance());
		String sig = u != null ? u.getSig() : "";
		addInfo = NetClient.getApi().getProperty(url, sig);

		// The request runs on a new thread and results are delivered on the main thread, so
		// updateConfig and nextStep run on the UI thread.
		addInfo.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.newThread())
				.subscribe(new Subscriber<RespBody.Property>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// A network failure still runs nextStep, so a caller waiting on the config
						// goes on without it.
						if (nextStep != null) {
							nextStep.run();
						}
					}

					@Override
					public void onNext(RespBody.Property p) {
						// A null or error response returns without running nextStep, so a caller
						// waiting on it is not resumed.
						if (p == null || p.isError()) {
							return;
						}

						// The new config is saved before updateConfig so the SDK initializers see
						// the fresh codes.
						SaveAdProperty(App.getInstance(), p);
						ADManager.get().updateConfig();
						if (nextStep != null) {
							nextStep.run();
						}
					}
				});
	}

	public long getFullscreenInterval() {
		return fullscreen_interval;
	}

	/**
	 * Starts at 60; nothing in this class changes it.
	 */
	private static long fullscreen_interval = 60;

	/**
	 * Shared by the static lookups and the instance methods. It is replaced by SaveAdProperty and
	 * getADConfig, and restored from the cache whenever it is found null.
	 */
	static RespBody.Property property;

	private static boolean gdtInited = false;

	/**
	 * Returns null without storing anything when the csj code or its appid is missing, so a later
	 * call tries again. Once built, the same config is returned even if the appid in a newer
	 * server config differs.
	 */
	private TTAdConfig getCSJConfig() {
		if (mCSJADConfig == null) {

			AdCode code = getCSJAdCode(App.getInstance());
			if (code == null || code.appid == null) {
				return null;
			}

			mCSJADConfig = new TTAdConfig.Builder()
					.appId(code.appid)
					.useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
					.appName("DJ秀")
					.titleBarTheme(1)//落地页主题
					.allowShowNotify(true) //是否允许sdk展示通知栏提示
					.allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
					.debug(false)
					.directDownloadNetworkType(4) //允许直接下载的网络状态
					.supportMultiProcess(false)//是否支持多进程
					.build();
		}
		return mCSJADConfig;
	}

	/**
	 * getAdCode already calls both initializers for these keys, so the explicit calls here repeat
	 * them; the init flags make the repeats do nothing.
	 */
	public void updateConfig() {
		initCSJConfig(getAdCode(App.getInstance(), "csj"));
		initGDTConfig(getAdCode(App.getInstance(), "gdt"));
	}

	/**
	 * Needs both an appid and a built config; if either is missing the flag stays false and a
	 * later call tries again.
	 */
	private void initCSJConfig(AdCode code) {
		if (!csjInited) {
			if (code != null && code.appid != null && App.getInstance() != null) {
				TTAdConfig config = getCSJConfig();
				if (config != null) {
					TTAdSdk.init(App.getInstance(), config);
					csjInited = true;
				}

			}
		}
	}

	/**
	 * GDT is started straight from the appid and needs no config object.
	 */
	private void initGDTConfig(AdCode code) {
		if (!gdtInited) {
			if (code != null && code.appid != null && App.getInstance() != null) {
				GDTADManager.getInstance().initWith(App.getInstance(), code.appid);
				gdtInited = true;
			}
		}
	}

	/**
	 * Receives the raw SDK ad objects, whose element type depends on the platform: NativeResponse
	 * for Baidu, TTFeedAd for CSJ and NativeUnifiedADData for GDT.
	 */
	public interface AdNetworkLoadListener<E> {
		void OnAdLoad(List<E> adList);
	}

	/**
	 * errCode comes from the platform SDK; this class passes -1 for an unknown platform or missing
	 * reward config.
	 */
	public interface AdNetworkFailListener {
		void OnAdFail(int errCode, String errMsg);
	}

	/**
	 * LoadCSJRewardAd always passes true. OnAdStart fires when the ad is shown, OnAdClose when it
	 * closes, and OnAdLoad when the reward callback arrives, not when the ad loads.
	 */
	public interface AdRewardLoadListener<E> {
		void OnAdStart(E b);

		void OnAdClose(E b);

		void OnAdLoad(E b);
	}

	public void FetchAdData(final Context context,
							final String platform,
							final Ad.AdSubType subType,
							final int defCount,
							final AdNetworkLoadListener loadListener) {
		FetchAdData(context, platform, subType, defCount, loadListener, null);
	}

	public void FetchAdRewardData(final Activity context,
								  final String platform,
								  final Ad.AdSubType subType,
								  final int defCount,
								  final AdRewardLoadListener rewardLoadListener) {
		FetchAdRewardData(context, platform, subType, defCount, rewardLoadListener, null);
	}

	/**
	 * A true result only means a platform loader was started, not that an ad will arrive. An empty
	 * platform or null context returns false silently, and only an unknown platform reports to
	 * failListener.
	 */
	public boolean FetchAdData(final Context context,
							   final String platform,
							   final Ad.AdSubType subType,
							   final int defCount,
							   final AdNetworkLoadListener loadListener,
							   final AdNetworkFailListener failListener) {


		if (TextUtils.isEmpty(platform) || context == null) {
			return false;
		}

		LogUtil.d("ADManager Fetch AD type: " + platform + "; subType: " + subType);

		switch (platform) {
			case "bd":
				LoadBaiduAd(context, subType, defCount, loadListener, failListener);
				break;
			case "csj":
				LoadCSJAd(context, subType, defCount, loadListener, failListener);
				break;
			case "gdt":
				LoadGDTAd(context, subType, defCount, loadListener, failListener);
				break;
			default:
				if (failListener != null)
					failListener.OnAdFail(-1, "Unknown AD Type " + platform);
				return false;
		}

		return true;
	}

	/**
	 * Same contract as FetchAdData: true only means LoadCSJRewardAd was started.
	 */
	public boolean FetchAdRewardData(final Activity context,
									 final String platform,
									 final Ad.AdSubType subType,
									 final int defCount,
									 final AdRewardLoadListener rewardLoadListener,
									 final AdNetworkFailListener failListener) {


		if (TextUtils.isEmpty(platform) || context == null) {
			return false;
		}

		LogUtil.d("ADManager Fetch ADReward type: " + platform + "; subType: " + subType);

		// Only CSJ provides reward ads
		switch (platform) {
			case "csj":
				LoadCSJRewardAd(context, subType, defCount, rewardLoadListener, failListener);
				break;
			default:
				if (failListener != null)
					failListener.OnAdFail(-1, "Unknown AD Type " + platform);
				return false;
		}

		return true;
	}


	/**
	 * Returns without calling either listener when the bd code or sub-code id is missing. The app
	 * sid is set before BaiduNative is built so the request is made under that appid.
	 */
	public void LoadBaiduAd(final Context context, final Ad.AdSubType subType, final int defCount,
			final AdNetworkLoadListener loadListener,
			final AdNetworkFailListener failListener) {
		AdCode adCode = getAdCode(context, "bd");
		String subCodeId = getSubCodeId(adCode, subType);
		if (null == adCode || TextUtils.isEmpty(subCodeId))
			return;

		BaiduNative.setAppSid(context, adCode.appid);
		BaiduNative baiduAd = new BaiduNative(context, subCodeId,
				new BaiduNative.BaiduNativeNetworkListener() {
					@Override
					public void onNativeFail(NativeErrorCode errorCode) {
						LogUtil.w("ADManagerFeedNativeListViewActivity  onNativeFail reason:" + errorCode.name());
						if (failListener != null) {
							// The error enum's ordinal is passed as the numeric code.
							failListener.OnAdFail(errorCode.ordinal(), "error baidu ad");
						}
					}

					@Override
					public void onNativeLoad(List<NativeResponse> ads) {
						if (loadListener != null) {
							loadListener.OnAdLoad(ads);
						}
						LogUtil.d("ADManager Baidu adList: " + ads + "; size: " + ads.size());
					}
				});
		RequestParameters requestParameters = new RequestParameters.Builder()
				.downloadAppConfirmPolicy(2)
				.build();
		baiduAd.makeRequest(requestParameters);
	}

	/**
	 * Returns without calling either listener when the csj code or sub-code id is missing;
	 * defCount sets how many feed ads are asked for.
	 */
	public void LoadCSJAd(final Context context, final Ad.AdSubType subType, final int defCount,
			final AdNetworkLoadListener loadListener,
			final AdNetworkFailListener failListener) {

		AdCode adCode = getAdCode(context, "csj");
		String subCodeId = getSubCodeId(adCode, subType);
		if (null == adCode || TextUtils.isEmpty(subCodeId))
			return;

		// 所需要的信息流广告张数
		AdSlot slot = new AdSlot.Builder()
				.setCodeId(subCodeId)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(690, 388)
				.setAdCount(defCount)
				.build();

		TTAdManager adManager;
		adManager = TTAdSdk.getAdManager();
		// The shared TTAdNative keeps the context of the first call, even when a later call passes
		// a different one.
		if (ttAdNative == null)
			ttAdNative = adManager.createAdNative(context);

		ttAdNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
			@Override
			public void onError(int index, String err) {
				if (failListener != null) {
					failListener.OnAdFail(index, err);
				}
				LogUtil.d("ADManager CSJ(" + subType + ") feeds failed, index=" + index + ", error=" + err);
			}

			@Override
			public void onFeedAdLoad(List<TTFeedAd> adList) {

				if (loadListener != null) {
					loadListener.OnAdLoad(adList);
				}
				LogUtil.d("ADManager CSJ(" + subType + ") adList: " + adList + "; size: " + adList.size());

				// Preloading runs after the listener has already received the list.
				preloadCSJAdImg(adList);
			}
		});
	}

	/**
	 * For each ad, it takes the first entry of the image list and falls back to the icon URL when
	 * that list is empty. It then preloads the image into Glide's cache, so a later load of the
	 * same URL can be served from cache.
	 */
	private void preloadCSJAdImg(List<TTFeedAd> adList) {

		for (TTFeedAd ttad : adList) {
			TTImage adImg = ttad.getIcon();
			String imgUrl = adImg.getImageUrl();
			if (ttad.getImageList() != null && ttad.getImageList().size() > 0) {
				imgUrl = ttad.getImageList().get(0).getImageUrl();
			}

			Glide.with(App.getInstance())
					.asBitmap()
					.load(imgUrl)
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					.preload();
		}
	}

	/**
	 * If the code, its appid, the reward entry or CSJ init is missing, it reports -1, starts a
	 * config refresh and returns, so a later attempt may succeed.
	 */
	public void LoadCSJRewardAd(final Activity context, final Ad.AdSubType subType, final int defCount,
			final AdRewardLoadListener rewardLoadListener,
			final AdNetworkFailListener failListener) {

		AdCode adCode = getAdCode(context, "csj");
		AdCode.AdReward reward = getReward(adCode, subType);
		if (null == adCode || null == adCode.appid || null == reward || null == reward.id || !csjInited) {
			if (failListener != null) {
				failListener.OnAdFail(-1, "Cannot find adCode or reward");
			}
			getNewADConfig(null);
			return;
		}

		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(reward.id)
				.setSupportDeepLink(true)
				.setAdCount(defCount)
				.setExpressViewAcceptedSize(500, 500)
				.setImageAcceptedSize(1080, 1920)
				.setRewardName(reward.name) // 用户奖励名称
				.setRewardAmount(reward.count) // 奖励数量
				.setUserID("")//用户id
				.setOrientation(1) //期望视频的播放方向
				.setMediaExtra("song_download") //用户透传的信息
				.build();

		//创建TTAdNative对象,用于调用广告请求接口
		TTAdManager mTTAdManager = TTAdSdk.getAdManager();
		// A new TTAdNative is created for each reward request, unlike the shared one used for
		// feeds, and it is bound to the Activity that will show the video.
		TTAdNative mTTAdNative = mTTAdManager.createAdNative(context);
		mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
			@Override
			public void onError(int i, String s) {
				if (failListener != null) {
					failListener.OnAdFail(i, s);
				}
			}

			// Shows the video as soon as it is cached, using the ad stored by onRewardVideoAdLoad;
			// if no ad has been stored yet, nothing is shown.
			@Override
			public void onRewardVideoCached() {
				LogUtil.d("ADManagerDOWNLOAD_AD onRewardVideoCached");
				if (ttRewardVideoAd != null) {
					ttRewardVideoAd.showRewardVideoAd(context);
				}
			}

			// Field of the anonymous listener that carries the loaded ad from onRewardVideoAdLoad
			// to onRewardVideoCached.
			TTRewardVideoAd ttRewardVideoAd = null;

			//获取广告素材及广告信息回调
			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
				ttRewardVideoAd = ad;
				ad.setDownloadListener(new TTAppDownloadListener() {
					@Override
					public void onIdle() {
						LogUtil.d("ADManagerDOWNLOAD_AD onIdle");
					}

					@Override
					public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

						LogUtil.d("ADManagerDOWNLOAD_AD onDownloadActive totalBytes=" + totalBytes + ", currBytes=" + currBytes + ", fileName=" + fileName);
					}

					@Override
					public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
						LogUtil.d("ADManagerDOWNLOAD_AD onDownloadPaused totalBytes=" + totalBytes + ", currBytes=" + currBytes + ", fileName=" + fileName);
					}

					@Override
					public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
						LogUtil.d("ADManagerDOWNLOAD_AD onDownloadFailed totalBytes=" + totalBytes + ", currBytes=" + currBytes + ", fileName=" + fileName);
					}

					@Override
					public void onDownloadFinished(long totalBytes, String fileName, String appName) {
						LogUtil.d("ADManagerDOWNLOAD_AD onDownloadFinished totalBytes=" + totalBytes + ", fileName=" + fileName);
					}

					@Override
					public void onInstalled(String fileName, String appName) {
						LogUtil.d("ADManagerDOWNLOAD_AD onInstalled fileName=" + fileName);
					}
				});

				ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

					@Override
					public void onAdShow() {
						LogUtil.d("ADManagerDOWNLOAD_AD onAdShow");
						if (rewardLoadListener != null) {
							rewardLoadListener.OnAdStart(true);
						}
					}

					@Override
					public void onAdVideoBarClick() {
						LogUtil.d("ADManagerDOWNLOAD_AD onAdVideoBarClick");
					}

					@Override
					public void onAdClose() {
						LogUtil.d("ADManagerDOWNLOAD_AD onAdClose");
						if (rewardLoadListener != null) {
							rewardLoadListener.OnAdClose(true);
						}
					}

					@Override
					public void onVideoComplete() {
						LogUtil.d("ADManagerDOWNLOAD_AD onVideoComplete");
					}

					@Override
					public void onVideoError() {
						LogUtil.d("ADManagerDOWNLOAD_AD onVideoError");
					}

					// OnAdLoad fires whether rewardVerify is true or false.
					@Override
					public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
						LogUtil.d("ADManagerDOWNLOAD_AD onRewardVerify rewardVerify=" + rewardVerify + ", rewardAmount=" + rewardAmount + ", rewardName=" + rewardName);

						if (rewardLoadListener != null) {
							rewardLoadListener.OnAdLoad(true);
						}
					}

					@Override
					public void onSkippedVideo() {
						LogUtil.d("ADManagerDOWNLOAD_AD onSkippedVideo");
					}

				});
			}
		});
	}

	public void LoadGDTAd(final Context context, final Ad.AdSubType subType, final int defCount,
			final AdNetworkLoadListener loadListener,
			final AdNetworkFailListener failListener) {

		// Returns without calling either listener when the gdt code or sub-code id is missing.
		AdCode adCode = getAdCode(context, "gdt");
		String subCodeId = getSubCodeId(adCode, subType);
		if (null == adCode || TextUtils.isEmpty(subCodeId))
			return;

		NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, subCodeId, new NativeADUnifiedListener() {
			@Override
			public void onADLoaded(List<NativeUnifiedADData> list) {
				if (loadListener != null) {
					loadListener.OnAdLoad(list);
				}
				LogUtil.d("ADManager GDT adList: " + list + "; size: " + list.size());
			}

			@Override
			public void onNoAD(AdError adError) {
				if (failListener != null && adError != null) {
					failListener.OnAdFail(adError.getErrorCode(), adError.getErrorMsg());
				}
				LogUtil.d("ADManager GDT adList error: " + adError.getErrorCode());
			}
		});

		nativeUnifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
		nativeUnifiedAD.setVideoPlayPolicy(1);

		// defCount is the number of ads requested from GDT.
		nativeUnifiedAD.loadData(defCount);
	}

	private String getSubCodeId(AdCode adCode, Ad.AdSubType subType) {
		return null;
	}

	private AdCode.AdReward getReward(AdCode adCode, Ad.AdSubType subType) {
		return null;
	}

}
