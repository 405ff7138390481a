/*
 * Loads a class from one or more dex files and calls its main method by reflection with the given
 * argument types and values. Progress goes to an optional RunCallback in order: class found,
 * method found, run start, normal exit. A missing class or method has its own callback. A
 * reflection failure with no cause goes to onInvokeError. Otherwise the cause, or any other
 * throwable, goes to onException.
 */
package app.terminal2;

import dexload.DexClassLoaders;

import app.log.Logger;
import config.AppConfig;
import bb.RunCallback;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import kotlin.collections.ArraysKt;

public final class DexMethodRunner implements Runnable {
    public final Class[] methodArgsClass;
    public final Object[] methodArgs;
    public final String[] dexFilePaths;
    public final String className;
    public final String methodName;
    public final Object receiver;//执行方法的实例

    public final RunCallback callback;

    /**
     * methodName is always "main" and receiver always null, so only a static main can be run. An
     * instance main would make invoke throw and end in onException.
     */
    public DexMethodRunner(RunCallback callback2, final String className, Class[] methodArgsClass, Object[] methodArgs, String[] dexFilePaths) {
        //方法参数的类型
        this.methodArgsClass = methodArgsClass;
        //方法参数
        this.methodArgs = methodArgs;
        //dex文件的路径（可有多个）
        this.dexFilePaths = dexFilePaths;
        //类型名（包括包路径）
        this.className = className;
        this.callback = callback2;

        //匹配入口方法
        methodName = "main";
        receiver = null;

    }

    @Override
    public final void run() {
        String[] dexFilePath = dexFilePaths;
        String className = this.className;
        RunCallback callback = this.callback;
        String methodName = this.methodName;
        Class[] methodArgsClass = this.methodArgsClass;
        Object[] methodArgs = this.methodArgs;
        Object receiver = this.receiver;
        Throwable cause;
        try {
            String pathSeparator = File.pathSeparator;
            // The paths are joined with the platform path separator without truncation (limit -1).
            // For example, {"a.dex", "b.dex"} becomes "a.dex:b.dex" on Android.
            String dexPath = ArraysKt.joinToString(dexFilePath, pathSeparator, "", "", -1, "...", null);
            String odexPath = AppConfig.getInstance().dexOutputDir.getAbsolutePath();
            ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
            // The optimized output directory comes from AppConfig, and the system class loader is
            // passed as parent.
            ClassLoader dexClassLoader = DexClassLoaders.create(dexPath, odexPath, null, systemClassLoader);
            Class<?> loadClass = dexClassLoader.loadClass(className);
            if (callback != null) {
                callback.onClassFound(className);
            }
            // getMethod finds only public methods, so a non-public main is reported through
            // onMethodNotFound.
            Method method = loadClass.getMethod(methodName, Arrays.copyOf(methodArgsClass, methodArgsClass.length));
            if (callback != null) {
                callback.onMethodFound();
            }
            method.setAccessible(true);
            if (callback != null) {
                callback.onRunStart(methodName, methodArgs);
            }
            method.invoke(receiver, Arrays.copyOf(methodArgs, methodArgs.length));
            if (callback != null) {
                callback.onNormalExit();
            }
            // Returning here skips the onException call at the end.
            return;
        } catch (ClassNotFoundException e) {
            Logger.logError(e);
            if (callback == null) {
                return;
            }
            callback.onClassNotFound(className);
            return;
        } catch (NoClassDefFoundError e2) {
            Logger.logError(e2);
            if (callback == null) {
                return;
            }
            callback.onClassNotFound(className);
            return;
        } catch (NoSuchMethodException e3) {
            Logger.logError(e3);
            if (callback == null) {
                return;
            }
            callback.onMethodNotFound(methodName, Arrays.copyOf(methodArgsClass, methodArgsClass.length));
            return;
        } catch (NoSuchMethodError e4) {
            Logger.logError(e4);
            if (callback == null) {
                return;
            }
            callback.onMethodNotFound(methodName, Arrays.copyOf(methodArgsClass, methodArgsClass.length));
            return;
        } catch (IllegalAccessException e5) {
            Logger.logError(e5);
            if (callback == null) {
                return;
            }
            cause = e5.getCause();
            if (cause == null) {
                callback.onInvokeError(methodName, Arrays.copyOf(methodArgs, methodArgs.length));
                return;
            }
        } catch (IllegalArgumentException e6) {
            Logger.logError(e6);
            if (callback == null) {
                return;
            }
            cause = e6.getCause();
            if (cause == null) {
                callback.onInvokeError(methodName, Arrays.copyOf(methodArgs, methodArgs.length));
                return;
            }
        } catch (InvocationTargetException e7) {
            Logger.logError(e7);
            if (callback == null) {
                return;
            }
            cause = e7.getCause();
            if (cause == null) {
                callback.onInvokeError(methodName, Arrays.copyOf(methodArgs, methodArgs.length));
                return;
            }
        } catch (IllegalAccessError e8) {
            Logger.logError(e8);
            if (callback == null) {
                return;
            }
            cause = e8.getCause();
            if (cause == null) {
                callback.onInvokeError(methodName, Arrays.copyOf(methodArgs, methodArgs.length));
                return;
            }
        } catch (Throwable th) {
            cause = th;
            Logger.logError(th);
            if (callback == null) {
                return;
            }
        }
        // This is reached only from a catch that did not return, so the callback is non-null here
        // and cause holds the cause or the caught throwable.
        callback.onException(cause);
    }
}
