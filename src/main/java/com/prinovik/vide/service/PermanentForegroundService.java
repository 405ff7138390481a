/*
 * Runs a sticky foreground service whose only job is to show a "program running" notification that
 * opens MainActivity. onCreate builds that notification, with the app label formatted into the
 * running tip, and promotes the service with startForeground. onStartCommand only logs and asks to
 * be restarted. Binding is not supported.
 */
package com.prinovik.vide.service;

import app.log.Logger;

import app.notification.NotificationIds;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.framework.home.MainActivity;

import java.util.WeakHashMap;
import java.util.regex.Pattern;

import app.util.CommonUtils;
import app.util.SystemServiceUtils;

import app.res.ResourceUtils;

import androidx.core.app.NotificationCompat;

public final class PermanentForegroundService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("PermanentForegroundService", "onStartCommand() called with: intent = " + intent + ", flags = " + flags + ", startId = " + startId);
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public final void onCreate() {
        Logger.debug("PermanentForegroundService", "onCreate() called");
        super.onCreate();
        // The PendingIntent is immutable from Android 6 on, since Android 12 and later require an
        // explicit mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationIds notificationIds = NotificationIds.INSTANCE;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationIds.channel(this));
        builder.setSmallIcon(getApplication().getApplicationInfo().icon);
        String runningTips = ResourceUtils.getString(R.string.program_running_tips);
        WeakHashMap<String, Pattern> patternCache = CommonUtils.patternCache;
        // The label comes from the package manager, so the tip shows the installed app's display
        // name rather than a fixed string.
        String contentText = String.format(runningTips, SystemServiceUtils.getPackageManager().getApplicationLabel(getApplicationInfo()).toString());
        // the content text is cut to at most 5120 characters
        builder.setContentText(contentText.length() > 5120 ? contentText.subSequence(0, 5120) : contentText);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(0);
        Notification notification = builder.build();
        int notificationId;
        // The id comes from the NotificationIds counter shared with other services, under its
        // lock, so it never collides with their notices.
        synchronized (notificationIds) {
            NotificationIds.currentId++;
            notificationId = NotificationIds.currentId;
        }
        // Promotes the service right after creating it, as a started foreground service must do.
        startForeground(notificationId, notification);
    }
}
