// Stand-in for TedPermission rx2 (com.tedpark.tedpermission.rx2.TedRx2Permission): checks the permissions, asks an Activity for missing ones, emits the result on the main thread.
package com.tedpark.tedpermission.rx2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.TedPermissionResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class TedRx2Permission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context mContext;
        private String[] mPermissions = new String[0];

        private Builder(Context context) {
            mContext = context;
        }

        // The denial dialog texts are not shown by this stand-in.
        public Builder setDeniedMessage(String message) {
            return this;
        }

        public Builder setGotoSettingButtonText(String text) {
            return this;
        }

        public Builder setDeniedCloseButtonText(String text) {
            return this;
        }

        public Builder setPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public Observable<TedPermissionResult> request() {
            return Observable.create(new ObservableOnSubscribe<TedPermissionResult>() {
                @Override
                public void subscribe(final ObservableEmitter<TedPermissionResult> emitter) {
                    List<String> missing = missingPermissions();
                    if (!missing.isEmpty() && mContext instanceof Activity) {
                        ActivityCompat.requestPermissions((Activity) mContext,
                                missing.toArray(new String[0]), 0);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            emitter.onNext(new TedPermissionResult(missingPermissions().isEmpty()));
                            emitter.onComplete();
                        }
                    });
                }
            });
        }

        private List<String> missingPermissions() {
            List<String> missing = new ArrayList<>();
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            return missing;
        }
    }
}
