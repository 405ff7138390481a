/*
 * Handles the stages of a dex run. It prints localized messages to System.out or System.err and
 * sends the outcome to the DexRunServer, together with the path and name held in two shared Ref
 * holders. It sends 3 for a missing class, 4 for a missing method, 5 for an invocation error, and
 * 1 for both normal and exceptional exit. onRunStart instead sends message 1001 with the method
 * name to the server's messenger.
 */
package app.terminal2;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import app.log.Logger;
import app.util.CommonUtils;
import com.pelvimex.vide_terminal.java.DexRunServer;
import com.prinovik.cppcoding.R;
import kotlin.jvm.internal.Ref;
import bb.RunCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * DexRunner 执行后的回调处理
 */
public final class DexRunCallback extends RunCallback {
    public final DexRunServer server;
    /**
     * The holders are read at each send, not at construction, so the latest path and name set
     * elsewhere are sent.
     */
    public final Ref.ObjectRef<String> pathHolder;
    public final Ref.ObjectRef<String> nameHolder;
    public final String className;

    public DexRunCallback(String className, DexRunServer server, Ref.ObjectRef pathHolder, Ref.ObjectRef nameHolder) {
        this.className = className;
        this.server = server;
        this.pathHolder = pathHolder;
        this.nameHolder = nameHolder;
    }

    //加载 Dex 完毕后，开始执行 Dex 类的 main 方法之前调用
    @Override
    public final void onRunStart(String methodName, Object[] methodArgs) {
        Logger.debug("DexRunServer", "runStart() called with: methodName = " + methodName + ", methodArgs = " + methodArgs);
        Messenger messenger = server.messenger;
        // With no messenger, the run-start notice is dropped and the run still proceeds.
        if (messenger != null) {
            Message message = Message.obtain();
            message.what = 1001;
            Bundle bundle = new Bundle();
            bundle.putString("key_run_method_name", methodName);
            message.setData(bundle);
            CommonUtils.sendMessage(messenger, message, null);
        }
    }

    //没有找到类对应的字节码文件
    @Override
    public final void onClassNotFound(String e) {
        //没有找到 Dex 中的类
        System.err.printf(getString(R.string.can_not_find_run_class), className);
        // The printed text uses this callback's className, while the server receives the name
        // passed in by the runner.
        server.sendExceptionMessage(
                pathHolder.element,
                nameHolder.element,
                3,
                e
        );
    }

    @Override
    public final void onMethodNotFound(String methodName, Class<?>... argsClass) {

        // The printed text takes no format arguments; the method name goes only to the server.
        System.err.print(getString(R.string.can_not_find_run_method));
        //没有找到类中的方法
        server.sendExceptionMessage(
                pathHolder.element,
                nameHolder.element,
                4,
                methodName
        );
    }

    @Override
    public final void onInvokeError(String methodName, Object... args) {
        System.err.print(getString(R.string.invoke_method_error));

        //执行( invoke)方法异常
        server.sendExceptionMessage(
                pathHolder.element,
                nameHolder.element,
                5,
                methodName
        );
    }

    //执行完成返回
    @Override
    public final void onNormalExit() {
        System.out.print(getString(R.string.java_program_normal_exit_tips));
        server.sendExceptionMessage(
                pathHolder.element,
                nameHolder.element,
                1,
                "");
    }

    @Override
    public final void onException(Throwable e) {

        // toString gives the exception class and its message on the first line.
        System.err.println(e.toString());

        StackTraceElement[] stackTrace = e.getStackTrace();

        List<StackTraceElement> elements = Arrays.asList(stackTrace);

        // 只保留到（含）用户类 main 方法所在的栈帧
        int mainIndex;

        // The scan runs from the bottom of the stack up and stops at the outermost className.main
        // frame, leaving mainIndex one past it. For example, frames [foo, main, invoke, run] give
        // mainIndex 2, so foo and main print and the reflection and runner frames are dropped.
        // With no match, mainIndex ends at 0.
        for (mainIndex = elements.size(); mainIndex > 0; mainIndex--) {
            StackTraceElement traceElement = elements.get(mainIndex - 1);
            if (Objects.equals(traceElement.getClassName(), className)
                    && Objects.equals(traceElement.getMethodName(), "main")) {
                break;
            }
        }
        if (mainIndex > 0) {
            List<StackTraceElement> stackTraceElements = elements.subList(0, mainIndex);

            for (StackTraceElement stackTraceElement : stackTraceElements) {
                System.err.println("\tat " + stackTraceElement);
            }
        }

        System.err.print(getString(R.string.java_program_exception_exit_tips));

        // An exceptional exit sends the same code 1 as a normal exit.
        server.sendExceptionMessage(
                pathHolder.element,
                nameHolder.element,
                1,
                ""
        );
    }

}
