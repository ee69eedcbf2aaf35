/*
 * Base for fragments that inflate a layout, bind views with ButterKnife, then run a subclass hook,
 * and that can read cached search results off the main thread. onCreateView inflates
 * getContentView(), binds, calls init() and then pushes views marked with Adjust below the notch.
 * The two cache loaders read a result on an IO thread and deliver it on the main thread to
 * dealPlainList, dealSuccessResult or dealErrorResult, which subclasses override. Each
 * subscription goes into mSubscriptions, which onDestroyView clears before the views are unbound.
 */
package com.calrano.oxygen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrano.oxygen.App;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CacheUtil;
import com.calrano.oxygen.utils.DisplayUtil;
import com.notchtools.NotchTools;

import java.lang.reflect.Field;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    /**
     * Subclasses add their network subscriptions here too, so all pending work is cancelled
     * together when the view is destroyed.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Layout resource inflated in onCreateView; subclasses must return a valid id.
     */
    public abstract int getContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(getContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // init runs after binding so subclasses can use their bound view fields, and before the
        // margin pass.
        init();
        adjustTopMargin();
        return view;
    }

    /**
     * 为带有 {@link Adjust} 注解的 View 设置顶部边距，避开刘海区域
     */
    protected void adjustTopMargin() {
        try {
            // getDeclaredFields sees only fields declared on the concrete subclass, so Adjust
            // fields inherited from an intermediate class are not adjusted.
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                Adjust adjust = field.getAnnotation(Adjust.class);
                if (adjust != null) {
                    field.setAccessible(true);
                    // A null annotated field throws here; the catch below logs it, and any
                    // remaining fields are left unadjusted.
                    View contentView = (View) field.get(this);
                    if (contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                        // Example: a notch of 20dp gives 28dp; with no notch the sum is 8dp, which
                        // the next line raises to the 26dp floor.
                        int marginTop = NotchTools.getFullScreenTools().getNotchHeight(getActivity().getWindow()) + DisplayUtil.dp2px(App.getInstance(), 8);
                        marginTop = marginTop <= DisplayUtil.dp2px(App.getInstance(), 26) ? DisplayUtil.dp2px(App.getInstance(), 26) : marginTop;
                        layoutParams.topMargin = marginTop;
                        contentView.setLayoutParams(layoutParams);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在View加载并绑定后调用
     */
    protected void init() {}

    @Override
    public void onDestroyView() {
        // Clearing first unsubscribes pending loads so their callbacks cannot run against views
        // that unbind is about to null; clear keeps the composite usable for a recreated view.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Default state value; the cache loaders skip work when a subclass reports 3.
     */
    protected int getCurrentState() {
        return 1;
    }

    protected void loadCachePlainData(final String key) {
        // A subclass uses 3 for load more, where cached data is not applied and the subclass ends
        // the footer itself.
        if (getCurrentState() == 3) {
            return;
        }
        Subscription subscription = Single.create(new Single.OnSubscribe<RespBody.SearchPlainResult>() {
            @Override
            public void call(SingleSubscriber<? super RespBody.SearchPlainResult> singleSubscriber) {
                try {
                    // Runs on an IO thread; a missing entry may come back as null, which onSuccess
                    // treats as an error.
                    RespBody.SearchPlainResult result = CacheUtil.getCache(App.getInstance(), key, RespBody.SearchPlainResult.class);
                    singleSubscriber.onSuccess(result);
                } catch (Exception e) {
                    singleSubscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<RespBody.SearchPlainResult>() {
                    @Override
                    public void onError(Throwable error) {
                        dealErrorResult(null);
                    }

                    @Override
                    public void onSuccess(RespBody.SearchPlainResult searchPlainResult) {
                        // Passes only when the result is non-null and not flagged as an error.
                        if (searchPlainResult != null && (searchPlainResult == null || !searchPlainResult.isError())) {
                            dealPlainList(searchPlainResult);
                        } else {
                            dealErrorResult(null);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Empty hooks by default; subclasses override them to render data or the error state.
     */
    protected synchronized void dealPlainList(RespBody.SearchPlainResult searchPlainResult) {}

    protected synchronized void dealSuccessResult(RespBody.SearchLessonResult searchLessonResult) {
    }

    protected void loadCacheLessonData(final String key) {
        if (getCurrentState() == 3) {
            return;
        }
        Subscription subscription = Single.create(new Single.OnSubscribe<RespBody.SearchLessonResult>() {
            @Override
            public void call(SingleSubscriber<? super RespBody.SearchLessonResult> singleSubscriber) {
                try {
                    RespBody.SearchLessonResult result = CacheUtil.getCache(App.getInstance(), key, RespBody.SearchLessonResult.class);
                    singleSubscriber.onSuccess(result);
                } catch (Exception e) {
                    singleSubscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<RespBody.SearchLessonResult>() {
                    @Override
                    public void onError(Throwable error) {
                        dealErrorResult(null);
                    }

                    @Override
                    public void onSuccess(RespBody.SearchLessonResult searchLessonResult) {
                        if (searchLessonResult != null && (searchLessonResult == null || !searchLessonResult.isError())) {
                            dealSuccessResult(searchLessonResult);
                        } else {
                            dealErrorResult(null);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    protected void dealErrorResult(Throwable e) {
    }
}
