package app.compile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import app.interpreter.Base;
import app.interpreter.CompileResultCode;
import app.interpreter.CompilerLanguage;
import app.interpreter.EnvListener;
import app.log.Logger;
import app.report.ReportHelper;

public class CompileResultReporter implements EnvListener {
    /**
     * 0 turns on logging and event reports; the shown code gives no other value a meaning.
     */
    public final int reportType;

    public CompileResultReporter(int type) {
        this.reportType = type;
    }

    @Override
    public void onCompileSucceed(Base compileTaskBean) {
        // Only case 0 has a body, so for other types the call returns without logging, reporting
        // or calling afterSuccess.
        switch (reportType) {
            case 0:
                Logger.info("CompileResultReporter",
                        "onCompileSucceed() called with: compileTaskBean = " + compileTaskBean);
                CompilerLanguage language = compileTaskBean.language;
                LinkedList<String> srcFilePathList = compileTaskBean.srcFilePathList;
                ArrayList<String> resultFilePathList = compileTaskBean.resultFilePathList;
                String compileInfo = compileTaskBean.compileInfo;
                ReportHelper.iEventReport("code_compile_succeed",
                        "编译成功事件",
                        new HashMap<String, Object>() {
                            {
                                this.put("compile_language", language);
                                // A null compileInfo is sent as an empty string on success; the
                                // failure event below sends its description as it is.
                                this.put("compile_info", compileInfo == null ? "" : compileInfo);
                                ReportHelper.putList(this, "source_file_path_list", srcFilePathList);
                                ReportHelper.putList(this, "compile_succeed_output_file_path", resultFilePathList);
                            }
                        });

                // Runs after the event has been sent, so overrides see the report already made.
                afterSuccess(compileTaskBean);
        }

    }

    @Override
    public void onCompileFailed(Base compileTaskBean) {
        switch (reportType) {
            case 0:
                Logger.info("CompileResultReporter",
                        "onCompileFailed() called with: compileTaskBean = " + compileTaskBean);
                CompilerLanguage language = compileTaskBean.language;
                LinkedList<String> srcFilePathList = compileTaskBean.srcFilePathList;
                // resultCode is dereferenced for its code, so a type-0 failure needs a non-null
                // result code on the task.
                CompileResultCode errorCode = compileTaskBean.resultCode;
                String errorDes = compileTaskBean.compileInfo;
                ReportHelper.iEventReport("code_compile_failed",
                        "编译失败事件",
                        new HashMap<String, Object>() {
                            {
                                this.put("compile_language", language);
                                ReportHelper.putList(this, "source_file_path_list", srcFilePathList);
                                this.put("compile_error_code", errorCode.code);
                                this.put("compile_error_describe", errorDes);
                            }
                        });
                afterFailure(compileTaskBean);
        }

    }

    /**
     * Not an override and has no after-hook; the adapters call it through super, where type 1
     * makes it do nothing.
     */
    public void onCompileStart(Base compileInterpretTaskBean) {
        switch (reportType) {
            case 0:
                Logger.info("CompileResultReporter",
                        "onCompileStart() called with: compileTaskBean = " + compileInterpretTaskBean);
                CompilerLanguage language = compileInterpretTaskBean.language;
                LinkedList<String> srcFilePathList = compileInterpretTaskBean.srcFilePathList;

                ReportHelper.iEventReport("code_compile_start",
                        "开始编译事件",
                        new HashMap<String, Object>() {
                            {
                                this.put("compile_language", language);
                                ReportHelper.putList(this, "source_file_path_list", srcFilePathList);
                            }
                        });
        }

    }

    @Override
    public void accept(Object compileInterpretTaskBean) {
        // Both branches call onCompileStart, so accept behaves the same for every reportType; the
        // cast needs the argument to be a Base.
        switch (reportType) {
            case 0:
                this.onCompileStart((Base) compileInterpretTaskBean);
                break;
            default:
                this.onCompileStart((Base) compileInterpretTaskBean);
        }
    }

    /**
     * Called after a type-0 reporter has reported a failure; does nothing unless overridden.
     */
    public void afterFailure(Base compileTaskBean) {
    }

    /**
     * Called after a type-0 reporter has reported a success; does nothing unless overridden.
     */
    public void afterSuccess(Base compileTaskBean) {
    }
}
