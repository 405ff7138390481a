/*
 * A floating menu view that inflates layout_floating_menu into itself and keeps the
 * CodeEditorMenuLayout found there. Its setters turn positional names into that layout's buttons
 * and pass the listener and toggle permission straight through.
 */
package com.prinovik.vide.view.code_editor.floating_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prinovik.cppcoding.R;

import widget.FloatMenuView;

public class CodeEditorFloatMenu extends FloatMenuView {

    public final CodeEditorMenuLayout menuLayout;

    public CodeEditorFloatMenu(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.layout_floating_menu, this);
        // Looked up right after inflation, so menuLayout is set before any setter runs; left,
        // right, top and bottom map to the open-menu, share, add-file and file-list buttons.
        menuLayout = findViewById(R.id.menu_layout);

    }

    public void setLeftBtnVisible(boolean visible) {
        menuLayout.setOpenMenuIvVisible(visible);
    }

    public void setRightBtnVisible(boolean visible) {
        menuLayout.setShareCodeBtnVisible(visible);
    }

    public void setTopBtnVisible(boolean visible) {
        menuLayout.setAddCodeFileBtnVisible(visible);
    }

    public void setBottomBtnVisible(boolean visible) {
        menuLayout.setCodeFileListBtnVisible(visible);
    }

    public void setMenuClickListener(CodeEditorMenuLayout.MenuButtonClickListener listener) {
        menuLayout.setMenuButtonClickListener(listener);
    }

    public void setAllowToggle(boolean allowToggle) {
        menuLayout.setAllowToggle(allowToggle);
    }

}
