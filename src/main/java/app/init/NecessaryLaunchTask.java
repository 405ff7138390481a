/*
 * Startup task run in all processes at the stage before the root test. It sets up app-wide
 * singletons in a fixed order: application references, the on-disk cache tree, the MMKV and
 * SharedPreferences stores, LitePal, the HTTP stack, the request scheduler's threads and the image
 * loader. Later steps read state written by earlier ones, such as WholeConfig.cacheDirPath, which
 * the sub-directory paths are built from. It ends by handing a UiTask to the global privacy
 * consent object's runAfterConsent and logging the channel.
 */
package app.init;

import android.app.Application;
import android.text.TextUtils;

import app.garvira.UiTask;
import app.compile2.NetworkResultReporter;
import app.config.Dimens;
import app.config.GlobalRefs;
import app.config.WholeConfig;
import app.core.ActivityTracker;
import app.core.AppServices;
import app.imageloader.BitmapMemoryCache;
import app.imageloader.DiskCache;
import app.imageloader.ImageLoader;
import app.launch.LaunchTask;
import app.launch.ProcessType;
import app.launch.StartupStage;
import app.log.Logger;
import app.net.HttpManager;
import app.prefs.PrefsHolder;
import app.res.ResourceUtils;
import app.scheduler.DispatcherThread;
import app.scheduler.TaskQueues;
import app.scheduler.TaskScheduler;
import app.scheduler.WorkerThread;
import app.scheduler.support.CacheStorage;
import app.scheduler.support.HttpExecutor;
import app.scheduler.support.RequestHandler;
import app.util.FatalError;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.SystemServiceUtils;
import app.util.ToastUtils;

import com.tencent.mmkv.MMKV;

import java.io.File;

import store.KvStore;
import java.util.concurrent.Executors;

import org.litepal.LitePal;

public final class NecessaryLaunchTask extends LaunchTask {

    @Override
    public final String getTaskName() {
        return "NecessaryLaunchTask";
    }

    @Override
    public final ProcessType getScope() {
        return ProcessType.ALL;
    }

    @Override
    public final StartupStage getStage() {
        return StartupStage.ON_CREATE_BEFORE_ROOT_TEST;
    }

