/*
 * Holds the code editor menu labels, read from string resources once when the class is
 * initialized. CodeEditorMenuDialog both lists its items and matches clicks by these values.
 */
package codeeditor.dialog;

import app.config.Dimens;
import app.res.ResourceUtils;

import com.prinovik.cppcoding.R;

public final class CodeEditorMenuItems {
    public static final String settingsLabel = Dimens.getString(R.string.code_editor_file_menu_code_editor_setting);
    public static final String saveTemplateLabel = ResourceUtils.getString(R.string.code_editor_file_menu_save_as_code_template);
    public static final String importTemplateLabel = ResourceUtils.getString(R.string.code_editor_file_menu_import_code_template);
    public static final String fileListLabel = ResourceUtils.getString(R.string.code_editor_file_menu_code_file_list);
}
