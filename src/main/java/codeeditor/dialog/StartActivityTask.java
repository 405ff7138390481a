/*
 * Opens the screen that runs a Python project once the run is prepared. It first ends the host's
 * loading state. Then, while the host activity is still valid, it opens PyGraphicsActivity for
 * graphics projects or ProgramRunActivity otherwise, in both cases with the first entry of
 * mainFilePaths as the main file.
 */
package codeeditor.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import app.project.PythonCodeProject;
import app.util.CollectionUtils;
import app.util.FileUtils;
import com.prinovik.vide.program_run.ProgramRunActivity;
import com.prinovik.vide.program_run.PyGraphicsActivity;
import app.core.AppContext;
import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StartActivityTask implements Runnable {
    public final PythonProjectCallback runner;
    public final boolean graphicsProject;
    public final List mainFilePaths;
    public final PythonCodeProject projectDir;

    public StartActivityTask(PythonProjectCallback pa, boolean z, List mf, PythonCodeProject pr) {
        runner=pa;
        graphicsProject=z;
        mainFilePaths=mf;
        projectDir=pr;
    }

    @Override
    public final void run() {
        PythonProjectCallback runner=this.runner;
        boolean graphicsProject=this.graphicsProject;
        List mainFilePaths=this.mainFilePaths;
        PythonCodeProject projectDir=this.projectDir;
        CodeEditorMenuHandler host=runner.host;
        // Loading is hidden before the validity check, so it is cleared even when no activity
        // starts.
        host.onMenuAction();
        if(host.isActivityValid()) {
            if(graphicsProject) {
                Context context=host.getContext2();
                // The list needs at least one path, and get(0) throws on an empty list.
                // openProject only reaches here with a non-empty list.
                String mainFilePath=(String)mainFilePaths.get(0);
                Logger.debug("PyActivityUtils","startThisActivity() called with: context = $context, mainFilePath = ["+mainFilePath+"]");
                // A missing main file means no activity opens and no message is shown.
                if(FileUtils.isFileExists(mainFilePath)) {
                    Intent intent = new Intent();
                    // The component is built with the application context, while the start itself
                    // goes through the host context.
                    intent.setComponent(new ComponentName(AppContext.context, PyGraphicsActivity.class));
                    intent.putExtra("PY_MAIN_FILE_PATH", mainFilePath);
                    Dimens.startActivity(context, intent);
                }
            }else {
                Context context=host.getContext2();
                String mainFilePath=(String)mainFilePaths.get(0);
                String workDirPath=projectDir.projectDir.getAbsolutePath();
                HashMap sessionMap=ProgramRunActivity.fragmentByLanguage;
                // A null context skips the start entirely.
                if(context!=null) {
                    Intent intent=new Intent(context, ProgramRunActivity.class);
                    intent.putExtra("current_language", CompilerLanguage.PYTHON);
                    // The full source list is attached only when it is non-empty; the main file
                    // and the work directory go in separate extras.
                    if(!CollectionUtils.isNullOrEmpty(mainFilePaths)) {
                        intent.putStringArrayListExtra("src_file_path_list", new ArrayList<String>(mainFilePaths));
                    }
                    intent.putExtra("main_file_path", mainFilePath);
                    // The work directory extra is left out for a null or empty path.
                    if(!(workDirPath==null||workDirPath.length()==0)) {
                        intent.putExtra("work_dir_path", workDirPath);
                    }
                    Dimens.startActivity(context, intent);
                }
            }
        }
    }
}
