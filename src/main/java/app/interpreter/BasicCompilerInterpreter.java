/*
 * Manages one language's compiler or interpreter environment: it finds the packed environment
 * file, installs it, and lets compile or interpret tasks through only once that install is
 * recorded. init3 must run first, because it sets installLock and installDir, and every
 * synchronized method here needs them. install takes the file from bundled assets, then from the
 * configured env file, then from a blocking download through the inherited refresh machinery,
 * records it, and hands it to the subclass's installCompiler. The installed flag lives in the
 * shared key-value store under the origin file name plus "_rt_is_installed", and tasks run on the
 * shared cached thread pool.
 */
package app.interpreter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.core.AppContext;
import app.core.AppServices;
import app.garvira.CompileRunnable;
import app.config.Dimens;
import app.log.Logger;
import app.remotedata.DataItemInfo;
import app.remotedata.LoadedData;
import app.remotedata.StaticResourceManager;
import app.util.CollectionUtils;
import app.util.FileUtils;
import app.util.JsonParser;
import com.tencent.mmkv.MMKV;
import com.eldatia.compile_task.CodeEnvOriginFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import kotlin.jvm.internal.Ref;

/**
 * 编译器/解释器环境的基类：负责环境的获取、安装以及编译解释任务的提交
 */
public abstract class BasicCompilerInterpreter<T extends BasicCompileInterpretTask> extends StaticResourceManager {

    /**
     * Shared by every subclass instance, and runTask submits each task here. A cached pool starts
     * a new thread when none is idle, so tasks do not wait behind one another.
     */
    public final static ExecutorService executor2 = Executors.newCachedThreadPool();
    /**
     * Parent of every installDir, read from the manager once at construction.
     */
    public final File rootDir;
    /**
     * Base folder for the origin file, which getDefaultDataSaverDir places in a subfolder named by
     * getInstalledFileName.
     */
    public final File cacheDir;
    /**
     * Null until init3 runs, then rootDir/getInstallDirName().
     */
    public File installDir;
    /**
     * Null until init3 runs. Every synchronized block in this class locks on it, so calling
     * install, resetInstallState or compileOrIntercept before init3 throws NullPointerException.
     */
    public volatile Object installLock;
    /**
     * Set true once install passes its early checks. Only notifyInstallFailed and
     * notifyInstallFinished set it back to false, so every return path of install after that point
     * goes through one of them.
     */
    public volatile boolean installing;

    public BasicCompilerInterpreter() {
        CompilerInterpreterManager compilerInterpreterManager = CompilerInterpreterManager.getInstance();
        this.rootDir = compilerInterpreterManager.getAllCompilerInterpretersRootDir();
        this.cacheDir = compilerInterpreterManager.getCompilerDir();
    }

    /**
     * 该解释器针对哪种语言
     */
    public abstract CompilerLanguage getLanguage();

    public abstract String getInstallDirName();

    public final File getInstallDir() {
        return installDir;
    }

    /**
     * Called once, by init3, and the object it returns becomes installLock.
     */
    public abstract Object createLockObject();

    /**
     * Read by resetInstallState during install. A false result when update is also false makes
     * install report ENVIRONMENT_INIT_ERROR.
     */
    public abstract boolean needsInstall();

    /**
     * 准备工作目录
     *
     * @return 是否成功
     */
    public abstract boolean prepareWorkDir();

    public abstract int getVersion2();

    public abstract String getDefaultSourceName();

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public final void init3(final Context context) {
        Logger.debug("BasicCompilerInterpreter", "init() called with: app = " + context);
        // doInit runs before installLock and installDir exist, so it cannot rely on them.
        // initEnvironment runs last and can use both.
        doInit();
        installLock = createLockObject();
        installDir = new File(rootDir, getInstallDirName());
        initEnvironment(context);
    }

    public final void init(final Context context) {
        init3(context);
    }

    /**
     * 初始化编译环境
     *
     * @param context 上下文
     * @return 是否初始化成功
     */
    public abstract boolean initEnvironment(final Context context);

    /**
     * 安装编译器
     *
     * @param context         上下文
     * @param fileOfCompilers 已经下载好的编译器文件
     * @param callback        回调
     * @return 安装结果
     */
    public abstract EnvironmentInstallResult installCompiler(final Application context, final File fileOfCompilers, final CompilerInterpreterManager.InstallCallbackRelay callback);

