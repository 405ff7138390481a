/*
 * Downloads a problem's files into a folder named by its id under problems, and records the local
 * paths on the Problem object. downloadProblemData marks the problem DOWNLOADING, creates the
 * folder, and fetches five language templates. It then fetches the description and the test-case
 * zip, and last serializes the problem to problem_content. The status ends as USABLE only if every
 * step succeeded. Resource URLs are resolved against the folder part of the problem's own URL, and
 * each stream comes from a synchronous request, so every method here blocks.
 */
package app.problem;

import android.text.TextUtils;

import app.config.Dimens;
import app.net.callback.DownloadManager;
import app.util.FileUtils;
import app.util.JsonParser;
import logging.Logger;
import com.prinovik.vide.problem_judge.problem.Problem;
import runtime.AppIntrinsics;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.InputStream;

public final class ProblemDownloader {

    public static final File problemsDir;

    static {
        // Without external storage the parent is null, and Java's File then treats "problems" as a
        // plain relative path.
        problemsDir = new File(AppIntrinsics.hasExternalStorage() ? AppIntrinsics.externalFilesDir : null, "problems");
        if (!FileUtils.exists(problemsDir)) {
            FileUtils.createDirectory(problemsDir);
        }
    }

    /**
     * 同步保存单个题目的数据
     * 先保存题目的各语言模板文件，全部成功后再保存题目描述以及测试用例数据，并按结果设置题目状态。
     * 任一操作失败都返回false,否则true
     */
    public static boolean downloadProblemData(Problem problem) {
        //设置下载题目数据标志,置为是
        synchronized (problem.status) {
            // The status is set before any work begins, so readers of the problem see DOWNLOADING
            // while files are fetched.
            problem.status = Problem.ProblemStatus.DOWNLOADING;
        }
        int problemId = problem.problemId;
        //创建题目数据保存文件夹
        File curProblemSaveDir = new File(problemsDir, String.valueOf(problemId));
        if (!FileUtils.exists(curProblemSaveDir)) {
            if (FileUtils.createDirectory(curProblemSaveDir) == null) {
                // The folder cannot be created, so the problem is marked unusable.
                synchronized (problem.status) {
                    problem.status = Problem.ProblemStatus.UNUSABLE;
                }
                return false;
            }
        }
        // Later steps build every file path from this field, so it must be set before the
        // templates are saved.
        problem.problemSaveDir = curProblemSaveDir.getAbsolutePath();

        //下载题目所有模板文件
        boolean b = syncDownloadAndSaveTemplateCodeFile(problem);

        //下载题目描述以及测试用例数据同时保存到本地并把本地路径设置给problem
        if (b) {
            b = saveProblemData(problem);
        }
        if (b) {
            synchronized (problem.status) {
                problem.status = Problem.ProblemStatus.USABLE;
            }
        } else {
            synchronized (problem.status) {
                problem.status = Problem.ProblemStatus.UNUSABLE;
            }
        }
        return b;
    }

