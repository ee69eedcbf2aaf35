/*
 * Shows the training home tab and fills it from one home-summary response. loadData fetches that
 * response, or reads the copy cached from the last successful fetch when the network is down.
 * dealLoginState then keeps it in resultBean and splits it into the today/week figures, recent
 * lessons, own plans, lesson sheets and suggested plans. Each list section reuses one backing list
 * and one adapter that is created on first use. The daily target and progress ring come from a
 * second call for the user's extra data, which must follow dealLoginState because
 * refreshTargetAndProgress needs resultBean. Editing the target uploads the user data and redraws
 * the ring.
 */
package com.calrano.oxygen.fragment;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.AllPlainActivity;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.LessonSheetDetailActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.MyPlainListActivity;
import com.calrano.oxygen.activity.PlainDetailActivity;
import com.calrano.oxygen.adapter.MorePlainAdapter;
import com.calrano.oxygen.adapter.MyLessonSheetAdapter;
import com.calrano.oxygen.adapter.MyTrainPlainAdapter;
import com.calrano.oxygen.adapter.RecentTrainAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.LessonSheetSummaryInfo;
import com.calrano.oxygen.bean.PlainAndLessonWrapper;
import com.calrano.oxygen.bean.PlainSummaryInfo;
import com.calrano.oxygen.bean.UserExtensionInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.listener.ItemClickListener;
import com.calrano.oxygen.listener.LessonSheetUpdateListener;
import com.calrano.oxygen.manager.LessonSheetManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CacheUtil;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.ProgressRing;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the suggested-plan items and for the create-sheet dialog. It is
 * also registered with LessonSheetManager so that adding a sheet reloads the tab.
 */
