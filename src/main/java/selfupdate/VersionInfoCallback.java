/*
 * Turns the version-check HTTP response into a VersionUpdateInfo and passes it to an
 * UpdateInfoCallback through a task posted on MainHandler. An empty body gives a null info, which
 * is posted the same way as a parsed one. A network failure posts a different task that carries
 * only the listener.
 */
package selfupdate;

import com.prinovik.vide.selfupdate.VersionUpdateInfo;

import app.net.callback.DownloadManager;
import app.net.callback.NetworkCallback;
import app.garvira.DispatchRunnable;
import launch.CallbackTask;
import network.ErrorType;
import app.util.JsonParser;
import util.MainHandler;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public final class VersionInfoCallback extends NetworkCallback {
    public final LocalPackageFinder.UpdateInfoCallback listener;

    public VersionInfoCallback(LocalPackageFinder.UpdateInfoCallback updateInfoCallback) {
        listener = updateInfoCallback;
    }

    @Override
    public void handleRealResponse2(Call call, Response response) {
        super.handleRealResponse2(call, response);
        VersionUpdateInfo updateInfo = null;
        String string = DownloadManager.readBody(response);
        // Only a non-empty body goes to the JSON parser; for an empty body, updateInfo stays null.
        boolean empty = string.length() == 0;
        if (!empty) {
            updateInfo = (VersionUpdateInfo) JsonParser.fromJson(VersionUpdateInfo.class, string);
        }
        LocalPackageFinder.UpdateInfoCallback updateInfoCallback = this.listener;
        MainHandler.postDelayed(new CallbackTask(5, updateInfo, updateInfoCallback), 0);
    }

    @Override
    public void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        super.handleFailed2(call, response, errorType, e);
        LocalPackageFinder.UpdateInfoCallback updateInfoCallback = this.listener;
        // Unlike a response with an empty body, a failure sends no info object, only the callback.
        MainHandler.postDelayed(new DispatchRunnable(5, updateInfoCallback), 0);
    }
}
