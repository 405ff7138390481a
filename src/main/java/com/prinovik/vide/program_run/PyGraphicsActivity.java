/*
 * Runs a graphical Python program inside an SDL activity, supplying the native libraries to load,
 * the entry library and its arguments. onCreate first sets environment variables and wires a
 * console dialog to the program: console input goes into a pipe duplicated onto stdin, while
 * stdout and stderr are redirected into temp files whose listeners append the data to the console.
 * Only after that does it call super.onCreate. When the SDL thread ends, the exit code is written
 * to the console and the dialog is shown. onDestroy stops console input and then kills the
 * process.
 */
package com.prinovik.vide.program_run;

import logging.Logger;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.system.Os;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;


import app.core.AppContext;
import app.config.Dimens;
import app.redirect.OutputRedirector;
import app.terminal2.ConsoleStopRunnable;
import app.util.CommonUtils;
import app.util.EnvUtils;
import app.util.FileUtils;
import app.util.IoConstants;

import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.cppcoding.R;

import app.runner.ui.TerminalConsoleDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.libsdl.app.SDLActivity;

import python.interpreter.PythonInterpreter;

import kotlin.text.Charsets;

import app.res.ResourceUtils;

public class PyGraphicsActivity extends SDLActivity {
    /**
     * Read by FinishClickListener into a local that goes no further.
     */
    public static final int DEFAULT_CODE;

    public TerminalConsoleDialogFragment terminalDialog;
    public JavaConsoleView consoleView;
    public View placeholderView;
    public final OutputRedirector ioRedirect = new OutputRedirector();

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void finish() {
        if(isValid()) {
            Dimens.onActivityFinish(this);
        }
        super.finish();
    }