public class TrainFragment extends BaseFragment implements ItemClickListener<PlainSummaryInfo>,
		LessonSheetUpdateListener, LessonSheetManager.LessonSheetListener {

	@BindView(R.id.refresh_layout)
	@Adjust
	SmartRefreshLayout refresh_layout;
	@BindView(R.id.nested_scroll_view)
	NestedScrollView nested_scroll_view;
	@BindView(R.id.rl_title_container)
	RelativeLayout rl_title_container;
	@BindView(R.id.tv_title)
	@Adjust
	TextView tv_title;
	@BindView(R.id.progress_circular)
	ProgressRing progress_circular;
	@BindView(R.id.tv_daily_target)
	TextView tv_daily_target;
	@BindView(R.id.tv_calorie_info)
	TextView tv_calorie_info;
	@BindView(R.id.tv_total_burn_calorie)
	TextView tv_total_burn_calorie;
	@BindView(R.id.tv_total_duration)
	TextView tv_total_duration;
	@BindView(R.id.tv_train_this_week)
	TextView tv_train_this_week;
	@BindView(R.id.rl_recent_train)
	RelativeLayout rl_recent_train;
	@BindView(R.id.tv_content_empty)
	TextView tv_content_empty;
	@BindView(R.id.rv_recent_train)
	RecyclerView rv_recent_train;
	@BindView(R.id.tv_recent_train_more)
	TextView tv_recent_train_more;
	/**
	 * Created lazily by loadRecentTrainList and bound to recentTrainList, so the list must be
	 * refilled in place and never replaced.
	 */
	private RecentTrainAdapter trainAdapter;
	/**
	 * Holds at most 10 history entries copied from the latest response.
	 */
	private List<LessonInfo> recentTrainList = new ArrayList<>();
	@BindView(R.id.rl_my_train_plain)
	RelativeLayout rl_my_train_plain;
	@BindView(R.id.rv_my_train_plain)
	RecyclerView rv_my_train_plain;
	/**
	 * Bound to myTrainPlainList on first use; later loads only notify it.
	 */
	private MyTrainPlainAdapter myTrainPlainAdapter;
	/**
	 * Holds at most 2 of the user's plans; if it is non-empty, the suggested-plan section stays
	 * hidden.
	 */
	private List<PlainSummaryInfo> myTrainPlainList = new ArrayList<>();
	@BindView(R.id.rl_my_lesson_sheet)
	RelativeLayout rl_my_lesson_sheet;
	@BindView(R.id.rv_my_lesson_sheet)
	RecyclerView rv_my_lesson_sheet;
	/**
	 * Bound to myLessonSheetList on first use; later loads only notify it.
	 */
	private MyLessonSheetAdapter myLessonSheetAdapter;
	/**
	 * When the response has a favorites entry, that entry sits at index 0 with id -1, followed by
	 * the sheets sorted newest id first.
	 */
	private List<LessonSheetSummaryInfo> myLessonSheetList = new ArrayList<>();
	@BindView(R.id.rl_more_plain)
	RelativeLayout rl_more_plain;
	@BindView(R.id.rv_more_plain)
	RecyclerView rv_more_plain;
	/**
	 * Created on first use with this fragment as its item listener.
	 */
	private MorePlainAdapter morePlainAdapter;
	/**
	 * Holds at most 10 suggested plans; the "all" button uses the full uncapped list from
	 * resultBean.
	 */
	private List<PlainSummaryInfo> morePlainList = new ArrayList<>();
	/**
	 * Last result passed to dealLoginState; null until one response has been handled. The "all
	 * plans" click and the progress ring both return early while it is null.
	 */
	private RespBody.HomeInfoResp.ResultBean resultBean;
	/**
	 * Starts as an empty object so that the daily-target click has a value to read before any
	 * fetch. It is replaced whole by each successful getUserExtensionInfo response.
	 */
	private UserExtensionInfo info = new UserExtensionInfo();

	@Override
	public int getContentView() {
		return R.layout.fragment_train_layout;
	}

	/**
	 * Reloads every time the tab becomes visible to the user, on top of the load that init does.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			loadData();
		}
	}

	/**
	 * Registers with LessonSheetManager here and unregisters in onDestroy, so the two must stay
	 * paired.
	 */
	@Override
	protected void init() {
		LessonSheetManager.getInstance().registerListener(this);

		// Pull-to-refresh runs the same load path; each result branch ends the refresh animation.
		refresh_layout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				loadData();
			}
		});

		nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Fades the title bar in over the first title-height of scrolling. For example,
				// with a title 100 px tall, scrollY 50 gives alpha 0.5, and anything past 100
				// stays at 1.
				float proportion = scrollY * 1.0f / tv_title.getMeasuredHeight();
				if (proportion < 0) {
					proportion = 0;
				} else if (proportion > 1) {
					proportion = 1;
				}
				rl_title_container.setAlpha(proportion);
			}
		});

		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the manager from calling back into a destroyed fragment.
		LessonSheetManager.getInstance().unRegisterListener(this);
	}

	/**
	 * Chooses between the cache and the network. When offline it shows the failure toast and loads
	 * the cached copy. Otherwise it requests the home info with the session sig, or null when
	 * there is no session.
	 */
	private void loadData() {
		if (!SystemUtil.isNetworkReachable(App.getInstance())) {
			ToastUtil.imageToast(App.getInstance(), "网络请求失败，请重新加载", Toast.LENGTH_SHORT);
			loadCache();
			return;
		}
		UserInfo userInfo = SessionUtil.getSession(App.getInstance());
		String url = UrlManager.get().getUrlByKey("USER_HOMEINFO");
		// The work runs on a new thread and the callbacks run on the main thread, so the handlers
		// can touch views directly.
		Subscription s = NetClient.getApi()
				.getHomeInfo(url, userInfo == null ? null : userInfo.getSig())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.newThread())
				.subscribe(new Subscriber<RespBody.HomeInfoResp>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (e != null) {
							LogUtil.exception(e);
						}
						// The null checks cover views that are no longer bound by the time the
						// callback arrives.
						if (refresh_layout != null) {
							refresh_layout.finishRefresh(300);
						}
						ToastUtil.imageToast(App.getInstance(), "网络请求失败，请重新加载", Toast.LENGTH_SHORT);
					}

					@Override
					public void onNext(RespBody.HomeInfoResp homeInfoResp) {
						if (refresh_layout != null) {
							refresh_layout.finishRefresh(300);
						}

						// Error responses are neither cached nor shown, which keeps the last good
						// cache entry intact.
						if (homeInfoResp == null || homeInfoResp.isError()) {
							return;
						}

						// Only responses that pass the isError check reach the cache that
						// loadCache reads when offline.
						CacheUtil.putCache(App.getInstance(), homeInfoResp, "CACHE_TRAIN_FRAGMENT");

						// The sections are filled only for a logged-in session. For anyone else
						// the response is cached but the views keep whatever they showed before.
						if (SessionUtil.isLogin(App.getInstance(), false)) {
							dealLoginState(homeInfoResp.getResult());
						}
					}
				});
		// Tracking the subscription in mSubscriptions lets the base fragment manage it together
		// with the other requests.
		if (mSubscriptions != null) {
			mSubscriptions.add(s);
		}
	}

	private void loadCache() {
		// Reads the cached response on an io thread and delivers it on the main thread. Both a
		// read exception and an error response end the refresh animation, and only the exception
		// shows the failure toast.
		Subscription s = Single.create(new Single.OnSubscribe<RespBody.HomeInfoResp>() {
			@Override
			public void call(SingleSubscriber<? super RespBody.HomeInfoResp> singleSubscriber) {
				try {
					singleSubscriber.onSuccess(CacheUtil.getCache(App.getInstance(), "CACHE_TRAIN_FRAGMENT", RespBody.HomeInfoResp.class));
				} catch (Exception e) {
					singleSubscriber.onError(e);
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<RespBody.HomeInfoResp>() {

			@Override
			public void onSuccess(RespBody.HomeInfoResp homeInfoResp) {
				if (refresh_layout != null) {
					refresh_layout.finishRefresh(300);
				}

				if (homeInfoResp == null || homeInfoResp.isError()) {
					return;
				}

				if (SessionUtil.isLogin(App.getInstance(), false)) {
					dealLoginState(homeInfoResp.getResult());
				}
			}

			@Override
			public void onError(Throwable e) {
				if (e != null) {
					LogUtil.exception(e);
				}
				if (refresh_layout != null) {
					refresh_layout.finishRefresh(300);
				}
				ToastUtil.imageToast(App.getInstance(), "网络请求失败，请重新加载", Toast.LENGTH_SHORT);
			}
		});
		mSubscriptions.add(s);
	}

	/**
	 * Fills every section from one result. Each backing list is cleared and refilled, then its
	 * loader is called. The early return on a null scroll view skips the whole update when the
	 * layout is no longer bound.
	 */
	private void dealLoginState(RespBody.HomeInfoResp.ResultBean resultBean) {
		if (nested_scroll_view == null) {
			return;
		}
		// Stored before the sections are filled, because refreshTargetAndProgress and the "all
		// plans" click read this field later.
		this.resultBean = resultBean;

		loadRecentTrainInfo(resultBean.getToday(), resultBean.getThis_week());
		recentTrainList.clear();
		// The cap uses subList, which is a view onto the response's own list, and then copies it
		// into recentTrainList. For example, 15 history entries become the first 10.
		if (resultBean.getHistory() != null) {
			recentTrainList.addAll(resultBean.getHistory().size() > 10 ? resultBean.getHistory().subList(0, 10)
					: resultBean.getHistory());
		}
		loadRecentTrainList();

		myTrainPlainList.clear();
		if (resultBean.getPlans() != null) {
			myTrainPlainList.addAll(resultBean.getPlans().size() > 2 ? resultBean.getPlans().subList(0, 2)
					: resultBean.getPlans());
		}
		loadMyTrainPlainList();

		myLessonSheetList.clear();
		if (resultBean.getFavorite_list() != null) {
			// Marks the favorites entry with id -1 and puts it first. Because of this, clicking it
			// opens LessonSheetDetailActivity with id -1.
			resultBean.getFavorite_list().id = -1;
			myLessonSheetList.add(resultBean.getFavorite_list());

			if (resultBean.getFitlist() != null) {
				// Sorts the response's own fitlist in place by id, newest first; for example, ids
				// 3, 7, 5 become 7, 5, 3. This sort runs only when a favorites entry exists, but
				// the list is appended in both cases.
				Collections.sort(resultBean.getFitlist(), new Comparator<LessonSheetSummaryInfo>() {
					@Override
					public int compare(LessonSheetSummaryInfo o1, LessonSheetSummaryInfo o2) {
						return o2.id - o1.id;
					}
				});
			}
		}
		// The fitlist is added even when there is no favorites entry, so the section can show
		// without the id -1 row.
		if (resultBean.getFitlist() != null) {
			myLessonSheetList.addAll(resultBean.getFitlist());
		}
		loadMyLessonSheetList();

		morePlainList.clear();
		if (resultBean.getMoreplans() != null) {
			morePlainList.addAll(resultBean.getMoreplans().size() > 10 ? resultBean.getMoreplans().subList(0, 10)
					: resultBean.getMoreplans());
		}
		loadMorePlainList();
	}

	/**
	 * Writes four formatted lines and styles only the leading digits of each. The spans cover
	 * indices 0 to the length of the number's text, so the number is highlighted only if each
	 * string resource starts with the placeholder. A calorie value of 123 spans characters 0 to 3.
	 */
	private void loadRecentTrainInfo(RespBody.HomeInfoResp.ResultBean.TodayBean today,
	                                 RespBody.HomeInfoResp.ResultBean.ThisWeekBean thisWeek) {
		// Both beans are needed; if either is missing, the figures stay unchanged and the
		// user-data fetch is skipped too.
		if (today == null || thisWeek == null) {
			return;
		}

		SpannableString todayRecentString = new SpannableString(String.format(getResources().
				getString(R.string.str_daily_burn_calories), today.getCalorie() + ""));
		// Today's figure is drawn larger and in the accent color, at 40 dip against 20 dip for the
		// weekly figures.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(40, true);
		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_FF12B2B3));
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		todayRecentString.setSpan(sizeSpan, 0, (today.getCalorie() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		todayRecentString.setSpan(colorSpan1, 0, (today.getCalorie() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		todayRecentString.setSpan(styleSpan, 0, (today.getCalorie() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_calorie_info.setText(todayRecentString);

		SpannableString totalBurnCalories = new SpannableString(String.format(getResources().
				getString(R.string.str_total_burn_calories), thisWeek.getCalorie() + ""));
		// The three weekly lines share one size span and one color span.
		AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(20, true);
		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_FF302E37));
		totalBurnCalories.setSpan(sizeSpan2, 0, (thisWeek.getCalorie() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		totalBurnCalories.setSpan(colorSpan2, 0, (thisWeek.getCalorie() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		totalBurnCalories.setSpan(styleSpan, 0, (thisWeek.getCalorie() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_total_burn_calorie.setText(totalBurnCalories);

		SpannableString totalDuration = new SpannableString(String.format(getResources()
				.getString(R.string.str_total_duration), thisWeek.getDuration() + ""));
		totalDuration.setSpan(sizeSpan2, 0, (thisWeek.getDuration() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		totalDuration.setSpan(colorSpan2, 0, (thisWeek.getDuration() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		totalDuration.setSpan(styleSpan, 0, (thisWeek.getDuration() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_total_duration.setText(totalDuration);

		SpannableString totalDays = new SpannableString(String.format(getResources()
				.getString(R.string.str_train_this_week), thisWeek.getDays() + ""));
		totalDays.setSpan(sizeSpan2, 0, (thisWeek.getDays() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		totalDays.setSpan(colorSpan2, 0, (thisWeek.getDays() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		totalDays.setSpan(styleSpan, 0, (thisWeek.getDays() + "").length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_train_this_week.setText(totalDays);

		// The user-data fetch starts here, after resultBean has been set, so its response can
		// compute the progress ring.
		getUserExtensionInfo();
	}

	/**
	 * When the list is empty, the empty-state text replaces the list and "more" becomes invisible
	 * but still takes up space. Tapping that empty text switches MainActivity to tab index 1.
	 */
	private void loadRecentTrainList() {
		if (recentTrainList.size() <= 0) {
			tv_content_empty.setVisibility(View.VISIBLE);
			rv_recent_train.setVisibility(View.GONE);
			tv_recent_train_more.setVisibility(View.INVISIBLE);
			return;
		}

		tv_content_empty.setVisibility(View.GONE);
		rv_recent_train.setVisibility(View.VISIBLE);
		tv_recent_train_more.setVisibility(View.VISIBLE);

		// The adapter and layout setup run once; later calls just notify the adapter. Nested
		// scrolling is turned off so that the outer NestedScrollView handles scrolling.
		if (trainAdapter == null) {
			trainAdapter = new RecentTrainAdapter(recentTrainList);
			trainAdapter.setListener(new ItemClickListener<LessonInfo>() {
				@Override
				public void onItemClick(LessonInfo lessonInfo) {
					LessonDetailActivity.open(App.getInstance(), lessonInfo);
				}
			});
			rv_recent_train.setLayoutManager(new LinearLayoutManager(App.getInstance(),
					LinearLayoutManager.HORIZONTAL, false));
			rv_recent_train.setHasFixedSize(true);
			rv_recent_train.setNestedScrollingEnabled(false);
			rv_recent_train.setItemAnimator(new DefaultItemAnimator());
			rv_recent_train.setAdapter(trainAdapter);
		}
		trainAdapter.notifyDataSetChanged();
	}

	/**
	 * Hides the whole "my plans" block when the user has no plans. A tap opens the plan detail
	 * with the slide-in transition.
	 */
	private void loadMyTrainPlainList() {
		if (myTrainPlainList.size() == 0) {
			rl_my_train_plain.setVisibility(View.GONE);
			return;
		}
		rl_my_train_plain.setVisibility(View.VISIBLE);

		if (myTrainPlainAdapter == null) {
			myTrainPlainAdapter = new MyTrainPlainAdapter(myTrainPlainList);
			myTrainPlainAdapter.setListener(new ItemClickListener<PlainSummaryInfo>() {
				@Override
				public void onItemClick(PlainSummaryInfo planSummaryInfo) {
					PlainDetailActivity.open(getActivity(), planSummaryInfo.getMid());
					getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_fix);
				}
			});
			rv_my_train_plain.setLayoutManager(new LinearLayoutManager(App.getInstance(),
					LinearLayoutManager.VERTICAL, false));
			rv_my_train_plain.setHasFixedSize(true);
			rv_my_train_plain.setNestedScrollingEnabled(false);
			rv_my_train_plain.setItemAnimator(new DefaultItemAnimator());
			rv_my_train_plain.setAdapter(myTrainPlainAdapter);
		}
		myTrainPlainAdapter.notifyDataSetChanged();
	}

	/**
	 * Lesson sheets use a non-fixed size, unlike the other lists, and a tap opens the sheet detail
	 * by the item's id.
	 */
	private void loadMyLessonSheetList() {
		if (myLessonSheetList.size() == 0) {
			rl_my_lesson_sheet.setVisibility(View.GONE);
			return;
		}
		rl_my_lesson_sheet.setVisibility(View.VISIBLE);

		if (myLessonSheetAdapter == null) {
			myLessonSheetAdapter = new MyLessonSheetAdapter(myLessonSheetList);
			myLessonSheetAdapter.setListener(new ItemClickListener<LessonSheetSummaryInfo>() {
				@Override
				public void onItemClick(LessonSheetSummaryInfo lessonSheetSummaryInfo) {
					LessonSheetDetailActivity.open(App.getInstance(), lessonSheetSummaryInfo.id);
				}
			});
			rv_my_lesson_sheet.setLayoutManager(new LinearLayoutManager(App.getInstance(),
					LinearLayoutManager.VERTICAL, false));
			rv_my_lesson_sheet.setHasFixedSize(false);
			rv_my_lesson_sheet.setNestedScrollingEnabled(false);
			rv_my_lesson_sheet.setItemAnimator(new DefaultItemAnimator());
			rv_my_lesson_sheet.setAdapter(myLessonSheetAdapter);
		}
		myLessonSheetAdapter.notifyDataSetChanged();
	}

	/**
	 * The suggested plans appear only when the user has no plans of their own and the server sent
	 * at least one suggestion.
	 */
	private void loadMorePlainList() {
		if (morePlainList.size() == 0 || myTrainPlainList.size() > 0) {
			rl_more_plain.setVisibility(View.GONE);
			return;
		}
		rl_more_plain.setVisibility(View.VISIBLE);

		if (morePlainAdapter == null) {
			morePlainAdapter = new MorePlainAdapter(morePlainList);
			morePlainAdapter.setListener(this);
			rv_more_plain.setLayoutManager(new LinearLayoutManager(App.getInstance(),
					LinearLayoutManager.HORIZONTAL, false));
			rv_more_plain.setHasFixedSize(true);
			rv_more_plain.setNestedScrollingEnabled(false);
			rv_more_plain.setItemAnimator(new DefaultItemAnimator());
			rv_more_plain.setAdapter(morePlainAdapter);
		}
		morePlainAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles taps on suggested plans, because the fragment itself is the listener of
	 * morePlainAdapter.
	 */
	@Override
	public void onItemClick(PlainSummaryInfo planSummaryInfo) {
		PlainDetailActivity.open(App.getInstance(), planSummaryInfo.getMid());
	}

	/**
	 * Routes the six bound click targets by view id. The "recent more" and "my plans more" buttons
	 * first require a login, which passes true to isLogin. The empty-state text switches
	 * MainActivity to tab 1.
	 */
	@OnClick({R.id.tv_recent_train_more, R.id.iv_my_lesson_sheet_add, R.id.tv_my_train_plain_more,
			R.id.tv_more_plain_all, R.id.tv_daily_target, R.id.tv_content_empty})
	public void onClick(View v) {
		if (v.getId() == R.id.tv_recent_train_more) {
			if (!SessionUtil.isLogin(App.getInstance(), true)) {
				return;
			}
			// Opens the sheet detail with id 0 for the full recent-training list.
			LessonSheetDetailActivity.open(App.getInstance(), 0);
		} else if (v.getId() == R.id.iv_my_lesson_sheet_add) {
			// Opens the name dialog with this fragment as listener, so confirming calls
			// onConfirmClick below and creates the sheet.
			DialogUtils.showLessonSheetUpdateDialog(getActivity(), "创建课程合集", "", this);
		} else if (v.getId() == R.id.tv_my_train_plain_more) {
			if (!SessionUtil.isLogin(App.getInstance(), true)) {
				return;
			}
			MyPlainListActivity.open(App.getInstance());
		} else if (v.getId() == R.id.tv_more_plain_all) {
			// Nothing happens until a home response has been handled.
			if (resultBean == null) {
				return;
			}
			// Wraps the full suggested-plan list as a plan search result with from set to 1. The
			// local resultBean shadows the field, so the field is reached through this.resultBean.
			PlainAndLessonWrapper w = new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_PLAIN,
					resultBean.getMoreplans(), null);
			w.from = 1;
			w.plainResult = new RespBody.SearchPlainResult();

			RespBody.SearchPlainResult.ResultBean resultBean = new RespBody.SearchPlainResult.ResultBean();
			RespBody.SearchPlainResult.ResultBean.FitBean fitBean = new RespBody.SearchPlainResult.ResultBean.FitBean();
			fitBean.setFits(this.resultBean.getMoreplans());
			resultBean.setFit(fitBean);
			w.plainResult.setResult(resultBean);

			AllPlainActivity.open(App.getInstance(), w.plainResult, w.tagInfo, w.from, w.query);

			UmengManager.get().onEvent("ALLPLAN_CLICK");
		} else if (v.getId() == R.id.tv_daily_target) {
			// Pre-fills the dialog with the saved target, or a default of 200 for gender 1 and 150
			// otherwise. That gender comes from info, not from the session.
			int targetNumber;
			if (info.calorie > 0) {
				targetNumber = info.calorie;
			} else if (info.gender == 1) {
				targetNumber = 200;
			} else {
				targetNumber = 150;
			}

			DialogUtils.showLessonSheetUpdateDialog(getActivity(), "修改每日目标(千卡)", targetNumber + "", new LessonSheetUpdateListener() {
				@Override
				public void onConfirmClick(String lessonSheetName) {
					try {
						// Any text that is not an integer, such as "12a" or "1.5", shows the error
						// toast and leaves the target unchanged. A valid number updates info first
						// and then uploads it.
						int number = Integer.parseInt(lessonSheetName);
						info.calorie = number;
						setUserExtensionInfo();
						tv_daily_target.setText("每日目标" + info.calorie);
					} catch (NumberFormatException e) {
						ToastUtil.toast(App.getInstance(), "卡路里数据填写有误(只支持整数)");
					}
				}

				@Override
				public void onCancel() {
					// Cancelling scrolls the page back to the top.
					nested_scroll_view.smoothScrollTo(0, 0);
				}
			});
		} else if (v.getId() == R.id.tv_content_empty) {
			((MainActivity) getActivity()).changeFragmentWithIndex(1);
		}
	}

	/**
	 * Creates the named sheet through LessonSheetManager and tracks the request in this fragment's
	 * subscriptions.
	 */
	@Override
	public void onConfirmClick(String lessonSheetName) {
		LessonSheetManager.getInstance().createLessonSheet(mSubscriptions, lessonSheetName);
	}

	@Override
	public void onCancel() {

	}

	/**
	 * Calling setUserVisibleHint(true) runs loadData again, so the new sheet appears after a fresh
	 * fetch.
	 */
	@Override
	public void onAdd(int favoriteId) {
		setUserVisibleHint(true);
	}

	@Override
	public void onDelete() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onUpdateName(String name) {

	}

	@Override
	public void onInsert() {

	}

	/**
	 * Fetches the user's extra data only when the device is online, the user is logged in and the
	 * endpoint is configured. On success it replaces info and redraws the target and ring.
	 */
	public void getUserExtensionInfo() {
		if (!SystemUtil.isNetworkReachable(App.getInstance())) {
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
		Subscription s = NetClient.getApi()
				.getUserExtensionInfo(url, SessionUtil.getSession(App.getInstance()).getSig())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.newThread())
				.subscribe(new Subscriber<RespBody.UserExtensionInfoResp>() {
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

						// Responses that fail BaseResp.isSuccess are dropped, so info keeps its
						// old value.
						if (!BaseResp.isSuccess(App.getInstance(), userExtensionInfoResp)) {
							return;
						}

						if (userExtensionInfoResp != null && userExtensionInfoResp.getResult() != null) {
							info = userExtensionInfoResp.getResult();

							refreshTargetAndProgress();
						}
					}
				});
		mSubscriptions.add(s);
	}

	/**
	 * Works out the daily target and fills the ring with today's calories divided by that target.
	 * For example, 150 calories against the 200 default gives 0.75, and values over the target
	 * give more than 1.
	 */
	private void refreshTargetAndProgress() {
		if (info == null || resultBean == null || resultBean.getToday() == null) {
			return;
		}
		if (!SessionUtil.isLogin(App.getInstance())) {
			return;
		}
		int targetNumber = 0;
		UserInfo u = SessionUtil.getSession(App.getInstance());
		// The user's own calorie target wins. Otherwise the session gender picks 200 for 1 and 150
		// for any other gender, as in the target dialog.
		if (info.calorie > 0) {
			targetNumber = info.calorie;
		} else if (u.getGender() == 1) {
			targetNumber = 200;
		} else {
			targetNumber = 150;
		}
		tv_daily_target.setText("每日目标" + targetNumber);

		// targetNumber is always positive at this point, so the division cannot be by zero.
		float proportion = resultBean.getToday().getCalorie() * 1.0f / targetNumber;
		progress_circular.setProgress(proportion, 1000);
	}

	/**
	 * Uploads every field of info, with the new calorie value, using an empty sig when there is no
	 * session. Any response then redraws the target and ring.
	 */
	public void setUserExtensionInfo() {
		if (!SystemUtil.isNetworkReachable(App.getInstance())) {
			return;
		}

		String url = UrlManager.get().getUrlByKey("USER_SET_USERDATA");
		if (TextUtils.isEmpty(url)) {
			ToastUtil.toast(App.getInstance(), "接口地址错误");
			return;
		}

		UserInfo u = SessionUtil.getSession(App.getInstance());
		Subscription s = NetClient.getApi()
				.setUserExtensionInfo(url, u == null ? "" : u.getSig(), info.birthday, info.height, info.weight,
						info.calorie, info.plevel, info.goals)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.newThread())
				.subscribe(new Subscriber<BaseResp>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (e != null) {
							ToastUtil.toast(App.getInstance(), "数据上传失败");
							LogUtil.exception(e);
						}
					}

					@Override
					public void onNext(BaseResp baseResp) {
						// The redraw runs without checking the response, using the local info that
						// was already changed.
						refreshTargetAndProgress();
					}
				});
		mSubscriptions.add(s);
	}
}
