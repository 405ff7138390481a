/*
 * Checks that the compile environment reporter and the network result reporter emit their named
 * events with the expected parameters. Events are read back from the Robolectric log, joined into
 * one string and searched for event names and key=value pairs.
 */
package app.compile2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.stream.Collectors;

import network.ErrorType;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.interpreter.CompileOutput;
import app.interpreter.CompilerLanguage;

@RunWith(RobolectricTestRunner.class)
public class EventReportersTest {

    private static String events() {
        return ShadowLog.getLogs().stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void reportsInstallStartSuccessAndFailureWithTheirCodes() {
        // Each of the three calls should log its own event, with the language or outcome code as a
        // parameter.
        CompileEnvReporter.INSTANCE.onStart(CompilerLanguage.PYTHON);
        CompileEnvReporter.INSTANCE.onSucceed(CompilerLanguage.C, CompileOutput.UPDATE_INSTALL);
        CompileEnvReporter.INSTANCE.onFailed(CompilerLanguage.JAVA, CompileOutput.ERROR_DOWNLOAD_COMPILER_ORIGIN_FILE, new Throwable());
        String events = events();
        // The joined log is the assertion message, so every logged event is printed on failure.
        assertTrue(events, events.contains("compile_env_install_start") && events.contains("language_env=4"));
        assertTrue(events, events.contains("compile_env_install_succeed") && events.contains("install_succeed_type=1"));
        assertTrue(events, events.contains("compile_env_install_failed") && events.contains("install_failed_error_code=5"));
    }

    @Test
    public void reportsARequestsUrlMethodAndFailure() {
        // The call is only built, never executed. The failure is reported by hand with a connect
        // error.
        Call call = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:9/info.json").build());
        NetworkResultReporter.INSTANCE.handleFailed2(call, null, ErrorType.CONNECT_FAILED, new IOException("refused"));
        String events = events();
        // The method is GET because the request builder was given no other method.
        assertTrue(events, events.contains("network_request_result") && events.contains("request_url=http://127.0.0.1:9/info.json")
                && events.contains("request_method=GET") && events.contains("request_is_succeed=false")
                && events.contains("request_error_type=CONNECT_FAILED"));
    }
}