    @Override
    public final void onAppCreate(Application app) {
        ResourceUtils.application = app;
        ToastUtils.application = app;
        // A new tracker replaces ActivityTracker.instance, and its callbacks object is the one
        // registered with the application.
        app.registerActivityLifecycleCallbacks((ActivityTracker.instance = new ActivityTracker()).callbacks);

        // Cache directories
        String cacheDirPath = app.getFilesDir().getAbsolutePath() + "/data_cache";
        boolean empty = TextUtils.isEmpty(cacheDirPath);
        // Reused below as the worker-slot index when the scheduler's threads are restarted, so it
        // must start at 0.
        int index = 0;
        if (empty) {
            Logger.error("WholeConfig", "The application's cache directory is empty!");
        } else {
            // A path that is already set only causes a warning; the new path still overwrites it
            // on the next line.
            if (!TextUtils.isEmpty(WholeConfig.cacheDirPath)) {
                Logger.warn("WholeConfig", "The cache directory has be initialized!", false);
            }
            WholeConfig.cacheDirPath = cacheDirPath;
            // If a regular file sits at the cache path it is deleted, so that mkdirs below can
            // create a directory there.
            if ((WholeConfig.cacheDir = new File(cacheDirPath)).exists() && !WholeConfig.cacheDir.isDirectory()) {
                WholeConfig.cacheDir.delete();
            }
            // The fatal report fires in two cases: the path still exists as a non-directory
            // because the delete failed, or it does not exist and mkdirs fails.
            if (WholeConfig.cacheDir.exists() && !WholeConfig.cacheDir.isDirectory() || !WholeConfig.cacheDir.exists() && !WholeConfig.cacheDir.mkdirs()) {
                Logger.error("WholeConfig", "Application's cache directory create failed!");
                // Reported with code 1, a log message, a second user-facing message and true as
                // the last argument.
                FatalError.report(1, "Application's cache directory create failed!",
                        "\u7a0b\u5e8f\u50a8\u5b58\u6587\u4ef6\u5939\u521b\u5efa\u5931\u8d25\uff0c\u7a0b\u5e8f\u5373\u5c06\u9000\u51fa!",
                        true);
            }
            // Each sub-directory is created under the cache root. Only some of the returned paths
            // are stored in WholeConfig; edit_article, image_save and avatar are created without
            // storing their paths.
            WholeConfig.logDirPath = FileUtils.createDir(WholeConfig.cacheDirPath + "/log");
            FileUtils.createDir(WholeConfig.cacheDirPath + "/edit_article");
            WholeConfig.cameraImageDirPath = FileUtils.createDir(WholeConfig.cacheDirPath + "/camera_image");
            WholeConfig.coursesDirPath = FileUtils.createDir(WholeConfig.cacheDirPath + "/courses");
            WholeConfig.imageCacheDirPath = FileUtils.createDir(WholeConfig.cacheDirPath + "/image_cache");
            FileUtils.createDir(WholeConfig.cacheDirPath + "/image_save");
            FileUtils.createDir(WholeConfig.cacheDirPath + "/avatar");
            WholeConfig.updatePackageDirPath = FileUtils.createDir(WholeConfig.cacheDirPath + "/update_package");
            // Unlike the others, share_image is created under the external cache directory, not
            // under the files-dir cache root.
            WholeConfig.shareImageDirPath = FileUtils.createDir(new File(app.getExternalCacheDir(), "share_image"));
            Logger.debug("WholeConfig", "createCacheDirPath: cacheDirPath path: " + WholeConfig.cacheDirPath);
        }
        ResourceUtils.application = app;
        Dimens.init(app);
        SystemServiceUtils.application = app;

        // Key-value store
        String rootDir = MMKV.initialize(app);
        // MMKV.initialize must run before defaultMMKV, which returns the default store used for
        // the shared kv references.
        WholeConfig.kv = MMKV.defaultMMKV();
        // The settings stores and the pages read the default store under these names.
        KvStore.kvIns = AppServices.kvIns = WholeConfig.kv;
        Logger.info("KVManager", "mmkv init root: " + rootDir);
        // Only the first run creates the "SSR" preferences with mode 0; later runs keep the
        // existing instance and log a warning.
        if (PrefsHolder.preferences != null) {
            Logger.warn("a", "preference has been initialized, just need invoke init method once!", true);
        } else {
            PrefsHolder.preferences = app.getSharedPreferences("SSR", 0);
        }
        LitePal.initialize(app);
        NetworkUtils.application = app;
        // HttpManager.init must run before its dispatcher gets the reporter as a listener.
        HttpManager.init();
        NetworkResultReporter reporter = NetworkResultReporter.INSTANCE;
        HttpManager.dispatcher.addListener(reporter);

        // Request queue: create once, then restart its dispatcher and worker threads
        if (TaskQueues.instance == null) {
            // The lock is the interned string literal, so every block that synchronizes on "a"
            // shares this monitor.
            synchronized ("a") {
                // The second null check inside the lock means that, if two threads race, only one
                // TaskScheduler is created.
                if (TaskQueues.instance == null) {
                    TaskQueues.instance = new TaskScheduler(new CacheStorage(app.getCacheDir()), new RequestHandler(new HttpExecutor()));
                }
            }
        }
        if (TaskQueues.instance != null) {
            // Running this task again would otherwise start a second set of threads on the same
            // queues, so the existing dispatcher and workers are told to quit and are interrupted
            // first.
            TaskScheduler scheduler = TaskQueues.instance;
            DispatcherThread dispatcher = scheduler.dispatcher;
            if (dispatcher != null) {
                dispatcher.quit = true;
                dispatcher.interrupt();
            }
            for (WorkerThread worker : scheduler.workers) {
                if (worker != null) {
                    worker.quit = true;
                    worker.interrupt();
                }
            }
            (scheduler.dispatcher = new DispatcherThread(scheduler.cacheQueue, scheduler.networkQueue, scheduler.cache, scheduler.delivery)).start();
            // Fills every slot of the scheduler's workers array with a fresh started thread; with
            // an array of length 4, four workers run on the network queue.
            for (; index < scheduler.workers.length; index++) {
                WorkerThread worker = new WorkerThread(scheduler.networkQueue, scheduler.network, scheduler.cache, scheduler.delivery);
                scheduler.workers[index] = worker;
                worker.start();
            }
        }

        // Image loading
        BitmapMemoryCache previousMemoryCache = ImageLoader.memoryCache;
        // Image loading gets a fixed pool of three threads, plus new memory and disk caches that
        // replace any earlier ones.
        ImageLoader.executor = Executors.newFixedThreadPool(3);
        ImageLoader.memoryCache = new BitmapMemoryCache();
        ImageLoader.diskCache = new DiskCache(app);

        // The UiTask is passed to runAfterConsent, which takes over the decision on when it runs.
        GlobalRefs.privacyConsent.runAfterConsent(new UiTask(5, app));
        Logger.info("NecessaryLaunchTask", "initNecessaryModule() call end, apk channel = [" + GlobalRefs.channelSource.getChannel() + "]");
    }
}