    /**
     * 同步保存题目的描述以及用例数据，private
     *
     * @param problem 待保存题目数据文件的的题目
     * @return true: 保存成功,false:保存失败
     */
    private static boolean saveProblemData(final Problem problem) {
        //输入流
        InputStream describeFileStream = syncDownloadDescribeFile(problem);
        // Both streams are opened before anything is written, so the case-data stream stays open
        // while the description is written.
        InputStream caseDataStream = syncDownloadCaseDataFile(problem);
        //检查输入流

        if (describeFileStream == null || caseDataStream == null) {
            // If either stream is missing the save fails, and both streams are passed to
            // closeQuietly.
            Logger.logError("ProblemDownloader", "saveProblemData() called, caseDataStream is null, problem = " + problem + ", describeFileStream = " + describeFileStream + ", caseDataStream = " + caseDataStream);
            Dimens.closeQuietly(describeFileStream);
            Dimens.closeQuietly(caseDataStream);
            return false;
        }
        //保存题目描述文件以及测试用例数据到内置存储约定目录
        File curProblemSaveDir = new File(problem.problemSaveDir);
        File problemDescribeFile = new File(curProblemSaveDir, "problemDescribe.md");
        String problemDescribeFilePath = problemDescribeFile.getAbsolutePath();
        // The path is recorded before the write, so it stays set on the problem even when the
        // write fails.
        problem.describeFilePath = problemDescribeFilePath;
        boolean b;
        //写入问题描述文本到文件中
        b = FileUtils.writeStreamToFile(describeFileStream, problemDescribeFile, null);
        // writeStreamToFile has closed the description stream either way.
        if (!b) {
            Dimens.closeQuietly(caseDataStream);
            return false;
        }

        Dimens.closeQuietly(describeFileStream);

        //保存测试用例数据压缩包
        File problemCaseDataZipFile = new File(curProblemSaveDir, "caseData.zip");
        String problemCaseDataZipFilePath = problemCaseDataZipFile.getAbsolutePath();
        problem.caseDataZipPath = problemCaseDataZipFilePath;
        //写入测试用例流数据到文件
        b = FileUtils.writeStreamToFile(caseDataStream, problemCaseDataZipFile, null);
        if (!b) return false;
        Dimens.closeQuietly(caseDataStream);

        File problemContentFile = new File(curProblemSaveDir, "problem_content");
        // All local paths are set before serializing, so problem_content carries the paths that
        // ProblemResponseHandler checks when it loads a stored copy.
        problem.problemContentPath = problemContentFile.getAbsolutePath();
        //序列化题目并保存到磁盘中
        String str = JsonParser.gson.toJson(problem);
        // A null return from writeString counts as failure.
        if (FileUtils.writeString(problemContentFile.getAbsolutePath(), str, null) == null) return false;

        try {
            // The zip is then passed to moveFile with its own folder as the target; any error
            // there fails the whole save.
            AppIntrinsics.moveFile(problemCaseDataZipFile, curProblemSaveDir);
        } catch (Throwable th) {
            Logger.logThrowable(th);
            return false;
        }
        return true;
    }

    private static InputStream syncDownloadDescribeFile(Problem problem) {
        Logger.logDebug("ProblemDownloader", "syncDownloadDescribeFile() called with: problem = " + problem);
        String url = resolveResourceUrl(problem, problem.describeFileUrl);
        InputStream open = openResourceStream(url);
        return open;
    }

    /**
     * 同步获取测试用例数据文件的输入流
     */
    private static InputStream syncDownloadCaseDataFile(Problem problem) {
        //获取测试用例的url
        String absoluteUrl = resolveResourceUrl(problem, problem.caseDataFileUrl);
        Logger.logDebug("ProblemDownloader", "syncDownloadCaseDataFile() called with: problem = " + problem);
        InputStream open = openResourceStream(absoluteUrl);
        return open;
    }

