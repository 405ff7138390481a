package network;

import java.io.IOException;

import app.util.ListenerRegistry;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Told of a request's outcome by NetworkCallback: a 2xx response with a body, or a failure with
 * its type.
 */
public interface NetworkCallbackListener extends ListenerRegistry.Listener {

    void handleRealResponse2(Call call, Response response);

    void handleFailed2(Call call, Response response, ErrorType errorType, IOException e);
}
