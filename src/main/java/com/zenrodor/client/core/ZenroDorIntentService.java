/*
 * Base service that turns push intents into subclass callbacks. Each intent is handled on the
 * IntentService worker thread. Its action picks one of two paths: the client-id path reads a
 * serialized ZenroDorId from the client_id extra, and the message paths read a ZenroDorMessage
 * from the message extra and pick one of three callbacks. On Android O and later the service puts
 * itself in the foreground with a notification, both on creation and again for every intent.
 */
package com.zenrodor.client.core;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public abstract class ZenroDorIntentService extends IntentService {
    public final static String TAG = "ZenroDorIntentService";
    /**
     * The channel id is a mutable static, so changing it affects every later notification built by
     * any instance.
     */
    public static String CHANNEL_ID = "normal";
    public ZenroDorIntentService() {
        super(TAG);
    }

    void createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "通知消息",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(getApplicationInfo().icon)
            .build();
            // The foreground id is fixed at 2, so repeated calls replace the same notification
            // rather than posting new ones.
            startForeground(2, notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotification();
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        ULog.d(TAG, "onHandlerIntent");
        createNotification();
        if(intent != null) {
            String action = intent.getAction();
            ULog.d(TAG, "onHandlerIntent: " + action);
            try {
                if ("com.zenrodor.receive.platform_client_id".equals(action)) {
                    ZenroDorId zenroDorId = (ZenroDorId) intent
                            .getSerializableExtra("client_id");
                    ULog.d(TAG, "pushid: " + zenroDorId);
                    onClientId(zenroDorId);
                } else {
                    // The message extra is read before the action is compared, so an unknown
                    // action reads it and then matches no branch and is ignored.
                    ZenroDorMessage pushMessage = (ZenroDorMessage) intent
                            .getSerializableExtra("message");
                    if ("com.zenrodor.RECEIVE_THROUGH_MESSAGE".equals(action)) {
                        onReceivePassThroughMessage(pushMessage);
                    } else if ("com.zenrodor.NOTIFICATION_ARRIVED".equals(action)) {
                        onNotificationMessageArrived(pushMessage);
                    } else if ("com.zenrodor.NOTIFICATION_CLICKED".equals(action)) {
                        onNotificationMessageClicked(pushMessage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void onClientId(ZenroDorId zenroDorId);

    public abstract void onReceivePassThroughMessage(ZenroDorMessage message);

    @Deprecated
    public void onNotificationMessageArrived(ZenroDorMessage message) {
    }

    public abstract void onNotificationMessageClicked(ZenroDorMessage message);
}
