/*
 * Turns the three callbacks of a compile-environment install (start, success, failure) into
 * analytics events through AppServices.reportEvent, and logs each under one tag. Every event
 * carries the language code under "language_env". The success event adds the output's resultCode.
 * The failure event adds that resultCode plus the exception's stack trace as text. The shared
 * INSTANCE keeps no fields and each call builds its own map, so the callbacks need no particular
 * order.
 */
package app.compile2;

import app.interpreter.CompileOutput;
import app.interpreter.CompilerInterpreterListenerAdapter;
import app.interpreter.CompilerLanguage;

import app.core.AppServices;

import java.util.HashMap;

import logging.Logger;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

/**
 * 处理编译环境安装生命周期事件（开始、成功、失败）的汇报器。
 */
public final class CompileEnvReporter extends CompilerInterpreterListenerAdapter {

  /**
   * Stateless shared instance; each callback builds a fresh HashMap, so nothing from one event
   * leaks into the next.
   */
  public static final CompileEnvReporter INSTANCE = new CompileEnvReporter();

  /**
   * 安装环境的过程开始时记录第一个埋点事件。
   *
   * @param language 正在安装的语言。
   */
  @Override
  public final void onStart(CompilerLanguage language) {
    // A null language throws here, before anything is logged or reported.
    Intrinsics.checkNotNullParameter(language, "language");
    Logger.log("CompileEnvInstallResultReporter", Intrinsics.stringPlus("envInstallStart() called with: language = ", language));

    final HashMap<String, Object> params = new HashMap<>();
    params.put("language_env", language.code);
    AppServices.reportEvent("compile_env_install_start", "开始安装编译环境事件", params);
  }

  /**
   * 安装环境的过程成功完成时发送安装类型和语言信息。
   *
   * @param language     使用的编译语言。
   * @param installType  安装类型
   */
  @Override
  public final void onSucceed(CompilerLanguage language, CompileOutput installType) {
    Intrinsics.checkNotNullParameter(language, "language");
    Intrinsics.checkNotNullParameter(installType, "installType");
    Logger.log("CompileEnvInstallResultReporter", "envInstallSucceed() called with: language = " + language + ", installType = " + installType);

    // The output's resultCode is sent unchanged under "install_succeed_type", with no mapping to
    // another value.
    final int errorCode = installType.resultCode;

    final HashMap<String, Object> params = new HashMap<>();
    params.put("language_env", language.code);
    params.put("install_succeed_type", errorCode);
    AppServices.reportEvent("compile_env_install_succeed", "编译环境安装成功事件", params);
  }

  /**
   * 记录过程失败事件，包括错误详情。
   *
   * @param language          尝试安装的语言。
   * @param envInstallResult  结果/反馈。
   * @param e                 遇到的特定异常。
   */
  @Override
  public final void onFailed(CompilerLanguage language, CompileOutput envInstallResult, Throwable e) {
    Intrinsics.checkNotNullParameter(language, "language");
    Intrinsics.checkNotNullParameter(envInstallResult, "envInstallResult");
    Intrinsics.checkNotNullParameter(e, "e");
    // Arrays.toString renders only the stack frames, as a bracketed, comma-separated list; the
    // exception's message and cause do not appear in this text.
    Logger.log("CompileEnvInstallResultReporter", "envInstallFailed() called with: language = " + language + ", errorCode = " + envInstallResult + ", e = " + Arrays.toString(e.getStackTrace()));

    final int errorCode = envInstallResult.resultCode;

    final HashMap<String, Object> params = new HashMap<>();
    params.put("language_env", language.code);
    params.put("install_failed_error_code", errorCode);
    // The same stack-trace string as in the log line is rebuilt here and sent as the failure
    // description.
    params.put("install_failed_describe", Arrays.toString(e.getStackTrace()));
    AppServices.reportEvent("compile_env_install_failed", "编译环境安装失败事件", params);
  }
}
