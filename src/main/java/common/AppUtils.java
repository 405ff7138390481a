package common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import support.Checks;

/**
 * Date parts and text of a time in milliseconds, in the device's time zone; the Kotlin null checks
 * of {@link Checks}; whether two paths are the same.
 */
public final class AppUtils extends Checks {
    /** Both null, or the same path text. */
    public static boolean isSamePath(String path, String otherPath) {
        return java.util.Objects.equals(path, otherPath);
    }

    private static int field(long timeMillis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(field);
    }

    public static int getYear(long timeMillis) {
        return field(timeMillis, Calendar.YEAR);
    }

    /** The month, 1 to 12. */
    public static int getMonth(long timeMillis) {
        return field(timeMillis, Calendar.MONTH) + 1;
    }

    public static int getDay(long timeMillis) {
        return field(timeMillis, Calendar.DAY_OF_MONTH);
    }

    /** At least two digits: 7 gives "07". */
    public static String padNumber(int number) {
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(timeMillis));
    }
}
