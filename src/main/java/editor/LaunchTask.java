package editor;

import com.prinovik.vide.view.code_editor.CodesEditor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.compiler.CCompilerInstaller;
import app.log.Logger;
import app.util.CommonUtils;

/**
 * Editor work run off the main thread (kind 6: formats the code of the editor, first, shown from
 * the file at second, with the C environment's clang-format, and puts the result back in the
 * editor on the main thread if the code was not changed meanwhile).
 */
public final class LaunchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public LaunchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind != 6) return;
        CodesEditor editor = (CodesEditor) first;
        String path = (String) second;
        String codes = editor.getCodes();
        try {
            File clangFormat = CCompilerInstaller.INSTANCE.clangFormatFile;
            Process process = new ProcessBuilder(clangFormat.getAbsolutePath(), "--assume-filename=" + path).start();
            try (OutputStream in = process.getOutputStream()) {
                in.write(codes.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream stdout = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stdout.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            if (process.waitFor() != 0) {
                Logger.warn("CodeFormat", "clang-format exited with " + process.exitValue() + " for " + path);
                return;
            }
            String formatted = out.toString(StandardCharsets.UTF_8.name());
            CommonUtils.runOnMainThread(() -> {
                if (codes.equals(editor.getCodes()) && path.equals(editor.getCurrentSelectedFilePath())) {
                    editor.setCodes(formatted);
                }
            });
        } catch (Exception e) {
            Logger.warn("CodeFormat", "format failed: " + e);
        }
    }
}
