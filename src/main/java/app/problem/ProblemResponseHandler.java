/*
 * Handles the response to a single-problem request. It parses the Problem, then finds a local copy
 * in the registry or on disk. It downloads fresh data when that copy is missing, older or
 * incomplete, and reports either one problem or an error to the callback. A copy found on disk is
 * added to ProblemRegistry, and the final result is added again before onFinish. All of this runs
 * synchronously inside the response handler, including the file downloads.
 */
package app.problem;

import logging.Logger;
import app.course.card.CardCallback;
import app.net.callback.DownloadManager;
import app.net.callback.NetworkCallback;
import app.util.FileUtils;
import app.util.JsonParser;
import com.prinovik.vide.problem_judge.problem.Problem;
import network.ErrorType;
import network.NetworkErrors;
import kotlin.collections.CollectionsKt;
import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

public final class ProblemResponseHandler extends NetworkCallback {
    public final ProblemRegistry.ProblemCallback callback;
    public final String problemUrl;
    public ProblemResponseHandler(CardCallback callback, String requestUrl) {
        super();
        this.callback = callback;
        this.problemUrl=requestUrl;
    }
    @Override
    public final void handleRealResponse2(final Call call, final Response response) {
        super.handleRealResponse2(call, response);
        Logger.logDebug("ProblemManager", "handleRealResponse() called with: call = " + call + ", response = " + response);
        Problem problem = (Problem) JsonParser.fromJson(Problem.class,Logger.readBody(response));
        // When parsing gives null, the callback gets DATA_ERROR with NetworkErrors.UNKNOWN.
        if (problem == null) {
            callback.onError(ErrorType.DATA_ERROR,NetworkErrors.UNKNOWN);
            return;
        }
        // The request URL is stored because ProblemDownloader resolves the template, description
        // and test-data URLs against its folder part.
        problem.problemUrl = problemUrl;
        Problem problemFromNetwork = problem;
        final ProblemRegistry.ProblemCallback callback = this.callback;
        Problem problemFromCache =null;
            //检查本地内存问题集是否有该题目
            Problem problemFromRegistry = (Problem) ProblemRegistry.problemMap.get(problemFromNetwork.problemId);
            problemFromCache = problemFromRegistry;
            if (problemFromCache == null) {
                //本地内存没有该题目，尝试同步从内置存储读取题目。
                Problem fromStorage;
                File problemsDir = ProblemDownloader.problemsDir;
                // The shared map is read again before disk is touched, since another handler may
                // have added the problem in the meantime.
                problemFromRegistry = (Problem) ProblemRegistry.problemMap.get(problemFromNetwork.problemId);
                if (problemFromRegistry == null) {
                    File curProblemSaveDir = new File(problemsDir, String.valueOf(problemFromNetwork.problemId));
                    String problemContentFilePath = new File(curProblemSaveDir, "problem_content").getAbsolutePath();
                    fromStorage = null;
                    Logger.logDebug("ProblemDownloader", "syncParseLocalProblemData() called with: problemContentFilePath = " + problemContentFilePath);
                    // Only a non-empty problem_content is parsed; the paths stored in it by
                    // ProblemDownloader are checked next.
                    if (FileUtils.isNonEmptyFile(problemContentFilePath)) {
                        //从内置磁盘中读取文件内容尝试解析成题目对象
                        fromStorage = (Problem) JsonParser.fromJson(Problem.class,FileUtils.readString(problemContentFilePath));
                        if (fromStorage != null) {
                            //检查题目的各个文件是否有效，无效再下载。
                            if (FileUtils.isNonEmptyFile(fromStorage.problemContentPath) && FileUtils.isNonEmptyFile(fromStorage.describeFilePath) && FileUtils.isNonEmptyFile(fromStorage.caseDataZipPath)) {
                                //该题目数据可用，标记为可用
                                synchronized (fromStorage.status) {
                                    fromStorage.status = Problem.ProblemStatus.USABLE;
                                }
                            } else {
                                //该题目本地的各个文件部分可用或不可用，服务器重新下载题目到磁盘上
                                String singleProblemUrl = fromStorage.problemUrl;
                                fromStorage = null;
                                Logger.logDebug("ProblemDownloader", "syncDownloadSingleProblem() called with: problemUrl = " + singleProblemUrl);
                                String json = Logger.readBody(DownloadManager.executeSync(singleProblemUrl));
                                if (json.length() > 0) {
                                    try {
                                        Problem downloaded = (Problem) JsonParser.fromJson(Problem.class, json);
                                        if (downloaded != null) {
                                            downloaded.problemUrl = singleProblemUrl;
                                            ProblemDownloader.downloadProblemData(downloaded);
                                            fromStorage = downloaded;
                                        }
                                    } catch (Throwable th) {
                                        Logger.logThrowable(th);
                                    }
                                }
                            }
                        }
                    }
                    problemFromRegistry =fromStorage ;
                }
                problemFromCache = problemFromRegistry;
                if (problemFromCache != null) {//同步从内置存储读取到该题目
                    //将该题目添加到本地内存题目集
                    ProblemRegistry.addProblems(CollectionsKt.listOf(problemFromCache));
                }
            }
        //此时得到了本地缓存的题目对象
        if (problemFromCache == null || problemFromNetwork.versionCode > problemFromCache.versionCode || !FileUtils.isNonEmptyFile(problemFromCache.problemContentPath) || !FileUtils.isNonEmptyFile(problemFromCache.describeFilePath) || !FileUtils.isNonEmptyFile(problemFromCache.caseDataZipPath) || !FileUtils.isValidPath(problemFromCache.cTemplatePath) || !FileUtils.isValidPath(problemFromCache.cppTemplatePath) || !FileUtils.isValidPath(problemFromCache.javaTemplatePath) || !FileUtils.isValidPath(problemFromCache.pythonTemplatePath)) {
            //本地缓存不存在、版本较旧或文件无效，需要同步下载单个题目
            boolean result = ProblemDownloader.downloadProblemData(problemFromNetwork);
            // If the download fails, the cached copy is kept, and it may be null.
            if (result) {
                //同步下载成功，就使用从网络读取的实例，不然继续使用本地缓存实例
                problemFromCache = problemFromNetwork;
            }
        }
        if (problemFromCache != null) {//题目获取成功
            // Adding the result again moves it to the end of the registry list.
            ProblemRegistry.addProblems(CollectionsKt.listOf(problemFromCache));
            callback.onFinish(CollectionsKt.listOf(problemFromCache));
        } else {
            callback.onError(ErrorType.DATA_ERROR,NetworkErrors.UNKNOWN);
        }
    }

    @Override
    public final void handleFailed2(final Call call, final Response response, final ErrorType errorType, final IOException e) {
        super.handleFailed2(call, response, errorType, e);
        // Network failures pass the error type and the IOException straight to the callback.
        callback.onError(errorType, e);
    }

}
