/*
 * Acts on the entry chosen from a custom template's long-press menu: view opens the preview, edit
 * opens the edit dialog, and delete removes the template from TemplateManager and from the grid.
 * The menu dialog is dismissed after every choice.
 */
package app.codetemplate;

import android.view.View;

import java.util.List;

import adapter.OnItemClickListener;

public final class TemplateItemClickListener implements OnItemClickListener<Object> {

    public final CodeTemplate template;
    public final int position;
    public final TemplateListFragment.TemplateMenuAdapter dialog;
    public final TemplateListFragment fragment;

    public TemplateItemClickListener(TemplateListFragment fragment, CodeTemplate template, int position,
                                     TemplateListFragment.TemplateMenuAdapter dialog) {
        this.fragment = fragment;
        this.template = template;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(View v, int itemPosition, Object data) {
        String menuItem = (String) data;
        if (menuItem.equals(TemplateMenuItems.MENU_VIEW)) {
            fragment.showPreviewDialog(template);
        } else if (menuItem.equals(TemplateMenuItems.MENU_EDIT)) {
            fragment.showEditDialog(position, template);
        } else if (menuItem.equals(TemplateMenuItems.MENU_DELETE)) {
            synchronized (TemplateManager.INSTANCE) {
                // The other manager lists and the id bookkeeping change only when the template was
                // in pending, so repeating a delete leaves the manager as it is. The adapter row
                // is removed either way.
                if (TemplateManager.pending.remove(template)) {
                    TemplateManager.templates.remove(template);
                    List<CodeTemplate> srcTemplates = TemplateManager.templatesByLanguage.get(template.language);
                    if (srcTemplates != null) srcTemplates.remove(template);
                    // For example, index 7 with nextId 7 makes nextId 6, while index 7 with nextId
                    // 9 adds 7 to freeIds.
                    if (template.index == TemplateManager.nextId) TemplateManager.nextId--;
                    else TemplateManager.freeIds.add(template.index);
                    TemplateManager.dispatch();
                }
            }
            fragment.adapter.removeItems(position, 1);
        }
        dialog.dismiss();
    }
}
