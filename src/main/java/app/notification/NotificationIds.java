package app.notification;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.prinovik.cppcoding.R;

/**
 * The id counter shared by every notice the app posts; callers bump and read it while holding
 * INSTANCE's lock.
 */
public final class NotificationIds {

    public static final NotificationIds INSTANCE = new NotificationIds();

    public static final String CHANNEL_ID = "app_notices";

    public static int currentId;

    private NotificationIds() {
    }

    /**
     * Makes sure the channel every notice is posted on exists, as Android 8 and later require, and
     * returns its id. The notices set no sound, so the channel is a quiet one.
     */
    public static String channel(Context context) {
        NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder(
                CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName(context.getString(R.string.app_name)).build());
        return CHANNEL_ID;
    }
}
