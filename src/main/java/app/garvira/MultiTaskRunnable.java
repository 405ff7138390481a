/*
 * Runs one of several short jobs picked by type on the object passed as target; run() casts target
 * to the class its branch needs. The heavier branches do three things: wait for a clangd process
 * to exit; host one Java language-server session on a loopback port and report its close to the
 * client through a Messenger; and initialize static-resource managers from cached JSON, then prune
 * stale data files. Other branches load courses filtered by user level and post the result, load a
 * feature image with Glide, save a camera photo to the media store, or toggle editor and loading
 * views. Checked exceptions leave run() through sneakyThrow.
 */
package app.garvira;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.view.code_editor.CodeGrammarIndicateView;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import com.prinovik.vide.view.recyclerview.BasicLoadMoreLinearRecyclerView;
import com.tencent.mmkv.MMKV;
import com.eldatia.basic.activity.MultiImageSelectActivity;

import app.problem.judge.JudgeSession;
import app.course.CourseListFragment;
import app.course.ModuleStatusMapper;
import app.course.card.FeatureItemHolder;
import app.course.card.FeatureImageTarget;
import app.dataloader.BasicStaticResourceManager;
import app.remotedata.StaticResourceManager;
import app.remotedata.DataItemInfo;
import app.recyclerview.OnLoadMoreListener;
import app.util.JsonParser;
import app.util.FileUtils;
import app.util.CommonUtils;
import app.loading.LoadFailedType;
import app.loading.LoadablePageLoadHandler;
import app.loading.LoadingUiType;
import app.report.DispatchTask;
import account.UserLevelManager;
import common.EmptyResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import app.editor.diagnostics.CodeDiagnosticsHandler;
import javalsp.LspServer;
import javalsp.LspSession;
import javalsp.ServerCallbacks;
import lsp.LspSocketManager;
import result.Outcome;
import support.Checks;
import logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Chooses the branch in run(). Values 0 to 9 and 11 have cases; every other value, 10
     * included, runs the default LoadablePageLoadHandler branch.
     */
    public final int type;

    /**
     * Cast to the class the chosen branch expects; a mismatch throws ClassCastException inside
     * run().
     */
    public final Object target;

    @Override
    public final void run() {
        try {
            switch (this.type) {
                case 0:
                    ClangdLauncher clangdLauncher = (ClangdLauncher) this.target;
                    Checks.checkParameter("this$0", clangdLauncher);
                    // waitFor() blocks until the clangd process ends and its exit code is logged;
                    // the field is then set to null so later checks see no process.
                    if (clangdLauncher.clangdProcess != null) {
                        Process process = clangdLauncher.clangdProcess;
                        Checks.checkNotNull(process);
                        Logger.d("CCPPLSPClient", Checks.concat("exit code = ", Integer.valueOf(process.waitFor())));
                        clangdLauncher.clangdProcess = null;
                    }
                    return;
                case 1:
                    Messenger replyTo = (Messenger) this.target;
                    ConcurrentHashMap<Integer, LspSession> sessions = LspSocketManager.sessionsByPort;
                    // Serves one Java LSP session over a loopback socket: bind a port, register
                    // and notify the client, serve a single connection, then send a close message
                    // and drop the port's map entries.
                    ServerSocket serverSocket = null;
                    int port = -1;
                    try {
                        // Cycle through ports 23234..33233 until one can be bound.
                        while (true) {
                            try {
                                // defaultPort is a shared counter. Each attempt takes its current
                                // value and increments it, and it wraps to 23234 once it reaches
                                // 33234; e.g. at 33233 the bind uses 33233, and the next attempt
                                // wraps to 23234.
                                if (LspSocketManager.defaultPort >= 33234) {
                                    LspSocketManager.defaultPort = 23234;
                                }
                                int candidatePort = LspSocketManager.defaultPort++;
                                serverSocket = new ServerSocket(candidatePort, 50, InetAddress.getByName("127.0.0.1"));
                                break;
                            } catch (Throwable bindError) {
                                String message = bindError.getMessage();
                                if (message == null) {
                                    message = "";
                                }
                                Logger.w("JavaLSPServerSocketManager", message, bindError);
                            }
                        }
                        port = serverSocket.getLocalPort();
                        ConcurrentHashMap<Integer, Messenger> messengers = LspSocketManager.messengersByPort;
                        Checks.checkExpression("replyTo", replyTo);
                        // The reply messenger is stored under the port before the client is
                        // notified; the close message later looks it up by the same port.
                        messengers.put(Integer.valueOf(port), replyTo);
                        LspSocketManager.notifyClientReady(port);
                        // accept() blocks until one client connects, and only that one connection
                        // is served.
                        Socket clientSocket = serverSocket.accept();
                        LspSession session = new LspSession();
                        LspSocketManager.sessionsByPort.put(Integer.valueOf(port), session);
                        InputStream inputStream = clientSocket.getInputStream();
                        OutputStream outputStream = clientSocket.getOutputStream();
                        try {
                            // A server error is logged through LspSession.LOGGER, and the finally
                            // block closes the client socket either way.
                            session.server = new LspServer();
                            session.server.start(new ServerCallbacks(0), inputStream, outputStream);
                        } catch (Throwable serverError) {
                            LspSession.LOGGER.log(Level.SEVERE, serverError.getMessage(), serverError);
                        } finally {
                            clientSocket.close();
                        }
                    } catch (Throwable error) {
                        Logger.logThrowable(error);
                    }
                    // Cleanup runs after both success and failure; the close message is sent only
                    // once getLocalPort() has set port above -1.
                    if (serverSocket != null) {
                        serverSocket.close();
                    }
                    if (port > -1) {
                        Logger.d("JavaLSPServerSocketManager", Checks.concat("sendSocketCloseToClient() called with: port = ", Integer.valueOf(port)));
                        try {
                            // Message what 20 carries the closed port under the key
                            // lsp_server_port.
                            Message closeMessage = Message.obtain(null, 20);
                            closeMessage.getData().putInt("lsp_server_port", port);
                            Messenger messenger = LspSocketManager.messengersByPort.get(Integer.valueOf(port));
                            if (messenger != null) {
                                messenger.send(closeMessage);
                            }
                        } catch (RemoteException sendError) {
                            // A RemoteException drops the messenger; the removals below run
                            // regardless, so both maps lose this port.
                            LspSocketManager.messengersByPort.remove(Integer.valueOf(port));
                        }
                        LspSocketManager.messengersByPort.remove(Integer.valueOf(port));
                        LspSocketManager.sessionsByPort.remove(Integer.valueOf(port));
                    }
                    return;
                case 2:
                    StaticResourceManager staticResourceManager = (StaticResourceManager) this.target;
                    Checks.checkParameter("this$0", staticResourceManager);
                    try {
                        // A null kvStore, or an empty or missing value under
                        // local_data_item_info_json, makes the parser read "{}", giving a
                        // DataItemInfo built from an empty object.
                        MMKV kvStore = staticResourceManager.kvStore;
                        String storedJson = kvStore != null ? kvStore.getString("local_data_item_info_json", "") : null;
                        DataItemInfo dataItemInfo = (DataItemInfo) JsonParser.fromJson(staticResourceManager.getDataItemInfoClass(), (storedJson == null || storedJson.length() == 0) ? "{}" : storedJson);
                        Logger.d("SingleStaticResourceManager", staticResourceManager.getClass().getName() + "#init() called, got localDataItemInfo = " + dataItemInfo);
                        staticResourceManager.cachedInfo = dataItemInfo;
                        // Server data item info is requested only when caching is enabled, and the
                        // reply goes to a DataItemInfoListener.
                        if (staticResourceManager.isCacheEnabled()) {
                            staticResourceManager.fetchServerDataItemInfo(staticResourceManager.new DataItemInfoListener());
                        }
                    } catch (Throwable loadError) {
                        // A load error leaves cachedInfo as it was, and pruning and initialization
                        // below still run.
                        Logger.logThrowable(loadError);
                    }
                    DataItemInfo cachedInfo = staticResourceManager.cachedInfo;
                    String dataFileLocalPath = cachedInfo != null ? cachedInfo.dataFileLocalPath : null;
                    if (dataFileLocalPath == null) {
                        dataFileLocalPath = "";
                    }
                    // A null cached path becomes an empty string before the existence check. When
                    // the cached data file exists, each other file in the saver directory whose
                    // name starts with getDataItemFileName() and whose extension equals
                    // getFileNameSuffix() is deleted.
                    if (FileUtils.exists(dataFileLocalPath)) {
                        File[] listFiles = staticResourceManager.getDefaultDataSaverDir().listFiles();
                        if (listFiles != null && listFiles.length != 0) {
                            Checks.checkExpression("subFileList", listFiles);
                            for (File file : listFiles) {
                                if (!Checks.areEqual(file.getAbsolutePath(), dataFileLocalPath)) {
                                    String name = file.getName();
                                    Checks.checkExpression("subFile.name", name);
                                    if (name.startsWith(staticResourceManager.getDataItemFileName()) && Checks.areEqual(FileUtils.getExtension(file), staticResourceManager.getFileNameSuffix())) {
                                        FileUtils.delete(file);
                                    }
                                }
                            }
                        }
                    }
                    // Set after pruning, so initialized becomes true even when loading failed.
                    staticResourceManager.initialized.set(true);
                    return;
                case 3:
                    BasicStaticResourceManager basicResourceManager = (BasicStaticResourceManager) this.target;
                    Checks.checkParameter("this$0", basicResourceManager);
                    try {
                        Map dataItemInfoMap = basicResourceManager.loadDataItemInfoMap();
                        Logger.d("BasicStaticResourceManager", basicResourceManager.getClass().getName() + "#init() called, got dataItemInfoMap = " + dataItemInfoMap);
                        // An empty map leaves the existing entries untouched; otherwise putAll
                        // merges, overwriting any keys already present.
                        if (!dataItemInfoMap.isEmpty()) {
                            basicResourceManager.dataItemInfoMap.putAll(dataItemInfoMap);
                        }
                    } catch (Throwable loadError) {
                        Logger.logThrowable(loadError);
                    }
                    // Marked initialized even if loading threw.
                    basicResourceManager.initialized = true;
                    return;
                case 4:
                    CourseListFragment courseListFragment = (CourseListFragment) this.target;
                    int courseFragmentValue = CourseListFragment.DEFAULT_VALUE;
                    Checks.checkParameter("this$0", courseListFragment);
                    String cacheKey = ModuleStatusMapper.CACHE_KEY;
                    EmptyResult emptyResult = EmptyResult.INSTANCE;
                    // A cached load error short-circuits this branch: the outcome pairs
                    // EmptyResult with that error, and no course JSON is parsed.
                    LoadFailedType failedType = (LoadFailedType) ModuleStatusMapper.loadCachedResult().error;
                    Outcome outcome;
                    if (failedType != null) {
                        outcome = new Outcome<>(emptyResult, failedType);
                    } else {
                        ConcurrentHashMap<Integer, String> courseJsonById = ModuleStatusMapper.courseJsonById;
                        HashMap parsedCourses = new HashMap<>();
                        // Each cached course JSON is parsed with its id, and entries whose parse
                        // yields a null value are left out.
                        for (Map.Entry<Integer, String> entry : courseJsonById.entrySet()) {
                            Outcome parsed = ModuleStatusMapper.parseCourse(((Number) entry.getKey()).intValue(), entry.getValue());
                            if (parsed.value != null) {
                                Object key = entry.getKey();
                                Object course = parsed.value;
                                Checks.checkNotNull(course);
                                parsedCourses.put(key, course);
                            }
                        }
                        // visibleCourses is cleared and refilled, and the outcome below wraps this
                        // same shared map rather than a separate one.
                        ModuleStatusMapper.visibleCourses.clear();
                        for (Map.Entry entry : (Set<Map.Entry>) parsedCourses.entrySet()) {
                            CourseInfo courseInfo = (CourseInfo) entry.getValue();
                            // The user level is read again for each course. A course is visible
                            // when 0 <= level <= maxLevel; e.g. level 2 shows a course with
                            // maxLevel 3 but not one with maxLevel 1, and a negative level hides
                            // every course.
                            int level = UserLevelManager.INSTANCE.getLevel();
                            if (level <= courseInfo.maxLevel && level >= 0) {
                                ((ConcurrentHashMap) ModuleStatusMapper.visibleCourses).put(entry.getKey(), entry.getValue());
                            }
                        }
                        outcome = new Outcome<>(ModuleStatusMapper.visibleCourses, failedType);
                    }
                    // Both paths hand their outcome to the fragment through ResultRunnable type 1,
                    // posted with zero delay.
                    CommonUtils.postDelayed(new ResultRunnable(1, courseListFragment, outcome), 0);
                    return;
                case 5:
                    FeatureItemHolder featureItemHolder = (FeatureItemHolder) this.target;
                    int holderValue = FeatureItemHolder.DEFAULT_VALUE;
                    Checks.checkParameter("this$0", featureItemHolder);
                    View view = featureItemHolder.featureImageView;
                    // Glide.with(view) ties the request to the view's lifecycle, and imageUrl is
                    // loaded as a Drawable.
                    RequestManager requestManager = Glide.with(view);
                    String imageUrl = featureItemHolder.imageUrl;
                    RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable().load(imageUrl);
                    // Animation is switched off with GifOptions.DISABLE_ANIMATION and
                    // DiskCacheStrategy.AUTOMATIC is applied. The result goes to FeatureImageTarget.
                    RequestBuilder<Drawable> configuredBuilder = requestBuilder.set(GifOptions.DISABLE_ANIMATION,
                            Boolean.TRUE).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    FeatureImageTarget imageTarget = new FeatureImageTarget(featureItemHolder);
                    configuredBuilder.into(imageTarget);
                    return;
                case 6:
                    JudgeSession judgeSession = (JudgeSession) this.target;
                    int judgeValue = JudgeSession.DEFAULT_VALUE;
                    judgeSession.finish();
                    return;
                case 7:
                    CodeEditorMenuLayout codeEditorMenuLayout = (CodeEditorMenuLayout) this.target;
                    int menuLayoutState = CodeEditorMenuLayout.DEFAULT_STATE;
                    // Hides the share-code button of the floating editor menu.
                    codeEditorMenuLayout.setShareCodeBtnVisible(false);
                    return;
                case 8:
                    CodeDiagnosticsHandler grammarController = (CodeDiagnosticsHandler) this.target;
                    Checks.checkParameter("this$0", grammarController);
                    // Old markers are cleared first, then the indicator is set to TESTING and
                    // starts rotating.
                    grammarController.clearMarkers();
                    CodeGrammarIndicateView codeGrammarIndicateView = grammarController.codeEditor.getCodeGrammarIndicateView();
                    codeGrammarIndicateView.setGrammarStatus(CodeGrammarIndicateView.GrammarStatus.TESTING);
                    codeGrammarIndicateView.startRotation();
                    return;
                case 9:
                    BasicLoadMoreLinearRecyclerView recyclerView = (BasicLoadMoreLinearRecyclerView) this.target;
                    Checks.checkParameter("this$0", recyclerView);
                    // Load-more fires only when the list is at its bottom, load-more is enabled
                    // and a listener is set; otherwise the branch does nothing.
                    if (BasicLoadMoreLinearRecyclerView.isReachedBottom(recyclerView) && BasicLoadMoreLinearRecyclerView.isLoadMoreEnabled(recyclerView)) {
                        OnLoadMoreListener listener = recyclerView.loadMoreListener;
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                    }
                    return;
                case 11:
                    MultiImageSelectActivity multiImageSelectActivity = (MultiImageSelectActivity) this.target;
                    int activityValue = MultiImageSelectActivity.DEFAULT_INT;
                    try {
                        // Copies the camera photo into the system image store, titled with its
                        // file name. A missing file only prints a stack trace, and the branch
                        // continues.
                        MediaStore.Images.Media.insertImage(multiImageSelectActivity.getContentResolver(), multiImageSelectActivity.cameraImagePath, FileUtils.getFileName(multiImageSelectActivity.cameraImagePath), (String) null);
                    } catch (FileNotFoundException notFound) {
                        notFound.printStackTrace();
                    }
                    // The media scanner is asked to index cameraUri, then DispatchTask type 8 is
                    // run on the UI thread.
                    multiImageSelectActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", multiImageSelectActivity.cameraUri));
                    multiImageSelectActivity.runOnUiThread(new DispatchTask(8, multiImageSelectActivity));
                    return;
                default:
                    LoadablePageLoadHandler loadHandler = (LoadablePageLoadHandler) this.target;
                    Checks.checkParameter("this$0", loadHandler);
                    // Reached by every unmatched type; showFinishLoading runs only if a
                    // loadingUiType has been set.
                    LoadingUiType loadingUiType = loadHandler.loadingUiType;
                    if (loadingUiType != null) {
                        loadHandler.showFinishLoading(loadingUiType);
                    }
                    return;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Stores the branch selector and its target; nothing is checked until run().
     */
    public MultiTaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    // Rethrows checked exceptions from run() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to erased T checks nothing, so the original Throwable propagates unchanged. The
        // method never returns; its return type only serves the throw sneakyThrow(...) form.
        throw (T) thrown;
    }
}
