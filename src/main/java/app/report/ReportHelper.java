package app.report;

import app.core.AppServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Event reports (compile, install, program run), handed to the app's event reporter.
 */
public final class ReportHelper {
    private ReportHelper() {
    }

    public static void iEventReport(String eventId, String describe, Map<String, ?> params) {
        AppServices.reportEvent(eventId, describe, params);
    }

    /**
     * Puts list under key as a list of strings; a null list puts an empty one.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putList(Map map, String key, List<?> list) {
        List<String> values = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                values.add(String.valueOf(item));
            }
        }
        map.put(key, values);
    }
}
