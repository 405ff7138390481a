/*
 * Runs one of three deferred UI actions, chosen by type, on four untyped arguments whose meaning
 * depends on that type. ExecutableFileCallback posts type 0 to start the program-run screen for a
 * compiled Java project. Type 1 shows a Python project's environment-install failure. Every other
 * type opens the rename dialog with a preview of a picked local code file. The arguments are cast
 * per case, so a caller must pass them in the order and types that case reads, or the cast throws.
 */
package codeeditor.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.Dimens;
import app.dialog.FileRenameDialog;
import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CompileOutput;
import app.interpreter.CompileResultCode;
import app.interpreter.CompilerLanguage;
import app.interpreter.PrintWriterCompileTask;
import app.log.Logger;
import app.project.JavaCodeProject;
import app.project.PythonCodeProject;

import com.prinovik.vide.program_run.ProgramRunActivity;
import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;
import editor.SingleCodeFileData;

import java.io.File;

// 根据 type 执行对应的任务
public final class BackgroundTask implements Runnable {
    /**
     * The slots depend on the type. Type 0 takes the callback, compile task, main class name and
     * Java project. Type 1 takes the callback, language, compile output and Python project. Other
     * types take the pick activity, file data, file text and language.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int type;

    public BackgroundTask(Object first, Object second,Object third, Object fourth,int type) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final ExecutableFileCallback owner = (ExecutableFileCallback) this.first;
                final PrintWriterCompileTask result = (PrintWriterCompileTask) this.second;
                final String mainClassName = (String) this.third;
                final JavaCodeProject fileHandle = (JavaCodeProject) this.fourth;

                // onMenuAction runs before the validity check, so it happens even when nothing is
                // launched.
                owner.owner.onMenuAction();
                if (owner.owner.isActivityValid()) {
                    final Context context = owner.owner.getContext2();
                    // A tag of "/out/build" gives "/out/build/classes.dex". Because of the
                    // concatenation the path is never empty, so only the context and the main
                    // class name can stop the launch below.
                    final String dexAbsolutePath = "" + result.tag + File.separatorChar + "classes.dex";
                    final String workDirPath = fileHandle.projectDir.getAbsolutePath();
                    Logger.debug("ProgramRunActivity",
                            "startThisActivityForJava() called with: context = [" + context
                            + "], dexAbsolutePath = [" + dexAbsolutePath + "], mainClassName = [" + mainClassName + "]");
                    if (context != null && !TextUtils.isEmpty(dexAbsolutePath) && !TextUtils.isEmpty(mainClassName)) {
                        final Intent intent = new Intent(context, ProgramRunActivity.class);
                        intent.putExtra("current_language", CompilerLanguage.JAVA);
                        intent.putExtra("main_dex_path", dexAbsolutePath);
                        intent.putExtra("main_class_name", mainClassName);
                        // The working-directory extra is left out when the project path is empty.
                        if (workDirPath != null && workDirPath.length() != 0) {
                            intent.putExtra("work_dir_path", workDirPath);
                        }
                        Dimens.startActivity(context, intent);
                    }
                }
                break;
            }
            case 1: {
                final PythonProjectCallback owner = (PythonProjectCallback) this.first;
                final CompilerLanguage language = (CompilerLanguage) this.second;
                final CompileOutput result = (CompileOutput) this.third;
                final PythonCodeProject fileHandle = (PythonCodeProject) this.fourth;

                owner.host.onMenuAction();
                // The error text is built from ENV_INSTALL_FAILED, the language and the output's
                // code, and is shown in a dialog tied to the Python project.
                owner.host.showInputDialog(fileHandle,BasicCompileInterpretTask.ResultFormatter.format(CompileResultCode.ENV_INSTALL_FAILED, language, result.code));
                break;
            }
            default: {
                final LocalCodeFilePickActivity owner = (LocalCodeFilePickActivity) this.first;
                final SingleCodeFileData data = (SingleCodeFileData) this.second;
                final String text = (String) this.third;
                final CompilerLanguage language = (CompilerLanguage) this.fourth;

                owner.hideLoading();
                final FileRenameDialog renameDialog = new FileRenameDialog(owner);
                // The rename field starts with the file name only, e.g. "/sdcard/code/main.py"
                // gives "main.py".
                renameDialog.fileNameInput.setText(new File(data.codeFilePath).getName());
                renameDialog.codeView.showCode(language, text);
                renameDialog.show();
                break;
            }
        }
    }
}
