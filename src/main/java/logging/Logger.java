package logging;

import okhttp3.Response;

import org.apache.commons.exec.util.StringUtils;

import app.payload.LspRequest;
import app.payload.RequestPayloadSizer;

/**
 * The app's logger under this package's name (see {@link app.log.Logger}), with the small helpers
 * the code reaches under this name. An instance is also the handler of a language-server request
 * (P its params, R its result): the client's read loop hands it the response by id.
 */
public class Logger<P, R> extends app.log.Logger {

    /** A successful response to the request this handler was sent with. */
    public void handleSuccess(RequestPayloadSizer<P, R> request, LspRequest<R> response) {
        onResponse(request, response);
    }

    /** An error response to the request this handler was sent with. */
    public void handleError(RequestPayloadSizer<P, R> request, LspRequest<R> response) {
        onError(request, response);
    }

    public void onResponse(RequestPayloadSizer<P, R> request, LspRequest<R> response) {
        request(request, response);
    }

    public void request(RequestPayloadSizer<P, R> request, LspRequest<R> response) {
        debug("LSPClient", "response to " + request.getMethod() + " #" + request.getId());
    }

    public void onError(RequestPayloadSizer<P, R> request, LspRequest<R> response) {
        warn("LSPClient", "error response to " + request.getMethod() + ": " + response.body.error);
    }

    /** The argument quoted for a command line when it holds spaces or quotes. */
    public static String quoteArgument(String argument) {
        return StringUtils.quoteArgument(argument);
    }

    /** The distance between two points. */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The bytes read as one big-endian unsigned number, e.g. {0x01, 0x02} gives 258. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) value = (value << 8) | (b & 0xff);
        return value;
    }

    /** The response body as text, or null when there is none or it can't be read. */
    public static String readBody(Response response) {
        return app.log.Logger.readResponseBody(response);
    }

    public static String readBodyString(Response response) {
        return readBody(response);
    }
}
