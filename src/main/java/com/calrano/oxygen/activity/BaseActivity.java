/*
 * Base for the app's screens. onCreate inflates the subclass's layout, binds annotated views,
 * applies the status-bar style and then moves each @Adjust view below the notch. Subclasses supply
 * getContentView and onClick, and may read start arguments through helpers that prefer the saved
 * state over the intent extras. Subscriptions added to mSubscriptions, the view bindings and the
 * immersion bar are all released in onDestroy.
 */
package com.calrano.oxygen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrano.oxygen.App;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.utils.DisplayUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.notchtools.NotchTools;

import java.io.Serializable;
import java.lang.reflect.Field;

import rx.subscriptions.CompositeSubscription;

/**
 * Implements OnClickListener so every screen routes its bound clicks through one onClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private Unbinder unbinder;

    /**
     * Holds the requests tied to this screen; onDestroy unsubscribes everything it holds.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected ImmersionBar immersionBar;

    /**
     * Layout resource id that onCreate inflates before binding.
     */
    public abstract int getContentView();

    @Override
    public abstract void onClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Binding comes before both hooks: subclasses read @BindView fields in them.
        unbinder = ButterKnife.bind(this);
        initImmersionBar();
        adjustTopMargin();
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons, and the window resizes for the soft keyboard so that input fields
        // stay visible.
        immersionBar.keyboardEnable(true).statusBarDarkFont(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.init();
    }

    /**
     * 为带有 {@link Adjust} 注解的 View 设置顶部边距，避开刘海区域
     */
    protected void adjustTopMargin() {
        try {
            // Only fields declared on the concrete subclass are scanned; annotated fields
            // inherited from a parent class are skipped.
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                Adjust adjust = field.getAnnotation(Adjust.class);
                if (adjust != null) {
                    field.setAccessible(true);
                    View contentView = (View) field.get(this);
                    // Only views whose parent is a RelativeLayout are moved; any other view keeps
                    // its margin.
                    if (contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                        // The margin is the notch height plus 8dp, raised to at least 26dp: with
                        // no notch, 8dp is lifted to 26dp, while a 30dp notch gives 38dp.
                        int marginTop = NotchTools.getFullScreenTools().getNotchHeight(getWindow()) + DisplayUtil.dp2px(App.getInstance(), 8);
                        marginTop = marginTop <= DisplayUtil.dp2px(App.getInstance(), 26) ? DisplayUtil.dp2px(App.getInstance(), 26) : marginTop;
                        layoutParams.topMargin = marginTop;
                        contentView.setLayoutParams(layoutParams);
                    }
                }
            }
        } catch (Exception e) {
            // A null or unreadable field stops the remaining adjustments, but onCreate still
            // completes.
            e.printStackTrace();
        }
    }

    public static void open(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // NEW_TASK lets a non-activity context, such as the Application, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads key from the saved state when it holds it, else from the intent extras.
     */
    protected Serializable getIntentBundleSerializable(Bundle savedInstanceState, String key) {
        // A key present in the saved state wins even when its value is null; the intent extras
        // cover a first launch.
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            return savedInstanceState.getSerializable(key);
        }
        return getIntent().getSerializableExtra(key);
    }

    protected int getIntentBundleInt(Bundle savedInstanceState, String key, int defaultValue) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            return savedInstanceState.getInt(key, defaultValue);
        }
        return getIntent().getIntExtra(key, defaultValue);
    }

    protected String getIntentBundleString(Bundle savedInstanceState, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            return savedInstanceState.getString(key);
        }
        return getIntent().getStringExtra(key);
    }

    protected boolean getIntentBundleBoolean(Bundle savedInstanceState, String key, boolean defaultValue) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            return savedInstanceState.getBoolean(key, defaultValue);
        }
        return getIntent().getBooleanExtra(key, defaultValue);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Scrolls so that the item at position sits at the top. Off-screen items use smooth scrolling.
     */
    protected void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // The first and last attached children give the range of positions currently laid out.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Target is on screen: with the first visible item at 10 and the target at 13, child
            // index 3 is used, and scrolling by its top brings it to the top edge.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                View child = mRecyclerView.getChildAt(movePosition);
                int top = child.getTop();
                mRecyclerView.scrollBy(0, top);
            }
        } else {
            // Beyond the last visible item, snapping to start makes the target land at the top;
            // plain smoothScrollToPosition would stop as soon as it appears at the bottom.
            RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(mRecyclerView.getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            scroller.setTargetPosition(position);
            mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
        }
    }

    @Override
    protected void onDestroy() {
        // clear(), not unsubscribe(): managers handed this composite keep adding to it.
        mSubscriptions.clear();
        // Null only if onCreate never reached the binding step.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }
}
