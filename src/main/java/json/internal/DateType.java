package json.internal;

import java.util.Date;

/**
 * A date class that a date adapter makes (java.util.Date or one of its java.sql subclasses).
 */
public class DateType<T extends Date> {

    public final Class<T> dateClass;

    protected DateType(Class<T> dateClass) {
        this.dateClass = dateClass;
    }
}
