/*
 * Sends every logging call to Android's Log through one five-argument log method, which puts "App"
 * in place of a null tag and "null" in place of a null message. The short names (v, d, i, w, e)
 * and the other aliases each call the full-named method of their priority, so a level's behaviour
 * lives in verbose, debug, info, warn or error. Throwable overloads append Log.getStackTraceString
 * to the message. Two helpers sit beside the logging: one reads an OkHttp response body as text,
 * the other forwards a share to the share service.
 */
package app.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's logger, written to Android's log. The other Logger names (logging, log, a4, util,
 * common, app.logging) extend it, so their callers reach these same methods.
 * The boolean some calls pass marks a message worth reporting; it is logged like any other.
 */
public class Logger {

    /**
     * Protected so the alias classes can extend Logger while code outside the package can't create
     * one.
     */
    protected Logger() {
    }

    /**
     * The only method that writes; report and extra do not change the line written, so
     * log(Log.DEBUG, null, null, false, null) prints "null" under tag "App".
     */
    public static void log(int priority, String tag, String msg, boolean report, Object extra) {
        Log.println(priority, tag == null ? "App" : tag, msg == null ? "null" : msg);
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, false, null);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, false, null);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Both log overloads write at DEBUG priority.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, boolean report) {
        log(Log.DEBUG, tag, msg, report, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, false, null);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, false, null);
    }

    public static void warn(String tag, String msg, boolean report) {
        log(Log.WARN, tag, msg, report, null);
    }

    /**
     * Message and trace are joined by a newline; a null msg becomes the text "null" through string
     * concatenation, giving "null\n" followed by the trace.
     */
    public static void warn(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg + '\n' + Log.getStackTraceString(t), false, null);
    }

    /**
     * Uses tag "App" with the stack trace as the whole message.
     */
    public static void warn(Throwable t) {
        warn("App", Log.getStackTraceString(t));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        warn(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, false, null);
    }

    public static void error(String tag, String msg, boolean report) {
        log(Log.ERROR, tag, msg, report, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(t), false, null);
    }

    public static void error(Throwable t) {
        error("App", Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void e(Throwable t) {
        error(t);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Writes at ERROR priority, the same as error(tag, msg, report).
     */
    public static void report(String tag, String msg, boolean report) {
        error(tag, msg, report);
    }

    /**
     * These Throwable aliases all end in error(t), tag "App".
     */
    public static void logError(Throwable t) {
        error(t);
    }

    public static void logThrowable(Throwable t) {
        error(t);
    }

    public static void logException(Throwable t) {
        error(t);
    }

    public static void printError(Throwable t) {
        error(t);
    }

    public static void printThrowable(Throwable t) {
        error(t);
    }

    public static void printStackTrace(Throwable t) {
        error(t);
    }

    /** The response body as text, or null when there is none or it can't be read. */
    public static String readResponseBody(Response response) {
        ResponseBody body = response == null ? null : response.body();
        // A null response and a response without a body both give null before any read.
        if (body == null) return null;
        try {
            // OkHttp's string() consumes the body, so call this once per response.
            return body.string();
        } catch (IOException e) {
            // A read failure is logged at ERROR with its stack trace, and the caller gets null.
            error("Logger", "can't read the response body", e);
            return null;
        }
    }

    /** Hands a share to the share service, whose answer goes to the listener. */
    public static void dispatchShare(app.model.SharePayload payload, app.config.Dimens listener) {
        shareservice.ShareService.share(payload, listener);
    }
}
