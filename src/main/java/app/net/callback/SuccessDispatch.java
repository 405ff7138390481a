/*
 * Carries one successful call and its response to a listener. The listener is cast to
 * network.NetworkCallbackListener and its handleRealResponse2 is called, and NetworkCallback
 * passes one to forEach.
 */
package app.net.callback;

import okhttp3.Call;
import okhttp3.Response;
import app.util.ListenerRegistry;

/**
 * Hands a successful response over to one registered listener.
 */
public final class SuccessDispatch implements ListenerRegistry.Action {

    public final Call call;
    public final Response response;

    public SuccessDispatch(Call call, Response response) {
        this.call = call;
        this.response = response;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener listener) {
        ((network.NetworkCallbackListener) listener).handleRealResponse2(call, response);
    }
}
