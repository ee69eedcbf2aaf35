// Stand-in for Luban (top.zibin.luban.Luban): shrinks an image to at most 1280 px on its longer side and saves it as JPEG in the cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context mContext;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private String mPath;
        private int mIgnoreKb;
        private OnCompressListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder load(String path) {
            mPath = path;
            return this;
        }

        public Builder ignoreBy(int kb) {
            mIgnoreKb = kb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            if (mListener != null) {
                mListener.onStart();
            }
            // Each launch runs on its own new thread here, and onStart runs on the calling thread;
            // Luban runs its jobs one at a time on AsyncTask's serial executor and posts onStart
            // through its main-thread handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        deliver(compress(), null);
                    } catch (Exception e) {
                        deliver(null, e);
                    }
                }
            }).start();
        }

        private File compress() throws IOException {
            File source = new File(mPath == null ? "" : mPath);
            if (!source.isFile()) {
                throw new FileNotFoundException("no image at " + mPath);
            }
            if (source.length() <= mIgnoreKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + mPath);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + mPath);
            }
            File target = new File(mContext.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(target);
            try {
                // This stub always writes JPEG at quality 80, whereas Luban picks its own scale
                // and writes at quality 60.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }

        private void deliver(final File file, final Exception error) {
            if (mListener == null) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        mListener.onError(error);
                    } else {
                        mListener.onSuccess(file);
                    }
                }
            });
        }
    }
}
