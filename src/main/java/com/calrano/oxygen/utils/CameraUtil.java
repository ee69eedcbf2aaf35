/*
 * Starts the system camera, gallery picker and crop screen for a result from either an Activity or
 * a Fragment, and routes their results through onActivityResult. A camera photo or a picked image
 * is passed on to a square crop, whose output file is returned. The caller must keep the File
 * returned by gotoSysCamera and startPhotoZoom and pass it back, since the result only carries a
 * request code. The class also probes microphone and camera access by briefly opening the
 * hardware.
 */
package com.calrano.oxygen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.calrano.oxygen.App;

import java.io.File;

/**
 * 相机工具
 *
 */
public class CameraUtil {
    public static final int PHOTORESOULT = 4;//结果
    public static final int CAMERA_PIC = 100;//相机
    public static final int ALBUM_PIC = 101;//相册

    private static final String CAMERAATION = "android.media.action.IMAGE_CAPTURE";//调用照相机

    /** 进入相机 */
    public static File gotoSysCamera(Object obj) {

        Intent it = new Intent(CAMERAATION);
        // The photo always goes to the same file name, so a leftover from an earlier capture is
        // deleted and the camera writes a fresh file.
        File iconFile = new File(CommonUtil.getKshareRootPath(), "camera.jpg");
        if (iconFile.exists()) {
            iconFile.delete();
        }
        Uri fileUri;
        // From API 24, file Uris cannot be shared with other apps, so a FileProvider content Uri
        // is built instead. This needs obj to be a Fragment or a Context.
        if (Build.VERSION.SDK_INT >= 24) {
            Context context = (obj instanceof Fragment) ? ((Fragment) obj).getContext() : (Context) obj;
            fileUri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.calrano.oxygen.fileprovider", iconFile);
        } else {
            fileUri = Uri.fromFile(iconFile);
        }
        it.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        it.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // Only an Activity or a Fragment launches the camera. Any other obj gets the file back
            // without anything being started.
            if (obj instanceof Activity) {
                ((Activity) obj).startActivityForResult(it, CAMERA_PIC);
            } else if (obj instanceof Fragment) {
                ((Fragment) obj).startActivityForResult(it, CAMERA_PIC);
            }
            return iconFile;
        } catch (Exception e) {
            return null;
        }
    }
    /** 进入相册 */
    public static void gotoSysPic(Object obj) {
        try {
            // The picked image comes back as the result's data Uri under ALBUM_PIC.
            Intent it = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            it.setType("image/*");
            if (obj instanceof Activity) {
                ((Activity) obj).startActivityForResult(it, ALBUM_PIC);
            } else if (obj instanceof Fragment) {
                ((Fragment) obj).startActivityForResult(it, ALBUM_PIC);
            }
        } catch (Exception e) {}
    }

    /** 裁剪图片 */
    public static File startPhotoZoom(Object obj, Uri uri) {

        // Requests a 1:1 crop scaled to 1024 by 1024 pixels, written as JPEG to a new file in the
        // crop cache.
        final Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 1024);
        cropIntent.putExtra("outputY", 1024);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        File cacheDir = new File(CommonUtil.getCropCachePath());
        // Earlier crop outputs are deleted, so the cache directory holds only the latest crop.
        File[] files = cacheDir.listFiles();
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }
        // The timestamp gives each crop output a distinct name.
        final File image = new File(CommonUtil.getCropCachePath(), "crop_tmp_" + System.currentTimeMillis() + ".jpg");
        Uri desUri = Uri.fromFile(image);
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            if (obj instanceof Activity) {
                ((Activity) obj).startActivityForResult(cropIntent, PHOTORESOULT);
            } else if (obj instanceof Fragment) {
                ((Fragment) obj).startActivityForResult(cropIntent, PHOTORESOULT);
            }
            return image;
        } catch (Exception e) {
            return null;
        }
    }

    /** 回调处理 */
    public static File onActivityResult(int requestCode, int resultCode, Intent data, File file ,Object obj) {
        switch (requestCode) {
            // The crop's output file was already returned by startPhotoZoom, so this case returns
            // null and the caller keeps that file.
            case PHOTORESOULT:
                break;

            case ALBUM_PIC:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    ULog.i("CameraUtil", data.getData().toString());
                    return CameraUtil.startPhotoZoom(obj, data.getData());
                }
                break;

            case CAMERA_PIC:
                // A zero-length file means the camera wrote nothing, for example after a cancelled
                // capture, so no crop is started.
                if (file != null && file.length() > 0 && resultCode == Activity.RESULT_OK) {
                    ULog.i("CameraUtil", Uri.fromFile(file).toString());
                    Uri uri;
                    // The same API 24 rule as in gotoSysCamera applies: the crop app receives a
                    // content Uri for the photo.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Context context = (obj instanceof Fragment) ? ((Fragment) obj).getContext() : (Context) obj;
                        uri = FileProvider.getUriForFile(context, "com.calrano.oxygen.fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    return CameraUtil.startPhotoZoom(obj, uri);
                }

                break;

            default:
                break;
        }
        return null;

    }

    public static Bitmap getCurrentDecorView(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth() / 3;
        int screenHeight = display.getHeight() / 3;
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        View v = activity.getWindow().getDecorView();
        // Turns on the decor view's drawing cache and returns that cached bitmap of the whole
        // window.
        v.setDrawingCacheEnabled(true);
        bitmap = v.getDrawingCache();
        return bitmap;
    }

    public static boolean openAudioAccess(Activity activity) {
        // Probes at 44100 Hz, mono, 16-bit PCM, using the smallest buffer the device accepts for
        // that format.
        int miniBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, miniBufferSize);
            // 通过实际开始录音来检测录音权限
            record.startRecording();
            // Reaching stop means recording really started, so access counts as granted. Any
            // exception yields false, and the recorder is released in every case.
            record.stop();
            return true;
        } catch (Exception e) {
        } finally {
            if (record != null) {
                record.release();
            }
        }
        return false;
    }

    public static boolean openVideoAccess(Activity activity) {
        boolean result = false;
        try {
            // Opens the default camera and writes back its own parameters to check that it is
            // usable. The camera is then released at once so other code can open it.
            Camera camera = Camera.open();
            if (camera != null) {
                camera.setParameters(camera.getParameters());
                camera.release();
                result = true;

            }
        } catch (Exception e) {
        }
        return result;
    }

    public static void showException(final Activity act, int resId, boolean closeCurrent) {
        // A toast is shown only when no activity is given, with the application instance as
        // context.
        if (act == null) {
            ToastUtil.toast(App.getInstance(), resId);

        }
    }

}
