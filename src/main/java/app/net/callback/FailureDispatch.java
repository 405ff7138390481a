package app.net.callback;

import java.io.IOException;

import network.ErrorType;
import okhttp3.Call;
import okhttp3.Response;
import app.util.ListenerRegistry;

/**
 * Hands a failed request over to one registered listener.
 */
public final class FailureDispatch implements ListenerRegistry.Action {
    /**
     * The call, response, error type and exception are held so that the same failure reaches every
     * listener unchanged.
     */
    public final Call call;
    public final Response response;
    public final ErrorType errorType;
    public final IOException exception;

    public FailureDispatch(
            Call call,
            Response response,
            ErrorType errorType,
            IOException exception
    ) {
        this.call = call;
        this.response = response;
        this.errorType = errorType;
        this.exception = exception;
    }

    /**
     * Each listener is cast to network.NetworkCallbackListener, so a listener of any other type fails
     * here with a ClassCastException.
     */
    @Override
    public final void invoke(ListenerRegistry.Listener listener) {
        ((network.NetworkCallbackListener) listener).handleFailed2(
                call,
                response,
                errorType,
                exception
        );
    }
}
