/*
 * Holds the process-wide Application instance, tracks which activities are alive and starts the
 * app's managers at launch. attachBaseContext publishes the static instance before onCreate runs,
 * so getInstance() returns null only before that point. onCreate registers lifecycle callbacks
 * that add each created activity to a list and drop it when destroyed, and exitApp finishes
 * whatever that list holds. The managers are then started in a fixed sequence, each given this
 * Application as its context.
 */
package com.calrano.oxygen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calrano.oxygen.manager.ADManager;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.manager.ShareManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.fastapi.ApiSetting;
import com.gallavia.gles.videoplayer.DJCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Application entry: keeps the instance for App.getInstance() and runs the managers' initialisers,
 * which have no other caller.
 */
public class App extends Application {

    /**
     * Set once in attachBaseContext and never cleared, so it stays valid for the whole process.
     */
    private static App instance;

    /**
     * Activities created and not yet destroyed, in creation order; only the lifecycle callbacks
     * below add to it or remove from it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MediaPlayerManager and IjkVideoPlayer read the instance in their static init.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An activity is tracked from onActivityCreated until onActivityDestroyed; the other
        // callbacks need no action.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        // Every initialiser receives this Application rather than an activity, so the managers
        // keep a context that outlives any single screen.
        CommonDataManager.getInstance().init(this);
        NetClient.getInstance().attachContext(this);
        ApiSetting.Companion.initApi(this);
        UmengManager.get().init(this);
        ShareManager.get().init();
        ADManager.get().setContext(this);
        DJCacheManager.getManager().initWithContext(this);
    }

    /**
     * Finishes every live activity. The process itself is left running.
     */
    public void exitApp() {
        // Iterates a copy, so removals made by onActivityDestroyed cannot change the list being
        // walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
