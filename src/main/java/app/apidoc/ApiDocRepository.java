/*
 * Manages the downloaded API documents for each language. A static cache keeps the server's
 * document list and one repository per document info address. Callers go through ApiDocCache,
 * which fetches the list when it is empty, matches a language code to a list item and asks that
 * item's repository to refresh. Through the StaticResourceManager hooks, each repository supplies
 * its info address, moves the downloaded folder to api_docs/<languageId>/<versionCode> and turns
 * the entry HTML into an ApiDocFile. loadSymbolDoc reads the per-symbol JSON files from the same
 * unpacked folder.
 */
package app.apidoc;

import common.AppUtils;
import runtime.AppIntrinsics;
import app.config.Dimens;
import app.config.RefreshListener;
import app.config.GlobalRefs;
import app.interpreter.CompilerLanguage;
import app.loading.LoadFailedType;
import app.net.callback.DownloadManager;
import app.remotedata.DataItemInfo;
import app.remotedata.LoadedData;
import app.remotedata.StaticResourceManager;
import app.util.FileUtils;
import app.util.JsonParser;

import com.prinovik.vide.learn.resource.api_doc.ApiDocumentItemInfo;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按语言管理API文档：下载文档压缩包，解压到本地目录并加载入口HTML文件
 */
public final class ApiDocRepository extends StaticResourceManager {

    /**
     * 编译器文档缓存
     */
    public static final class ApiDocCache {

        /**
         * 刷新指定语言的文档仓库
         *
         * @param refresh true时仅在没有缓存信息时刷新，false时总是刷新
         */
        public static void notifyCacheUpdated(CompilerLanguage language, boolean refresh) {
            ApiDocRepository findRepository = findRepository(language);
            if (findRepository != null) {
                // With refresh true and a repository that already has cachedInfo, no request is
                // made; with false, a refresh with a new RefreshListener always starts.
                if (!refresh || findRepository.cachedInfo == null) {
                    findRepository.requestRefresh(new RefreshListener());
                }
            }
        }

        /**
         * 寻找指定编译器文档仓库
         */
        public static ApiDocRepository findRepository(CompilerLanguage language) {
            AppUtils.checkNotNullParameter("language", language);
            AppUtils.checkNotNullExpressionValue("apiDocListCache", apiDocListCache);
            // Iterating a synchronized list needs its lock held by hand. The first item whose
            // docId equals the language code wins, and an empty list or no match gives null.
            synchronized (apiDocListCache) {
                for (ApiDocListItem apiDocListItem : apiDocListCache) {
                    if (apiDocListItem.docId == language.code) {
                        return getOrCreateRepository(apiDocListItem);
                    }
                }
            }
            return null;
        }

        /**
         * 加载编译器HTML文档，文档列表为空时先请求列表
         */
        /** Loads a language's documents ahead of their first use. */
        public static void preload(CompilerLanguage compilerLanguage) {
            loadApiDocs(compilerLanguage);
        }

        public static void loadApiDocs(CompilerLanguage compilerLanguage) {
            AppUtils.checkNotNullParameter("language", compilerLanguage);
            // An empty cache triggers a list request whose listener refreshes the language once
            // the request ends, with refresh true so that only a repository without cached info is
            // refreshed.
            if (apiDocListCache.isEmpty()) {
                DownloadManager.request(
                        GlobalRefs.serverUrlProvider.getApiDocListUrl(),
                        new ApiDocListCallback(
                                new ApiDocRefreshListener(compilerLanguage, true)
                        )
                );
            } else {
                notifyCacheUpdated(compilerLanguage, true);
            }
        }

        /**
         * 获取或创建编译器仓库实例
         *
         * @param apiDocListItem 指定编译器文档信息
         * @return 编译器文档仓库实例
         */
        public static ApiDocRepository getOrCreateRepository(ApiDocListItem apiDocListItem) {
            int i = apiDocListItem.docId;
            String str = apiDocListItem.docZipFileInfoUrl;
            Map<String, ApiDocRepository> map = repositories;
            // Repositories are keyed only by the info address, so two list items with the same
            // address share the first repository made and its languageId.
            ApiDocRepository apiDocRepository = map.get(str); // 按文档信息地址缓存仓库实例
            if (apiDocRepository != null) {
                return apiDocRepository;
            }
            ApiDocRepository apiDocRepository2 = new ApiDocRepository(i, str);
            map.put(str, apiDocRepository2);
            return apiDocRepository2;
        }

        /**
         * The document of a symbol from the language's symbol_doc_file_dir, which holds one JSON file
         * per symbol named by prefix and symbol (for example "os.path.join.json"), giving its
         * documentUrl within the unpacked documents. Null while the documents or that file are missing.
         */
        public static SymbolDocBean loadSymbolDoc(CompilerLanguage language, String symbol, String prefix) {
            ApiDocRepository repository = findRepository(language);
            ApiDocumentItemInfo info = repository == null ? null : (ApiDocumentItemInfo) repository.cachedInfo;
            // Null when the language has no list item, its repository has no cached info yet, or
            // the info names no symbol folder.
            if (info == null || info.symbolDocFileDir.isEmpty()) {
                return null;
            }
            // For example, prefix "os.path." and symbol "join" read os.path.join.json inside
            // apiDocDataDirPath/symbolDocFileDir; the prefix is joined exactly as given, so it
            // must carry its own trailing dot.
            File file = new File(new File(info.apiDocDataDirPath, info.symbolDocFileDir), prefix + symbol + ".json");
            String json = FileUtils.exists(file) ? FileUtils.readText(file) : null;
            SymbolDocBean doc = json == null ? null : JsonParser.fromJson(SymbolDocBean.class, json);
            if (doc != null) {
                doc.setSymbolName(symbol);
                // The symbol comes from the argument, and the unpacked folder is given as the HTML
                // prefix for the bean's document address.
                doc.setDocumentHtmlPrefix(info.apiDocDataDirPath);
            }
            return doc;
        }
    }

