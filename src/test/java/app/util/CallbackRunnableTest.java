/*
 * Checks how CallbackRunnable handles a failing task: in both modes the task's exception reaches
 * the callback's onError, and run throws it on only when the third constructor argument is true.
 */
package app.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CallbackRunnableTest {

    /**
     * Keeps the last error passed to onError and ignores success.
     */
    private static final class Recorder extends AppExecutor.Callback {
        Throwable error;

        @Override
        public void onError(Throwable th) {
            error = th;
        }

        @Override
        public void onSuccess() {
        }
    }

    @Test
    public void aFailureReachesTheCallbackAndIsRethrownOnlyWhenAsked() {
        RuntimeException failure = new RuntimeException("task failed");
        Runnable failing = () -> {
            throw failure;
        };

        Recorder kept = new Recorder();
        // With the flag false, run returns normally after handing the failure to the callback.
        new CallbackRunnable(kept, failing, false).run();
        assertSame(failure, kept.error);

        Recorder rethrown = new Recorder();
        try {
            // With the flag true, the very same exception instance leaves run.
            new CallbackRunnable(rethrown, failing, true).run();
            fail("expected the failure to be rethrown");
        } catch (RuntimeException e) {
            assertSame(failure, e);
        }
        assertSame(failure, rethrown.error);
    }
}
