package app.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.interpreter.CompilerLanguage;
import keyvalue.BasicKeyValue;

/**
 * The app's settings: one key-value store (keys "AppSettings_<key>"), reached under the names
 * the code uses (INSTANCE, instance, settingsStore, keyValue).
 */
public class AppSettings extends BasicKeyValue {

    public static final AppSettings INSTANCE = new AppSettings();
    public static final AppSettings instance = INSTANCE;
    public static final AppSettings settingsStore = INSTANCE;
    public static final AppSettings keyValue = INSTANCE;

    protected AppSettings() {
    }

    @Override
    public String getPrefixName() {
        return "AppSettings";
    }

    /** The key of a language's symbol-panel symbols, e.g. "C++_symbol_panel_content". */
    public static String getSymbolKey(CompilerLanguage language) {
        return language.name + "_symbol_panel_content";
    }

    public boolean getBoolean(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanValue(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        setBooleanValue(key, value);
    }

    public boolean save(int value, String key) {
        return setIntValue(value, key);
    }

    /** Keeps the language's symbols, a space-separated list. */
    public void setSymbols(CompilerLanguage language, String symbols) {
        setStringValue(getSymbolKey(language), symbols);
    }

    public void setCompilerSymbols(CompilerLanguage language, String symbols) {
        setSymbols(language, symbols);
    }

    /** The language's symbols, in order; empty when none are kept. */
    public List<String> getSymbolPanelContent(CompilerLanguage language) {
        String symbols = getStringValue2(getSymbolKey(language)).trim();
        return symbols.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(symbols.split(" +")));
    }
}
