/*
 * Keeps the app in the foreground while a compiler installs and tells the user when the install
 * ends. onCreate posts an "installing" notice through startForeground. notifyInstallFinished stops
 * the service and posts a separate "finished" notice. Both notices are built by buildNotification,
 * and both take their id from the shared NotificationIds.currentId counter.
 */
package com.prinovik.vide.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.config.Dimens;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.framework.DeeplinkActivity;

import app.core.AppContext;

import app.service.BaseForegroundService;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.interpreter.CompilerLanguage;

import app.notification.NotificationIds;

public final class CompilerDownloadingForegroundService extends BaseForegroundService {

    public static final int STABILITY;

    static {
        STABILITY = 0;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        NotificationIds notificationIds = NotificationIds.INSTANCE;
        String content = Dimens.getString(R.string.installing_compiler_common_tips);
        Notification notification = NotificationHelper.buildNotification(this, content);
        int notificationId;
        // The counter is raised and read under the NotificationIds lock, so two concurrent posts
        // never get the same id; each id is the value after the increment.
        synchronized (notificationIds) {
            NotificationIds.currentId++;
            notificationId = NotificationIds.currentId;
        }
        // A started foreground service must call startForeground with a notification soon after it
        // starts, or the system stops it.
        startForeground(notificationId, notification);
    }

    public static final class NotificationHelper {

        public static Notification buildNotification(Context context, String content) {
            NotificationIds notificationIds = NotificationIds.INSTANCE;
            // The channel is resolved through NotificationIds.channel; from Android 8 a
            // notification without a valid channel is not shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationIds.channel(context));
            builder.setSmallIcon(AppContext.application.getApplicationInfo().icon);
            // the content text is cut to at most 5120 characters
            builder.setContentText(content.length() > 5120 ? content.subSequence(0, 5120) : content);
            Intent intent = new Intent(context, DeeplinkActivity.class);
            // From Android 6 the intent is made immutable; Android 12 and later reject a
            // PendingIntent that declares no mutability flag.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            builder.setPriority(0);
            // Tapping the notice opens DeeplinkActivity and also dismisses the notice.
            builder.setAutoCancel(true);
            return builder.build();
        }

        public static void notifyInstallFinished(CompilerLanguage language) {
            Context context = AppContext.instance;
            // The service is stopped first, which also removes its ongoing "installing" notice
            // before the finished notice appears.
            context.stopService(new Intent(context, CompilerDownloadingForegroundService.class));
            NotificationIds notificationIds = NotificationIds.INSTANCE;
            // A null language gives the generic finish text. Otherwise language.name is formatted
            // into the language-specific template.
            String content = language != null ? String.format(Dimens.getString(R.string.language_compiler_installed_finish_common_tips), language.name) : Dimens.getString(R.string.compiler_installed_finish_common_tips);
            Notification notification = NotificationHelper.buildNotification(context, content);
            AppContext appContext = AppContext.instance;
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
            int notificationId;
            synchronized (notificationIds) {
                NotificationIds.currentId++;
                notificationId = NotificationIds.currentId;
            }
            // A fresh id keeps this notice from replacing any earlier one still on screen.
            notificationManager.notify(notificationId, notification);
        }
    }
}
