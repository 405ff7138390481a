package app.compiler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.interpreter.Base;
import app.interpreter.ProcessExitHandler;
import app.project.CompiledProject;
import app.util.ProcessUtils;

/**
 * Runs clang for a C or C++ job: the job's sources go to one executable at job.lastInfo (the
 * project's build/out, or the environment's output/temp), with the environment's include
 * directories. The exit handler completes the job with the executable, or fails it with the
 * compiler's text.
 */
final class ClangCompile {
    private ClangCompile() {
    }

    @SuppressWarnings("unchecked")
    static Object run(ClangCompilerInstaller<?> installer, Base job, String driver, List<String> extraFlags) {
        CompiledProject project = job.options instanceof CompiledProject ? (CompiledProject) job.options : null;
        String compilerDir = installer.getClangPath();
        compilerDir = compilerDir.substring(0, compilerDir.lastIndexOf("/bin/"));
        String sysroot = compilerDir + "/ndk-sysroot";
        List<String> args = new ArrayList<>();
        args.add("-I" + sysroot + "/usr/include");
        args.add("-I" + sysroot + "/usr/include/c++/v1");
        args.add("-I" + installer.getSysrootIncludePath());
        args.add("-I" + compilerDir + "/third-library/usr/include");
        args.add("-isysroot");
        args.add(sysroot);
        args.addAll(job.srcFilePathList);
        args.add("-o");
        args.add(job.lastInfo);
        args.addAll(extraFlags);
        File output = new File(job.lastInfo);
        File parent = output.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File workDir = job.workDir != null ? job.workDir : parent;
        ProcessUtils.asyncExecCommand(installer.getClangPath() + driver, args.toArray(new String[0]), workDir,
                installer.buildEnvironment(project),
                new ProcessExitHandler(job.lastInfo, job, new File(workDir, "compile.tmp").getPath(), job.getOutputStream(), job.getErrorStream()));
        return null;
    }
}