    /**
     * 安装完成时回调安装类型
     */
    public void onInstallTypeChanged(@NonNull CompileOutput installType) {
    }


    public final void install(@NonNull final Application context, final boolean update, final CompilerInterpreterManager.InstallCallbackRelay callback) {
        // The lock is held for the whole run, including any download wait, so compileOrIntercept
        // and other installs on this instance block until this one ends.
        synchronized (installLock) {
            if (callback != null) {
                callback.onStart(getLanguage());
            }
            // Without update, a recorded install whose files pass checkCompilerFiles ends here as
            // HAS_INSTALLED. With update, this check is skipped.
            if (!update && isInstalled()) {
                notifyInstallFinished(callback, CompileOutput.HAS_INSTALLED);
                return;
            }
            synchronized (installLock) {
                if (installing) {
                    notifyInstallFailed(CompileOutput.IS_INSTALLING, new Throwable(), callback);
                    return;
                }
            }
            synchronized (installLock) {
                installing = true;
            }

            // Progress is sent as 0 of 1 here and as 99 of 100 once a file is in hand. Download
            // progress in between comes through InstallTaskListener.
            if (callback != null) {
                callback.onProgress(getLanguage(), 0L, 1L);
            }
            // Order of sources: the bundled asset copy first, then the configured env file, then a
            // download.
            File fileOfCompilers = copyOriginFromAssets();
            if (!FileUtils.isFileValid(fileOfCompilers)) {
                EnvInfo envInfo = CompilerInterpreterManager.getInstance().config.getEnvInfo(getLanguage());
                fileOfCompilers = envInfo == null ? null : envInfo.file;
            }
            int version;
            //本地已经有编译器文件
            if (FileUtils.isFileValid(fileOfCompilers)) {
                EnvInfo envInfo = CompilerInterpreterManager.getInstance().config.getEnvInfo(getLanguage());
                version = envInfo == null ? -1 : envInfo.version;
            } else {//从网上下载
                fileOfCompilers = downloadOriginFile(update, callback);
                version = Integer.MIN_VALUE;
            }
            //下载完成
            if (fileOfCompilers == null || !FileUtils.isFileValid(fileOfCompilers)) {
                notifyInstallFailed(CompileOutput.ERROR_DOWNLOAD_COMPILER_ORIGIN_FILE, new Throwable(), callback);
                return;
            }
            //到这里视为下载成功
            CodeEnvOriginFileInfo model = (CodeEnvOriginFileInfo) cachedInfo;
            // The in-memory info is pointed at the chosen file and also written to kvStore as
            // JSON. A later downloadOriginFile without update then finds a valid local path and
            // skips the wait.
            if (model != null) {
                model.dataFileLocalPath = fileOfCompilers.getAbsolutePath();
                MMKV kv = kvStore;
                if (kv != null) {
                    kv.putString("local_data_item_info_json", JsonParser.INSTANCE.toJson(model));
                }
            }
            if (callback != null) {
                callback.onProgress(getLanguage(), 99L, 100L);
            }

            //安装
            // An update installs over the environment that is there.
            boolean wasOnceInstalled = resetInstallState() || update;
            // initEnvironment runs only when the line above is true, so needsInstall false without
            // update falls to ENVIRONMENT_INIT_ERROR. resetInstallState is evaluated before update
            // is looked at, so its listener calls and flag reset happen on updates too.
            boolean initEnvironmentResult = wasOnceInstalled && initEnvironment(context);
            if (wasOnceInstalled && initEnvironmentResult) {
                // A failed prepareWorkDir stops here with IO_ERROR, before installCompiler is
                // called.
                if (!prepareWorkDir()) {
                    notifyInstallFailed(CompileOutput.IO_ERROR, new Throwable(), callback);
                    return;
                }
                final EnvironmentInstallResult result = installCompiler(context, fileOfCompilers, callback);
                if (result.isSucceed) {
                    //真正意义安装成功
                    if (version > Integer.MIN_VALUE) {
                        MMKV kv = kvStore;
                        if (kv != null) {
                            kv.putInt("installed_compiler_file_version", version);
                        }
                    }
                    // The installed flag is written only after installCompiler succeeds, and
                    // isInstalled needs both this flag and checkCompilerFiles.
                    AppServices.kvIns.encode(getOriginFileName() + "_rt_is_installed", true);
                    notifyInstallFinished(callback, update ? CompileOutput.UPDATE_INSTALL : CompileOutput.NORMAL_INSTALL);
                } else {
                    // A failed result that carries no error still gets a fresh Throwable, so
                    // onFailed always receives a non-null exception.
                    notifyInstallFailed(result.installResult, Objects.requireNonNullElseGet(result.error, Throwable::new), callback);
                }
            } else {
                notifyInstallFailed(CompileOutput.ENVIRONMENT_INIT_ERROR, new Throwable(), callback);
            }
        }
    }

