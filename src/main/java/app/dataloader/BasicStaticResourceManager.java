package app.dataloader;

import com.prinovik.vide.code_examples.CodeExample;
import com.prinovik.vide.code_examples.CodeExampleInfo;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.callback.DownloadManager;
import app.remotedata.DataItemInfo;
import app.util.FileUtils;
import app.util.JsonParser;
import logging.Logger;
import network.ErrorType;

/**
 * A paged list of server items kept per version on disk. Page n (from 0) is the JSON array at
 * getExampleListUrl(n); each item's zip is downloaded when its version is new or its files are
 * gone, unpacked by installExample and read by readExample. The items' infos are kept in kv so
 * the next start finds what is already on disk.
 */
public abstract class BasicStaticResourceManager implements DataItemLoader {
    public static final String INFO_KEY = "data_item_infos";

    public File dataSaverFile;
    public MMKV kv;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile boolean initialized;
    /** When set, screens load on their own thread instead of on executor. */
    public boolean loadSynchronously;
    /** The infos of the items on disk, by dataId. */
    public final ConcurrentHashMap<Integer, DataItemInfo> dataItemInfoMap = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, DataItemInfo> dataItemInfos = dataItemInfoMap;
    /** The items read, by dataId. */
    public final ConcurrentHashMap<Integer, CodeExample> examples = new ConcurrentHashMap<>();
    /** The next page that loadMoreDataListNow reads. */
    public volatile int nextPage;

    public abstract void installExample(DataItemInfo data);

    public abstract CodeExample readExample(DataItemInfo data);

    public abstract String getExampleListUrl(int page);

    public static final class DataItemNotFoundException extends Exception {
    }

    public final void unpackDataItem(DataItemInfo data) {
        installExample(data);
    }

    public final CodeExample loadDataItem(DataItemInfo data) {
        return readExample(data);
    }

    public final Map<Integer, DataItemInfo> loadDataItemInfoMap() {
        Map<Integer, DataItemInfo> map = new LinkedHashMap<>();
        String json = kv == null ? null : kv.decodeString(INFO_KEY, null);
        CodeExampleInfo[] saved = json == null ? null : JsonParser.fromJson(CodeExampleInfo[].class, json);
        if (saved != null) {
            for (CodeExampleInfo info : saved) {
                map.put(info.dataId, info);
            }
        }
        return map;
    }

    public final void refreshDataList(DataItemLoadListener listener) {
        loadFirstPageNow(listener);
    }

    public final synchronized void loadFirstPageNow(DataItemLoadListener listener) {
        nextPage = 0;
        loadMoreDataListNow(listener);
    }

    /** Loads the next page. */
    @Override
    public final void startLoading(DataItemLoadListener listener) {
        loadMoreDataListNow(listener);
    }

    public final synchronized void loadMoreDataListNow(DataItemLoadListener listener) {
        int page = nextPage;
        String url = getExampleListUrl(page);
        listener.onGetDataItemInfoListStart(url);
        CodeExampleInfo[] infos;
        try {
            String json = Logger.readBody(DownloadManager.executeSync(url));
            infos = json.isEmpty() ? null : JsonParser.fromJson(CodeExampleInfo[].class, json);
        } catch (Throwable e) {
            Logger.logThrowable(e);
            infos = null;
        }
        if (infos == null) {
            listener.onGetDataItemInfoListFailed2(url, ErrorType.DATA_ERROR, new IOException("no data item list at " + url));
            return;
        }
        nextPage = page + 1;
        ArrayList<DataItemInfo> list = new ArrayList<>(Arrays.asList(infos));
        listener.onGetDataItemInfoListSucceed2(url, list);
        listener.setLoadDataPageIndex2(page);
        // Each task removes its item from the first list on success and from the second on
        // failure, so what stays in the first failed and what stays in the second succeeded.
        List<DataItemInfo> notDownloaded = new ArrayList<>(list);
        List<DataItemInfo> downloaded = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DataItemInfo info = list.get(i);
            DataItemInfo saved = dataItemInfoMap.get(info.dataId);
            if (saved != null && saved.versionCode >= info.versionCode && FileUtils.exists(new File(((CodeExampleInfo) saved).getCodeExampleDirPath()))) {
                list.set(i, saved);
                notDownloaded.remove(info);
            } else {
                downloaded.add(info);
                new SyncDownloadSingleDataItemTask(this, i, info, listener, notDownloaded, downloaded).run();
            }
        }
        List<DataItemInfo> ready = new ArrayList<>(list);
        ready.removeAll(notDownloaded);
        listener.onLoadDataItemPageSucceed(ready, notDownloaded);
        Map<Integer, CodeExample> loadedMap = new LinkedHashMap<>();
        List<DataItemInfo> notLoaded = new ArrayList<>();
        List<DataItemInfo> loaded = new ArrayList<>();
        List<CodeExample> items = new ArrayList<>();
        for (DataItemInfo info : ready) {
            notLoaded.add(info);
            loaded.add(info);
            new SyncLoadSingleDataItemTask(this, info, listener, loadedMap, notLoaded, loaded).run();
            CodeExample example = loadedMap.get(info.dataId);
            if (example != null) {
                info.downloaded = false;
                dataItemInfoMap.put(info.dataId, info);
                examples.put(info.dataId, example);
                items.add(example);
            }
        }
        notLoaded.addAll(notDownloaded);
        if (kv != null) {
            kv.encode(INFO_KEY, JsonParser.gson.toJson(dataItemInfoMap.values()));
        }
        listener.onLoadDataItemsSucceed(loaded, notLoaded, items);
    }
}
