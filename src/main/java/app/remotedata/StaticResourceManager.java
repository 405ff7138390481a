/*
 * Keeps one remotely published data item in sync. It fetches a JSON info from getInfoUrl, checks
 * it against the app version range and the cached info, downloads the data file when the cached
 * copy is older or missing, and then loads it into memory, reporting each stage to a LoadListener.
 * doInit must run first, because setNeedUpdate and getDataSaverPath throw until it has set
 * needUpdate and dataSaverDir. requestRefresh refreshes directly once initialized is true and
 * otherwise hands the work to the single-thread executor. Download and load each run on a fresh
 * executor while the calling thread blocks on a CountDownLatch with a timeout, and the refresh
 * success path holds getLock() around both.
 */
package app.remotedata;

import app.log.Logger;

import app.config.RefreshListener;

import com.tencent.mmkv.MMKV;

import network.ErrorType;

import app.garvira.MultiTaskRunnable;

import h9.DataException;

import app.net.callback.DownloadManager;
import app.net.callback.NetworkCallback;

import kotlin.jvm.internal.Intrinsics;

import app.util.FileUtils;
import app.util.JsonParser;

import kotlin.jvm.internal.Ref;

import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.Response;

import app.dataloader.DataLoadErrors;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 指定D是被加载后的数据类型
 * 指定T是获取到的服务端数据项版本信息，用于从服务端获取数据文件、比较缓存版本等
 */
public abstract class StaticResourceManager<D extends LoadedData, T extends DataItemInfo> {
    /**
     * Opened in doInit with the save directory's absolute path as both its id and its root
     * directory.
     */
    public MMKV kvStore;
    /**
     * Info of the locally cached item; both the refresh path and DataItemInfoListener compare it
     * with the server info by version code and by whether its file exists.
     */
    public volatile T cachedInfo;
    public volatile D cachedData;
    /**
     * Last info received from the server; an error in DataItemInfoListener sets it back to null.
     */
    public volatile T latestInfo;
    public File dataSaverDir;
    /**
     * Array built by createNeedUpdateFlag; setNeedUpdate writes only index 0.
     */
    public volatile Boolean[] needUpdate;
    /**
     * Runs the initialization task and any refresh requested before initialization, one at a time
     * in submission order.
     */
    public final ExecutorService executor;
    public final AtomicBoolean initialized;
    /**
     * Milliseconds the caller waits for the load task (120000 ms is two minutes).
     */
    public final long loadTimeout = 120000;
    /**
     * Filled during field initialization by calling the overridable getDownloadTimeout, which
     * happens before a subclass's own fields are initialized, so an override must not read them.
     */
    public final long downloadTimeout = getDownloadTimeout();

    public interface DataItemInfoCallback<T extends DataItemInfo> {
        /**
         * 服务端数据项信息请求或解析失败
         */
        void onError(String dataItemInfoUrl, ErrorType errorType, IOException e);

        /**
         * 服务端数据项信息请求并解析成功
         */
        void onSuccess(String dataItemInfoUrl, T dataItemInfo);
    }

    public abstract void compareInfos(T first, T second);

    public abstract D createDataFromInfo(T info);

    public abstract File getDefaultDataSaverDir();

    public abstract Class<T> getDataItemInfoClass();

    /**
     * Compared with maxAppVersionCode during refresh; a negative value makes every item unusable.
     */
    public abstract int getVersion();

    /**
     * An empty string makes fetchServerDataItemInfo fail at once with INVALID_URL.
     */
    public abstract String getInfoUrl();

