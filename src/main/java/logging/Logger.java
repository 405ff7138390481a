package logging;

import okhttp3.Response;

import org.apache.commons.exec.util.StringUtils;

/**
 * The app's logger under this package's name (see {@link app.log.Logger}), with the small helpers
 * the code reaches under this name.
 */
public class Logger extends app.log.Logger {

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