    @Override
    public final String[] getArguments() {
        // Arguments are the libpython path, the interpreter file path and the script path from the
        // PY_MAIN_FILE_PATH extra, which is null when that extra is absent.
        PythonInterpreter pythonInterpreter = PythonInterpreter.instance;
        pythonInterpreter.getClass();
        String findLibPythonPath = pythonInterpreter.findLibPythonPath();
        File file = PythonInterpreter.pythonInterpreterFile;
        // PythonInterpreter.pythonInterpreterFile must already be set; if not, an
        // UninitializedPropertyAccessException ends the call.
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pythonInterpreterFile");
            throw null;
        }
        return new String[]{findLibPythonPath, file.getAbsolutePath(), getIntent().getStringExtra("PY_MAIN_FILE_PATH")};
    }

    @Override
    public final String getMainShareLibraryPath() {
        PythonInterpreter pythonInterpreter = PythonInterpreter.instance;
        pythonInterpreter.getClass();
        // The entry library is libpy_entry.so inside the Python third-party library directory,
        // which loadLibraries also loads.
        return PythonInterpreter.getPythonThirdPartyLibraryDir().getAbsolutePath() + "/libpy_entry.so";
    }

    @Override
    public final void loadLibraries() {
        PythonInterpreter pythonInterpreter = PythonInterpreter.instance;
        pythonInterpreter.getClass();
        // absolutePath and absolutePath2 hold the same directory path. The five loads below are
        // not guarded, so a missing SDL2, Tcl, FreeType, Tk or entry library throws
        // UnsatisfiedLinkError out of this method.
        String absolutePath = PythonInterpreter.getPythonThirdPartyLibraryDir().getAbsolutePath();
        String absolutePath2 = PythonInterpreter.getPythonThirdPartyLibraryDir().getAbsolutePath();
        System.load(absolutePath2 + "/libSDL2.so");
        System.load(absolutePath2 + "/libtcl8.6.so");
        System.load(absolutePath2 + "/libfreetype.so");
        System.load(absolutePath2 + "/libtk8.6.so");
        System.load(getMainShareLibraryPath());
        // Each optional library below is tried on its own; a failure only logs a warning and
        // loading goes on.
        try {
            System.load(absolutePath + "/libjpeg_tkimg.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.w("PyGraphicsActivity", "no jpeg");
        }
        try {
            System.load(absolutePath + "/libtiff_tkimg.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.w("PyGraphicsActivity", "no tiff");
        }
        try {
            System.load(absolutePath + "/libpng_tkimg.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.w("PyGraphicsActivity", "no png");
        }
        // Loaded as a pair: if libcrypto_tls fails, libssl_tls is not tried, and if libssl_tls
        // fails, libcrypto_tls stays loaded.
        try {
            System.load(absolutePath + "/libcrypto_tls.so");
            System.load(absolutePath + "/libssl_tls.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.w("PyGraphicsActivity", "no libressl");
        }
        try {
            System.load(absolutePath + "/libcurl.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.w("PyGraphicsActivity", "no libcurl");
        }
        try {
            System.load(absolutePath + "/libxml2xslt.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.w("PyGraphicsActivity", "no xml2xslt");
        }
        // Loaded in this order; the first failure skips the rest of the three, and whatever loaded
        // before it stays loaded.
        try {
            System.load(absolutePath + "/libmikmod.so");
            System.load(absolutePath + "/libsmpeg2.so");
            System.load(absolutePath + "/libSDL2_mixer.so");
        } catch (UnsatisfiedLinkError e) {
            Logger.w("PyGraphicsActivity", "no SDL2_mixer");
        }
    }

    /**
     * Answers false; onDestroy kills the whole process right after super.onDestroy, which also
     * ends the SDL thread.
     */
    @Override
    public final boolean needWaitSdlThreadOnDestroy() {
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        try {
            PythonInterpreter pythonInterpreter = PythonInterpreter.instance;
            pythonInterpreter.getClass();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            // The interpreter's environment is copied first, then HOME, TCL_LIBRARY and DISPLAY
            // are put after it, so those three replace any same-named entries.
            Map buildEnvironment = pythonInterpreter.buildEnvironment(null);
            linkedHashMap.putAll(buildEnvironment);
            File file = PythonInterpreter.homeDir;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pythonHomeDir");
                throw null;
            }
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "pythonHomeDir.absolutePath");
            linkedHashMap.put("HOME", absolutePath);
            String absolutePath2 = new File(PythonInterpreter.getPythonThirdPartyLibraryDir(), "tcl8.6").getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath2, "File(pythonThirdPartyLib\u2026r, \"tcl8.6\").absolutePath");
            linkedHashMap.put("TCL_LIBRARY", absolutePath2);
            linkedHashMap.put("DISPLAY", ":0.0");
            boolean envSetResult;
            if (linkedHashMap.isEmpty()) {
                envSetResult = false;
            } else {
                // One-element array used as an accumulator: it ends true only if every setEnv
                // returned true. setEnv is evaluated before &&, so one failure does not skip the
                // remaining variables; for example, with results true, false, true it ends false
                // after all three calls.
                boolean[] results = {true};
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    results[0] = EnvUtils.setEnv((String) key, (String) value, true) && results[0];
                    Log.d("EnvironmentUtils", "setEnv() called with: env = [" + linkedHashMap + "], overWrite = [true]");
                }
                envSetResult = results[0];
            }
            Logger.d("PyGraphicsActivity", "envSetResult = [" + envSetResult + "]");
            TerminalConsoleDialogFragment terminalDialog2 = new TerminalConsoleDialogFragment(this);
            this.terminalDialog = terminalDialog2;
            JavaConsoleView consoleView2 = terminalDialog2.console.getConsoleView$vide_common_googleRelease();
            this.consoleView = consoleView2;
            // Console input is written to the write end of the stdin pipe. It is dropped once
            // stopped is set, and also while outputStream is still null.
            consoleView2.inputListener = new JavaConsoleView.InputListener() {
                @Override
                public final void onInput(byte[] input) {
                    try {
                        OutputRedirector redirect = PyGraphicsActivity.this.ioRedirect;
                        redirect.getClass();
                        Intrinsics.checkNotNullParameter(input, "inputData");
                        boolean stopped = redirect.stopped;
                        Logger.d("IORedirect", new StringBuilder("appendInput() called with: inputData = ")
                                .append(new String(input, Charsets.UTF_8)).append(", quit = ").append(stopped).toString());
                        if (!stopped) {
                            FileOutputStream fileOutputStream = redirect.outputStream;
                            if (fileOutputStream != null) {
                                fileOutputStream.write(input);
                            }
                        }
                    } catch (Throwable th) {
                        // Any IOException from the write is rethrown unchecked through
                        // sneakyThrow.
                        throw sneakyThrow(th);
                    }
                }
            };
            // The boolean is true for stdout and false for stderr, the same flag onSdlThreadEnd
            // derives from exitCode == 0.
            this.ioRedirect.stdoutListener = new OutputRedirector.OutputListener() {
                @Override
                public final void onData(byte[] data, int length) {
                    PyGraphicsActivity.this.consoleView.appendOutput(length, true, data);
                }
            };
            this.ioRedirect.stderrListener = new OutputRedirector.OutputListener() {
                @Override
                public final void onData(byte[] data, int length) {
                    PyGraphicsActivity.this.consoleView.appendOutput(length, false, data);
                }
            };
            OutputRedirector outputRedirector = this.ioRedirect;
            outputRedirector.getClass();
            Logger.d("IORedirect", "redirectIn() called");
            // The pipe's read end is duplicated onto descriptor 0, so native code reading stdin
            // gets the bytes the console listener writes to pipe[1].
            FileDescriptor[] pipe = Os.pipe();
            Os.dup2(pipe[0], 0);
            outputRedirector.outputStream = new FileOutputStream(pipe[1]);
            Context context = AppContext.basicApplication;
            Intrinsics.checkNotNullExpressionValue(context, "getBasicApplication()");
            // Files left in redirect_dir by earlier runs are deleted before the stdout and stderr
            // temp files are created.
            File file2 = new File(context.getCacheDir(), "redirect_dir");
            FileUtils.ensureDir(file2);
            File[] listFiles = file2.listFiles();
            if (listFiles != null) {
                for (File f : listFiles) {
                    FileUtils.delete(f);
                }
            }
            Logger.d("IORedirect", "redirectOut() called");
            Context context2 = AppContext.basicApplication;
            Intrinsics.checkNotNullExpressionValue(context2, "getBasicApplication()");
            File file3 = new File(context2.getCacheDir(), "redirect_dir");
            FileUtils.ensureDir(file3);
            // The second argument chooses the stream: false redirects stdout here, and true
            // redirects stderr below.
            outputRedirector.redirectOutput(OutputRedirector.createTempRedirectFile(file3, false), false);
            Logger.d("IORedirect", "redirectErrOut() called");
            Context context3 = AppContext.basicApplication;
            Intrinsics.checkNotNullExpressionValue(context3, "getBasicApplication()");
            File file4 = new File(context3.getCacheDir(), "redirect_dir");
            FileUtils.ensureDir(file4);
            outputRedirector.redirectOutput(OutputRedirector.createTempRedirectFile(file4, true), true);
            // All environment and descriptor setup comes before the base SDL onCreate, so it is in
            // place before the base activity starts its work.
            super.onCreate(bundle);
            this.placeholderView = new View(this);
            this.placeholderView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            SDLActivity.mLayout.addView(this.placeholderView);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.py_graphic_activity_menu, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // Set first so console input that arrives during teardown is no longer written to the
        // stdin pipe.
        this.ioRedirect.stopped = true;
        super.onDestroy();
        // Killing the process also ends the process-wide changes made in onCreate, such as the
        // environment variables and the replaced descriptor 0.
        Process.killProcess(Process.myPid());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Logger.d("PyGraphicsActivity", "onOptionsItemSelected() called with: item = [" + menuItem + "]");
        // Only the show-console item is handled here; every other item goes to the base class.
        if (menuItem.getItemId() != R.id.py_graphic_activity_menu_show_console) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.terminalDialog.show(getSupportFragmentManager(), "TerminalDialogFragment");
        return true;
    }

    @Override
    public final void onSdlThreadEnd(int exitCode) {
        super.onSdlThreadEnd(exitCode);
        JavaConsoleView javaConsoleView = this.consoleView;
        // The exit code is formatted into the end-of-run message and encoded as UTF-8. The flag is
        // exitCode == 0, so exit code 1 is appended with false, the same flag used for stderr
        // output.
        byte[] bytes = String.format(ResourceUtils.getString(R.string.py_graphic_exec_end_suffix_tips), new Object[]{Integer.valueOf(exitCode)}).getBytes(IoConstants.UTF8);
        javaConsoleView.appendOutput(bytes.length, exitCode == 0, bytes);
        JavaConsoleView consoleView2 = this.consoleView;
        consoleView2.getClass();
        // The console is stopped through a runnable posted to the UI thread.
        CommonUtils.runOnUiThread(new ConsoleStopRunnable(consoleView2));
        // The console dialog opens automatically so the program's output and exit message are
        // visible once the program ends.
        this.terminalDialog.show(getSupportFragmentManager(), "TerminalDialogFragment");
    }

    @Override
    public final void showLibraryLoadError(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(ResourceUtils.getString(R.string.python_graphic_error_tips));
        builder.setTitle(ResourceUtils.getString(R.string.python_graphic_error_title));
        builder.setPositiveButton(ResourceUtils.getString(R.string.python_graphic_error_exit_btn), new FinishClickListener());
        // The dialog cannot be cancelled, so its single button, which finishes the SDL activity,
        // is the only way out.
        builder.setCancelable(false);
        builder.create().show();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
