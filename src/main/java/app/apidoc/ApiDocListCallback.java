/*
 * Handles the reply to the API document list request. The body is parsed into an ApiDocList and
 * copied into the shared ApiDocRepository.apiDocListCache, and the listener is then told of
 * success or of a failure kind. Network failures skip parsing and pass the mapped error type
 * straight to the listener.
 */
package app.apidoc;

import common.AppUtils;
import app.config.Dimens;
import app.loading.LoadFailedType;
import app.log.Logger;
import app.net.callback.NetworkCallback;
import network.ErrorType;
import app.util.JsonParser;

import java.io.IOException;
import java.util.List;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求API文档列表的网络回调
 */
public final class ApiDocListCallback extends NetworkCallback {

    public final ApiDocRepository.ApiDocLoadListener listener; // 回调监听器

    public ApiDocListCallback(ApiDocRepository.ApiDocLoadListener apiDocLoadListener) {
        super();
        this.listener = apiDocLoadListener;
    }

    @Override
    public final void handleRealResponse2(Call call, Response response) {
        AppUtils.checkNotNullParameter("call", call);
        AppUtils.checkNotNullParameter("response", response);
        super.handleRealResponse2(call, response);
        // The body is read once here. The parse and everything after it run inside the try, so a
        // parse failure, a cache problem or an exception thrown by the listener all report
        // DATA_ERROR.
        String readResponseBody = Logger.readResponseBody(response);
        try {
            new ApiDocList();
            ApiDocList apiDocList = (ApiDocList) JsonParser.fromJson(ApiDocList.class, readResponseBody);
            List<ApiDocListItem> list = ApiDocRepository.apiDocListCache;
            // Replaced under the list's lock, so a lookup never sees it cleared but not yet filled.
            synchronized (list) {
                // A null parse result still clears the cache, so later findRepository calls match
                // no language until a list loads again.
                list.clear();
                if (apiDocList != null) {
                    list.addAll(apiDocList);
                }
            }
            // An empty list counts as a failure: a body holding an empty array empties the cache
            // and reports EMPTY_DATA rather than success.
            if (apiDocList == null || apiDocList.isEmpty()) {
                this.listener.onLoadError(LoadFailedType.EMPTY_DATA);
            } else {
                this.listener.onLoadSuccess(apiDocList);
            }
        } catch (Throwable th) {
            Logger.logException(th);
            this.listener.onLoadError(LoadFailedType.DATA_ERROR);
        }
    }

    @Override
    public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException iOException) {
        AppUtils.checkNotNullParameter("errorType", errorType);
        AppUtils.checkNotNullParameter("e", iOException);
        super.handleFailed2(call, response, errorType, iOException);
        // The error type is converted to a LoadFailedType, so listeners get the same kind of
        // failure value on both paths.
        this.listener.onLoadError(Dimens.toLoadFailedType(errorType));
    }
}
