package app.dialog;

import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;

import adapter.OnItemClickListener;

import app.apidoc.ApiDocListFragment;
import app.apidoc.ApiDocListItem;

import app.base.FragmentTabListener;

import codefile.CodeFileEntry;

import app.codeview.CodeExampleListView;

import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.vide.framework.learn.CourseListActivity;
import com.prinovik.vide.learn.course.BasicCourseModel;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.program_run.JavaRunFragment;
import com.prinovik.vide.setting.SettingsActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import editor.CodeFileItem;
import editor.FileEventListener;

import app.homepage.CodeExamplesFragment;

import app.interpreter.CompileCallback;
import app.interpreter.CompileInterpretTask;
import app.interpreter.CompileStartListener;
import app.interpreter.CompilerLanguage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.main.JavaCompiler;
import java.util.function.Predicate;

import settingitems.FontSizeItem;
import settingitems.NightModeItem;
import settingitems.SymbolPanelFontSizeItem;
import settingitems.SymbolPanelRowsItem;

import app.settings.item.DataListItem;
import app.settings.item.FontSizeSelectListener;
import app.settings.item.NightModeListener;
import app.settings.item.SettingItem;
import app.settings.item.SymbolPanelFontSizeListener;
import app.settings.item.SymbolPanelRowsListener;

import app.share2.OnShareChannelListener;
import app.share2.ShareChannel;

import sharing.ShareManager;

import app.symbol2.SingleChoiceAdapter;

import app.util.ListenerRegistry;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * One object serving many listener interfaces. kind selects the branch, and owner's runtime type
 * must match that branch or the cast throws ClassCastException. kind means something different in
 * each method, while c, e, a, b and onInput ignore it.
 */