    public interface ApiDocLoadListener {

        /**
         * 编译器文档列表加载失败
         */
        void onLoadError(LoadFailedType loadFailedType);

        /**
         * 编译器文档列表加载成功
         */
        void onLoadSuccess(ApiDocList apiDocListItem);
    }

    /**
     * API文档根目录
     */
    public static final File apiDocDir = new File(AppIntrinsics.hasExternalStorage() ? AppIntrinsics.externalFilesDir : null, "api_docs");

    /** The documents' root folder, as the completion reads it. */
    public static final File docsDir = apiDocDir;

    /** The document cache, as other parts call it. */
    public static final ApiDocCache Companion = new ApiDocCache();

    /**
     * 编译器文档缓存列表
     */
    public static final List<ApiDocListItem> apiDocListCache = Collections.synchronizedList(new ArrayList());

    /**
     * 编译器文档仓库实例，以文档信息网址为键
     */
    public static final Map<String, ApiDocRepository> repositories = Collections.synchronizedMap(new LinkedHashMap());

    /**
     * 编译器文档信息网址
     */
    public final String uniqueId;

    /**
     * 编译器文档编号
     */
    public final int languageId;

    public ApiDocRepository(int languageId, String uniqueId) {
        this.languageId = languageId;
        this.uniqueId = uniqueId;
        // Both fields are assigned before doInit, so any overridden getter it reaches already sees
        // them set.
        doInit();
    }

    @Override
    public final Class<ApiDocumentItemInfo> getDataItemInfoClass() {
        return ApiDocumentItemInfo.class;
    }

    /**
     * For example, a list at .../docs/list.json and a uniqueId of cpp/info.json give
     * .../docs/cpp/info.json. An absolute uniqueId comes back unchanged, and a list address that
     * URI cannot parse throws.
     */
    @Override
    public final String getInfoUrl() {
        // A relative address is read from the document list's folder.
        return java.net.URI.create(GlobalRefs.serverUrlProvider.getApiDocListUrl()).resolve(this.uniqueId).toString();
    }

    @Override
    public final File getDefaultDataSaverDir() {
        // For example, languageId 3 keeps its versions under api_docs/3.
        return new File(apiDocDir, String.valueOf(this.languageId));
    }

    @Override
    public final int getVersion() {
        // 版本号与渠道版本一致
        return GlobalRefs.channelSource.getVersionCode();
    }

    @Override
    public final boolean isValidDataItemInfo(DataItemInfo dataItemInfo) {
        // Accepts an info by installing its download. The target
        // api_docs/<languageId>/<versionCode> is emptied, the downloaded folder at
        // dataFileLocalPath is moved there, and apiDocDataDirPath is pointed at it, so versionCode
        // 12 of language 3 ends up in api_docs/3/12. Any failure removes the target and returns
        // false, so a half-moved folder is not kept.
        ApiDocumentItemInfo apiDocumentItemInfo = (ApiDocumentItemInfo) dataItemInfo;
        File file = new File(getDefaultDataSaverDir(), String.valueOf(apiDocumentItemInfo.versionCode));
        boolean z = false;
        try {
            FileUtils.deleteFile(file);
            AppIntrinsics.moveFile(new File(((ApiDocumentItemInfo) dataItemInfo).dataFileLocalPath), file);
            if (!(AppUtils.isSamePath(((ApiDocumentItemInfo) dataItemInfo).apiDocDataDirPath, file.getAbsolutePath()))) {
                String absolutePath = file.getAbsolutePath();
                AppUtils.checkNotNullExpressionValue("outputDir.absolutePath", absolutePath);
                ((ApiDocumentItemInfo) dataItemInfo).apiDocDataDirPath = absolutePath;
            }
            z = true;
            return true;
        } catch (Throwable th) {
            FileUtils.deleteFile(file);
            return z;
        }
    }

    @Override
    public final void compareInfos(DataItemInfo dataItemInfo, DataItemInfo dataItemInfo2) {
        // Deletes the version folder named by the first info, whatever the second one holds.
        File file = new File(getDefaultDataSaverDir(), String.valueOf(((ApiDocumentItemInfo) dataItemInfo).versionCode));
        FileUtils.deleteFile(file);
    }

    @Override
    public final LoadedData createDataFromInfo(DataItemInfo dataItemInfo) {
        ApiDocumentItemInfo apiDocumentItemInfo = (ApiDocumentItemInfo) dataItemInfo;
        String str = apiDocumentItemInfo.apiDocDataDirPath;
        String str3 = apiDocumentItemInfo.rootFileName;
        // An empty rootFileName falls back to index.html, and a missing entry file gives null
        // instead of an ApiDocFile.
        String str2 = str3.length() == 0 ? "index.html" : str3;
        File file = new File(str, str2);
        if (!FileUtils.exists(file)) {
            return null;
        }
        return new ApiDocFile(file);
    }
}
