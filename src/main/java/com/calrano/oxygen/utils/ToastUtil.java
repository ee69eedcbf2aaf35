/*
 * Shows toasts on the main thread: plain text toasts through toast and show, and image toasts with
 * an icon before the text through imageToast and showImageToast. One static toast is kept for each
 * kind; a new text toast cancels the previous one, while the image toast is built once and then
 * reused by swapping its text and icon. Both show paths skip a context that is a finishing
 * activity.
 */
package com.calrano.oxygen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrano.oxygen.R;

public class ToastUtil {
    private static final String TOAST_IMAGE_TAG="TOAST_IMAGE_TAG";
    /**
     * The last text toast, cancelled before each new one so that messages replace each other
     * instead of queueing.
     */
    private static Toast sToast;
    /**
     * Created on the first image toast and reused afterwards; its icon is found again by
     * TOAST_IMAGE_TAG.
     */
    private static Toast sImageToast;

    /**
     * 开发调试提示
     */
    public static void toastD(Context context, String msg) {
    }

    /**
     * 提示消息
     */
    public static void toast(Context context, int resource){
        // Resolves the string resource on the calling thread, then posts it as a short text toast.
        toast(context, context.getResources().getString(resource), false);
    }

    /**
     * 提示消息
     * @param context context
     * @param msg     msg
     */
    public static void toast(Context context, String msg) {
        // Goes through the image toast path with resId 0, so plain messages share the image toast.
        imageToast(context, msg, 0);
    }

    public static void toast(Context context, String msg, boolean isLongDuration) {
        // Posting to the main looper lets callers on background threads show toasts; a null
        // context or message is dropped when the task runs.
        Handler mMainThread = new Handler(Looper.getMainLooper());
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                if (context != null && msg != null) {
                    show(context, msg, isLongDuration);
                }
            }
        });
    }

    static void show(Context context, String msg, boolean isLongDuration) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        try {
            if (sToast != null) {
                sToast.cancel();
            }
            int duration = Toast.LENGTH_SHORT;
            // Long duration needs both the flag and more than 4 characters, so "hello" with true
            // is long, while "hi" with true stays short.
            if (msg.length() > 4 && isLongDuration) {
                duration = Toast.LENGTH_LONG;
            } else {
                duration = Toast.LENGTH_SHORT;
            }
            sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
            sToast.setGravity(Gravity.CENTER, 0, 0);
            sToast.setText(msg);
            sToast.show();
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    private static void showImageToast(Context context, String msg, int resId, boolean show) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if(sImageToast==null) {
            sImageToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            sImageToast.setGravity(Gravity.CENTER, 0, 0);
            // The default toast view is cast to LinearLayout so the icon can be inserted at index
            // 0, ahead of the message text.
            LinearLayout mContainer = (LinearLayout) sImageToast.getView();
            // Text toasts have no view at targetSdk 30 and above: show the text alone.
            if (mContainer == null) {
                sImageToast.show();
                return;
            }
            mContainer.setBackgroundResource(R.drawable.og_base_ic_toast_bg);
            if(sImageToast.getView()!=null){
                TextView messageText=sImageToast.getView().findViewById(android.R.id.message);
                if(messageText!=null)
                    messageText.setTextColor(Color.WHITE);
            }
            int padding = DisplayUtil.dp2px(context.getApplicationContext(), 12);
            mContainer.setPadding(padding, padding, padding, padding);
            ImageView mImageView = new ImageView(context.getApplicationContext());
            mImageView.setTag(TOAST_IMAGE_TAG);
            mImageView.setImageResource(resId);
            mContainer.addView(mImageView, 0);
            sImageToast.show();
        }else{
            View toastView = sImageToast.getView();
            if (toastView != null) {
                ImageView imageView = toastView.findViewWithTag(TOAST_IMAGE_TAG);
                if (imageView != null)
                    imageView.setImageResource(resId);
            }
            // On reuse only the icon and the text change; the background, padding and white text
            // color set at creation stay in place.
            sImageToast.setText(msg);
        }


        sImageToast.show();
    }

    /**
     * 提示消息
     * @param context context
     * @param msg     msg
     * @param resId   resId
     */
    public static void imageToast(Context context, String msg, int resId) {
        // The same check is made before posting, which skips the handler and the log, and again
        // inside the task.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        Handler mMainThread = new Handler(Looper.getMainLooper());
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                if (context == null || TextUtils.isEmpty(msg)) return;
                showImageToast(context, msg, resId, false);
            }
        });
        LogUtil.d(msg);
    }


    public static void showBitmap(Context context, Bitmap bitmap){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setPadding(20,20,20,20);
        builder.setView(imageView);
        AlertDialog dialog = builder.create();
        // The window background is made transparent so only the padded image is visible, not the
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
