/*
 * Writes all pending templates to one file under the app's files dir. While holding the
 * TemplateManager lock, it builds the full content in memory: a fixed UTF-8 header, then each
 * template's toBytes() output in pending order. It then creates the parent dirs and overwrites
 * code_template/user_code_template. When pending is empty it returns before writing, so any
 * existing file stays as it was.
 */
package app.codetemplate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.config.Dimens;
import app.core.AppContext;
import app.log.Logger;
import app.util.FileUtils;
import app.util.IoConstants;

public final class TemplateSaver implements Runnable {

    @Override
    public final void run() {
        try {
            synchronized (TemplateManager.INSTANCE) {
                if (TemplateManager.pending.isEmpty()) return;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                //将数据写入字节流
                byte[] bytes = "videcodetemplate".getBytes(IoConstants.UTF8);
                stream.write(bytes);
                for (CodeTemplate pendingTemplate : TemplateManager.pending) {
                    stream.write(pendingTemplate.toBytes());
                }
                //创建文件目录 => 创建文件夹
                String filesDir = AppContext.context.getFilesDir().getAbsolutePath();
                File file = new File(filesDir + "/code_template/user_code_template");
                FileUtils.createParentDirs(file);
                byte[] bytesArray = stream.toByteArray();
                // The header is always written first, so the array is never empty here.
                if (bytesArray != null && bytesArray.length != 0) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        fos.write(bytesArray, 0, bytesArray.length);
                        fos.flush();
                    } catch (IOException e) {
                        Logger.logException(e);
                    } finally {
                        Dimens.closeQuietly(fos);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
