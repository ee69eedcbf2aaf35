// Stand-in for TedPermission rx2 (com.tedpark.tedpermission.rx2.TedRx2Permission): checks the permissions, asks the Activity for missing ones through its result registry, emits the user's answer on the main thread and, on a denial, shows the caller's texts in a dialog whose settings button opens the app's system settings page.
package com.tedpark.tedpermission.rx2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.TedPermissionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class TedRx2Permission {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context mContext;
        private String[] mPermissions = new String[0];
        private String mDeniedMessage;
        private String mGotoSettingText;
        private String mDeniedCloseText;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setDeniedMessage(String message) {
            mDeniedMessage = message;
            return this;
        }

        public Builder setGotoSettingButtonText(String text) {
            mGotoSettingText = text;
            return this;
        }

        public Builder setDeniedCloseButtonText(String text) {
            mDeniedCloseText = text;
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
                    // A Context that is not a ComponentActivity gets no system prompt here, only
                    // the current state, whereas TedPermission asks through its own Activity from
                    // any Context.
                    if (missing.isEmpty() || !(mContext instanceof ComponentActivity)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                report(emitter);
                            }
                        });
                        return;
                    }
                    // The registry hands the user's answer to the callback once the system dialog closes.
                    final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
                    ActivityResultLauncher<String[]> ask = ((ComponentActivity) mContext).getActivityResultRegistry().register(
                            "TedRx2Permission#" + sNextKey.getAndIncrement(),
                            new ActivityResultContracts.RequestMultiplePermissions(),
                            result -> {
                                launcher[0].unregister();
                                report(emitter);
                            });
                    launcher[0] = ask;
                    ask.launch(missing.toArray(new String[0]));
                }
            });
        }

        private void report(ObservableEmitter<TedPermissionResult> emitter) {
            boolean granted = missingPermissions().isEmpty();
            // The dialog shows even with no denied message set, and the result is emitted while it
            // is still open, whereas TedPermission skips the dialog without a message and
            // otherwise reports once it is closed.
            if (!granted && mContext instanceof ComponentActivity) {
                showDeniedDialog();
            }
            emitter.onNext(new TedPermissionResult(granted));
            emitter.onComplete();
        }

        private void showDeniedDialog() {
            new AlertDialog.Builder(mContext)
                    .setMessage(mDeniedMessage)
                    .setPositiveButton(mGotoSettingText, (dialog, which) -> mContext.startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", mContext.getPackageName(), null))))
                    .setNegativeButton(mDeniedCloseText, null)
                    .show();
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
