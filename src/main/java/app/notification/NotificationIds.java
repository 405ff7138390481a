package app.notification;

/**
 * The id counter shared by every notice the app posts; callers bump and read it while holding
 * INSTANCE's lock.
 */
public final class NotificationIds {

    public static final NotificationIds INSTANCE = new NotificationIds();

    public static int currentId;

    private NotificationIds() {
    }
}
