/*
 * Resolves and creates the app's private folders, writes and reads whole files, and streams an
 * HTTP download to disk with progress. Every folder getter goes through getDir, which creates the
 * folder on first use. writeFileString calls writeBytesToFile, which calls createFile before
 * opening the stream. downloadFileWithProgress runs the OkHttp request inside an RxJava Observable
 * on the io scheduler. It delivers percent updates and the final success or failure to the
 * listener on the main thread.
 */
package com.calrano.oxygen.utils;

import android.content.Context;

import com.calrano.oxygen.listener.OnFileDownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's folders under its files and cache dirs, created on demand, and small file helpers.
 */
public class FileUtil {

    public static File getVideoCacheDir(Context context) {
        return getDir(context.getCacheDir(), "video");
    }

    public static File getCropCacheDir(Context context) {
        return getDir(context.getCacheDir(), "crop");
    }

    public static File getLocalDBDir(Context context) {
        return getDir(context.getFilesDir(), "db");
    }

    public static File getSoundSdDir(Context context) {
        return getDir(context.getFilesDir(), "sound");
    }

    public static File getPictureSdDir(Context context) {
        return getDir(context.getFilesDir(), "picture");
    }

    private static File getDir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File may not exist when creation
            // failed.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates the file and its folders; an existing file is left as it is. Failures are only logged.
     */
    public static void createFile(String path) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // createNewFile returns false, without an exception, when the file already exists.
            file.createNewFile();
        } catch (IOException e) {
            LogUtil.exception(e);
        }
    }

    public static void writeBytesToFile(byte[] bytes, String path) throws IOException {
        createFile(path);
        // FileOutputStream truncates, so shorter content fully replaces the old.
        // try-with-resources closes the stream even when write throws. A failure in createFile is
        // only logged, so opening the stream is where it surfaces as an IOException.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }

    /**
     * Replaces the file's content with the UTF-8 text. Failures are only logged.
     */
    public static void writeFileString(String content, String path) {
        try {
            writeBytesToFile(content.getBytes(StandardCharsets.UTF_8), path);
        } catch (IOException e) {
            LogUtil.exception(e);
        }
    }

    /**
     * The file's UTF-8 text, or null when it cannot be read.
     */
    public static String readFileString(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = CommonUtil.readFromFile(path, 0, -1);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * len bytes from offset, or null when the file does not hold that range.
     */
    public static byte[] getFileBytesSlice(File file, int offset, int len) {
        return CommonUtil.readFromFile(file.getAbsolutePath(), offset, len);
    }

    /**
     * Downloads url to dest on the io scheduler. The listener is called on the main thread: start,
     * progress in percent, then success with dest or failure with a message (a partial file is
     * deleted).
     */
    public static void downloadFileWithProgress(final String url, final File dest, final OnFileDownloadProgressListener listener) {
        // Called on the caller's thread before subscribing, so it comes before every other
        // callback.
        listener.onDownloadStart();
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    // A new OkHttpClient for each download; execute blocks, which is acceptable on
                    // the io scheduler.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        // The response is closed before throwing. The catch below then deletes
                        // dest and reports through onError.
                        response.close();
                        throw new IOException("下载失败: " + response.code());
                    }
                    createFile(dest.getAbsolutePath());
                    // contentLength is -1 when the server sends no length; percent then stays 0
                    // until success.
                    long total = body.contentLength();
                    long done = 0;
                    int percent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // done * 100 is computed in long to avoid int overflow on large files.
                            // Example: total 20000 gives 40 after 8192 bytes, 81 after 16384 and
                            // 100 at 20000. Only changed values are emitted, so there are at most
                            // 101 updates.
                            int now = total > 0 ? (int) (done * 100 / total) : 0;
                            if (now != percent) {
                                percent = now;
                                subscriber.onNext(percent);
                            }
                        }
                    }
                    // Reached after the try-with-resources has closed both streams, so dest is
                    // complete when success is reported.
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any failure, including a non-success HTTP code or a write error, removes the
                    // partial or empty file.
                    dest.delete();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        listener.onDownloadSuccess(dest);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.exception(e);
                        // getMessage may be null, and the listener then receives null.
                        listener.onDownloadFail(e.getMessage());
                    }

                    @Override
                    public void onNext(Integer progress) {
                        listener.onDownloadUpdate(progress);
                    }
                });
    }
}
