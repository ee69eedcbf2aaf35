package com.calrano.oxygen.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calrano.oxygen.utils.DisplayUtil;

/**
 * Switches a comment bar between the soft keyboard and a panel shown in its place (the content
 * view). While switching, the weighted view above the bar keeps its height so the bar does not
 * jump. The keyboard state is read from the window's visible frame. The listener hears onOpen when
 * the keyboard or the panel is opened, and onClose when the keyboard goes down with the panel
 * closed.
 */
public class EmotionKeyboard {

    private final Activity activity;
    private final InputMethodManager inputManager;
    private View contentView;
    private View weightContent;
    private EditText editText;
    private SwitchListener listener;
    private boolean softInputShown = false;

    private EmotionKeyboard(Activity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    public EmotionKeyboard setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * A view of a vertical LinearLayout that takes the free height by its weight.
     */
    public EmotionKeyboard setWeightContent(View weightContent) {
        this.weightContent = weightContent;
        return this;
    }

    public EmotionKeyboard setEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public EmotionKeyboard setListener(SwitchListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public EmotionKeyboard build() {
        // Tapping the text while the panel is open brings the keyboard back in its place.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isContentLayoutShow()) {
                    lockWeightContent();
                    showSoftInput();
                    unlockWeightContentDelayed();
                }
                return false;
            }
        });
        editText.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            boolean shown = getSoftInputHeight() > DisplayUtil.dp2px(activity, 100);
            if (shown == softInputShown) {
                return;
            }
            softInputShown = shown;
            if (!shown && !isContentLayoutShow() && listener != null) {
                listener.onClose();
            }
        });
        return this;
    }

    public boolean isSoftInputShown() {
        return softInputShown;
    }

    public boolean isContentLayoutShow() {
        return contentView.getVisibility() == View.VISIBLE;
    }

    /**
     * Toggles: an open panel gives way to the keyboard, otherwise the panel opens.
     */
    public void showContentLayoutCondition() {
        lockWeightContent();
        if (isContentLayoutShow()) {
            showSoftInput();
        } else {
            showContentLayout();
        }
        unlockWeightContentDelayed();
    }

    /**
     * Opens the panel, as high as the keyboard when it is up, and then hides the keyboard.
     */
    public void showContentLayout() {
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight > DisplayUtil.dp2px(activity, 100)) {
            contentView.getLayoutParams().height = softInputHeight;
        }
        contentView.setVisibility(View.VISIBLE);
        hideSoftInput();
        if (listener != null) {
            listener.onOpen();
        }
    }

    public void showSoftInput() {
        contentView.setVisibility(View.GONE);
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(editText, 0);
            }
        });
        if (listener != null) {
            listener.onOpen();
        }
    }

    /**
     * Closes the panel and the keyboard.
     */
    public void interceptBackPress() {
        contentView.setVisibility(View.GONE);
        hideSoftInput();
    }

    private void hideSoftInput() {
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Height of the screen below the window's visible frame; about 0 without a keyboard.
     */
    private int getSoftInputHeight() {
        Rect rect = new Rect();
        editText.getWindowVisibleDisplayFrame(rect);
        return activity.getResources().getDisplayMetrics().heightPixels - rect.bottom;
    }

    private void lockWeightContent() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) weightContent.getLayoutParams();
        params.height = weightContent.getHeight();
        params.weight = 0;
        weightContent.setLayoutParams(params);
    }

    /**
     * Gives the height back to the weight once the keyboard or panel has settled.
     */
    private void unlockWeightContentDelayed() {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) weightContent.getLayoutParams();
                params.height = 0;
                params.weight = 1;
                weightContent.setLayoutParams(params);
            }
        }, 200);
    }

    public interface SwitchListener {
        void onOpen();

        void onClose();
    }
}
