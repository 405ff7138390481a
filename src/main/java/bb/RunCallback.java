package bb;

import app.res.ResourceUtils;

/**
 * Hears each stage of running a program's main method by reflection (DexMethodRunner); texts for
 * the console come from the app's strings through getString.
 */
public abstract class RunCallback extends ResourceUtils {
    public void onClassFound(String className) {
    }

    public void onMethodFound() {
    }

    public void onRunStart(String methodName, Object[] methodArgs) {
    }

    public void onNormalExit() {
    }

    public void onClassNotFound(String className) {
    }

    public void onMethodNotFound(String methodName, Class<?>... argsClass) {
    }

    public void onInvokeError(String methodName, Object... args) {
    }

    public void onException(Throwable e) {
    }
}
