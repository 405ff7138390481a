/*
 * Main-process startup work, run at the stage after the root test. It hooks the
 * compile-environment reporter into the compiler manager and restores saved projects. It then
 * queues the numbers of "file_" slots that no opened file occupies, and starts template loading
 * and example-data loading on their executors. The slot scan sits in its own try block, so a
 * failure there is only logged and the template and example steps still run.
 */
package app.init;

import android.app.Application;

import androidx.annotation.NonNull;

import app.garvira.DispatchTask;
import app.garvira.MultiTaskRunnable;
import app.codeexample.CodeExampleRepo;
import app.codeproject.CodeProjectManager;
import app.codetemplate.TemplateManager;
import app.compile2.CompileEnvReporter;
import app.dataloader.BasicStaticResourceManager;
import app.interpreter.CompilerInterpreterManager;
import app.launch.LaunchTask;
import app.launch.ProcessType;
import app.launch.StartupStage;
import app.log.Logger;
import kotlin.text.StringsKt;
import app.util.FileUtils;

import com.prinovik.vide.view.code_editor.CodeEditorDataSaver;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Task that executes only in the main process.
 *
 * Key operations:
 * - Register the compile environment reporter as an install listener
 * - Initialize project management
 * - Queue the free indexes of previously opened "file_" files
 * - Initialize the template manager with the application context
 * - Configure example data saving and loading
 */
public final class MainProcessTask extends LaunchTask {

    @NonNull
    @Override
    public String getName() {
        return "MainProcessTask";
    }

    @NonNull
    @Override
    public ProcessType getProcessType() {
        return ProcessType.MAIN;
    }

    @NonNull
    @Override
    public StartupStage getStartupStage() {
        return StartupStage.ON_CREATE_AFTER_ROOT_TEST;
    }

    @Override
    public void run(@NonNull Application app) {
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        manager.installListeners.register(CompileEnvReporter.INSTANCE);
        CodeProjectManager.projectStore.restoreProjects();
        CodeProjectManager.tempCache.restoreProjects();

        try {
            String editorTag = CodeEditorDataSaver.TAG;
            Iterable<String> it = CodeEditorDataSaver.Holder.INSTANCE.getLastOpeningFiles();

            ArrayList arrayList = new ArrayList();
            for (Object obj : it) {
                String str = (String) obj;
                String fileNameWithoutExtension = FileUtils.getFileName(str);
                // Only names whose base name starts with "file_" take part, and the match is
                // case-sensitive.
                if (StringsKt.startsWith(fileNameWithoutExtension, "file_", false)) {
                    arrayList.add(obj);
                }
            }

            Iterator it3 = arrayList.iterator();

            int maxIndex = 0;
            while (it3.hasNext()) {
                String projectName = (String) it3.next();
                maxIndex = Math.max(maxIndex, CodeProjectManager.parseFileIndex(projectName));
            }

            // Holds one flag per index 1..maxIndex, stored at position index-1. With no matching
            // files maxIndex stays 0, the array is empty and nothing is queued.
            boolean[] zArr = new boolean[maxIndex];

            for (String str3 : (ArrayList<String>) arrayList) {
                int parseFileIndex = CodeProjectManager.parseFileIndex(str3);
                boolean z = false;
                // Indexes below 1 from parseFileIndex are ignored: they neither mark a slot nor
                // raise maxIndex above 0.
                if (1 <= parseFileIndex && parseFileIndex <= maxIndex) {
                    z = true;
                }
                if (z) {
                    zArr[parseFileIndex - 1] = true;
                }
            }

            // Queue every 1-based index that no open file uses
            int i = 0;
            // Example: open files file_1 and file_3 give maxIndex 3 and flags [true, false, true],
            // so only 2 is added to pendingFileIndexes. Indexes above the largest open one are
            // never queued.
            while (i < zArr.length) {
                boolean z2 = true;
                int i2 = i + 1;

                if (i < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                try {
                    z2 = zArr[i];
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new NoSuchElementException(e.getMessage());
                }
                if (!Boolean.valueOf(z2)) {
                    CodeProjectManager.pendingFileIndexes.add(Integer.valueOf(i2));
                }
                i = i2;
            }



        } catch (Throwable th2) {
            Logger.printStackTrace(th2);
        }

        TemplateManager templateManager = TemplateManager.INSTANCE;
        Logger.d("CodeTemplateManager", "init() called with: context = " + app + ", isInited = " + TemplateManager.loaded);

        // Template loading is queued on TemplateManager's executor with the application, rather
        // than run in this call.
        TemplateManager.executor.execute(new DispatchTask(3, templateManager, app));

        //ExampleDataSaver init
        BasicStaticResourceManager saver = CodeExampleRepo.INSTANCE;
        saver.getClass();
        saver.dataSaverFile = CodeExampleRepo.EXAMPLES_DIR;
        // The examples directory is created if missing, before MMKV is opened in it under the ID
        // CodeExampleManager.
        if(!FileUtils.exists(saver.dataSaverFile)){
            FileUtils.mkdirs(saver.dataSaverFile);
        }
        saver.kv = MMKV.mmkvWithID("CodeExampleManager", saver.dataSaverFile.getAbsolutePath());
        // The loading task is queued only after dataSaverFile and kv are assigned, so it sees
        // both.
        saver.executor.execute(new MultiTaskRunnable(3, saver));
    }
}
