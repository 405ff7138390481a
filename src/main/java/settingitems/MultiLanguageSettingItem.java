package settingitems;

import java.util.ArrayList;
import java.util.List;

import app.interpreter.CompilerLanguage;
import app.settings.item.SwitchItem;

/**
 * The switch of one runtime environment, shared by its languages (C and C++ share one): on while
 * the environment is installed.
 */
public class MultiLanguageSettingItem extends SwitchItem {

    public final List<CompilerLanguage> languages;
    public final String settingKey = statusKey;

    public MultiLanguageSettingItem(boolean enable, List<CompilerLanguage> languages) {
        super(title(languages), enable);
        this.languages = languages;
    }

    public final void saveValue(String key, Object value) {
        putValue(key, value);
    }

    private static String title(List<CompilerLanguage> languages) {
        List<String> names = new ArrayList<>();
        for (CompilerLanguage language : languages) {
            names.add(language.name);
        }
        return String.join(" / ", names);
    }
}