    /**
     * Runs the download step and then the load step on the caller's thread, blocking on each up to
     * its timeout, and reports onDownloaded, onLoaded or onLoadFailed to the listener.
     */
    public static final void syncDownloadAndLoadDataItemList(StaticResourceManager staticResourceManager, DataItemInfo dataItemInfo, LoadListener loadListener) {
        try {
            Logger.debug("SingleStaticResourceManager", "syncDownloadAndLoadDataItemList() called with: serverDataInfoList = " + dataItemInfo + ", loadListener = " + loadListener);
            DataItemInfo cached = staticResourceManager.cachedInfo;
            // 本地缓存版本不低于服务端且文件存在时无需下载
            if (cached != null && cached.versionCode >= dataItemInfo.versionCode && FileUtils.fileExists(cached.dataFileLocalPath)) {
                // Clearing the server info skips the download and makes the load step fall back to
                // cachedInfo; for example, with cache version 5, server version 5 and the file
                // present, the cached item is loaded.
                dataItemInfo = null;
            }
            if (dataItemInfo != null) {
                Logger.debug("SingleStaticResourceManager", "syncDownloadDataItemListFile() called with: dataItemInfoList = " + dataItemInfo + ", loadListener = " + loadListener);
                // A new executor for each call runs the task off this thread, while the latch
                // bounds the wait to downloadTimeout.
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                Ref.BooleanRef result = new Ref.BooleanRef();
                CountDownLatch latch = new CountDownLatch(1);
                executorService.execute(new DownloadTask(staticResourceManager, dataItemInfo, loadListener, result, latch));
                // The return value of await is not used: success is judged only by result.element,
                // which starts false, so a download still running when the wait ends counts as
                // failed unless the flag was already set.
                latch.await(staticResourceManager.downloadTimeout, TimeUnit.MILLISECONDS);
                // shutdown does not interrupt a task that is still running; it only stops the
                // executor from taking new work.
                executorService.shutdown();
                if (result.element) {
                    if (loadListener != null) {
                        loadListener.onDownloaded(dataItemInfo);
                    }
                } else {
                    // After a failed download, the load step uses cachedInfo instead.
                    dataItemInfo = null;
                }
            }
            // Server info whose downloaded flag is not set also falls back to the cached info.
            if (dataItemInfo == null || !dataItemInfo.downloaded) {
                dataItemInfo = staticResourceManager.cachedInfo;
            }
            if (dataItemInfo != null) {
                Logger.debug("SingleStaticResourceManager", "syncLoadDataItemList() called with: dataItemInfoList = " + dataItemInfo + ", loadListener = " + loadListener);
                ExecutorService executorService2 = Executors.newSingleThreadExecutor();
                StaticResourceManager staticResourceManager3 = staticResourceManager;
                Ref.ObjectRef<LoadedData> loadedDataHolder = new Ref.ObjectRef<>();
                LoadedData loadedData = staticResourceManager3.cachedData;
                loadedDataHolder.element = loadedData;
                // Loading runs only for freshly downloaded info or when nothing is in memory yet;
                // otherwise the existing cachedData is reported again without reloading.
                if (dataItemInfo.downloaded || loadedData == null) {
                    CountDownLatch latch2 = new CountDownLatch(1);
                    executorService2.execute(new ResourceTask(loadedDataHolder, staticResourceManager3, dataItemInfo, loadListener, latch2, 0));
                    latch2.await(staticResourceManager3.loadTimeout, TimeUnit.MILLISECONDS);
                    executorService2.shutdown();
                }
                // A holder that is still null after the wait is reported as onLoadFailed with an
                // EmptyData error.
                LoadedData cachedData = loadedDataHolder.element;
                if (cachedData != null) {
                    if (loadListener != null) {
                        loadListener.onLoaded(cachedData, dataItemInfo);
                    }
                } else if (loadListener != null) {
                    loadListener.onLoadFailed(dataItemInfo, new DataLoadErrors.EmptyData());
                }
                LoadedData loadedData2 = loadedDataHolder.element;
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as InterruptedException from await, are rethrown unchanged
            // without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Updates only latestInfo and the needUpdate flag; it never downloads or loads anything.
     */
    public final class DataItemInfoListener implements DataItemInfoCallback<T> {
        @Override
        public void onError(String dataItemInfoUrl, ErrorType errorType, IOException e) {
            Intrinsics.checkNotNullParameter(dataItemInfoUrl, "dataItemInfoUrl");
            Intrinsics.checkNotNullParameter(errorType, "errorType");
            Intrinsics.checkNotNullParameter(e, "e");
            StaticResourceManager.this.latestInfo = null;
            StaticResourceManager.this.setNeedUpdate(false);
        }

        @Override
        public void onSuccess(String dataItemInfoUrl, T dataItemInfo) {
            Intrinsics.checkNotNullParameter(dataItemInfoUrl, "dataItemInfoUrl");
            StaticResourceManager.this.latestInfo = dataItemInfo;
            StaticResourceManager<D, T> staticResourceManager = StaticResourceManager.this;
            T infoResp2 = staticResourceManager.latestInfo;
            // Throws if onSuccess was given a null info.
            Intrinsics.checkNotNull(infoResp2);
            T cached = StaticResourceManager.this.cachedInfo;
            // An update is needed when there is no cache, the cached version is lower, or the
            // cached file is missing; for example, cached 3 against server 4 gives true.
            staticResourceManager.setNeedUpdate(cached == null || cached.versionCode < infoResp2.versionCode || !FileUtils.fileExists(cached.dataFileLocalPath));
        }
    }

    /**
     * Returns the manager itself, so the refresh path synchronizes on the instance; an override
     * changes which monitor guards the download and load.
     */
    public Object getLock() {
        return this;
    }

    public StaticResourceManager() {
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        this.initialized = atomicBoolean;
        this.executor = Executors.newSingleThreadExecutor();
    }

    public final void fetchServerDataItemInfo(final DataItemInfoCallback<T> dataItemInfoListener) {
        final String url = getInfoUrl();
        boolean isUrlEmpty = url.length() == 0;
        if (isUrlEmpty) {
            // An empty URL fails immediately with a plain IOException and no network call.
            dataItemInfoListener.onError(url, ErrorType.INVALID_URL, new IOException());
            return;
        }

        NetworkCallback networkCallback = new NetworkCallback() {
            @Override
            public void handleRealResponse2(Call call, Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                super.handleRealResponse2(call, response);
                Logger.debug("SingleStaticResourceManager", "getServerDataItemInfo, realResponse() called with: call = " + call + ", response = " + response);
                String dataInfoListStr = DownloadManager.readBody(response);
                T infoResp = null;
                Logger.debug("SingleStaticResourceManager", "parseDataInfoList() called with: dataInfoListStr = " + dataInfoListStr);
                // An empty body, or one that JsonParser cannot turn into the info class, leaves
                // infoResp null.
                if (!(dataInfoListStr.length() == 0)) {
                    T dataInfo = (T) JsonParser.fromJson(getDataItemInfoClass(), dataInfoListStr);
                    if (dataInfo != null) {
                        infoResp = dataInfo;
                    }
                }
                if (infoResp == null) {
                    // Empty or unparsable data goes to reportFailure with a DataException instead
                    // of reaching onSuccess.
                    reportFailure(call, response, new DataException("得到的数据项为空", 1));
                    return;
                }

                dataItemInfoListener.onSuccess(url, infoResp);
            }

            @Override
            public void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
                Intrinsics.checkNotNullParameter(errorType, "errorType");
                Intrinsics.checkNotNullParameter(e, "e");
                super.handleFailed2(call, response, errorType, e);
                dataItemInfoListener.onError(url, errorType, e);
            }
        };

        DownloadManager.request(url, null, networkCallback);
    }

    /**
     * Default of 300000 ms (five minutes), read once during construction into downloadTimeout.
     */
    public long getDownloadTimeout() {
        return 300000;
    }

    public String doGetDataItemFileNameSuffix() {
        return ".origin_data";
    }

    public String getDataItemFileName() {
        return "origin_data";
    }

    /**
     * Checks the overridable suffix: it must be non-empty, must not be exactly ".crc" and must
     * contain a dot; ".origin_data" passes, while "data" or ".crc" throw IllegalStateException.
     */
    public final String getFileNameSuffix() {
        String it = doGetDataItemFileNameSuffix();
        boolean invalid = true;
        if (it.length() == 0) {
            Logger.error("SingleStaticResourceManager", "doGetDataItemFileNameSuffix can not return empty or \".crc\" and must contain '.'");
            throw new IllegalStateException("doGetDataItemFileNameSuffix can not return empty or \".crc\" and must contain '.'");
        }
        if (!Intrinsics.areEqual(it, ".crc") && StringsKt.indexOf(it, '.', 0, false) >= 0) {
            invalid = false;
        }
        if (!invalid) {
            return it;
        }
        Logger.error("SingleStaticResourceManager", "doGetDataItemFileNameSuffix can not return empty or \".crc\" and must contain '.'");
        throw new IllegalStateException("doGetDataItemFileNameSuffix can not return empty or \".crc\" and must contain '.'");
    }

    /**
     * Throws until doInit has set dataSaverDir.
     */
    public String getDataSaverPath() {
        File file = this.dataSaverDir;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataSaverDir");
            throw null;
        }
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "dataSaverDir.absolutePath");
        return absolutePath;
    }

