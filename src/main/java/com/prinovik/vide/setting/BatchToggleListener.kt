/*
 * When a multi-language switch is toggled, opens a LanguageSelectDialog with every language of the
 * item preset to the new state, and stores the value only if the user confirms. On confirm,
 * BatchToggleConfirmCallback saves the value under the item's key and rebinds the row. The
 * listener also rebinds the row as soon as the dialog is shown, before anything is saved.
 */
package com.prinovik.vide.setting

import android.widget.CompoundButton
import dialog.LanguageSelectDialog
import adapter.SimpleRecyclerViewAdapter
import settingitems.MultiLanguageSettingItem
import app.settings.item.SettingItem
import app.widget.CheckedChangeListener

/**
 * 批量开关的选项点击监听器
 * **/
class BatchToggleListener(
    val settingsActivity: SettingsActivity,
    val settingItem: SettingItem,
    val callbackHolder: SimpleRecyclerViewAdapter.SimpleViewHolder
): CheckedChangeListener(true){
    override fun onCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
        LanguageSelectDialog(
            settingsActivity,
            linkedMapOf(*(settingItem as MultiLanguageSettingItem).languages.map {
                Pair(it, isChecked)
            }.toTypedArray())
        ).apply callbackMemoryLeak@ {
            this@callbackMemoryLeak.callback = BatchToggleConfirmCallback(settingItem, isChecked, callbackHolder)
        }.show()
        callbackHolder.item.bindAt(callbackHolder.bindingAdapterPosition, settingItem)
    }

    /**
     * 弹窗确认回调
     * **/
    class BatchToggleConfirmCallback(
        val item: SettingItem,
        val value: Boolean,
        val holder: SimpleRecyclerViewAdapter.SimpleViewHolder
    ): LanguageSelectDialog.Callback {
        override fun onConfirm() {
            item as MultiLanguageSettingItem
            item.saveValue(item.settingKey, value)
            holder.item.bindAt(holder.bindingAdapterPosition, item)
        }
        override fun onCancel() { }
    }
}