    /**
     * 重置安装状态
     *
     * @return needsInstall() 的结果
     */
    public final boolean resetInstallState() {
        synchronized (installLock) {
            final boolean needsInstall = needsInstall();
            // Only when needsInstall is true does each status listener get onStart and the
            // installed flag get set to false. The result is returned either way.
            if (needsInstall) {
                CompilerInterpreterManager compilerInterpreterManager = CompilerInterpreterManager.getInstance();
                CompilerLanguage language = getLanguage();
                // Each registered listener is cast to CompileTaskListener, so a listener of any
                // other type throws ClassCastException here.
                compilerInterpreterManager.statusListeners.forEach(callback -> ((CompileTaskListener) callback).onStart(language));
                AppServices.kvIns.encode(getOriginFileName() + "_rt_is_installed", false);
            }
            return needsInstall;
        }
    }

    /**
     * 复制assets目录下的原始文件到安装目录
     *
     * @return bin目录下的origin
     */
    @Nullable
    public final File copyOriginFromAssets() {
        CompilerInterpreterManager compilerInterpreterManager = CompilerInterpreterManager.getInstance();
        if (!compilerInterpreterManager.config.isAssetsAvailable()) {
            return null;
        }
        // The holder lets FileWriteCallback clear the result when the copy reports an error, and
        // the catch clears it for thrown errors. The method therefore returns either the copied
        // file or null.
        Ref.ObjectRef<File> fileValueRef = new Ref.ObjectRef<>();
        InputStream inputStream = null;
        try {
            String originFileName = getOriginFileName();
            inputStream = AppContext.context.getAssets()
                    .open(originFileName);
            // Target is cacheDir/getInstalledFileName()/getOriginFileName(), the same folder
            // getDefaultDataSaverDir gives.
            fileValueRef.element = new File(getDefaultDataSaverDir(), originFileName);
            FileUtils.copyStream(inputStream,
                    fileValueRef.element,
                    new FileWriteCallback(fileValueRef));
        } catch (Throwable e) {
            Logger.error(e);
            fileValueRef.element = null;
        } finally {
            Dimens.closeQuietly(inputStream);
        }
        return fileValueRef.element;
    }

    public final void notifyInstallFailed(CompileOutput errorCode, Throwable e, CompilerInterpreterManager.InstallCallbackRelay callback) {
        // installing is cleared before the callback runs, so a listener that calls install again
        // from the callback is not turned away as IS_INSTALLING.
        synchronized (installLock) {
            synchronized (installLock) {
                this.installing = false;
            }
            if (callback != null) {
                callback.onFailed(getLanguage(), errorCode, e);
            }
        }
    }

    public final void notifyInstallFinished(CompilerInterpreterManager.InstallCallbackRelay callback, CompileOutput installType) {
        synchronized (installLock) {
            synchronized (installLock) {
                this.installing = false;
            }
            // The subclass hook sees the install type before the callback's onSucceed.
            onInstallTypeChanged(installType);
            if (callback != null) {
                callback.onSucceed(getLanguage(), installType);
            }
        }
    }

    /**
     * 检查编译环境是否安装
     *
     * @return 是否已经安装
     */
    public final boolean isInstalled() {
        // Both the stored flag and the subclass's file check must pass, so files removed from disk
        // make this false even while the flag is still set.
        return AppServices.kvIns.decodeBool(getOriginFileName() + "_rt_is_installed", false) && checkCompilerFiles();
    }

    public abstract String getInstalledFileName();

    /**
     * 检查编译环境的文件是否存在
     *
     * @return 是否存在
     */
    public abstract boolean checkCompilerFiles();

    public abstract String getOriginFileName();

