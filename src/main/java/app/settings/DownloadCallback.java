/*
 * Parses the response body as one JSON object and applies it to StartupSettings.settingsIns, after
 * the parent's handling of the same response has run.
 */
package app.settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.log.Logger;
import app.net.callback.NetworkCallback;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Applies the downloaded settings JSON to the start-up store and its child stores.
 */
public final class DownloadCallback extends NetworkCallback {

    @Override
    public void handleRealResponse2(Call call, Response response) {
        super.handleRealResponse2(call, response);
        try {
            // An unreadable body or invalid JSON throws before setValuesFromJson is reached, and
            // the catch only logs it.
            StartupSettings.settingsIns.setValuesFromJson(new JSONObject(response.body().string()));
        } catch (IOException | JSONException e) {
            Logger.error("DownloadCallback", "settings not applied: " + e);
        }
    }
}
