package app.scheduler.support;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;

/**
 * Turns the request queue's requests into network responses over an HTTP stack.
 */
public final class RequestHandler extends BasicNetwork {

    public RequestHandler(BaseHttpStack stack) {
        super(stack);
    }
}