    @WorkerThread
    public final File downloadOriginFile(boolean update, CompilerInterpreterManager.InstallCallbackRelay installTaskListener) {
        try {
            Ref.ObjectRef<CodeEnvOriginFileInfo> info = new Ref.ObjectRef<>();
            info.element = (CodeEnvOriginFileInfo) cachedInfo;
            //这里需要等待下载
            if (info.element == null
                    || update
                    || !FileUtils.isPathValid(info.element.dataFileLocalPath)) {
                // The latch opens on any end callback of InstallTaskListener. Only onDataLoaded
                // replaces info, so after a failure the old cached info, or null, is used.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                requestRefresh(new InstallTaskListener(countDownLatch, installTaskListener, this, info));
                // await has no timeout, so this thread stays blocked until the refresh reports an
                // end. An interrupt raises InterruptedException, which leaves unwrapped through
                // sneakyThrow.
                countDownLatch.await();
            }
            CodeEnvOriginFileInfo downloadedInfo = info.element;
            // Missing info or a missing path makes the method return null instead of a File.
            String dataFileLocalPath = downloadedInfo == null || downloadedInfo.dataFileLocalPath == null ? "" : downloadedInfo.dataFileLocalPath;
            return FileUtils.isPathValid(dataFileLocalPath) ? new File(dataFileLocalPath) : null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 执行编译和解释任务
     *
     * @param task 源码任务
     */
    @SuppressWarnings({"unchecked"})
    public final void runTask(BasicCompileInterpretTask task) {
        Base0 before = null;
        Base0 after = null;
        Logger.debug("BasicCompilerInterpreter", "runCompileOrInterpretTask() called with: taskBean = " + task + ", before = " + before + ", after = " + after);
        // The task is cast to T unchecked and run on executor2, with before and after passed as
        // null.
        executor2.execute(new CompileRunnable<>(this, before, (T) task, after, 1));
    }

    /**
     * 检查源码与编译环境，满足条件时提交编译或解释任务
     *
     * @param taskBean 任务
     */
    public final void compileOrIntercept(T taskBean) {
        synchronized (installLock) {
            Logger.debug("BasicCompilerInterpreter", "compileOrIntercept() called with: taskBean = " + taskBean);
            // The task is marked started before any check. Every outcome below then ends in either
            // runTask or exactly one failure callback.
            taskBean.compileInterpretStart2();

            // dirsAllInvalid is true only when outputDirs is non-empty and none of its entries is
            // a valid path. For example, ["/a", "/b"] with both missing fails as
            // SRC_FILE_IS_EMPTY. An empty list passes this check and later fails as
            // SOURCE_CODES_SAVE_FAILED, or as ENV_NOT_INSTALLED if nothing is installed.
            boolean dirsAllInvalid = false;
            if (!taskBean.outputDirs.isEmpty()) {
                dirsAllInvalid = true;
                for (String dir : taskBean.outputDirs) {
                    if (FileUtils.isPathValid(dir)) {
                        dirsAllInvalid = false;
                        break;
                    }
                }
            }
            if (dirsAllInvalid) {
                taskBean.compileInterpretFailed2(CompileResultCode.SRC_FILE_IS_EMPTY, "");
            } else {
                T compileTask = taskBean;
                // This check runs under installLock, so a task submitted during an install waits
                // for that install to finish before it is judged.
                if (!isInstalled()) {
                    compileTask.compileInterpretFailed2(CompileResultCode.ENV_NOT_INSTALLED, "");
                    return;
                }
                // 首先判断原始代码是否存在，不存在表示保存失败
                if (TextUtils.isEmpty(compileTask.lastInfo)) {
                    // An empty lastInfo falls back to the subclass's default source name.
                    compileTask.lastInfo = getDefaultSourceName();
                }
                if (!CollectionUtils.isNullOrEmpty(compileTask.outputDirs)) {
                    runTask(compileTask);
                } else {
                    compileTask.compileInterpretFailed2(CompileResultCode.SOURCE_CODES_SAVE_FAILED, "");
                }
            }
        }
    }

    public void deleteSourceFiles(T task) {
        if (task.lastInfo.isEmpty()) {
            return;
        }
        // lastInfo is treated as a path. Its parent directory is created first, and then the
        // target is removed, either as a single file or as a whole directory tree.
        File file = new File(task.lastInfo);
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            FileUtils.mkdirs(parentFile);
        }
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            FileUtils.deleteDirectory(file);
        }
    }

    public abstract Object runCompile(T compileInterpretTaskBean);

    public abstract Object runInterpret(T compileInterpretTaskBean);

