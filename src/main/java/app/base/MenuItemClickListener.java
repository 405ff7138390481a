/*
 * A single click listener class whose kind picks the action. Kind 0 treats payload as a list of
 * title bar menu items and shows them in a popup anchored at the clicked view. Any other kind
 * treats target as the all-files dialog adapter and payload as a row holder, and closes that row's
 * file. Closing removes the file from the editor's open list, drops its cached completion words,
 * selects a neighbouring file or clears the editor, saves the open list and notifies closed-file
 * listeners. It then removes the row from the dialog, moves its highlight, and dismisses the
 * dialog once it is empty.
 */
package app.base;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.prinovik.vide.view.code_editor.AllCodeFilesDialog;
import com.prinovik.vide.view.code_editor.CodesEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.completion.CompletionRegistry;
import app.dialog.ClickDispatcher;
import app.log.Logger;
import app.util.CollectionUtils;
import app.util.ThreadUtils;

import editor.CodeFileItem;
import filelist.FileListAdapter;
import menu.TitleBarMenuItem;

public final class MenuItemClickListener implements View.OnClickListener {
	public final Object target;
	public final Object payload;
	public final int kind;

	@Override
	public final void onClick(View view) {
		final int k = this.kind;
		switch (k) {
			case 0: {
				final List secondaryMenuItemInfoList = (List) payload;
				Context context = view.getContext();
				final PopupMenu menu = new PopupMenu(context, view);

				// The map is keyed by the MenuItem objects themselves, because every item is added
				// with group, id and order 0, so ids cannot tell them apart.
				final HashMap existMenuItems = new HashMap();
				for (TitleBarMenuItem menuItemInfo : (List<TitleBarMenuItem>) secondaryMenuItemInfoList) {
					// Each menu item info is keyed by the popup item just added, so the
					// listener can map clicks back to it.
					existMenuItems.put(menu.getMenu().add(0, 0, 0, menuItemInfo.title), menuItemInfo);
				}

				// A tap on a popup item goes to the listener of the info it was added for.
				menu.setOnMenuItemClickListener(item -> {
					TitleBarMenuItem info = (TitleBarMenuItem) existMenuItems.get(item);
					// An unknown item, or an info without a listener, returns false and leaves the
					// click unhandled.
					return info != null && info.listener != null && info.listener.onMenuItemClick(item);
				});
				// Shows the popup at its anchor unless it is already showing
				menu.show();

				return;
			}
			default: {
				final AllCodeFilesDialog.FileListAdapter dialogAdapter = (AllCodeFilesDialog.FileListAdapter) target;
				final AllCodeFilesDialog.FileItemHolder holder = (AllCodeFilesDialog.FileItemHolder) payload;
				// If the dialog has no close listener, the click does nothing, not even removing
				// the row.
				if (dialogAdapter.dialog.closeListener != null) {

					// The position is negative when the holder is no longer bound. The checks
					// below then skip the editor work.
					final int codeFileIndex = holder.getBindingAdapterPosition();
					final AllCodeFilesDialog.FileCloseListener adapterDialogFileCloseListener = dialogAdapter.dialog.closeListener;
					dialogAdapter.getData(codeFileIndex);
					// The close listener is cast to CodesEditor, so any other implementation
					// throws ClassCastException here.
					final CodesEditor listener = (CodesEditor) adapterDialogFileCloseListener;
					int newIndex = -1;
					if (!(codeFileIndex < 0)) {
						if (codeFileIndex < listener.openFileList.getItemCount()) {

							/* Backup the index of selected item */
							int oldIndex = listener.openFileList.selectedIndex;

							/* Get the file of closed node */
							CodeFileItem codeFile = (CodeFileItem) listener.openFileList.getItem(codeFileIndex);

							/* Remove the closed node from the open file list */
							FileListAdapter<CodeFileItem> fileAdapter = listener.openFileList;
							// Labelled block: a valid index removes one item under the adapter's
							// lock and leaves through the break. An index at or past the count
							// falls through to the warning.
							removeItem: {
								if (codeFileIndex < fileAdapter.getItemCount()) {
									synchronized (fileAdapter) {
										ArrayList data = fileAdapter.data;
										if (data != null && !data.isEmpty()) {
											int size = fileAdapter.getDataCount();
											if (codeFileIndex >= 0 && codeFileIndex < fileAdapter.getDataCount()) {
												// For any valid index this is 1. For example, size 4
												// and index 3 give min(1, 1) = 1.
												int removeCount = Math.max(0, Math.min(size - codeFileIndex, 1));
												if (removeCount > 0) {
													ArrayList removed = new ArrayList(removeCount);
													for (int i = removeCount; i > 0; i--) {
														// Removing at the same index on each pass takes
														// consecutive items, since later items shift down.
														Object o = fileAdapter.data.remove(codeFileIndex);
														if (o != null) {
															removed.add(o);
														}
													}
													// RecyclerView change notifications belong on the
													// main thread, so calls from other threads are
													// posted there.
													if (ThreadUtils.isMainThread()) {
														fileAdapter.notifyItemRangeRemoved(codeFileIndex, removeCount);
													} else {
														ThreadUtils.runOnMainThread(() -> fileAdapter.notifyItemRangeRemoved(codeFileIndex, removeCount), 0);
													}
												}
											} else {
												Logger.warn("BasicRecyclerViewAdapterV2", "index args illegal");
											}
										} else {
											Logger.warn("BasicRecyclerViewAdapterV2", "There is no more element to be removed!");
										}
									}
									// If the removed row was selected, the selection is cleared to
									// -1. The saved oldIndex still drives the choice of the next
									// file.
									if (codeFileIndex == fileAdapter.selectedIndex) {
										fileAdapter.setSelectedIndex(-1);
									}
									break removeItem;
								}
								Logger.warn("CodeFileAdapter",
										"removeCodeFileItem, itemIndex = [" + codeFileIndex + "], is illegal!");
							}

							/* Step 1: Clear data cached */
							CompletionRegistry.wordCaches.remove(codeFile.path);

							/* Step 2: Select a right CodeNode when a certain CodeNode is closed(if any) */
							int fileCount = listener.openFileList.getItemCount();

							// Example: with 4 files, selected 2 and closing 1, 3 files remain and
							// 1 is selected. Closing an index after the selection keeps it.
							// Closing 0 while 0 is selected keeps 0, which is now the next file.
							newIndex = Math.min(fileCount - 1, oldIndex >= codeFileIndex && oldIndex > 0 ? oldIndex - 1 : oldIndex);
							// If files remain, a negative result is clamped to 0. If none remain,
							// -1 makes the editor clear.
							if (fileCount > 0)
								newIndex = Math.max(0, newIndex);
							else
								newIndex = -1;

							if (newIndex >= 0)
								listener.openCodeItem(newIndex);
							else
								listener.clearEditor();

							/* Step 3: Save CodeNodes opened */
							listener.saveOpenFileList();

							// Closed-file listeners receive the file through a kind 0
							// ClickDispatcher, after the new selection is open and the list is
							// saved.
							listener.fileClosedBus.forEach(new ClickDispatcher(0, codeFile));
						}
					}

					/* Get the index of selected item */
					int oldIndex = dialogAdapter.dialog.currentIndex;

					// The count is read before the row is removed. Example: 3 rows, current 2,
					// closing 2 gives min(2, 1) = 1. With current 0 and closing 2, it stays 0.
					int itemCount = dialogAdapter.getItemCount();
					newIndex = Math.min(itemCount - 1, oldIndex >= codeFileIndex && oldIndex > 0 ? oldIndex - 1 : oldIndex);
					if (itemCount > 0)
						newIndex = Math.max(0, newIndex);
					else
						newIndex = -1;

					dialogAdapter.removeItems(codeFileIndex, 1);
					// The old current row is refreshed before currentIndex changes and the new one
					// after, so both redraw their highlight.
					dialogAdapter.refreshItem(dialogAdapter.dialog.currentIndex);
					dialogAdapter.dialog.currentIndex = newIndex;
					dialogAdapter.refreshItem(newIndex);
					if (CollectionUtils.isNullOrEmpty(dialogAdapter.data)) {
						dialogAdapter.dialog.dismiss();
					}
				}

				return;
			}
		}

	}

	/**
	 * Kind 0 expects payload to be a List of TitleBarMenuItem and ignores target. Other kinds
	 * expect an AllCodeFilesDialog.FileListAdapter as target and a FileItemHolder as payload.
	 */
	public MenuItemClickListener(int k, Object targetObj, Object payloadObj) {
		this.kind = k;
		this.target = targetObj;
		this.payload = payloadObj;
	}

}