    /**
     * Returns early once initialized is true. Otherwise it creates the save directory if it is
     * absent, opens the key-value store there, creates the flag array and queues
     * MultiTaskRunnable(2, this) on the executor.
     */
    public final void doInit() {
        boolean isInitialized = this.initialized.get();
        if (isInitialized) {
            return;
        }

        this.dataSaverDir = getDefaultDataSaverDir();
        File file = this.dataSaverDir;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataSaverDir");
            throw null;
        }
        if (!FileUtils.exists(file)) {
            File file2 = this.dataSaverDir;
            if (file2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataSaverDir");
                throw null;
            }
            FileUtils.createDirs(file2);
        }
        String dataSaverPath = getDataSaverPath();
        File file3 = this.dataSaverDir;
        if (file3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataSaverDir");
            throw null;
        }

        this.kvStore = MMKV.mmkvWithID(dataSaverPath, file3.getAbsolutePath());
        this.needUpdate = createNeedUpdateFlag();
        this.executor.execute(new MultiTaskRunnable(2, this));
    }

    public final void requestRefresh(RefreshListener loadListener) {
        boolean isInitialized = this.initialized.get();
        if (isInitialized) {
            doRefreshDataList((LoadListener) loadListener);
        } else {
            // If doInit has already queued its task, this UiTask runs after it, because the
            // executor has one thread and runs tasks in order.
            this.executor.execute(new UiTask(0, this, loadListener));
        }
    }

    public boolean isCacheEnabled() {
        return true;
    }

    /**
     * Subclasses may return a longer array, but setNeedUpdate writes only index 0.
     */
    public Boolean[] createNeedUpdateFlag() {
        return new Boolean[]{false};
    }

    public final void setNeedUpdate(boolean value) {
        Boolean[] boolArr = this.needUpdate;
        if (boolArr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("needUpdate");
            throw null;
        }
        boolArr[0] = value;
    }

    public boolean isValidDataItemInfo(T dataItemInfo) {
        return true;
    }

    /**
     * onRefreshStart fires before the network request; the info callback then either rejects the
     * item or downloads and loads it while holding getLock().
     */
    public final void doRefreshDataList(final LoadListener<D, T> loadListener) {
        Logger.debug("SingleStaticResourceManager", "doRefreshDataList() called with: loadListener = " + loadListener);
        final String dataItemInfoUrl = getInfoUrl();
        if (loadListener != null) {
            loadListener.onRefreshStart(dataItemInfoUrl);
        }
        DataItemInfoCallback<T> callback = new DataItemInfoCallback<T>() {
            @Override
            public void onSuccess(String url, T dataItemInfo) {
                Intrinsics.checkNotNullParameter(url, "dataItemInfoUrl");
                Object lock = StaticResourceManager.this.getLock();
                StaticResourceManager<D, T> staticResourceManager = StaticResourceManager.this;
                LoadListener<D, T> listener = loadListener;
                String infoUrl = dataItemInfoUrl;
                synchronized (lock) {
                    // latestInfo is set even when the version check below rejects the item.
                    staticResourceManager.latestInfo = dataItemInfo;
                    T dataItemL = staticResourceManager.latestInfo;
                    if (dataItemL != null) {
                        int currentVersion = staticResourceManager.getVersion();
                        // 仅当前版本在数据项支持范围内时可用
                        if (currentVersion < 0 || currentVersion > dataItemL.maxAppVersionCode) {
                            // For example, app version 10 with a maxAppVersionCode of 9 is
                            // rejected here.
                            dataItemL = null;
                        }
                    }
                    if (dataItemL != null) {
                        if (listener != null) {
                            listener.onDataItemInfoLoaded(infoUrl, dataItemL);
                        }
                        // The blocking download and load run inside the lock, so the success
                        // callback of a concurrent refresh waits until this one has finished.
                        StaticResourceManager.syncDownloadAndLoadDataItemList(staticResourceManager, dataItemL, listener);
                    } else {
                        // A rejection goes through this callback's own onError, so the listener
                        // sees onRequestFailed with DATA_ERROR.
                        onError(url, ErrorType.DATA_ERROR, new DataException("无可更新数据", 1));
                    }
                }
            }

            @Override
            public void onError(String url, ErrorType errorType, IOException e) {
                Intrinsics.checkNotNullParameter(url, "dataItemInfoUrl");
                Intrinsics.checkNotNullParameter(errorType, "errorType");
                Intrinsics.checkNotNullParameter(e, "e");
                if (loadListener != null) {
                    loadListener.onRequestFailed(dataItemInfoUrl, errorType, e);
                }
            }
        };
        fetchServerDataItemInfo(callback);
    }

    /**
     * The unchecked cast to the inferred type E lets any Throwable escape as if it were unchecked;
     * the method never returns normally, and its RuntimeException return type only lets callers
     * write throw.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
