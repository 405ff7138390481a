/*
 * Three menu labels, read from string resources once at class load; the menu shows them, and the
 * click listener matches choices against them.
 */
package app.codetemplate;

import com.prinovik.cppcoding.R;

import app.res.ResourceUtils;

public final class TemplateMenuItems {

    public static final String MENU_VIEW = ResourceUtils.getString(R.string.code_template_menu_view);
    public static final String MENU_EDIT = ResourceUtils.getString(R.string.code_template_menu_edit);
    public static final String MENU_DELETE =
        ResourceUtils.getString(R.string.code_template_menu_delete);

}
