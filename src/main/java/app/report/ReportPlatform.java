package app.report;

import android.content.Context;

/** A report service registered in ReportManager.platforms under its name. */
public interface ReportPlatform {
    void init(Context context, String channelId);
}
