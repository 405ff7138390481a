/*
 * Starts and stops a clangd language server for a compiled project, with subclasses choosing the
 * compiler installer through getSettings. launch first rewrites the project's
 * compile_commands.json with one entry per source file. It then starts the server in the project
 * dir with the installer's environment and returns its stdout, stderr and stdin wrapped as
 * Streams. The process is kept in a field that stop reads to end it. When the installer is
 * disabled, no server starts and launch returns null.
 */
package app.garvira;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.compiler.ClangCompilerInstaller;
import app.compiler.ClangdConfig;
import app.project.BaseProject;
import app.project.CompiledProject;
import app.util.FileUtils;
import app.log.Logger;

public abstract class ClangdLauncher extends LspDocument {

    /**
     * Volatile so that a stop call on another thread sees the process set by launch.
     */
    public volatile Process clangdProcess;

    @Override
    public final LspDocument.Streams launch(BaseProject project) {
        try {
            ClangCompilerInstaller<?> installer = getSettings();
            CompiledProject codeProject = (CompiledProject) project;
            // Ensures the compiler temp dir exists, since the object path in each command points
            // into it.
            FileUtils.createDir(codeProject.getCompilerTempDir());

            Process process;
            if (installer.isEnabled()) {
                //先提前创建配置compile_commands.json
                JSONArray compileCommandJsonArray = new JSONArray();
                // Each entry compiles a single file to the same compile_command_obj.o. The include
                // flags cover the sysroot's usr/include and c++/v1 headers, the installer include
                // path, the toolchain include dir and the third-library headers.
                for (File file : codeProject.listSourceFiles()) {
                    JSONObject compileCommand = new JSONObject();
                    compileCommand.put("directory", codeProject.projectDir.getAbsolutePath());
                    compileCommand.put("command", installer.getClangPath()
                            + "  -I" + installer.getSysrootPath() + "/usr/include"
                            + "  -I" + installer.getSysrootPath() + "/usr/include/c++/v1"
                            + "  -I" + installer.getIncludePath()
                            + "  -I" + (installer.getToolchainDir() + "/include")
                            + "  -I" + (installer.getCompilerDir().getAbsolutePath() + "/third-library/usr/include")
                            + "  -isysroot " + installer.getSysrootPath()
                            + " -o " + codeProject.getCompilerTempDir().getAbsolutePath()
                            + "/compile_command_obj.o -c " + file.getAbsolutePath());
                    compileCommand.put("file", file.getAbsolutePath());
                    compileCommandJsonArray.put(compileCommand);
                }
                // org.json escapes '/' as "\/", clangd expects plain paths
                String compileCommandJson = compileCommandJsonArray.toString().replace("\\/", "/");
                Logger.debug("CCPPCodeProject",
                        "syncCompileCommands() called with: compileCommandJson = " + compileCommandJson);
                FileUtils.writeText(codeProject.compileCommandsFile.getAbsolutePath(), compileCommandJson, null);

                ClangdConfig clangdConfig = installer.getClangdConfig();
                String clangdPath;
                if (clangdConfig == null) {
                    clangdPath = null;
                } else {
                    clangdPath = clangdConfig.getClangdPath();
                }
                // Falls back to bin/garvira under the compiler dir when there is no config or it
                // gives no path.
                if (clangdPath == null) {
                    clangdPath = installer.getCompilerDir().getAbsolutePath() + "/bin/garvira";
                }
                List<String> command = new LinkedList<>();
                command.add(new File(clangdPath).getAbsolutePath());
                command.add("--compile-commands-dir=" + codeProject.getConfigDir().getAbsolutePath());

                ProcessBuilder processBuilder = new ProcessBuilder(command)
                    .directory(codeProject.projectDir);
                // Installer variables go in first, so the XDG_CONFIG_HOME set next wins over any
                // value the installer gave. Pointing it at the config dir makes clangd read its
                // user config from there.
                processBuilder.environment().putAll(installer.buildEnvironment(codeProject));
                Map<String, String> env = processBuilder.environment();
                env.put("XDG_CONFIG_HOME", codeProject.getConfigDir().getAbsolutePath());

                process = processBuilder.start();
            } else {
                process = null;
            }

            this.clangdProcess = process;
            // The MultiTaskRunnable thread starts even when process is null, that is, when the
            // installer is disabled.
            new Thread(new MultiTaskRunnable(0, this)).start();
            return process == null ? null :
                new LspDocument.Streams(process.getInputStream(), process.getErrorStream(),
                    process.getOutputStream());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Ends the server only if it is still running: exitValue throws IllegalThreadStateException
     * for a live process, and only then is the process destroyed and the field cleared. A process
     * that already exited stays in the field. Either way, the compiler temp dir is created again.
     */
    @Override
    public final void stop(BaseProject project) {
        Process process = this.clangdProcess;
        boolean isAlive = false;
        if (process != null) {
            try {
                process.exitValue();
            } catch (IllegalThreadStateException e) {
                //进程还存活
                isAlive = true;
            }
        }
        if (isAlive) {
            process.destroy();
            this.clangdProcess = null;
        }

        FileUtils.createDir(((CompiledProject) project).getCompilerTempDir());
    }


    /**
     * Supplies the installer whose paths, clangd config and environment launch uses.
     */
    public abstract ClangCompilerInstaller<?> getSettings();

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
