/*
 * An OkHttp Callback that sorts each outcome into success or failure and forwards it to its own
 * hooks and to every registered listener. onResponse treats a 2xx status with a body as success
 * and calls handleRealResponse2. Listeners get a SuccessDispatch only if that handling did not
 * call reportFailure, which the shared failureReported flag tracks. Every other outcome goes to
 * reportFailure, which maps the exception to an ErrorType and a tip, then runs handleFailed2 and a
 * FailureDispatch and closes the body. isDeferred decides whether this runs on the calling thread
 * or through AppExecutor.runAsync.
 */
package app.net.callback;

import com.prinovik.cppcoding.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import logging.Logger;
import network.ErrorType;
import network.PageNotFoundException;
import network.ServerErrorException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.res.ResourceUtils;
import app.util.AppExecutor;
import app.util.ListenerRegistry;
import app.util.NetworkUtils;

/**
 * Callback for network requests that reports completion and error events to itself
 * and to all registered listeners.
 */
public class NetworkCallback extends ListenerRegistry<network.NetworkCallbackListener>
        implements Callback, network.NetworkCallbackListener {

    // Set when handling a response reports a failure, so no success is dispatched after it.
    private volatile boolean failureReported;

    /**
     * Transport-level failures have no response, so null is passed on, and closeBody skips it.
     */
    @Override public final void onFailure(Call call, IOException e) {
        reportFailure(call, null, e);
    }

    public final void reportFailure(
            Call call,
            Response gotResponse,
            IOException e
    ) {
        // Set before any dispatch so that a success path still in handleRealResponse2 sees the
        // failure and skips its listener dispatch.
        failureReported = true;
        Logger.debug("NetworkCallback",
                 "onFailure() called with: call = [" + call + "], gotResponse = [" + gotResponse + "], e = [" + e + "]");
        ErrorType errorType;
        int       errorMsgRes;
        // Connectivity is checked first, so a timeout while offline is still classified as
        // NETWORK_NOT_AVAILABLE. With a connection, a 404 from onResponse arrives as
        // PageNotFoundException and becomes PAGE_NOT_FOUND.
        if (!NetworkUtils.isConnected()) {
            errorMsgRes = R.string.network_cannot_connect_tip;
            errorType = ErrorType.NETWORK_NOT_AVAILABLE;
        } else if (e instanceof SocketTimeoutException) {
            errorMsgRes = R.string.connect_timeout_tip;
            errorType = ErrorType.SOCKET_READ_WRITE_TIMEOUT;
        } else if (e instanceof ConnectException) {
            errorMsgRes = R.string.server_error_tip;
            errorType = ErrorType.CONNECT_FAILED;
        } else if (e instanceof PageNotFoundException) {
            errorMsgRes = R.string.server_error_tip;
            errorType = ErrorType.PAGE_NOT_FOUND;
        } else if (e instanceof ServerErrorException) {
            errorMsgRes = R.string.server_error_tip;
            errorType = ErrorType.SERVER_INTERNAL_ERROR;
        } else {
            errorMsgRes = R.string.data_error_tip;
            errorType = ErrorType.DATA_ERROR;
        }
        // The tip is shown on the calling thread, before the callbacks, whichever way they are
        // run.
        ResourceUtils.showTip(errorMsgRes);
        if (isDeferred()) {
            handleFailed2(call, gotResponse, errorType, e);
            forEach(new FailureDispatch(call, gotResponse, errorType, e));
            // The body is closed only after this object and all listeners have run, so they can
            // still read it.
            closeBody(gotResponse);
        } else {
            AppExecutor.runAsync(() -> {
                handleFailed2(call, gotResponse, errorType, e);
                forEach(new FailureDispatch(call, gotResponse, errorType, e));
                closeBody(gotResponse);
            });
        }
    }

    private static void closeBody(Response response) {
        if (response != null && response.body() != null) {
            response.body().close();
        }
    }

    // When true, results are handled on the calling thread instead of being posted
    public boolean isDeferred() {
        // Subclasses override this to return true when results must be handled synchronously.
        return false;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int                 codeStatus       = response.code();
        ResponseBody        body             = response.body();
        boolean             successStatus    = codeStatus >= 200 && codeStatus < 300;
        IOException         customException = null;
        String              errorHintMsg   = null;
        // Codes 1xx and 3xx only set a message and end up as a plain IOException. 4xx and 5xx get
        // typed exceptions that reportFailure can classify. Codes below 100 and 2xx fall to the
        // last branch.
        if (codeStatus >= 100 && codeStatus < 200) {
            errorHintMsg = "请继续发送请求数据!";
        }
        else if (codeStatus >= 300 && codeStatus < 400) {
            errorHintMsg = "资源被重定向!";
        }
        else if (codeStatus >= 400 && codeStatus < 500) {
            errorHintMsg = "资源未找到!";
            customException = new PageNotFoundException();
        }
        else if (codeStatus >= 500) {
            errorHintMsg = "服务器错误，请稍候重试";
            customException = new ServerErrorException();
        }
        else {
            errorHintMsg = "未知错误!";
        }

        if (successStatus && body != null) {
            // Cleared before each success so that a failure from an earlier response does not
            // suppress this dispatch.
            failureReported = false;
            if (isDeferred()) {
                handleRealResponse2(call, response);
                if (!failureReported) forEach(new SuccessDispatch(call, response));
            } else {
                AppExecutor.runAsync(() -> {
                    handleRealResponse2(call, response);
                    if (!failureReported) forEach(new SuccessDispatch(call, response));
                });
            }
        } else {
            // A 2xx with no body also reaches here. Its message is the last-branch text plus the
            // empty-body suffix, sent as a plain IOException and so classified as DATA_ERROR.
            if (body == null) errorHintMsg += ", 响应体为空!";
            if (customException == null)
                customException = new IOException(errorHintMsg);
            reportFailure(call, response, customException);
        }
    }

    @Override
    public void handleRealResponse2(Call call, Response response) {
        Logger.debug("NetworkCallback",
                 "handleRealResponse() called with: call = [" + call + "], response = [" + response + "]");
    }

    @Override
    public void handleFailed2(
            Call call,
            Response actualResponse,
            ErrorType errorType,
            IOException e
    ) {
        Logger.debug("NetworkCallback",
                 "handleFailed() called with: call = [" + call + "], errorType = [" + errorType + "], e = [" + e + "]");
    }
}
