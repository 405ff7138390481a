package app.settings.entry;

import java.util.List;

import app.interpreter.CompilerLanguage;

/**
 * The settings page's switch of one runtime environment.
 */
public final class LanguageItem extends settingitems.MultiLanguageSettingItem {

    public LanguageItem(boolean enable, List<CompilerLanguage> languages) {
        super(enable, languages);
    }
}