public final class ClickDispatcher implements OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, JavaConsoleView.OnInputListener, Predicate<Symbol>,
        Symbol.Completer,
        ListenerRegistry.Action {

    public final Object owner;
    public final int kind;

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void complete(Symbol nodeInfo) {
        JavaCompiler c10 = (JavaCompiler)this.owner;
        // Throws NullPointerException early if owner is null.
        c10.getClass();

        c10.readSourceFile(null, (Symbol.ClassSymbol)nodeInfo);
    }

    @Override
    public boolean test(Symbol candidate) {
        final boolean ret;

        // kind 2 matches by reference identity only. Otherwise it rejects symbols whose owner is an
        // interface, and a null filter accepts the rest.
        switch (this.kind) {
            case 2: {
                Symbol target = (Symbol)this.owner;
                ret = (candidate == target);
                break;
            }

            default: {
                Predicate<Symbol> filter = (Predicate<Symbol>)this.owner;
                Symbol symbol = candidate;

                ret = !symbol.owner.isInterface() && (filter == null || filter.test(symbol));
                break;
            }
        }

        return ret;
    }

    @Override
    public void onItemClick(View v, int position, Object data) {
        // Stays -1 when there are no arguments or the key is missing; lookups then use -1 as the
        // key.
        int requestId = -1;
        switch (this.kind) {
            case 0: {
                ShareDialog dialog = (ShareDialog)this.owner;
                ShareChannel shareChannel = (ShareChannel) data;
                int flag = ShareDialog.DEFAULT_FLAG;

                BaseBundle args = dialog.getArguments();
                if (args != null) {
                    requestId = args.getInt("key_share_request_id", -1);
                }

                // The dialog is closed before the channel listener runs.
                dialog.dismiss();

                final ConcurrentHashMap conMap = ShareManager.pendingListeners;

                // The int key is boxed to Integer, the same as the remove call below.
                OnShareChannelListener obj = (OnShareChannelListener) conMap.get(requestId);
                if (obj != null) {
                    obj.onChannelSelected(shareChannel);
                }

                // Removed after the callback, so each request id is served at most once. The
                // returned value is not used.
                OnShareChannelListener onShareChannelListener = (OnShareChannelListener) conMap.remove(Integer.valueOf(requestId));
                return;
            }

            case 1: {
                CourseListActivity activity = (CourseListActivity) this.owner;
                BasicCourseModel courseInfo = (CourseInfo) data;
                int flag = CourseListActivity.DEFAULT_FLAG;

                Intent intent = new Intent();
                intent.putExtra("select_course_id", courseInfo.id);

                // -1 is Activity.RESULT_OK.
                activity.setResult(-1, intent);

                activity.finish();
                return;
            }

            case 2: {
                ApiDocListFragment fragment = (ApiDocListFragment) this.owner;
                ApiDocListItem apiDocListItem = (ApiDocListItem) data;
                int flag = ApiDocListFragment.DEFAULT_FLAG;

                OnItemClickListener<ApiDocListItem> listener = fragment.dataSource;
                if (listener != null) {
                    listener.onItemClick(v, position, apiDocListItem);
                }
                return;
            }

            case 3: {
                final SettingsActivity activity = (SettingsActivity) this.owner;
                SettingItem settingItem = (SettingItem) data;
                int index = SettingsActivity.initialIndex;

                // Each known setting opens a single-choice list on a copy of its items, with
                // position passed to the listener. Other setting types are ignored.
                if (settingItem instanceof NightModeItem) {
                    DataListItem dataListItem = (NightModeItem) settingItem;
                    LinkedList linkedList = new LinkedList();
                    linkedList.addAll(dataListItem.getDataItemList());
                    SingleChoiceAdapter adapter = new SingleChoiceAdapter(activity, linkedList);
                    adapter.listener = new NightModeListener(activity, position, adapter);
                    adapter.show();
                } else if (settingItem instanceof SymbolPanelRowsItem) {
                    DataListItem dataListItem = (SymbolPanelRowsItem) settingItem;
                    LinkedList linkedList = new LinkedList();
                    linkedList.addAll(dataListItem.getDataItemList());
                    SingleChoiceAdapter adapter = new SingleChoiceAdapter(activity, linkedList);
                    adapter.listener = new SymbolPanelRowsListener(activity, position, adapter);
                    adapter.show();
                } else if (settingItem instanceof SymbolPanelFontSizeItem) {
                    DataListItem dataListItem = (SymbolPanelFontSizeItem) settingItem;
                    LinkedList linkedList = new LinkedList();
                    linkedList.addAll(dataListItem.getDataItemList());
                    SingleChoiceAdapter adapter = new SingleChoiceAdapter(activity, linkedList);
                    adapter.listener = new SymbolPanelFontSizeListener(activity, position, adapter);
                    adapter.show();
                } else if (settingItem instanceof FontSizeItem) {
                    DataListItem dataListItem = (FontSizeItem) settingItem;
                    LinkedList linkedList = new LinkedList();
                    linkedList.addAll(dataListItem.getDataItemList());
                    SingleChoiceAdapter adapter = new SingleChoiceAdapter(activity, linkedList);
                    adapter.listener = new FontSizeSelectListener(activity, position, adapter);
                    adapter.show();
                }
                return;
            }

            case 4: {
                CodeExampleListView view = (CodeExampleListView) this.owner;
                CodeFileEntry codeFileEntry = (CodeFileEntry) data;
                int flag = CodeExampleListView.DEFAULT_FLAG;

                view.fileAdapter.setSelectedPosition(position);
                return;
            }

            default: {
                CodesEditor editor = (CodesEditor) this.owner;
                CodeFileItem codeFileItem = (CodeFileItem) data;
                int flags = CodesEditor.defaultFlags;
                // Opens the tapped file first, then closes the file list dialog.
                editor.openCodeItem(position);
                editor.fileListDialog.dismiss();
                return;
            }
        }
    }

    @Override
    public void invoke(ListenerRegistry.Listener listener) {
        // kind 0: file closed; 1: file event; 2: file list changed; 3: compile update; anything
        // else: compile started.
        switch (this.kind) {
            case 0: {
                CodeFileItem codeFileItem = (CodeFileItem)this.owner;
                CodesEditor.FileClosedListener listener2 = (CodesEditor.FileClosedListener)listener;

                int flags = CodesEditor.defaultFlags;
                listener2.onFileClosed(codeFileItem);
                break;
            }

            case 1: {
                FileEventListener listener2 = (FileEventListener)listener;
                listener2.onFileClosed();
                break;
            }

            case 2: {
                CodesEditor.FileListObserver fileListObserver = (CodesEditor.FileListObserver)this.owner;
                CodesEditor.FileListChangedListener listener2 = (CodesEditor.FileListChangedListener)listener;
                listener2.onFileListChanged();
                break;
            }

            case 3: {
                CompileInterpretTask task = (CompileInterpretTask)this.owner;
                CompileCallback cb = (CompileCallback)listener;
                cb.onTaskUpdate(task);
                break;
            }

            default: {
                CompilerLanguage compilerLanguage = (CompilerLanguage)this.owner;
                CompileStartListener cb = (CompileStartListener)listener;
                cb.onStarted(compilerLanguage);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        CodeExamplesFragment fragment = (CodeExamplesFragment)this.owner;
        int pageIndex = CodeExamplesFragment.DEFAULT_PAGE_INDEX;
        // While more pages are loading, it only stops the refresh indicator; otherwise it reloads
        // from the first page.
        if (fragment.isLoadingMore) {
            SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
            refreshLayout.setRefreshing(false);
        } else {
            fragment.loadFirstPage();
        }
    }

    @Override
    public void onInput(byte[] inputData) {
        JavaRunFragment fragment = (JavaRunFragment)this.owner;
        // Forwards the whole buffer, from offset 0 to its full length.
        fragment.sendInput(inputData, 0, inputData.length);
    }

    /**
     * owner is not checked; its type must fit kind for every interface this instance is used as.
     */
    public ClickDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