    /**
     * 同步保存各语言模板文件到本地，全部保存成功返回true
     */
    private static boolean syncDownloadAndSaveTemplateCodeFile(Problem problem) {
        // Each template is opened and written in turn. A null stream or a failed write yields an
        // empty path rather than stopping, so all five are attempted.
        String hppReflectionUrl = resolveResourceUrl(problem, problem.cTemplateCodeFileUrl);
        String c$$ReflectionUrl = resolveResourceUrl(problem, problem.cppTemplateCodeFileUrl);
        String javaReflectionUrl = resolveResourceUrl(problem, problem.javaTemplateCodeFileUrl);
        String pythonReflectionUrl = resolveResourceUrl(problem, problem.pythonTemplateCodeFileUrl);
        String javascriptTemplateCodeFileUrl = resolveResourceUrl(problem, problem.javascriptTemplateCodeFileUrl);
        Logger.logDebug("ProblemDownloader", "syncDownloadAndSaveTemplateCodeFile() called with: problem = " + problem);
        //写入c模板流
        InputStream cStream = openResourceStream(hppReflectionUrl);
        //创建单个题目的存放路径
        File problemSaveDir = new File(problem.problemSaveDir);
        String simpleCTemplatePath = saveTemplateFile(problemSaveDir, cStream, "template.c");
        problem.cTemplatePath = simpleCTemplatePath;
        //写入C++模板流
        InputStream cppStream = openResourceStream(c$$ReflectionUrl);
        String simpleCppTemplatePath = saveTemplateFile(problemSaveDir, cppStream, "template.cpp");
        problem.cppTemplatePath = simpleCppTemplatePath;
        //写入Java模板流
        InputStream javaStream = openResourceStream(javaReflectionUrl);
        String simpleJavaTemplatePathInProblemSaveDir = saveTemplateFile(problemSaveDir, javaStream, "template.java");
        problem.javaTemplatePath = simpleJavaTemplatePathInProblemSaveDir;
        //写入Python模板流
        InputStream pythonStream = openResourceStream(pythonReflectionUrl);
        String simplePythonTemplatePathInProblemSaveDir = saveTemplateFile(problemSaveDir, pythonStream, "template.py");
        problem.pythonTemplatePath = simplePythonTemplatePathInProblemSaveDir;
        InputStream jsStream = openResourceStream(javascriptTemplateCodeFileUrl);
        String simpleJsTemplatePathInProblemSaveDir = saveTemplateFile(problemSaveDir, jsStream, "template.js");

        // Returns true only if all five saves produced a non-empty path.
        return simpleCTemplatePath.length()!=0&&simpleCppTemplatePath.length()!=0&& simpleJavaTemplatePathInProblemSaveDir.length()!=0&&simplePythonTemplatePathInProblemSaveDir.length()!=0&&simpleJsTemplatePathInProblemSaveDir.length()!=0;
    }

    public static String resolveResourceUrl(Problem problem, String relativeUrl) {
        //题目url去掉最后一级路径得到基础url
        String baseUrl = problem.problemUrl;
        if (!baseUrl.isEmpty()) {
            int lastIndexOf = baseUrl.lastIndexOf(File.separatorChar);
            if (lastIndexOf != -1) {
                baseUrl = baseUrl.substring(0, lastIndexOf);
            }
        }
        // An empty or null relative URL falls back to caseData.zip before being combined with the
        // base.
        String absoluteUrl = AppIntrinsics.tryCombineStaticResUrl(
                baseUrl, TextUtils.isEmpty(relativeUrl) ? "caseData.zip" : relativeUrl);
        return absoluteUrl;
    }

    public static InputStream openResourceStream(String absoluteUrl) {
        InputStream byteStream;
        // Returns null when there is no response or no body; otherwise the caller owns the
        // returned stream and must close it.
        Response response = DownloadManager.executeSync(absoluteUrl);
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                //获取二进制流对象
                byteStream = body.source().inputStream();
                return byteStream;
            }
        }
        byteStream = null;
        return byteStream;
    }

    public static String saveTemplateFile(File problemSaveDir, InputStream templateStream, String outputFileName) {
        // Returns the empty string for a null stream, a folder that cannot be created, or a failed
        // write, and the written file's absolute path on success; callers test the length.
        if (templateStream == null) return "";
        if (!FileUtils.exists(problemSaveDir)) {
            if (FileUtils.createDirectory(problemSaveDir) == null) {
                // writeStreamToFile, which closes the stream, is not reached here.
                Dimens.closeQuietly(templateStream);
                return "";
            }
        }
        File templateContentFile = new File(problemSaveDir, outputFileName);
        boolean saved = FileUtils.writeStreamToFile(templateStream, templateContentFile, null);
        if (!saved) return "";
        return templateContentFile.getAbsolutePath();
    }
}
