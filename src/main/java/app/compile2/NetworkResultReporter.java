/*
 * Reports the outcome of each network request as one "network_request_result" event. Both
 * callbacks pass their inputs to buildNetworkParams, which fills an insertion-ordered map. The map
 * gets URL, method and success flag when a Call is present, and the error type name and exception
 * text when those are given. The success path passes null for both error fields, so its map holds
 * only the three request keys.
 */
package app.compile2;

import app.core.AppServices;

import java.io.IOException;
import java.util.LinkedHashMap;

import network.ErrorType;
import network.NetworkCallbackListener;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;

/**
 * 单例遥测汇报器，捕获关于网络请求完成状态的详细信息。
 * 将失败和成功事件记录到统计框架中，包含 URL 和问题细节。
 */
public final class NetworkResultReporter implements NetworkCallbackListener {

  public static final NetworkResultReporter INSTANCE = new NetworkResultReporter();

  /**
   * 将各种维度和状态信息封装组装到一个映射表中，以供后续埋点 API 使用。
   */
  public static LinkedHashMap buildNetworkParams(Call call, boolean isSucceed, ErrorType errorType, IOException e) {
    final LinkedHashMap params = new LinkedHashMap();

    if (call != null) {
      final Request request = call.request();
      final String requestUrl = request.url().toString();
      Intrinsics.checkNotNullExpressionValue(requestUrl, "request.url().toString()");
      final String requestMethod = request.method();

      params.put("request_url", requestUrl);
      Intrinsics.checkNotNullExpressionValue(requestMethod, "requestMethod");
      params.put("request_method", requestMethod);
      // The success flag is recorded only inside this branch, so without a Call the event does not
      // say whether the request succeeded.
      params.put("request_is_succeed", isSucceed);
    }

    if (errorType != null) {
      params.put("request_error_type", errorType.name());
    }

    if (e != null) {
      params.put("request_exception", e.toString());
    }

    return params;
  }

  /**
   * 网络回调，请求成功时记录一个 network_request_result 事件。
   */
  @Override
  public final void handleRealResponse2(Call call, Response response) {
    Intrinsics.checkNotNullParameter(call, "call");
    Intrinsics.checkNotNullParameter(response, "response");
    AppServices.reportEvent("network_request_result", "网络请求结果", NetworkResultReporter.buildNetworkParams(call, true , null, null));
  }

  /**
   * 网络回调，请求失败时记录一个 network_request_result 事件。
   */
  @Override
  public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
    // call and response are not checked here, so a failure without a Call is still reported, just
    // without the request keys.
    Intrinsics.checkNotNullParameter(errorType, "errorType");
    Intrinsics.checkNotNullParameter(e, "e");
    AppServices.reportEvent("network_request_result", "网络请求结果", NetworkResultReporter.buildNetworkParams(call, false, errorType, e));
  }
}
