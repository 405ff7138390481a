/*
 * Keeps one symbol list per language (C, C++, Java and Python) in a static map filled from
 * AppSettings, and notifies registered callbacks when a list changes. The static block loads all
 * four lists and then registers a settings listener for each language's key. A change to any key
 * reloads every list, then walks the registry with a SymbolListRequest for the changed language.
 * That request fetches the fresh list through getSymbolList2.
 */
package app.symbol;

import app.interpreter.CompilerLanguage;
import app.util.ListenerRegistry;

import kotlin.jvm.internal.Intrinsics;

import keyvalue.BasicKeyValue;
import keyvalue.SettingChangeListener;

import logging.Logger;

import app.settings.AppSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 处理各种不同语言中可输入符号的列表。
 * 针对键盘所需的符号，它提供了有关符号本身的信息，而无需携带其他附加信息或数据。
 */
public final class SymbolInputManager extends ListenerRegistry<SymbolInputManager.SymbolListCallback> {

  /**
   * Static fields initialise in textual order, so this instance is built while
   * symbolListsByLanguage is still null; its constructor must not touch the map.
   */
  public static final SymbolInputManager INSTANCE = new SymbolInputManager();

  // 存储按语言标识的符号列表映射
  public static final HashMap<CompilerLanguage, List<String>> symbolListsByLanguage = new HashMap<>();

  public SymbolInputManager() {
    super(false);
  }

  /**
   * 每个注册的通知回调所实现的接口。允许其处理已加载的符号列表。
   */
  public interface SymbolListCallback extends ListenerRegistry.Listener {
    /**
     * 当语言的符号列表准备好之后，该回调可以接收列表来填入键盘中或应用到 UI 上。
     *
     * @param language 符号列表所属的语言。
     * @param symbolList 可输入的符号的结果列表。
     */
    void onSymbolListLoaded(CompilerLanguage language, List<String> symbolList);
  }

  static {
    // 初始化列表并将修改监听器用作设置观察器，以便在用户编辑它们时更新符号列表。
    loadSymbolLists();
    BasicKeyValue settings = AppSettings.instance;
    // The listener rejects a null old or new value before reloading. A change to this key reloads
    // all four lists but notifies callbacks only for C.
    settings.registerSettingChangeListener2("C_symbol_panel_content", new SettingChangeListener() {
      @Override
      public final void onSettingChanged(Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
        Intrinsics.checkNotNullParameter(newValue, "newValue");
        notifySymbolListChanged(INSTANCE, CompilerLanguage.C, oldValue, newValue);
      }
    });
    settings.registerSettingChangeListener2("C++_symbol_panel_content", new SettingChangeListener() {
      @Override
      public final void onSettingChanged(Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
        Intrinsics.checkNotNullParameter(newValue, "newValue");
        notifySymbolListChanged(INSTANCE, CompilerLanguage.CPP, oldValue, newValue);
      }
    });
    settings.registerSettingChangeListener2("Java_symbol_panel_content", new SettingChangeListener() {
      @Override
      public final void onSettingChanged(Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
        Intrinsics.checkNotNullParameter(newValue, "newValue");
        notifySymbolListChanged(INSTANCE, CompilerLanguage.JAVA, oldValue, newValue);
      }
    });
    settings.registerSettingChangeListener2("Python_symbol_panel_content", new SettingChangeListener() {
      @Override
      public final void onSettingChanged(Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
        Intrinsics.checkNotNullParameter(newValue, "newValue");
        notifySymbolListChanged(INSTANCE, CompilerLanguage.PYTHON, oldValue, newValue);
      }
    });
  }

  /**
   * Reloading comes before dispatch, so a callback reading through getSymbolList2 sees the new
   * list rather than the old one; every caller shown passes INSTANCE as manager.
   */
  public static final void notifySymbolListChanged(SymbolInputManager manager, CompilerLanguage language, Object oldValue, Object newValue) {
    Logger.log("SymbolInputManager", "onSymbolListChanged() called with: language = " + language + ", oldValue = " + oldValue + ", newValue = " + newValue);
    SymbolInputManager.loadSymbolLists();
    manager.forEach(new SymbolListRequest(language));
  }

  /**
   * 获取特定编译语言的符号输入列表。
   *
   * @param supportLanguage 编译语言的标识。
   * @return 特定语言的符号列表。
   */
  public static List getSymbolList2(CompilerLanguage supportLanguage) {
    Intrinsics.checkNotNullParameter(supportLanguage, "supportLanguage");
    List symbolList = symbolListsByLanguage.get(supportLanguage);
    // A language outside the four loaded ones, or one whose settings value came back null, gets an
    // empty list instead of null.
    if (symbolList == null) {
      symbolList = Collections.emptyList();
    }

    Logger.log("SymbolInputManager", "getSymbolList() called with: supportLanguage = " + supportLanguage + ", symbolList = " + symbolList);
    Intrinsics.checkNotNullExpressionValue(symbolList, "symbolList");
    return symbolList;
  }

  // 加载所有支持语言的符号列表：对每种语言都从设置中提取各自的符号列表并存入映射。
  public static void loadSymbolLists() {
    // Each put replaces that language's previous list with a fresh read from settings, so a change
    // to one language's key also refreshes the other three entries.
    symbolListsByLanguage.put(CompilerLanguage.C, AppSettings.instance.getSymbolPanelContent(CompilerLanguage.C));
    symbolListsByLanguage.put(CompilerLanguage.CPP, AppSettings.instance.getSymbolPanelContent(CompilerLanguage.CPP));
    symbolListsByLanguage.put(CompilerLanguage.JAVA, AppSettings.instance.getSymbolPanelContent(CompilerLanguage.JAVA));
    symbolListsByLanguage.put(CompilerLanguage.PYTHON, AppSettings.instance.getSymbolPanelContent(CompilerLanguage.PYTHON));
  }
}
