/*
 * Action passed to ListenerRegistry.forEach that hands each callback the symbol list for one
 * language. The list is read through SymbolInputManager.getSymbolList2 when invoke runs, not
 * captured when the request is built, so each callback sees the map's current entry.
 */
package app.symbol;

import app.interpreter.CompilerLanguage;
import app.util.ListenerRegistry;

import kotlin.jvm.internal.Intrinsics;

/**
 * 把某语言最新的符号列表分发给回调的操作。
 */
public final class SymbolListRequest implements ListenerRegistry.Action {
  public final CompilerLanguage language;

  public SymbolListRequest(CompilerLanguage language) { this.language = language; }

  @Override
  public final void invoke(ListenerRegistry.Listener listener) {
    // A listener that is not a SymbolListCallback raises ClassCastException here; a null one
    // passes the cast and is rejected by the null check.
    SymbolInputManager.SymbolListCallback callback = (SymbolInputManager.SymbolListCallback) listener;
    Intrinsics.checkNotNullParameter(callback, "callback");
    final CompilerLanguage language = this.language;
    callback.onSymbolListLoaded(language, SymbolInputManager.getSymbolList2(language));
  }
}