    @Override
    public final void compareInfos(DataItemInfo localInfo, DataItemInfo cloudInfo) {
        // Only the local info is used, and its data file is deleted; cloudInfo is never read.
        FileUtils.deleteFile(((CodeEnvOriginFileInfo) localInfo).dataFileLocalPath);
    }

    @Override
    public final LoadedData createDataFromInfo(DataItemInfo dataItemInfo) {
        // The InstallTask returned keeps nothing from the info.
        return new InstallTask((CodeEnvOriginFileInfo) dataItemInfo);
    }

    @Override
    public final int getVersion() {
        // Comes from the manager's config, unlike getVersion2, which each subclass defines.
        return CompilerInterpreterManager.getInstance().config.getLatestVersion();
    }

    @Override
    public final String doGetDataItemFileNameSuffix() {
        return FileUtils.getFileSuffix(getOriginFileName());
    }

    @Override
    public final String getDataItemFileName() {
        return FileUtils.getFileNameWithoutSuffix(getOriginFileName());
    }

    @Override
    public final Class<CodeEnvOriginFileInfo> getDataItemInfoClass() {
        return CodeEnvOriginFileInfo.class;
    }

    @Override
    public final String getInfoUrl() {
        CompilerInterpreterManager instance = CompilerInterpreterManager.getInstance();
        CompilerLanguage language = getLanguage();
        String compilerFileInfoUrl = instance.config.getInfoUrl(language);
        Logger.debug("CompilerInterpreterManager", "getCompilerFileInfoUrl() called with: language = [" + language + "], compilerFileInfoUrl = [" + compilerFileInfoUrl + "]");
        return compilerFileInfoUrl;
    }

    @Override
    public final File getDefaultDataSaverDir() {
        // copyOriginFromAssets writes its copy into this folder as well.
        return new File(cacheDir, getInstalledFileName());
    }

    @Override
    public final String getDataSaverPath() {
        return getInstalledFileName();
    }

    @Override
    public final long getDownloadTimeout() {
        // 600000, which is ten minutes if read as milliseconds.
        return 600000;
    }

    @Override
    public final boolean isCacheEnabled() {
        // Caching is on only when the config has no valid env file for this language.
        EnvInfo envInfo = CompilerInterpreterManager.getInstance().config.getEnvInfo(getLanguage());
        return !FileUtils.isFileValid(envInfo == null ? null : envInfo.file);
    }

    /**
     * Unpacks the environment's zip into dir, over what is there; files under a bin directory
     * become executable.
     */
    public static void unpack(File zipFile, File dir) throws IOException {
        // The trailing separator stops a sibling such as dir-other from passing the prefix check
        // below.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                // An entry whose canonical path leaves dir, such as ../x, ends the unpack with
                // IOException. Entries written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because an entry may arrive without its own directory
                // entry.
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // The test matches "bin/" anywhere in the name, so both a/bin/tool and sbin/tool
                // count.
                if (entry.getName().contains("bin/")) {
                    // Passing false for ownerOnly makes the file executable for all users, not
                    // just the owner.
                    out.setExecutable(true, false);
                }
            }
        }
    }

    /**
     * 不经包装地重新抛出原始异常
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased, so any Throwable, checked or not, leaves unchanged. The
        // declared RuntimeException return type lets callers write throw in front of the call.
        throw (E) thrown;
    }


    /**
     * Outcome of installCompiler. install reads isSucceed, reports installResult on failure, and
     * passes error, or a new Throwable when error is null, to onFailed.
     */
    public static final class EnvironmentInstallResult {
        public final boolean isSucceed;
        @NonNull
        public final CompileOutput installResult;
        @Nullable
        public final Throwable error;

        public EnvironmentInstallResult(boolean isSucceed, @NonNull CompileOutput installResult, @Nullable Throwable error) {
            this.isSucceed = isSucceed;
            this.installResult = installResult;
            this.error = error;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof EnvironmentInstallResult)) return false;
            EnvironmentInstallResult other = (EnvironmentInstallResult) object;
            if (isSucceed != other.isSucceed) return false;
            if (installResult != other.installResult) return false;
            if (!Objects.equals(error, other.error)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, using the usual multiplier of
            // 31.
            int result = isSucceed ? 1 : 0;
            result = 31 * result + installResult.hashCode();
            result = 31 * result + (error == null ? 0 : error.hashCode());
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "EnvironmentInstallResult(isSucceed=" + isSucceed + ", installResult=" + installResult + ", error=" + error + ')';
        }
    }
}
