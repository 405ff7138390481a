/*
 * Runs a Python script through the ElfRunFragment machinery, using the interpreter's entry name,
 * library path and environment. startRun reads main_file_path from the arguments and starts only
 * when it is non-empty. getCommandArgs appends that path after the base arguments.
 */
package com.prinovik.vide.program_run;

import android.os.BaseBundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import python.interpreter.PythonInterpreter;

import app.util.ToastUtils2;

public final class PythonInterpretFragment extends ElfRunFragment {
    public String mainFilePath;

    @Override
    public final void startRun() {
        BaseBundle baseBundle = this.getArguments();
        String str = null;
        if (baseBundle == null) {
            str = null;
        } else {
            // A missing key yields "", so an absent path and an empty path both end in the toast
            // without starting.
            str = baseBundle.getString("main_file_path", "");
        }
        this.mainFilePath = str;
        if (str == null || str.length() == 0) {
            ToastUtils2.showToast(0, "要执行的源文件路径为空");
        } else {
            super.startRun();
        }
    }

    @Override
    public final String getShellPath() {
        PythonInterpreter pythonInterpreter = PythonInterpreter.instance;
        pythonInterpreter.getClass();
        return PythonInterpreter.getMainFunName();
    }

    @Override
    public final String getCommandLine() {
        PythonInterpreter pythonInterpreter = PythonInterpreter.instance;
        pythonInterpreter.getClass();
        return pythonInterpreter.findLibPythonPath();
    }

    @Override
    public final List<String> getCommandArgs() {
        List<String> arrayList = new ArrayList<>();
        // The script path goes last; checkNotNull throws if mainFilePath was never set by
        // startRun.
        arrayList.addAll(super.getCommandArgs());
        String str = this.mainFilePath;
        Intrinsics.checkNotNull(str);
        arrayList.add(str);
        return arrayList;
    }

    @Override
    public final Map<String, String> getExtraEnv() {
        return PythonInterpreter.instance.buildEnvironment(null);
    }
}
