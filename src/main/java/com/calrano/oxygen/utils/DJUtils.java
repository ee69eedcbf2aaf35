/*
 * Guards against repeated clicks and loads images into an ImageView sized to the picture first.
 * The four public load methods all go to loadWithResize. It takes the size from a "WxH" resolution
 * when one parses; otherwise it fetches the bitmap once with Glide to read its size. It then calls
 * resize and load, in that order. Shared static state is lastClickTime plus two weak maps keyed by
 * view. pendingProbes keeps the newest size probe per ImageView, so only the latest request for a
 * reused view may resize and load it.
 */
package com.calrano.oxygen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrano.oxygen.App;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class DJUtils {

    /**
     * Milliseconds, compared with SystemClock.elapsedRealtime, which does not jump when the wall
     * clock is changed.
     */
    private static final int MIN_CLICK_INTERVAL = 500;

    /**
     * 0 means no click has been accepted yet, so the first click always passes.
     */
    private static long lastClickTime;

    /**
     * Weak keys, so views the UI drops are not kept alive by this map.
     */
    private static final Map<View, Long> viewClickTimes = new WeakHashMap<>();

    /**
     * Maps each ImageView to the token of its newest size probe. A probe whose token is no longer
     * mapped drops its result.
     */
    private static final Map<ImageView, Object> pendingProbes = new WeakHashMap<>();

    /**
     * True when a click comes less than 500 ms after the last accepted one, anywhere in the app.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: a click accepted at 1000 and one at 1400 give 400 < 500, so true. lastClickTime
        // stays 1000, so a click at 1500 passes; rejected clicks do not restart the window.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Like isFastClick, but timed per view.
     */
    public static boolean isFastDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = viewClickTimes.get(view);
        // Same rule as isFastClick, but each view keeps its own last accepted time.
        if (last != null && now - last < MIN_CLICK_INTERVAL) {
            return true;
        }
        viewClickTimes.put(view, now);
        return false;
    }

    public static void loadPicWithResize(String url, ImageView icon, ImageView longPicTag) {
        loadWithResize(url, icon, longPicTag, null, false);
    }

    public static void loadPicWithResize(String url, ImageView icon, ImageView longPicTag, String resolution) {
        loadWithResize(url, icon, longPicTag, resolution, false);
    }

    public static void loadGifWithResize(String url, ImageView icon, ImageView longPicTag) {
        loadWithResize(url, icon, longPicTag, null, true);
    }

    public static void loadGifWithResize(String url, ImageView icon, ImageView longPicTag, String resolution) {
        loadWithResize(url, icon, longPicTag, resolution, true);
    }

    /**
     * Sizes icon from the resolution ("WxH"), or without one from the picture itself once loaded,
     * then loads url into it.
     */
    private static void loadWithResize(final String url, final ImageView icon, final ImageView longPicTag,
                                       String resolution, final boolean gif) {
        int[] size = parseResolution(resolution);
        if (size != null) {
            // A known size cancels any probe still in flight for this view, so a late probe cannot
            // resize it again or load an older url.
            pendingProbes.remove(icon);
            resize(icon, longPicTag, size[0], size[1]);
            load(url, icon, gif);
            return;
        }
        // A new object each call, so identity alone tells this probe apart from later ones for the
        // same view.
        final Object token = new Object();
        pendingProbes.put(icon, token);
        // The bitmap is fetched only to read its width and height. load then requests the url
        // again, into the view.
        Glide.with(App.getInstance())
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Another call has since claimed this view, so this result is stale and
                        // ignored.
                        if (pendingProbes.get(icon) != token) {
                            return;
                        }
                        pendingProbes.remove(icon);
                        resize(icon, longPicTag, resource.getWidth(), resource.getHeight());
                        load(url, icon, gif);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private static int[] parseResolution(String resolution) {
        if (resolution == null) {
            return null;
        }
        // Example: "720X1280" becomes "720x1280" and then {720, 1280}. "720" has one part, so
        // null. "0x100" or a non-numeric part parses to 0 and fails the > 0 check, so null.
        String[] parts = resolution.toLowerCase().split("x");
        if (parts.length != 2) {
            return null;
        }
        int width = ParseUtils.parseInt(parts[0]);
        int height = ParseUtils.parseInt(parts[1]);
        return width > 0 && height > 0 ? new int[]{width, height} : null;
    }

    /**
     * A picture of width / height <= 1/3 is long: 368dp high and marked with longPicTag. A landscape
     * one takes the screen width less 84dp; any other is 368dp high.
     */
    private static void resize(ImageView icon, ImageView longPicTag, int width, int height) {
        float ratio = width * 1.0f / height;
        boolean isLongPic = ratio <= 0.33333334f;
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        // A view without layout params gets a bare ViewGroup.LayoutParams, whose width and height
        // are set below.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(0, 0);
        }
        // Example: 1080 px screen at density 3 gives 1080 - 252 = 828 wide, and a 1600x900 picture
        // then gets 465 high. A 900x1600 picture gets 368dp = 1104 high and 621 wide. A 300x1000
        // picture (ratio 0.3) is long: 1104 high, 331 wide, tag shown. Square pictures take the
        // 368dp branch.
        if (!isLongPic && width > height) {
            layoutParams.width = DisplayUtil.getScreenWidth(App.getInstance()) - DisplayUtil.dp2px(App.getInstance(), 84);
            layoutParams.height = (int) (layoutParams.width / ratio);
        } else {
            layoutParams.height = DisplayUtil.dp2px(App.getInstance(), 368);
            layoutParams.width = (int) (layoutParams.height * ratio);
        }
        icon.setLayoutParams(layoutParams);
        if (longPicTag != null) {
            // GONE rather than INVISIBLE, so the tag takes no space when the picture is not long.
            longPicTag.setVisibility(isLongPic ? View.VISIBLE : View.GONE);
        }
    }

    private static void load(String url, ImageView icon, boolean gif) {
        if (gif) {
            Glide.with(App.getInstance()).asGif().load(url).into(icon);
        } else {
            Glide.with(App.getInstance()).load(url).into(icon);
        }
    }

    public static void copyStr(Context context, String text) {
        SystemUtil.setClipboardData(context, text);
    }

    /**
     * A content Uri through the app's FileProvider from API 24 on, else a file Uri.
     */
    public static Uri getUriForFile(File file, Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.calrano.oxygen.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
