/*
 * Installs downloaded code examples into a folder per example and version under EXAMPLES_DIR,
 * builds the paged URLs of the example list, and loads an installed example back from its folder.
 * installExample moves the downloaded data into place and records the folder's absolute path in
 * the item's extra data under "code_example_dir_path". readExample reads the folder that
 * getCodeExampleDirPath reports and parses its example_content.json.
 */
package app.codeexample;

import android.text.TextUtils;

import app.config.GlobalRefs;
import app.dataloader.BasicStaticResourceManager;
import app.log.Logger;
import app.remotedata.DataItemInfo;
import app.util.FileUtils;
import app.util.JsonParser;

import com.prinovik.vide.code_examples.CodeExample;
import com.prinovik.vide.code_examples.CodeExampleInfo;

import java.io.File;
import runtime.AppIntrinsics;
import kotlin.jvm.internal.Intrinsics;

public final class CodeExampleRepo extends BasicStaticResourceManager {

    public static final CodeExampleRepo INSTANCE = new CodeExampleRepo();

    /**
     * Without external storage the parent is null, and the result is the relative path
     * "code_examples".
     */
    public static final File EXAMPLES_DIR = new File(AppIntrinsics.hasExternalStorage() ? AppIntrinsics.externalFilesDir : null,"code_examples");

    @Override
    public final void installExample(DataItemInfo data) {
        final CodeExampleInfo exampleData = (CodeExampleInfo) data;

        // Each id and version gets its own folder, e.g. dataId "hello" with versionCode 3 gives
        // EXAMPLES_DIR/hello_3.
        final File outputDir = new File(EXAMPLES_DIR,exampleData.dataId + "_" + exampleData.versionCode);
        try {
            AppIntrinsics.moveFile(new File(exampleData.dataFileLocalPath),outputDir);

            final String extraExampleDirPath = exampleData.getCodeExampleDirPath();
            // The extra path is written only when it differs from the new folder's absolute path.
            // Both comparisons accept null, so a missing entry is also replaced.
            if (!Intrinsics.areEqual(extraExampleDirPath,outputDir.getAbsolutePath())) {
                String outputDirPath = outputDir.getAbsolutePath();
                if (!Intrinsics.areEqual(exampleData.getExtra("code_example_dir_path"),outputDirPath)){
                    exampleData.extraData.put("code_example_dir_path",outputDirPath);
                }
            }
        }catch (Throwable e){
            // Any failure, including in the extraction call, deletes the partly written output
            // directory. The exception is then rethrown to the caller.
            FileUtils.deleteFile(outputDir);
            throw new RuntimeException(e);
        }
    }

    @Override
    public final String getExampleListUrl(int page) {
        // Pages are zero-based here but one-based in the file name, so page 0 asks for
        // example_list_1.json. The name is appended to getExamplesUrl() with no separator added.
        return GlobalRefs.serverUrlProvider.getExamplesUrl() + "example_list_" + (page + 1) + ".json";
    }

    @Override
    public final CodeExample readExample(DataItemInfo data) {
        final String codeExampleDirPath = ((CodeExampleInfo) data).getCodeExampleDirPath();
        CodeExample exampleData = null;
        // Returns null when the path is empty or the folder no longer exists, without reading
        // anything.
        if (!TextUtils.isEmpty(codeExampleDirPath) && FileUtils.exists(new File(codeExampleDirPath))){
            final File jsonFile = new File(codeExampleDirPath, "example_content.json");
            try {
                String exampleJson = FileUtils.readText(jsonFile);
                if (exampleJson == null) {
                    // A file that yields no text is parsed as an empty JSON object rather than
                    // passed on as null.
                    exampleJson = "{}";
                }
                exampleData = JsonParser.fromJson(CodeExample.class, exampleJson);
                if (exampleData != null) {
                    // Sets the folder path on the parsed example, replacing whatever value the
                    // parser left there.
                    exampleData.directoryPath = codeExampleDirPath;
                }
            } catch (Throwable e) {
                // Read or parse failures are logged and swallowed, so the method returns null
                // instead of throwing.
                Logger.logException(e);
            }
        }
        return exampleData;
    }
}
