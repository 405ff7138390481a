/*
 * Hosts a code-editing widget that joins the text editor with a line-number gutter, a strip of
 * open-file tabs, a completion popup, a symbol board, a tool panel, a find bar and diagnostics
 * markers. Files arrive through addCodeItems or openProject and are loaded by openCodeItem, which
 * reads the text asynchronously. The tab is then selected through selectCodeItem, which binds the
 * file's project, language, highlighter and completion helper. Every edit passes through
 * CodeTextWatcher, which records undo history in the project, autosaves, re-highlights, indents
 * and refreshes the search, while ContentCacheWriteCallback forwards saved text to the language
 * service and the completion helper. The inner listeners share codeProject, currentLanguage,
 * codeHighlighter and languageHelper, and events go out through the ListenerRegistry buses;
 * release runs its body once and detaches the global compiler listeners.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.view.code_editor.code_editor_view.CodeEditorView;
import com.prinovik.vide.view.code_editor.file_navigation.CodeFileRecyclerView;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorFloatMenu;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;
import com.prinovik.vide.view.code_editor.tool_bar.CodeEditorToolPanel;
import com.tencent.mmkv.MMKV;
import com.eldatia.basic.view.BasicLimitCountView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import event.ItemMoveEvent;

import editor.CodeFileItem;
import editor.CursorLeftTipListener;
import editor.CursorRightClickListener;
import editor.CursorRightTipListener;
import editor.DispatchAction;
import editor.EditorAction;
import editor.EditorActionModeCallback;
import editor.FileEventListener;
import editor.FontMetricsHolder;
import editor.FormatClickListener;
import editor.FormatTipListener;
import editor.LocationTipListener;
import editor.MoveCursorLeftClickListener;
import editor.ProjectCreateResultTask;
import editor.RedoClickListener;
import editor.RedoTipListener;
import editor.ReloadClickListener;
import editor.ReloadSelectedFileAction;
import editor.ResetFileListAction;
import editor.ScrollSyncCallback;
import editor.SearchTipListener;
import editor.SetFontSizeAction;
import editor.ToolPanelUpdateTask;
import editor.UndoClickListener;
import editor.UndoTipListener;
import editor.UpdateFileListAction;

import app.interpreter.CompileOutput;
import app.interpreter.CompilerInterpreterListenerAdapter;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.interpreter.NoopInterpreterLifecycle;

import app.cache.CodeAutoSaver;
import app.cache.CodeCacheHolder;
import app.cache.CodeSaveListener;
import app.cache.NoOpLoadListener;
import app.cache.NoOpSaveListener;

import app.project.BaseProject;
import app.project.FlaggedIntArray;
import app.project.CompositeListener;
import app.project.TextReplaceInfo;

import app.util.BitmapUtils;
import app.util.CollectionUtils;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.ListenerRegistry;
import app.util.ToastUtils2;

import app.garvira.LspClient;
import app.garvira.MultiTaskRunnable;
import app.codeproject.CodeProjectManager;
import app.codetemplate.CodeTemplate;
import app.codetemplate.TemplateManager;
import app.config.Dimens;
import app.dialog.ClickDispatcher;
import app.symbol2.ItemClickListener;
import app.completion.CompletionBoard;
import app.completion.CompletionBoardView;
import app.completion.CompletionCallback;
import app.completion.CompletionPopup;
import app.completion.CompletionRegistry;
import app.completion.CompletionWordCache;
import app.completion.WordProvider;
import app.completion.LanguageHelper;

import adapter.OnItemClickListener;
import adapter.OnItemLongClickListener;
import adapter.SimpleRecyclerViewAdapter;

import filelist.FileListAdapter;
import highlight.BaseHighlighter;
import highlight.CodeHighlighter;
import highlight.HighlighterListener;
import highlight.PlainTextHighlighter;
import app.editor.diagnostics.CodeDiagnosticsHandler;
import fragment.TaskRunnable;
import lang.python.PythonCompletionProvider;
import lang.python.PythonKeywordProvider;
import lang.python.PythonLanguageConfig;
import indent.Indenter;
import indent.IndenterRegistry;
import store.KvStore;
import kotlin.collections.CollectionsKt;
import theme.HighlightStyle;
import tool.ToolItem;
import cylalix.JavaCodeCompleter;
import cylalix.JavaKeywords;
import cylalix.JavaLanguage;
import cfamily.CCompleter;
import cfamily.CKeywords;
import cfamily.CppCompleter;
import cfamily.CppHighlighter;
import cfamily.CppKeywords;
import cfamily.CHighlighter;
import app.widget.DebouncedClickListener;
import lsp.DidChangeTask;
import codeeditor.dialog.CodeEditorMenuHandler;
import app.res.ResourceUtils;
import editor.EditorHolder;
import metrics.FontMetricsBase;
import tasks.SymbolBoardTask;
import logging.Logger;
import editor.view.CodeEditorListener;
import editor.view.TextEditListener;
import editor.view.TextSizeListener;
import editor.view.CodeEditorView2;
import editview.EditorViewDrawer;

/**
 * 该编辑器控件是除了实际的代码编辑控件（EditText）外，同时包括
 * 行号显示控件、底部操作或者其他功能如补全功能的控件
 *
 */
public class CodesEditor extends FrameLayout implements AllCodeFilesDialog.FileCloseListener, AllCodeFilesDialog.FileSelectListener {
    public static final int defaultFlags = 0;

    /**
     * Tab strip for the open files, backed by openFileList.
     */
    public CodeFileRecyclerView fileRecyclerView;
    /**
     * The text view that holds the code; most listeners in this class attach to it and read its
     * text and selection.
     */
    public CodeEditorView2 realCodeEditorView;
    /**
     * Gutter that shows line numbers; its text is kept in step with the editor's line count by
     * CodeTextWatcher.onLineCountChanged.
     */
    public CodeLineShowView codeLineShowView;
    /**
     * Completion board shown over the editor; it gets the first chance at key events in
     * dispatchKeyEvent and is dismissed when the editor loses focus.
     */
    public CompletionBoardView codeCompleteBoardView;
    public SymbolBoardView symbolBoardView;
    public CodeEditorFloatMenu codeEditorFloatMenu;
    public ViewGroup operationBarWrapper;
    public CodeGrammarIndicateView grammarIndicateView;
    public CodeEditorToolPanel toolPanel;
    public View codeSearchWrapper;
    public TextSearchView textSearchView;
    public final ViewGroup languageItemsWrapView;
    public TextView languageShowView;
    /**
     * Ordered tabs plus the selected index. saveOpenFileList persists the order of this list, and
     * the saved last-open index refers to that order.
     */
    public FileListAdapter<CodeFileItem> openFileList = new FileListAdapter<>();
    /**
     * One span object that setCodes spreads over the whole text to fix each line's metrics. The
     * gutter shares it so the numbers line up, and ScrollSizeListener rewrites its metrics when
     * the font size changes.
     */
    public FontMetricsHolder lineHeightSpan;
    /*标志该编辑器文件是否被关闭，默认：false，没关闭*/
    public AtomicBoolean released = new AtomicBoolean(false);
    /*控制是否自动保存打开的文件列表*/
    public boolean needAutoSaveOpenFiles = true;
    /*用于展示打开文件列表的对话框*/
    public AllCodeFilesDialog fileListDialog;
    /*是否需要该编辑器自己默认的菜单项, 默认值：否*/
    public volatile boolean needDefaultMenu = false;
    /*是否需要符号面板选择：默认是*/
    public volatile boolean symbolBoardEnabled = true;
    /*代码内容自动保存器*/
    public final CodeAutoSaver contentAutoSaver = new CodeAutoSaver();
    /*当前编辑器选中的编程语言类型*/
    public CompilerLanguage currentLanguage;
    /*对应所选择的编程语言类型编辑器代码的高亮处理类*/
    public CodeHighlighter codeHighlighter;

    /*所有语言相关的能力请求提供者：包括代码自动补全等能力*/
    public LanguageHelper languageHelper;
    /*当前浏览的代码项目*/
    public volatile BaseProject codeProject;
    /*编辑文本改变事件的处理者*/
    public final CodeTextWatcher changeWatcher = new CodeTextWatcher();
    /*最近一次保存后补全层返回的结果*/
    public volatile int lastSaveResult;

    /*补全层的编辑器事件监听*/
    public final EditorListener editorListener = new EditorListener();
    /*文本搜索管理*/
    public final SearchManager searchManager = new SearchManager();
    /*代码诊断高亮控制器*/
    public final CodeDiagnosticsHandler highlightController = new CodeDiagnosticsHandler(this);

    /**
     * Delegates to the three-argument constructor with a style attribute of 0.
     */
    public CodesEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the view tree, wires each child view to the shared managers and listeners, and
     * restores the last open files before it registers for compiler load events. defStyleAttr is
     * not passed on: the superclass gets 0 for both style arguments.
     */
    public CodesEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0, 0);
        // Shared focus listener that dismisses the completion board when the editor loses focus.
        final FocusChangeListener focusListener = new FocusChangeListener();
        // The layout must be inflated into this frame before any findViewById below can find its
        // children.
        View.inflate(context, R.layout.layout_code_editor, this);
        /*****************视图模块初始化化******************/
        languageItemsWrapView = (ViewGroup) findViewById(R.id.language_code_items_wrap_view);
        languageShowView = (TextView) findViewById(R.id.code_editor_tv_current_language);
        fileRecyclerView = (CodeFileRecyclerView) findViewById(R.id.code_editor_file_item_recycler_view);
        // The observer is registered before restoreLastOpenFiles, so the restored tabs already
        // reach fileListChangedBus.
        openFileList.registerAdapterDataObserver(new FileListObserver());
        openFileList.itemMoveCallback = new ItemMovedListener();
        //底部指示打开的代码文件标题列表被点击回调处理
        openFileList.itemClickListener = new ItemClickListener(this, 1);
        openFileList.itemLongClickListener = new FileItemLongClickListener();
        fileRecyclerView.setAdapter(openFileList);
        /* ---------- 核心编辑器区域初始化 ---------- */
        final CodeEditorView view = (CodeEditorView) findViewById(R.id.code_editor_code_editor_view);
        // The wrapper view from the layout supplies the real text view, and the wrapper itself
        // gets a new id.
        realCodeEditorView = view.getRealCodeEditorView();
        realCodeEditorView.setOnFocusChangeListener(focusListener);
        view.setId(R.id.id_code_editor_view);
        // The metrics are read from the editor's paint at its initial text size;
        // ScrollSizeListener copies new values into the same holder later.
        final Paint.FontMetricsInt fm = realCodeEditorView.getPaint().getFontMetricsInt();
        lineHeightSpan = new FontMetricsHolder(fm);
        /* ---------- 行号显示区域初始化 ---------- */
        codeLineShowView = (CodeLineShowView) findViewById(R.id.code_editor_code_line_show_view);
        // Keeps the top and bottom padding and sets a dp5 right padding, which separates the
        // numbers from the code.
        codeLineShowView.setPadding(0, codeLineShowView.getPaddingTop(), ResourceUtils.getDimensionPixelSize(R.dimen.dp5), codeLineShowView.getPaddingBottom());
        // The gutter uses the same pixel text size as the editor, so each number sits on its own
        // line of code.
        codeLineShowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realCodeEditorView.getTextSize());
        codeLineShowView.setLineHeightSpan(lineHeightSpan);
        /* ---------- 智能补全文本操作板初始化 ---------- */
        CompletionPopup popup = new CompletionPopup(getContext());
        // The board gets this editor and the popup it draws in; CompletionBoardListener receives
        // its callbacks.
        codeCompleteBoardView = new CompletionBoardView(this, popup);
        codeCompleteBoardView.setCallback(new CompletionBoardListener());
        /* ---------- 快捷功能操作区域初始化 ---------- */
        operationBarWrapper = (ViewGroup) findViewById(R.id.code_editor_operation_bar_wrapper);
        operationBarWrapper.setOnClickListener(new DebouncedClickListener(null));
        symbolBoardView = (SymbolBoardView) findViewById(R.id.code_editor_symbol_board_view);
        //初始化符号面板点击事件处理
        symbolBoardView.setItemClickListener(new SymbolClickListener());

        /* ---------- 代码语法检查提示区域初始化 ---------- */
        grammarIndicateView = (CodeGrammarIndicateView) findViewById(R.id.code_editor_grammar_check_indicate_view);
        grammarIndicateView.setOnClickListener(new GrammarTipsClickAction(this));

        /* ---------- 代码快捷操作工具面板初始化 ---------- */
        toolPanel = (CodeEditorToolPanel) findViewById(R.id.code_editor_tool_panel);
        // The panel shows the items in list order: location, search, cursor left, cursor right,
        // undo, redo and format. Each item pairs a click listener with a tip listener.
        ArrayList<ToolItem> menuList = new ArrayList<>();
        menuList.add(new ToolItem(R.drawable.ic_location, new ReloadClickListener(this), new LocationTipListener()));
        menuList.add(new ToolItem(R.drawable.ic_search, new ShowFindBarAction(this), new SearchTipListener()));
        menuList.add(new ToolItem(R.drawable.ic_cursor_move_left, new MoveCursorLeftClickListener(this), new CursorLeftTipListener()));
        menuList.add(new ToolItem(R.drawable.ic_cursor_move_right, new CursorRightClickListener(this), new CursorRightTipListener()));
        menuList.add(new ToolItem(R.drawable.ic_undo, new UndoClickListener(this), new UndoTipListener()));
        menuList.add(new ToolItem(R.drawable.ic_redo, new RedoClickListener(this), new RedoTipListener()));
        menuList.add(new ToolItem(R.drawable.ic_code_format, new FormatClickListener(this), new FormatTipListener()));
        toolPanel.setDataSet(menuList);

        /* ---------- 代码内文本查找条初始化 ---------- */
        codeSearchWrapper = findViewById(R.id.code_search_wrapper);
        textSearchView = (TextSearchView) codeSearchWrapper.findViewById(R.id.code_search_view);
        textSearchView.setTextSizePx(ResourceUtils.getDimensionPixelSize(R.dimen.dp14));
        // SearchManager receives the find bar's events and keeps the match spans and ranges.
        textSearchView.setTextSearchEventCallback(searchManager);
        // closeSearch returns at once unless the find bar is visible, so here it only hides a bar
        // that the layout shows.
        searchManager.closeSearch();

        /* ---------- 代码编辑器菜单布局：包括默认的复制，粘贴等 ---------- */
        codeEditorFloatMenu = (CodeEditorFloatMenu) findViewById(R.id.code_editor_float_menu_view);
        /*默认的代码编辑器菜单处理*/
        setMenuClickListener(new CodeEditorMenuHandler(this));
        // needDefaultMenu is false during construction, so the float menu starts hidden until
        // setNeedDefaultMenuView(true) is called.
        if (!needDefaultMenu) {
            codeEditorFloatMenu.setVisibility(GONE);
        }

        // Global singletons subscribe to this editor's buses: the cache holder hears closes,
        // selections and content changes, and the project manager hears closes.
        fileClosedBus.addListener(CodeCacheHolder.CodeFileRemovalListener.INSTANCE);
        fileSelectedBus.addListener(CodeCacheHolder.CodeFileRenameListener.INSTANCE);
        fileClosedBus.addListener(CodeProjectManager.INSTANCE);
        // changeWatcher receives every text edit. The selection and text size listeners below feed
        // TextChangeListener and ScrollSizeListener.
        realCodeEditorView.textChangeListeners.addListener(changeWatcher);
        contentChangedBus.addListener(CodeCacheHolder.ContentChangeListener.INSTANCE);
        // Scroll changes of the text view go to an EditorHolder bound to this editor.
        realCodeEditorView.setOnScrollChangeListener(new EditorHolder(this));
        realCodeEditorView.selectionListeners.addListener(new TextChangeListener());
        realCodeEditorView.textSizeListeners.addListener(new ScrollSizeListener());
        realCodeEditorView.setInputChangeLineListener(new InputChangeListener());
        //恢复上次打开的文件列表
        restoreLastOpenFiles();
        //初始化并设置对应语言的编译器加载监听，做相应处理
        CompilerInterpreterManager compilerInterpreterManager = CompilerInterpreterManager.Holder.INSTANCE;
        // Both compiler listeners stay registered on the global manager until release removes
        // them.
        compilerInterpreterManager.installListeners.addListener(languageAddedListener);
        compilerInterpreterManager.statusListeners.addListener(languageRemovedListener);

        // Text selection actions use this editor's own action mode callback.
        realCodeEditorView.setCustomSelectionActionModeCallback(new EditorActionModeCallback(this));
    }

    /**
     * Changes view visibility, so it must run on the main thread; setSymbolBoardEnable posts it
     * when called from another thread.
     */
    private void setSymbolBoardEnableInternal(boolean enable) {
        if (enable) {
            symbolBoardView.setVisibility(VISIBLE);
        } else {
            symbolBoardView.setVisibility(GONE);
        }
    }

    /**
     * Static bridge to the private visibility setter. It applies the change directly and neither
     * updates symbolBoardEnabled nor checks the thread.
     */
    public static void applySymbolBoardEnable(CodesEditor editor, boolean enable) {
        editor.setSymbolBoardEnableInternal(enable);
    }

    /*支持的语言更新加载成功*/
    public final CompilerInterpreterListenerAdapter languageAddedListener = new CompilerInterpreterListenerAdapter() {
        // Acts only on the first success for a language: languageLoadedMap flips to TRUE, and
        // later successes are ignored until languageRemovedListener sets it back to FALSE.
        @Override
        public final void onSucceed(CompilerLanguage compilerLanguage, CompileOutput output) {
            super.onSucceed(compilerLanguage, output);
            Boolean isLoaded = languageLoadedMap.get(compilerLanguage);
            if (isLoaded == null || !isLoaded) {
                languageLoadedMap.put(compilerLanguage, Boolean.TRUE);
                CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
                // When the current language has become ready and a project is bound, this attaches
                // diagnostics, opens the project, posts a task for the diagnostics handler and
                // hands the current file's path and text to the project.
                if (manager.isReady(currentLanguage) && codeProject != null) {
                    codeProject.addDiagnosticsListener(highlightController);
                    codeProject.onOpen();
                    CommonUtils.postDelayed(new MultiTaskRunnable(8, highlightController), 0);
                    codeProject.openDocument(getCurrentSelectedFilePath(), getCodes());
                }
                // The tool panel is refreshed on the main thread whenever C is ready, whatever the
                // current language is.
                if (manager.isReady(CompilerLanguage.C)) {
                    CommonUtils.runOnMainThread(new ToolPanelUpdateTask(CodesEditor.this));
                }
            }
        }
    };

    /*支持的语言卸载监听*/
    public final NoopInterpreterLifecycle languageRemovedListener = new NoopInterpreterLifecycle() {
        // Marks the language as not loaded, so a later success runs the setup above again.
        @Override
        public final void onStarted(CompilerLanguage sourceType) {
            languageLoadedMap.put(sourceType, Boolean.FALSE);
            CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
            // Undoes that setup when the current language is no longer ready: diagnostics are
            // detached, the project's documents are closed and a handler task is posted.
            if (!manager.isReady(currentLanguage) && codeProject != null) {
                codeProject.removeDiagnosticsListener(highlightController);
                codeProject.closeDocuments();
                CommonUtils.postDelayed(new MultiTaskRunnable(8, highlightController), 0);
            }
            // The tool panel is refreshed when C is not ready, the mirror of the check in
            // languageAddedListener.
            if (!manager.isReady(CompilerLanguage.C)) {
                CommonUtils.runOnMainThread(new ToolPanelUpdateTask(CodesEditor.this));
            }
        }
    };
    /**
     * Installed on whichever highlighter setCodeHighlighter sets, and detached when that
     * highlighter is replaced or the editor is released.
     */
    public final CodeHighlightListener highlightListener = new CodeHighlightListener();
    /*各编程语言的编译器是否已加载*/
    public ConcurrentHashMap<CompilerLanguage, Boolean> languageLoadedMap = new ConcurrentHashMap<>();
    /*代码编辑的内容被修改后会通知的监听器列表*/
    public final ListenerRegistry<ContentSaveListener> contentChangedBus = new ListenerRegistry<>(false);
    /**
     * Receives the FileSelectedListener callbacks; CodeCacheHolder's rename listener is registered
     * here in the constructor.
     */
    public final ListenerRegistry<FileSelectedListener> fileSelectedBus = new ListenerRegistry<>(false);
    /**
     * Receives the FileClosedListener callbacks; CodeCacheHolder's removal listener and
     * CodeProjectManager are registered here in the constructor.
     */
    public final ListenerRegistry<FileClosedListener> fileClosedBus = new ListenerRegistry<>(false);
    /*参数为旧大小、新大小*/
    public final ListenerRegistry<FontSizeListener> fontSizeBus = new ListenerRegistry<>(false);
    /*打开的文件列表变化*/
    public final ListenerRegistry<FileListChangedListener> fileListChangedBus = new ListenerRegistry<>(false);
    /*拖拽的代码文件条目的位置变化*/
    public final ListenerRegistry<FileMovedListener> itemMovedBus = new ListenerRegistry<>(false);
    /*编程语言变化*/
    public final ListenerRegistry<LanguageChangeListener> languageChangedBus = new ListenerRegistry<>(false);
    public final ListenerRegistry<ScrollChangedListener> scrollBus = new ListenerRegistry<>(false);
    /*选中区域变化*/
    public final ListenerRegistry<SelectionListener> selectionChangedBus = new ListenerRegistry<>(false);
    /*文件内容载入编辑器后*/
    public final ListenerRegistry<SelectionListener> dataSaveListeners = new ListenerRegistry<>(false);
    /*撤销/重做执行*/
    public final ListenerRegistry<FileEventListener> undoRedoBus = new ListenerRegistry<>(false);
    public final ListenerRegistry<RefreshListener> refreshBus = new ListenerRegistry<>(false);
    /*切换编辑的代码文件*/
    public final ListenerRegistry<FileSwitchListener> fileSwitchedBus = new ListenerRegistry<>(false);

    /**
     * Wraps each path string in a CodeFileItem, keeping order and duplicates. Null or empty input
     * returns an immutable empty list, and each element must be a String or the cast fails.
     */
    public static List toCodeItems(List paths) {
        if (CollectionUtils.isNullOrEmpty(paths)) {
            return Collections.emptyList();
        } else {
            int count = paths.size();
            final List files = new ArrayList(count);
            for (int index = 0; index < count; ++index) {
                files.add(new CodeFileItem((String) paths.get(index)));
            }
            return files;
        }
    }

    /**
     * Selects the tab at targetIndex. An out-of-range index or the already selected one does
     * nothing. Returns true when the selected tab changed, so its text is loaded. When the new item
     * belongs to a different project than the current one, the old project's documents are closed,
     * diagnostics move to the new project and completion is rebound for its language.
     */
    public static boolean selectCodeItem(CodesEditor codesEditor, int targetIndex, String itemFilePath, String fullHighlightedCodes) {
        boolean selectedNewItem = false;
        // The index must be in range and differ from the selected one; otherwise selectedNewItem
        // stays false and nothing changes.
        if (targetIndex >= 0) {
            if (targetIndex < codesEditor.openFileList.getItemCount() && targetIndex != codesEditor.openFileList.selectedIndex) {
                // oldItem is taken before the index moves, so fileSwitchedBus receives both the
                // previous item and the new one.
                CodeFileItem oldItem = codesEditor.openFileList.getSelectedItem();
                codesEditor.openFileList.setSelectedIndex(targetIndex);
                selectedNewItem = true;
                CodeFileItem codeFileItem = codesEditor.openFileList.getItem(targetIndex);
                BaseProject newCodeProject = codeFileItem.getMetadata();
                Logger.d("CodesEditor", "setSelectedCodeItemIndex() called with: itemIndex = [" + targetIndex + "], itemFilePath = [" + codeFileItem.path + "], newCodeProject = [" + newCodeProject + "]");
                // The project switch runs only when the new tab carries a project that is not the
                // bound one; a tab without a project changes only the selection.
                if (newCodeProject != null && newCodeProject != codesEditor.codeProject) {
                    /*释放原有代码项目*/
                    if (codesEditor.codeProject != null) {
                        codesEditor.codeProject.closeDocuments();
                        codesEditor.codeProject = null;
                    }
                    /**
                     * 绑定当前代码项目
                     */
                    codesEditor.codeProject = newCodeProject;
                    // The diagnostics handler keeps its bound project in lastSpan. The old project
                    // loses the LSP diagnostics callback and the handler before the new one gets
                    // them, so the handler is fed by one project at a time.
                    CodeDiagnosticsHandler controller = codesEditor.highlightController;
                    BaseProject boundProject = codesEditor.codeProject;
                    BaseProject oldProject = controller.lastSpan;
                    if (oldProject != null && oldProject.lspClient != null) {
                        oldProject.lspClient.diagnosticsListener = null;
                    }
                    if (oldProject != null) {
                        oldProject.removeDiagnosticsListener(controller);
                    }
                    controller.lastSpan = boundProject;
                    // A task for the diagnostics handler is posted right after the handler is
                    // rebound.
                    CommonUtils.postDelayed(new MultiTaskRunnable(8, controller), 0);
                    BaseProject project = controller.lastSpan;
                    if (project != null) {
                        // Markers from the previous project are cleared before the new project's
                        // listener is attached.
                        controller.clearMarkers();
                        if (project.lspClient != null) {
                            project.lspClient.diagnosticsListener = controller.lspStateListener;
                        }
                        project.addDiagnosticsListener(controller);
                        //项目支持语法检查时才展示语法检查提示
                        controller.codeEditor.getCodeGrammarIndicateView().setVisibility(project.supportsGrammarCheck() ? VISIBLE : GONE);
                    }
                    // The new project starts its server if needed and then opens the selected file
                    // with the loaded text. setCodeLanguage installs the matching highlighter
                    // after that.
                    codesEditor.codeProject.startServerIfNeeded();
                    codesEditor.codeProject.onRelease();
                    codesEditor.codeProject.openDocument(itemFilePath, fullHighlightedCodes);
                    codesEditor.setCodeLanguage(newCodeProject.getLanguage());
                    /**
                     * 切换补全
                     */
                    final CodeFileItem currentCodeFileItem = codesEditor.getCurrentSelectedFileItem();
                    // Completion is rebound for the new language. Helpers are cached per language
                    // in CompletionRegistry.helpers and created on first use for C, C++, Java and
                    // Python; any other language leaves languageHelper null.
                    if (currentCodeFileItem != null) {
                        LanguageHelper languageHelper = null;
                        CompilerLanguage currentLanguage = codesEditor.currentLanguage;
                        if (currentLanguage != null) {
                            String path = currentCodeFileItem.path;
                            HashMap<CompilerLanguage, LanguageHelper> helpers = CompletionRegistry.helpers;
                            languageHelper = helpers.get(currentLanguage);
                            if (languageHelper == null) {
                                if (currentLanguage == CompilerLanguage.C) {
                                    languageHelper = new CCompleter();
                                } else if (currentLanguage == CompilerLanguage.CPP) {
                                    languageHelper = new CppCompleter();
                                } else if (currentLanguage == CompilerLanguage.JAVA) {
                                    languageHelper = new JavaCodeCompleter();
                                } else if (currentLanguage == CompilerLanguage.PYTHON) {
                                    languageHelper = new PythonCompletionProvider();
                                }
                                if (languageHelper != null) {
                                    helpers.put(currentLanguage, languageHelper);
                                }
                            }
                            // Word caches are kept per file path. An empty path gets a new cache
                            // that is not stored; any other path reuses its cache or registers a
                            // new one.
                            CompletionWordCache wordCache;
                            if (TextUtils.isEmpty(path)) {
                                wordCache = new CompletionWordCache();
                            } else {
                                wordCache = CompletionRegistry.wordCaches.get(path);
                            }
                            if (wordCache == null) {
                                wordCache = new CompletionWordCache();
                                CompletionRegistry.wordCaches.put(path, wordCache);
                            }
                            if (languageHelper != null) {
                                languageHelper.setWordCache(wordCache);
                            }
                            if (languageHelper != null) {
                                // Keyword providers are also cached per language. The provider is
                                // set on the helper even when it is null for a language not
                                // listed.
                                HashMap keywordProviders = CompletionRegistry.keywordProviders;
                                Object provider = keywordProviders.get(currentLanguage);
                                if (provider == null) {
                                    if (currentLanguage == CompilerLanguage.C) {
                                        provider = CKeywords.INSTANCE;
                                    } else if (currentLanguage == CompilerLanguage.CPP) {
                                        provider = CppKeywords.INSTANCE;
                                    } else if (currentLanguage == CompilerLanguage.JAVA) {
                                        provider = JavaKeywords.INSTANCE;
                                    } else if (currentLanguage == CompilerLanguage.PYTHON) {
                                        provider = PythonKeywordProvider.INSTANCE;
                                    }
                                }
                                WordProvider keywordProvider = (WordProvider) provider;
                                if (keywordProvider != null) {
                                    keywordProviders.put(currentLanguage, provider);
                                }
                                languageHelper.setProvider(keywordProvider);
                            }
                        }
                        // languageHelper is assigned only in this project switch branch, so moving
                        // between files of one project keeps the helper that is already set.
                        codesEditor.languageHelper = languageHelper;
                    }
                } else if (newCodeProject != null) {
                    // Another file of the same project gets its own undo and redo history.
                    newCodeProject.openDocument(itemFilePath, fullHighlightedCodes);
                }
                // Both branches refresh the tool panel on the main thread and broadcast the switch
                // with action code 1.
                CommonUtils.runOnMainThread(new ToolPanelUpdateTask(codesEditor));
                codesEditor.fileSwitchedBus.forEach(new EditorAction(1, oldItem, codeFileItem));
            }
        }
        return selectedNewItem;
    }

    /**
     * 获取最近打开的文件下标，如果没有则返回默认第一个
     *
     * @return 最近打开的文件下标
     */
    private int getLastOpenFileIndex() {
        // Reads the in-memory cache first. On a miss it decodes MMKV with a default of 0 and
        // caches the result, so later calls skip storage.
        CodeEditorDataSaver dataSaver = CodeEditorDataSaver.Holder.INSTANCE;
        Integer index = (Integer) dataSaver.cache.get("last_opening_file_index");
        if (index == null) {
            MMKV kv = KvStore.kvIns;
            index = kv.decodeInt("last_opening_file_index", 0);
            dataSaver.cache.put("last_opening_file_index", index);
        }
        return index;
    }

    /**
     * Saved paths become items. An empty save gives an empty list, which makes
     * restoreLastOpenFiles create a new project.
     */
    private List<CodeFileItem> getLastOpenFileItemList() {
        return toCodeItems(CodeEditorDataSaver.Holder.INSTANCE.getLastOpeningFiles());
    }

    /**
     * 设置代码编辑对应的编程语言类型
     *
     * @param language 编程语言类型
     */
    private void setCodeLanguage(CompilerLanguage language) {
        // Nothing happens when the language is unchanged. A null language resolves to
        // CompilerLanguage.defaultLanguage, and the label, symbol board, highlighter and
        // currentLanguage all use the resolved value.
        if (language != currentLanguage) {
            CompilerLanguage defaultLanguage = language == null ? CompilerLanguage.defaultLanguage : language;
            CompilerLanguage oldLanguage = currentLanguage;
            languageShowView.setText(defaultLanguage.name);
            symbolBoardView.setSupportLanguage(defaultLanguage);
            setSymbolBoardEnable(symbolBoardEnabled);
            currentLanguage = defaultLanguage;
            // The highlighter is chosen by language; any language other than C, C++, Java and
            // Python gets plain text.
            setCodeHighlighter(defaultLanguage == CompilerLanguage.C ? new CHighlighter()
                    : defaultLanguage == CompilerLanguage.CPP ? new CppHighlighter()
                    : defaultLanguage == CompilerLanguage.JAVA ? new JavaLanguage()
                    : defaultLanguage == CompilerLanguage.PYTHON ? new PythonLanguageConfig()
                    : new PlainTextHighlighter());
            // Listeners get action code 0 with the language from before the change, while
            // currentLanguage already holds the new one.
            languageChangedBus.forEach(new EditorAction(0, this, oldLanguage));
        }
    }

    /**
     * 添加指定位置和集合中的代码文件信息
     *
     * @param index 指定添加的位置
     * @param items 要添加的代码项信息列表
     */
    public final void addCodeItems(int index, List<CodeFileItem> items) {
        // Empty input adds nothing and leaves the selection and the saved list as they are.
        if (CollectionUtils.isNullOrEmpty(items)) {
            return;
        }
        /*是否需要自动打开或选中指定代码项*/
        boolean needAutoOpen = (index != -1);
        // requestedIndex keeps the caller's position in items, while index is shifted as items
        // before that position are dropped.
        final int requestedIndex = index;
        final LinkedList<CodeFileItem> pendingItems = new LinkedList<>();
        for (int i = 0, size = items.size(); i < size; ++i) {
            CodeFileItem item = items.get(i);
            final String path = item.path;
            SimpleRecyclerViewAdapter adapter = openFileList;
            /*该路径已打开时所在的下标*/
            int openedIndex = -1;
            // Linear scan of the open tabs. A path that is already open is not added again, and an
            // empty path never matches.
            if (!TextUtils.isEmpty(path)) {
                for (int j = 0, count = adapter.getItemCount(); j < count; j++) {
                    CodeFileItem pathItem = (CodeFileItem) adapter.getItem(j);
                    if (pathItem != null && TextUtils.equals(path, pathItem.getPath())) {
                        openedIndex = j;
                        break;
                    }
                }
            }
            // An item is queued only if its path is new and valid and it carries a project in its
            // metadata; any other item is dropped.
            if (openedIndex == -1 && FileUtils.isValidPath(path) && item.getMetadata() != null) {
                pendingItems.add(item);
            } else {
                // Each dropped item before the requested position shifts the target left by one.
                // Example: items [a, b, c], index 2, and a already open give index 1, which points
                // at c among the pending [b, c].
                index -= (requestedIndex > i) ? 1 : 0;
            }
        }
        if (!CollectionUtils.isNullOrEmpty(pendingItems)) {
            // Pending items are appended after the existing tabs, so the target tab is the old
            // count plus index. Example: with 2 tabs open and index 1, tab 3 opens, which is c.
            int selectPosition = openFileList.getDataCount() + index;
            if (!CollectionUtils.isNullOrEmpty(pendingItems)) {
                openFileList.addItems(openFileList.data.size(), pendingItems, true);
            }
            if (needAutoOpen) {
                // The position is clamped into the range 0 to count-1, so an index past the
                // pending items opens the last tab. Passing -1 adds tabs without opening any.
                openCodeItem(Math.max(Math.min(selectPosition, openFileList.getItemCount() - 1), 0));
            }
            //动态更改打开的文件列表项后，自动保存当前打开文件列表数据
            saveOpenFileList();
        }
    }

    /**
     * 截取包含行号区域的代码编辑器长图
     *
     * @param scrollChangedY 行号图和合并时使用的偏移
     * @param config         The bitmap config to create.
     * @return 返回的代码编辑器长view的Bitmap
     */
    public final Bitmap captureBitmap(int scrollChangedY, Bitmap.Config config) {
        //1、获取编辑器视图的bitmap
        final CodeEditorView2 codeEditor = realCodeEditorView;
        // The capture is at least the screen width and at least half the screen height, even for
        // short or narrow code.
        int textWidth = codeEditor.getWidth();
        int maxWidth = Math.max(textWidth, Dimens.getScreenWidth());
        int totalHeight = codeEditor.getLayout().getHeight();
        int maxHeight = Math.max(totalHeight, Dimens.getScreenHeight() / 2);
        // The editor is drawn into the long bitmap through an EditorViewDrawer.
        Bitmap editorBitmap = BitmapUtils.captureLongView(codeEditor, maxWidth, maxHeight, 0, config, new EditorViewDrawer());
        if (editorBitmap != null) {
            final CodeLineShowView codeLineView = codeLineShowView;
            int codeLineViewWidth = codeLineView.getWidth();
            // The gutter is captured at its own width but at the editor bitmap's height, offset by
            // scrollChangedY, so both strips have the same height before they are merged.
            Bitmap lineBitmap = BitmapUtils.captureLongView(codeLineView, codeLineViewWidth, editorBitmap.getHeight(), scrollChangedY, config, new ScrollSyncCallback());
            if (lineBitmap != null) {
                ArrayList<Bitmap> list = new ArrayList<>();
                list.add(lineBitmap);
                list.add(editorBitmap);
                // The gutter comes first, so numbers sit to the left of the code. Both source
                // bitmaps are recycled after merging and only the merged bitmap is returned.
                final Bitmap merged = BitmapUtils.mergeHorizontal(list, scrollChangedY, config);
                BitmapUtils.recycleBitmaps(list);
                return merged;
            } else {
                // Without a gutter image the editor image is returned alone; null means the editor
                // capture itself failed.
                return editorBitmap;
            }
        }
        return null;
    }

    /**
     * Empties the text, deselects every tab and hides the editor, gutter and operation bar, but
     * keeps the tabs. The bound project closes its documents and is unbound, so the next
     * selectCodeItem of any project's file takes the project switch branch.
     */
    public final void clearEditor() {
        setCodes("");
        openFileList.setSelectedIndex(-1);
        realCodeEditorView.scrollTo(0, 0);
        codeLineShowView.setVisibility(INVISIBLE);
        realCodeEditorView.setVisibility(INVISIBLE);
        operationBarWrapper.setVisibility(INVISIBLE);
        if (codeProject != null) {
            codeProject.closeDocuments();
            codeProject = null;
        }
    }

    /**
     * 恢复加载上次打开的文件，没有时创建默认语言的代码项目
     */
    public void restoreLastOpenFiles() {
        List<CodeFileItem> items = getLastOpenFileItemList();
        // With no saved list, a new project is created in the default language from its default
        // template. One generated name serves as both project name and file name. A missing
        // template, or template text that is null, gives empty content. The result is handled on
        // the main thread and counts as success when result.mask is 0.
        if (CollectionUtils.isNullOrEmpty(items)) {
            CompilerLanguage defaultLanguage = CompilerLanguage.defaultLanguage;
            CodeTemplate template = TemplateManager.getDefaultTemplate(defaultLanguage);
            String templateContent = (template == null ? "" : template.codes);
            final String rawName = CodeProjectManager.nextCodeFileName(defaultLanguage);
            final String projectName = rawName;
            final String codeFileName = rawName;
            templateContent = (templateContent == null ? "" : templateContent);
            FlaggedIntArray result = CodeProjectManager.projectStore.createProject(defaultLanguage, projectName, codeFileName, templateContent);
            CommonUtils.runOnMainThread(new ProjectCreateResultTask(this, result.mask == 0, result, true));
        } else {
            addCodeItems(getLastOpenFileIndex(), items);
        }
    }

    /**
     * 获取当前的代码编辑器背景
     * If a CodeHighlighter is set, the background colour of the highlighter's style is returned.
     * Otherwise, the default background color from resources is returned.
     * @return The background color as an integer.
     */
    public int getCodeBackgroundColor() {
        if (codeHighlighter != null) {
            return ((BaseHighlighter) codeHighlighter).highlightStyle.applyEditorBackground();
        }
        return ResourceUtils.getColor(R.color.code_editor_background);
    }

    /**
     * With no highlighter yet, it builds a throwaway highlighter for the default language just to
     * read its style, so callers always get a style.
     */
    public HighlightStyle getCurrentCodeEditorTheme() {
        if (codeHighlighter == null) {
            CompilerLanguage defaultLanguage = CompilerLanguage.defaultLanguage;
            final BaseHighlighter highlighter = defaultLanguage == CompilerLanguage.C ? new CHighlighter()
                    : defaultLanguage == CompilerLanguage.CPP ? new CppHighlighter()
                    : defaultLanguage == CompilerLanguage.JAVA ? new JavaLanguage()
                    : defaultLanguage == CompilerLanguage.PYTHON ? new PythonLanguageConfig()
                    : new PlainTextHighlighter();
            return highlighter.highlightStyle;
        }
        return ((BaseHighlighter) codeHighlighter).highlightStyle;
    }

    /**
     * Out-of-range indexes are ignored without a message. A tab whose path is invalid or that has
     * no project shows a toast. Otherwise the find bar closes and the text loads through
     * CodeCacheHolder; the tab is selected only later, when FileOpenCallback runs.
     */
    public final void openCodeItem(int targetIndex) {
        if (targetIndex >= 0 && targetIndex < openFileList.getItemCount()) {
            CodeFileItem targetItem = openFileList.getItem(targetIndex);
            if (FileUtils.isValidPath(targetItem.path) && targetItem.getMetadata() != null) {
                searchManager.closeSearch();
                CodeCacheHolder.instance.loadCode(targetItem, new FileOpenCallback(targetIndex));
                return;
            }
            ToastUtils2.showToast(0, "选择的文件不合法");
        }
    }

    /**
     * Returns false only for a null project. With clearOld, the tab data is emptied in place, the
     * adapter is notified and the editor is cleared before the project's source files are added as
     * tabs.
     */
    public final boolean openProject(BaseProject project, boolean needOpen, boolean clearOld) {
        if (project == null) {
            return false;
        } else {
            int oldItemIndex = openFileList.getDataCount();
            if (clearOld) {
                FileListAdapter<CodeFileItem> adapter = openFileList;
                ArrayList data = adapter.data;
                if (data != null) {
                    data.clear();
                }
                adapter.notifyDataChanged();
                clearEditor();
            }
            Iterable<File> list = project.listSourceFiles();
            // The list is sized from the iterable when its size is known, otherwise 10.
            final ArrayList paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (File file : list) {
                paths.add(file.getAbsolutePath());
            }
            // Index -1 adds the files without opening any, so the choice below decides which tab
            // opens.
            addCodeItems(-1, toCodeItems(paths));
            if (!needOpen) {
                return true;
            }
            String lastOpenFile = project.getLastOpenFile();
            ArrayList data = openFileList.data;
            int size = data.size();
            int lastOpenFileIndex = 0;
            // Linear search for the project's last open file among all tabs; the result is -1 when
            // it is absent.
            while (true) {
                if (lastOpenFileIndex >= size) {
                    lastOpenFileIndex = -1;
                    break;
                }
                if (TextUtils.equals(lastOpenFile, ((CodeFileItem) data.get(lastOpenFileIndex)).path)) {
                    break;
                }
                lastOpenFileIndex++;
            }
            if (lastOpenFileIndex == -1) {
                // Fallback when there is no last file: tab 0 after clearing, the current selection
                // when nothing new was added, and otherwise the first new tab, clamped. Example:
                // with 3 tabs before and 2 added, oldItemIndex 3 opens the fourth tab.
                lastOpenFileIndex = clearOld ? 0 : (oldItemIndex == openFileList.getDataCount() ? openFileList.selectedIndex : Math.min(oldItemIndex, openFileList.getDataCount() - 1));
            }
            openCodeItem(lastOpenFileIndex);
            // Shows again the views that clearEditor hides.
            codeLineShowView.setVisibility(VISIBLE);
            realCodeEditorView.setVisibility(VISIBLE);
            operationBarWrapper.setVisibility(VISIBLE);
            return true;
        }
    }

    /**
     * getAndSet makes the body run once; later calls return at once.
     */
    public final void release() {
        if (released.getAndSet(true)) {
            return;
        }
        // The completion popup is dismissed before the project and listeners are torn down.
        if (codeCompleteBoardView.isShowing()) {
            codeCompleteBoardView.dismiss();
        }
        if (codeProject != null) {
            codeProject.closeDocuments();
            codeProject = null;
        }
        /**
         * 移除编译器加载状态的监听及高亮监听
         */
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        // Removing both listeners means the global compiler manager no longer calls into this
        // editor.
        if (languageAddedListener != null) {
            manager.installListeners.removeListener(languageAddedListener);
        }
        if (languageRemovedListener != null) {
            manager.statusListeners.removeListener(languageRemovedListener);
        }
        // The current highlighter stops reporting to highlightListener.
        if (codeHighlighter != null) {
            ((BaseHighlighter) codeHighlighter).listener = null;
        }
    }

    /**
     * 展示代码编辑器文件列表
     */
    public final void showFileListDialog() {
        // An empty tab list shows a toast instead of an empty dialog.
        if (CollectionUtils.isNullOrEmpty(openFileList.data)) {
            ToastUtils2.showToast(0, ResourceUtils.getString(R.string.code_file_list_is_empty_tips));
        } else {
            // The dialog gets the live tab data and the selected index. This editor handles close
            // and select, and item clicks go through a ClickDispatcher with code 5.
            fileListDialog = new AllCodeFilesDialog(getContext(), openFileList.data, openFileList.selectedIndex);
            fileListDialog.closeListener = this;
            fileListDialog.selectListener = this;
            ClickDispatcher clickDispatcher = new ClickDispatcher(5, this);
            fileListDialog.adapter.itemClickListener = clickDispatcher;
            fileListDialog.show();
        }
    }

    /**
     * 自动保存打开的文件列表数据，MMKV持久化化成共享配置属性
     */
    public final void saveOpenFileList() {
        // Skipped after setNeedAutoSaveOpenFileItemData(false). Otherwise the same paths are
        // written twice: as a list in the saver's memory cache and as one string in MMKV, under
        // the same key.
        if (needAutoSaveOpenFiles) {
            CodeEditorDataSaver dataSaver = CodeEditorDataSaver.Holder.INSTANCE;
            ArrayList data = openFileList.data;
            ConcurrentHashMap cache = dataSaver.cache;
            List paths;
            if (CollectionUtils.isNullOrEmpty(data)) {
                paths = Collections.emptyList();
            } else {
                LinkedList pathList = new LinkedList<>();
                paths = pathList;
                for (CodeFileItem item : (ArrayList<CodeFileItem>) data) {
                    pathList.add(item.path);
                }
            }
            cache.put("last_opening_files", paths);
            // Paths are joined with LIST_SEPARATOR and no separator at either end, and null items
            // are skipped. Example: tabs a and b give a, then the separator, then b.
            String joined;
            if (CollectionUtils.isNullOrEmpty(data)) {
                // An empty list is stored as the empty string, which reads back as no saved files.
                joined = "";
            } else {
                boolean first = true;
                Iterator iterator = data.iterator();
                StringBuilder builder = new StringBuilder();
                while (iterator.hasNext()) {
                    CodeFileItem item = (CodeFileItem) iterator.next();
                    if (item != null) {
                        if (!first) {
                            builder.append(CodeEditorDataSaver.LIST_SEPARATOR);
                        }
                        builder.append(item.path);
                        first = false;
                    }
                }
                joined = builder.toString();
            }
            MMKV kv = KvStore.kvIns;
            kv.encode("last_opening_files", joined);
        }
    }

    /**
     * 设置编辑器文本语法高亮
     *
     * @param newHighlighter 对应编程语法的代码编辑器高亮处理者
     */
    public void setCodeHighlighter(CodeHighlighter newHighlighter) {
        Logger.d("CodesEditor", "setCodeHighlighter() called with: newHighlighter = [" + newHighlighter + "]");
        // The same instance does nothing. The old highlighter's spans are removed from the current
        // text and its listener is cleared before the swap, so it stops reporting.
        if (codeHighlighter != newHighlighter) {
            if (codeHighlighter != null) {
                Editable text = realCodeEditorView.getText();
                ((BaseHighlighter) codeHighlighter).clearHighlight(text);
                ((BaseHighlighter) codeHighlighter).listener = null;
            }
            codeHighlighter = newHighlighter;
            if (codeHighlighter != null) {
                BaseHighlighter highlighter = (BaseHighlighter) codeHighlighter;
                highlighter.listener = highlightListener;
                HighlightStyle style = highlighter.highlightStyle;
                // Style colours recolour the gutter background and numbers, the editor background
                // and text, and the current-line highlight.
                if (style != null) {
                    codeLineShowView.setBackgroundColor(style.applyLineShowBackground());
                    codeLineShowView.setTextColor(style.applyLineNumberColor());
                    realCodeEditorView.setBackgroundColor(style.applyEditorBackground());
                    realCodeEditorView.setTextColor(style.getEditorTextColor());
                    realCodeEditorView.setSelectLineBgColor(style.getSelectLineColor());
                }
                // The new highlighter is applied to the whole current text right away, not only to
                // later edits.
                Editable text = realCodeEditorView.getText();
                ((BaseHighlighter) codeHighlighter).applyHighlight(text);
                //按新主题重建搜索匹配的高亮span
                searchManager.backgroundSpan = new BackgroundColorSpan(getCurrentCodeEditorTheme().getMatchBackgroundColor());
                searchManager.foregroundSpan = new ForegroundColorSpan(getCurrentCodeEditorTheme().getForegroundSpanColor());
            }
        }
    }

    /**
     * The completion board sees key events first; when it handles one, the normal view dispatch is
     * skipped.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        final CompletionBoardView boardView = codeCompleteBoardView;
        return boardView != null && boardView.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public CompletionBoardView getCodeCompleteBoardView() {
        return codeCompleteBoardView;
    }

    public CodeEditorFloatMenu getCodeEditorFloatMenu() {
        return codeEditorFloatMenu;
    }

    public CodeGrammarIndicateView getCodeGrammarIndicateView() {
        return grammarIndicateView;
    }

    public CodeHighlighter getCodeHighlighter() {
        return codeHighlighter;
    }

    public TextView getCodeLanguageShowView() {
        return languageShowView;
    }

    public CodeLineShowView getCodeLineShowView() {
        return codeLineShowView;
    }

    public BaseProject getCodeProject() {
        return this.codeProject;
    }

    public float getCodeTextSizePx() {
        return realCodeEditorView.getTextSize();
    }

    public String getCodes() {
        return realCodeEditorView.getTextString();
    }

    public CompilerLanguage getCurrentCodesLanguage() {
        return currentLanguage;
    }

    public CodeFileItem getCurrentSelectedFileItem() {
        return openFileList.getSelectedItem();
    }

    /**
     * Returns the empty string, not null, when no tab is selected; the autosave step skips paths
     * of length 0.
     */
    public String getCurrentSelectedFilePath() {
        final CodeFileItem item = getCurrentSelectedFileItem();
        return (item == null) ? "" : item.path;
    }

    /**
     * Clamps both ends into the text and orders them; an empty or inverted range yields the empty
     * string. Example: a selection of 2 to 10 on text of length 6 returns characters 2 to 6, and 5
     * to 3 returns empty.
     */
    public String getCurrentSelectionCodes() {
        int start = realCodeEditorView.getSelectionStart();
        int end = realCodeEditorView.getSelectionEnd();
        String wholeCodes = realCodeEditorView.getCodes();
        start = Math.min(Math.max(0, start), end);
        end = Math.max(start, Math.min(end, wholeCodes.length()));
        return (start < end) ? wholeCodes.substring(start, end) : "";
    }

    public CodeEditorView2 getRealCodeEditorView() {
        return realCodeEditorView;
    }

    public SymbolBoardView getSymbolBoardView() {
        return symbolBoardView;
    }

    /**
     * Focus requests on the container go straight to the text view.
     */
    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return realCodeEditorView.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * 设置编辑器是否可以高亮展示光标所在的当前行
     *
     * @param canShow 是否可以高亮
     */
    public void setCanShowHighlightLine(boolean canShow) {
        realCodeEditorView.setCanShowHighlightLine(canShow);
    }

    /**
     * 设置是否能左右滚动代码编辑器
     *
     * @param canScroll 左右能滚动：true，反之：false
     */
    public void setCodeEditorCanScrollHorizontally(boolean canScroll) {
        realCodeEditorView.setHorizontallyScrolling(canScroll);
    }

    /**
     * 设置编辑器项目列表标签栏指示条VISIBLE变化
     *
     * @param visibility 标签栏指示条条VISIBLE
     */
    public void setCodeFileRecyclerViewVisibility(int visibility) {
        fileRecyclerView.setVisibility(visibility);
    }

    /**
     * 设置编辑器items文本大小
     *
     * @param textSizePx items文本大小
     */
    public void setCodeTextSizePx(float textSizePx) {
        // Sizes of zero or less are ignored.
        if (textSizePx <= 0.0F) {
            return;
        }
        realCodeEditorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    /**
     * 往编辑器添加新的代码数据
     *
     * @param codes 代码内容
     */
    public void setCodes(String codes) {
        // Null leaves the current text as it is.
        if (codes == null) {
            return;
        }
        realCodeEditorView.setCodes(codes);
        Editable text = realCodeEditorView.getText();
        if (text != null) {
            int length = text.length();
            // INCLUSIVE_INCLUSIVE lets the span grow over text typed at either end, so new lines
            // keep the shared metrics.
            text.setSpan(lineHeightSpan, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        final LanguageHelper languageHelper = this.languageHelper;
        if (languageHelper != null) {
            // The completion helper, when bound, is told about the whole new text.
            languageHelper.onCodesSet(codes);
        }
    }

    /**
     * 设置语言和代码编辑器对应的代码条目列表的包裹view是否展示
     *
     * @param visibility VISIBLE, INVISIBLE, GONE.
     */
    public void setLanguageAndCodeItemsWrapViewVisibility(int visibility) {
        languageItemsWrapView.setVisibility(visibility);
    }

    /**
     * 设置菜单项的监听器
     *
     * @param listener 菜单项的监听器
     */
    public void setMenuClickListener(CodeEditorMenuLayout.MenuButtonClickListener listener) {
        codeEditorFloatMenu.setMenuClickListener(listener);
    }

    /**
     * 设置是否需要自动保存打开的文件列表项数据
     *
     * @param need 自动保存打开的文件列表项数据
     */
    public void setNeedAutoSaveOpenFileItemData(boolean need) {
        needAutoSaveOpenFiles = need;
    }

    /**
     * 设置编辑器是否需要展现默认菜单视图
     *
     * @param need 是否需要默认菜单视图
     */
    public boolean getNeedDefaultMenuView() {
        return needDefaultMenu;
    }

    public boolean getNeedSymbolBoardView() {
        return symbolBoardEnabled;
    }

    /**
     * Only a real change toggles the float menu's visibility.
     */
    public void setNeedDefaultMenuView(boolean need) {
        if (needDefaultMenu != need) {
            needDefaultMenu = need;
            codeEditorFloatMenu.setVisibility(need ? VISIBLE : GONE);
        }
    }

    /**
     * 设置是否需要展现编辑器符号类视图
     *
     * @param need 是否需要符号类视图
     */
    public void setNeedSymbolBoardView(boolean need) {
        setSymbolBoardEnable(need);
    }

    public void setSymbolBoardEnable(boolean enable) {
        // An unchanged value returns early. The view change runs directly on the main thread and
        // is posted as a SymbolBoardTask from any other thread.
        if (enable == this.symbolBoardEnabled) {
            return;
        }
        this.symbolBoardEnabled = enable;
        if (CommonUtils.isMainThread()) {
            setSymbolBoardEnableInternal(enable);
        } else {
            CommonUtils.postDelayed(new SymbolBoardTask(1, this, enable), 0);
        }
    }

    /**
     * 切换编辑的代码文件监听
     */
    public interface FileSwitchListener extends ListenerRegistry.Listener {
        void onFileSwitched();
    }

    public interface RefreshListener extends ListenerRegistry.Listener {
        void onRefresh();
    }

    /**
     * 编辑器选中区域变化监听
     */
    public interface SelectionListener extends ListenerRegistry.Listener {
        void onSelectionChanged();
    }

    /**
     * 编辑器滚动变化监听
     */
    public interface ScrollChangedListener extends ListenerRegistry.Listener {
        void onScrollChanged();
    }

    /**
     * 编辑器的编程语种类型变化监听
     */
    public interface LanguageChangeListener extends ListenerRegistry.Listener {
        void onLanguageChanged(CompilerLanguage from, CompilerLanguage to);
    }

    /**
     * 打开的代码文件条目位置变化监听
     */
    public interface FileMovedListener extends ListenerRegistry.Listener {
        void onFileMoved(int position);
    }

    /**
     * 打开的文件列表变化监听
     */
    public interface FileListChangedListener extends ListenerRegistry.Listener {
        void onFileListChanged();
    }

    /**
     * 字体大小改变
     */
    public interface FontSizeListener extends ListenerRegistry.Listener {
        void onFontSizeChanged(float textSizePx);
    }

    public interface FileClosedListener extends ListenerRegistry.Listener {
        void onFileClosed(CodeFileItem item);
    }

    public interface FileSelectedListener extends ListenerRegistry.Listener {
        void onFileSelected(CodeFileItem item);
    }

    /**
     * 编辑器内容修改监听器
     */
    public interface ContentSaveListener extends ListenerRegistry.Listener {
        /**
         * Fired by CodeTextWatcher after each real edit through contentChangedBus;
         * CodeCacheHolder's ContentChangeListener is registered there in the constructor.
         */
        void onContentChanged(String filePath, String oldContent, String newContent);
    }

    /**
     * 和当前的代码语法高亮相关的监听处理
     */
    public final class CodeHighlightListener implements HighlighterListener {
    }

    /**
     * 代码编辑器的焦点监听器
     */
    public final class FocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Only focus loss matters: the completion board is dismissed so it does not stay
                // over other views.
                codeCompleteBoardView.dismiss();
            }
        }
    }

    /**
     * 文本搜索管理类返回的回调
     */
    public final class SearchManager implements TextSearchView.TextSearchEventCallback {
        public final CodesEditor codesEditor = CodesEditor.this;
        /**
         * These two spans mark the current match. setCodeHighlighter rebuilds them with the
         * theme's colours whenever it installs a highlighter.
         */
        public BackgroundColorSpan backgroundSpan;
        public ForegroundColorSpan foregroundSpan;
        /**
         * The range the selection was last moved to by moveToMatch; it is null when no match is
         * current.
         */
        public Pair<Integer, Integer> currentMatch;
        /**
         * Pool of per-match highlight spans reused by index across searches. Spans past the
         * current match count are taken off the text but kept for reuse.
         */
        public final ArrayList<BackgroundColorSpan> matchSpans = new ArrayList<>();
        /**
         * Match ranges in ascending start order, as searchText finds them left to right;
         * moveToMatch depends on this order for its binary search.
         */
        public final ArrayList<Pair<Integer, Integer>> matchRanges = new ArrayList<>();

        // Close the search functionality and clean up UI elements and text spans
        public final void closeSearch() {
            // If the search view is already hidden, no further action is needed
            boolean tagVisible = codeSearchWrapper.getVisibility() == VISIBLE;
            if (!tagVisible) {
                return;
            }
            // Clear all highlighted spans from the code editor
            clearSpansFrom(realCodeEditorView.getText(), 0);
            // Also removes the current match's own highlight spans.
            clearMatchSpans();
            // Restore or remove the selection based on the current match
            if (currentMatch != null) {
                int start = realCodeEditorView.getSelectionStart();
                int end = realCodeEditorView.getSelectionEnd();
                // The selection collapses to the match start only if it still equals the current
                // match, so a selection made elsewhere is kept.
                if (start == currentMatch.first && end == currentMatch.second) {
                    realCodeEditorView.setSelection(start);
                }
                currentMatch = null;
            }
            // Hide the search UI and return focus to the editor
            codeSearchWrapper.setVisibility(INVISIBLE);
            // Clears the editor's extra bottom scroll margin used for cursor changes and hands
            // focus back to the editor.
            realCodeEditorView.setCursorChangeExtraScrollBottom(0);
            realCodeEditorView.requestFocus();
        }

        // Highlight the current match span if it exists
        public final void highlightCurrentMatch() {
            if (currentMatch != null) {
                int start = currentMatch.first;
                int end = currentMatch.second;
                Editable text = realCodeEditorView.getText();
                // An empty or out-of-range match, for example after the text has shrunk, is
                // ignored.
                if (text == null || start < 0 || start >= end || end > text.length()) {
                    return;
                }
                // Removing first moves the two spans off their previous range before they are set
                // on the new one.
                clearMatchSpans();
                text.setSpan(backgroundSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(foregroundSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Remove the current match spans from the text
        public final void clearMatchSpans() {
            Spannable text = realCodeEditorView.getText();
            if (text != null) {
                text.removeSpan(backgroundSpan);
                text.removeSpan(foregroundSpan);
            }
        }

        /**
         * Counts non-overlapping, case-sensitive matches and highlights each with a pooled span.
         * matchRanges is cleared first, so missing text or an empty keyword leaves nothing to move
         * between.
         */
        public final int searchText(String keyword) {
            Editable text = realCodeEditorView.getText();
            matchRanges.clear();
            if (text == null) {
                return 0;
            }
            // Clear highlights if keyword is empty
            if (TextUtils.isEmpty(keyword)) {
                clearSpansFrom(realCodeEditorView.getText(), 0);
                return 0;
            }
            // Perform the search
            String fullText = text.toString();
            int existingSpanCount = matchSpans.size();
            int matchCount = 0;
            int searchStart = 0;
            int keywordLength = keyword.length();
            // maxStart is the last start at which the keyword still fits; a keyword longer than
            // the text makes it negative and the loop never runs.
            int maxStart = fullText.length() - keywordLength;
            // Traverse through the text, finding and highlighting all occurrences of the keyword
            while (searchStart <= maxStart) {
                int matchStart = fullText.indexOf(keyword, searchStart);
                if (matchStart <= -1) {
                    break;
                }
                int matchEnd = matchStart + keywordLength;
                // The search resumes after the match, so matches never overlap: "aa" in "aaaa"
                // finds 0 to 2 and 2 to 4.
                searchStart = matchEnd;
                BackgroundColorSpan span;
                // Spans left from an earlier search are reused by index before new ones are
                // created.
                if (matchCount < existingSpanCount) {
                    span = matchSpans.get(matchCount);
                } else {
                    span = new BackgroundColorSpan(getCurrentCodeEditorTheme().getSearchMatchColor());
                    matchSpans.add(span);
                }
                text.setSpan(span, matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                matchRanges.add(new Pair<>(matchStart, matchEnd));
                matchCount += 1;
            }
            // Clear any unused spans
            if (matchCount < existingSpanCount) {
                // Pooled spans from matchCount on are taken off the text. Example: 5 matches
                // before and 2 now remove spans 2 to 4.
                clearSpansFrom(text, matchCount);
            }
            return matchCount;
        }

        /**
         * Binary search over matchRanges relative to the selection. Forward picks the first range
         * that starts after the selection start, or starts at it with a different end. Backward
         * picks the last range that starts before it, or starts at it with a different end.
         */
        public final boolean moveToMatch(boolean isBackward) {
            if (matchRanges.isEmpty()) {
                return false;
            }
            int selectionStart = realCodeEditorView.getSelectionStart();
            int selectionEnd = realCodeEditorView.getSelectionEnd();
            // Binary search for the nearest match range to the current selection
            int matchIndex = -1;
            int low = 0;
            int high = matchRanges.size();
            while (low < high) {
                int mid = (low + high) >>> 1;
                Pair<Integer, Integer> range = matchRanges.get(mid);
                int matchStart = range.first;
                boolean moveRight;
                // Example: ranges 2 to 4, 8 to 10 and 15 to 17 with the selection on 8 to 10.
                // Backward ends with matchIndex 0, the range 2 to 4, and forward ends with
                // matchIndex 2, the range 15 to 17.
                if (isBackward) {
                    moveRight = selectionStart > matchStart ||
                            (selectionStart == matchStart && selectionEnd != range.second);
                    if (moveRight) {
                        low = mid + 1;
                        matchIndex = mid;
                    } else {
                        high = mid;
                    }
                } else {
                    moveRight = selectionStart > matchStart ||
                            (selectionStart == matchStart && selectionEnd == range.second);
                    if (moveRight) {
                        low = mid + 1;
                    } else {
                        high = mid;
                        matchIndex = mid;
                    }
                }
            }
            // Determine the target match range, wrapping around when none is found
            int moveToIndex = matchIndex;
            // When no candidate is found, forward wraps to the first match and backward wraps to
            // the last.
            if (moveToIndex < 0 || moveToIndex >= matchRanges.size()) {
                moveToIndex = isBackward ? (matchRanges.size() - 1) : 0;
            }
            // Update the cursor position if a valid match is found
            if (moveToIndex >= 0 && moveToIndex < matchRanges.size()) {
                final Pair<Integer, Integer> targetRange = matchRanges.get(moveToIndex);
                currentMatch = targetRange;
                realCodeEditorView.setSelection(targetRange.first, targetRange.second);
                highlightCurrentMatch();
                // The counter shown to the user is 1-based.
                textSearchView.countView.setCurrentCount(moveToIndex + 1);
            }
            // True whenever there is at least one match, because the wrap always picks an index.
            return moveToIndex >= 0;
        }

        /**
         * Helper method to clear highlight spans starting from a given index.
         */
        public final void clearSpansFrom(Editable editable, int start) {
            // A start outside the pool does nothing. The removed spans stay in matchSpans for
            // reuse.
            int spanCount = matchSpans.size();
            if (start >= 0 && start < spanCount) {
                for (int index = start; index < spanCount; ++index) {
                    editable.removeSpan(matchSpans.get(index));
                }
            }
        }
    }

    /**
     * 代码编辑器补全层的事件监听实现
     */
    public final class EditorListener implements CompletionCallback {
        /**
         * Passed to the completion helper on selection changes and after saves, giving it this
         * editor.
         */
        public final CodesEditor editor = CodesEditor.this;
    }

    public final class ItemMovedListener implements FileListAdapter.ItemMoveCallback {
        @Override
        public final void onItemMoved(int fromPosition, int toPosition) {
            // Listeners get the from and to positions as an ItemMoveEvent before the new order is
            // saved.
            itemMovedBus.forEach(new ItemMoveEvent(fromPosition, toPosition));
            // The saved list follows the new order that the saved index refers to.
            saveOpenFileList();
        }
    }

    /**
     * 打开的代码文件项列表的监听器，列表变化时通知相应监听器
     */
    public final class FileListObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public final void onChanged() {
            // Each adapter callback is forwarded to fileListChangedBus with its own action object;
            // positions and counts are not passed on.
            fileListChangedBus.forEach(new ResetFileListAction(this));
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            fileListChangedBus.forEach(new UpdateFileListAction(this));
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            fileListChangedBus.forEach(new DispatchAction(0, this));
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            fileListChangedBus.forEach(new ClickDispatcher(2, this));
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            // A range change is reported as a reset, the same action onChanged sends.
            onChanged();
        }
    }

    /**
     * 代码文件内容加载完成后回到主线程处理
     */
    public final class FileOpenCallback extends NoOpLoadListener {
        /**
         * The tab to select once the text arrives; it is passed along with the loaded text to the
         * posted task.
         */
        public int index;
        public final CodesEditor owner = CodesEditor.this;
        /**
         * owner and codesEditor refer to the same outer editor.
         */
        public final CodesEditor codesEditor = CodesEditor.this;

        public FileOpenCallback(int fileIndex) {
            this.index = fileIndex;
        }

        @Override
        public final void onCodeLoaded(String codeFilePath, String highlightedCode) {
            // The work is posted to CommonUtils as a TaskRunnable with code 4, carrying this
            // callback, the loaded text and the path.
            CommonUtils.postDelayed(new TaskRunnable(this, highlightedCode, codeFilePath, 4), 0);
        }

        @Override
        public final void onLoadFailed(String codeFilePath, Throwable e) {
            // On failure only a toast with the exception is shown, and the selection stays as it
            // was.
            ToastUtils2.showToast(0, "文件打开失败：" + e);
        }
    }

    /**
     * 符号点击
     */
    public final class SymbolClickListener implements OnItemClickListener<SymbolBoardView.SymbolItem> {
        @Override
        public final void onItemClick(View view, int position, SymbolBoardView.SymbolItem item) {
            // Inserts the tapped symbol at the cursor or over the selection; an empty symbol does
            // nothing.
            CodeEditorView2 editText = realCodeEditorView;
            String symbol = item.symbol;
            if (TextUtils.isEmpty(symbol)) {
                symbol = "";
            } else {
                CompilerLanguage language = currentLanguage;
                //Python下"->"符号输入为制表符
                if (language == CompilerLanguage.PYTHON) {
                    if ("->".equals(symbol)) {
                        symbol = "\t";
                    }
                }
            }
            if (!TextUtils.isEmpty(symbol)) {
                Editable text = editText.getText();
                if (text != null) {
                    int selectionStart = editText.getSelectionStart();
                    int selectionEnd = editText.getSelectionEnd();
                    // A selection is replaced and the cursor placed after the symbol. Example:
                    // replacing 3 to 7 with "()" leaves the cursor at 5. A collapsed cursor gets a
                    // plain insert.
                    if (selectionStart < selectionEnd) {
                        text.replace(selectionStart, selectionEnd, symbol);
                        editText.setSelection(symbol.length() + selectionStart);
                    } else if (selectionStart == selectionEnd) {
                        text.insert(selectionStart, symbol);
                    }
                }
            }
        }
    }

    public final class CompletionBoardListener implements CompletionBoard.Callback {
        public final CodesEditor codesEditor = CodesEditor.this;
    }

    /**
     * 当前编辑器实现的编辑文本改变事件的处理者
     */
    public final class CodeTextWatcher implements TextEditListener {
        /**
         * These fields carry one edit's state from beforeTextChanged through onTextChanged to
         * afterTextChanged, and the next edit overwrites them.
         */
        public String beforeText;
        /**
         * Offset where the edit starts; it becomes the start of the undo entry.
         */
        public int start;
        /**
         * The text the edit removes; undo puts this back.
         */
        public CharSequence replacedText;
        public CharSequence insertedText;
        /**
         * beforeCount is the removed length and afterCount the inserted length. An edit with equal
         * counts and equal texts counts as no change.
         */
        public int beforeCount;
        public int afterCount;
        /**
         * Selection taken before the edit and stored with the undo entry, so undo can restore it.
         */
        public int selStart;
        public int selEnd;
        /*为true时新的改动记入重做栈*/
        public boolean isUndoing;
        /*新内容输入时禁止重做栈清空的标记*/
        public boolean keepRedoStack;
        /**
         * Path of the file the previous edit belonged to. The first edit after a file switch only
         * updates it and records no undo entry.
         */
        public String lastPath;
        public final CodesEditor editor = CodesEditor.this;

        @Override
        public final void onTextChanged(CharSequence s, CharSequence tag, int changedStart, int addedCount) {
            // A given tag wins over slicing the new text. Example: inserting "ab" at 4 slices s
            // from 4 to 6.
            afterCount = addedCount;
            if (tag == null) {
                insertedText = (s == null) ? "" : s.subSequence(changedStart, changedStart + addedCount);
            } else {
                insertedText = tag;
            }
        }

        /**
         * Applies one entry by replacing the range from start to start plus replacedLength with
         * replacedText, then restores its selection. Example: typing "ab" over "x" at 4 is
         * recorded as start 4, text "x", length 2, so undo puts "x" back over 4 to 6.
         */
        public final void execUndoRedo2(TextReplaceInfo undoRedoElement, boolean isUndo) {
            Log.d("CodesEditor", "execUndoRedo() called with: undoRedoElement = [" + undoRedoElement + "]");
            CodeEditorView2 editText = realCodeEditorView;
            int replaceStart = undoRedoElement.start;
            int replaceEnd = undoRedoElement.replacedLength + replaceStart;
            editText.replaceText(undoRedoElement.replacedText, replaceStart, replaceEnd);
            realCodeEditorView.setSelection(undoRedoElement.selectionStart, undoRedoElement.selectionEnd);
            ListenerRegistry<FileEventListener> bus;
            ListenerRegistry.Action action;
            // A redo notifies undoRedoBus with a CompositeListener of code 1, and an undo with a
            // ClickDispatcher of code 1.
            if (!isUndo) {
                bus = undoRedoBus;
                action = new CompositeListener(1, undoRedoElement);
            } else {
                bus = undoRedoBus;
                action = new ClickDispatcher(1, undoRedoElement);
            }
            bus.forEach(action);
        }

        /**
         * 文本改变生效后：记录撤销/重做、同步项目与缓存、高亮、缩进及搜索结果
         *
         * @param editable 实际的文本替换生效对象
         */
        @Override
        public final void afterTextChanged(Editable editable) {
            if (editable == null) {
                return;
            }
            // The time of the edit, passed to ContentCacheWriteCallback, which logs the time from
            // edit to saved write.
            long currentTimeMillis = System.currentTimeMillis();
            boolean contentChanged = true;
            // Example: replacing "a" with "a" keeps the counts and the text equal, so nothing is
            // recorded, saved, re-searched or broadcast, but highlighting still runs.
            if (beforeCount == afterCount && TextUtils.equals(replacedText, insertedText)) {
                contentChanged = false;
            }
            // Undo bookkeeping needs a bound project, which keeps undo and redo stacks per file
            // path.
            if (contentChanged && codeProject != null) {
                String currentSelectedFilePath = getCurrentSelectedFilePath();
                if (!TextUtils.equals(lastPath, currentSelectedFilePath)) {
                    lastPath = currentSelectedFilePath;
                } else {
                    Deque<TextReplaceInfo> redoStack = (Deque<TextReplaceInfo>) codeProject.redoStacks.get(currentSelectedFilePath);
                    // With isUndoing set, the edit goes on the redo stack instead of the undo
                    // stack. A path with no stack records nothing.
                    if (isUndoing) {
                        if (redoStack != null) {
                            redoStack.push(new TextReplaceInfo(start, replacedText, afterCount, selStart, selEnd));
                        }
                    } else {
                        Deque<TextReplaceInfo> undoStack = (Deque<TextReplaceInfo>) CodesEditor.this.codeProject.undoStacks.get(currentSelectedFilePath);
                        /**
                         * 堆栈Limit操作：满时复用最旧的元素
                         */
                        if (undoStack != null) {
                            // Undo depth per file is capped at 500. push adds at the front, so
                            // removeLast takes the oldest entry, and its object is reused for the
                            // new one.
                            final int maxStackSize = 500;
                            TextReplaceInfo info;
                            if (undoStack.size() >= maxStackSize) {
                                info = undoStack.removeLast();
                                info.start = start;
                                info.replacedText = replacedText.toString();
                                info.replacedLength = afterCount;
                                info.selectionStart = selStart;
                                info.selectionEnd = selEnd;
                            } else {
                                info = new TextReplaceInfo(start, replacedText, afterCount, selStart, selEnd);
                            }
                            undoStack.push(info);
                            // A new edit clears the redo history unless keepRedoStack is set.
                            if (!keepRedoStack && redoStack != null) {
                                redoStack.clear();
                            }
                        }
                    }
                }
            }
            final String newCodes = editable.toString();
            //1、刷新诊断高亮
            if (contentChanged) {
                // A task for the diagnostics handler is posted for each real change.
                CommonUtils.postDelayed(new MultiTaskRunnable(8, highlightController), 0);
            }
            //2、通知补全层代码变化
            if (contentChanged) {
                final LanguageHelper helper = languageHelper;
                if (helper != null) {
                    // The completion helper gets the full new text, not just the changed range.
                    helper.onCodeChangedFromEditor(newCodes);
                }
            }
            //3、更新新的文本内容缓存
            if (contentChanged) {
                if (codeProject != null) {
                    // The project receives the full text for the selected path.
                    codeProject.onDocumentChanged(getCurrentSelectedFilePath(), newCodes);
                }
                final CodeAutoSaver autoSaver = contentAutoSaver;
                String currentSelectedFilePath = getCurrentSelectedFilePath();
                // The callback holds the edit range and time so the completion helper can use them
                // after the write succeeds.
                ContentCacheWriteCallback callback = new ContentCacheWriteCallback(start, beforeCount, afterCount, currentTimeMillis);
                Logger.d("ContentAutoSaver", "onContentChange() called with: contentSavePath = " + currentSelectedFilePath);
                // A file without a path is not autosaved. Each change fills a new SaveTask with
                // its content, path and callback and then submits it.
                if (currentSelectedFilePath.length() != 0) {
                    CodeAutoSaver.SaveTask saveTask = new CodeAutoSaver.SaveTask();
                    autoSaver.saveTask = saveTask;
                    saveTask.codes = newCodes;
                    saveTask.filePath = currentSelectedFilePath;
                    saveTask.listener = callback;
                    CodeAutoSaver.saveExecutor.execute(saveTask);
                }
            }
            //4、代码语法高亮处理
            final CodeHighlighter codeHighlighter = CodesEditor.this.codeHighlighter;
            // Highlighting runs on every edit, including ones that left the content unchanged.
            if (codeHighlighter != null) {
                ((BaseHighlighter) codeHighlighter).applyHighlight(editable);
            }
            /**
             * 5、按语言的缩进规则调整光标位置
             */
            if (contentChanged && afterCount > 0 && realCodeEditorView.getSelectionStart() == realCodeEditorView.getSelectionEnd()) {
                CodeEditorView2 editText = realCodeEditorView;
                final CompilerLanguage currentCodesLanguage = getCurrentCodesLanguage();
                int selectionStart = realCodeEditorView.getSelectionStart();
                // Runs only after an insertion with a collapsed cursor. The language's Indenter
                // gets the text and cursor and returns the cursor offset to use; without an
                // indenter the cursor stays where it is.
                Indenter indenter = (Indenter) IndenterRegistry.indenters.get(currentCodesLanguage);
                editText.setSelection(indenter != null ? indenter.indent(editable, selectionStart) : selectionStart);
            }
            //6、搜索条可见时刷新查找结果
            if (contentChanged && codeSearchWrapper.getVisibility() == VISIBLE) {
                SearchManager manager = searchManager;
                // The search runs again on the new text. A count of 0 also drops the current match
                // and its highlight, and the position counter restarts at 0.
                int result = manager.searchText(textSearchView.getFindText());
                BasicLimitCountView countView = textSearchView.countView;
                if (result >= 0) {
                    countView.maxCount = result;
                    countView.refreshCountText();
                }
                if (result <= 0) {
                    manager.clearMatchSpans();
                    manager.currentMatch = null;
                }
                textSearchView.countView.setCurrentCount(0);
            }
            if (contentChanged) {
                // Bus listeners get action code 2 with the new full text.
                contentChangedBus.forEach(new EditorAction(2, this, newCodes));
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, CharSequence oldValue, int changedStart, int removedCount) {
            // Snapshots the whole text, the text about to be removed (the tag if given, else a
            // slice of s) and the selection before the edit.
            beforeText = (s == null) ? "" : s.toString();
            if (oldValue == null) {
                replacedText = (s != null) ? s.subSequence(changedStart, changedStart + removedCount) : "";
            } else {
                replacedText = oldValue;
            }
            start = changedStart;
            beforeCount = removedCount;
            selStart = realCodeEditorView.getSelectionStart();
            selEnd = realCodeEditorView.getSelectionEnd();
        }

        @Override
        public final void onLineCountChanged(int lineCountDelta) {
            // The gutter text is kept as "1\n2\n…\nN" and edited in place. Each removed line
            // deletes the last number and its newline: with N at 10 and delta -2, "\n10" (3 chars)
            // then "\n9" (2 chars) go, leaving 8.
            CodeLineShowView lineView = codeLineShowView;
            if (lineCountDelta != 0) {
                int lineCount = lineView.lineNumber;
                if (lineCountDelta < 0) {
                    //逐行删除末尾的行号
                    for (int i = lineCountDelta; i < 0; i++) {
                        int length = lineView.lineText.length();
                        lineView.lineText.delete(length - (String.valueOf(lineCount).length() + 1), length);
                        lineCount--;
                    }
                } else {
                    // Adding lines appends "\nN+1" up to "\nN+delta", then lineNumber moves by the
                    // delta and the text is set once.
                    for (int i = 1; i <= lineCountDelta; i++) {
                        lineView.lineText.append('\n').append(String.valueOf(lineCount + i));
                    }
                }
                lineView.lineNumber += lineCountDelta;
                lineView.setText(lineView.lineText);
            }
        }
    }

    /**
     * code缓存回调转发
     */
    public static final class ForwardingCallback extends NoOpSaveListener {
        /**
         * Passes write results on to an optional listener; with a null listener they are dropped.
         */
        public final CodeSaveListener listener;

        public ForwardingCallback(CodeSaveListener callback) {
            listener = callback;
        }

        @Override
        public final void onWriteFailed2(String codeFileAbsolutePath, String codes, Throwable throwable) {
            if (listener != null) {
                listener.onWriteFailed2(codeFileAbsolutePath, codes, throwable);
            }
        }

        @Override
        public final void onWriteSucceeded(String codeFileAbsolutePath, String codes) {
            if (listener != null) {
                listener.onWriteSucceeded(codeFileAbsolutePath, codes);
            }
        }
    }

    public final class FileItemLongClickListener implements OnItemLongClickListener<CodeFileItem> {
        @Override
        public final boolean onItemLongClick(View view, int position, CodeFileItem item) {
            // A long press on any tab opens the full file list dialog; returning true consumes the
            // gesture.
            showFileListDialog();
            return true;
        }
    }

    /**
     * 对输入的行列变化的处理
     */
    public final class InputChangeListener implements CodeEditorListener.InputChangeLineListener {
        /** Indentation after a newline is applied by CodeTextWatcher.afterTextChanged. */
        @Override
        public final void onLinesInput(Editable editable, int offset) {
        }
    }

    /**
     * 文字大小变化监听
     */
    public final class ScrollSizeListener implements TextSizeListener {
        @Override
        public final void onTextSizeChanged(float oldTextSize, float textSize) {
            // Copies the new font metrics into the shared line height span so every line and
            // gutter row takes the new height. The gutter text size follows, then fontSizeBus gets
            // the old and new sizes.
            final Paint.FontMetricsInt fm = realCodeEditorView.getPaint().getFontMetricsInt();
            //同步行高span的字体度量
            FontMetricsBase span = lineHeightSpan;
            span.top = fm.top;
            span.descent = fm.descent;
            span.ascent = fm.ascent;
            span.bottom = fm.bottom;
            codeLineShowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            fontSizeBus.forEach(new SetFontSizeAction(oldTextSize, textSize));
        }
    }

    /**
     * 代码编辑器选中区域变化的监听器
     */
    public final class TextChangeListener implements listener.SelectionListener {
        public final CodesEditor codesEditor = CodesEditor.this;
        @Override
        public final void onSelectionChanged(int selStart, int selEnd) {
            // Bracket matching runs only for a collapsed cursor and when the highlighter has
            // bracket pairs; earlier bracket spans are removed first.
            if (selStart == selEnd) {
                CodesEditor editor = CodesEditor.this;
                CodeHighlighter codeHighlighter = editor.codeHighlighter;
                if (codeHighlighter != null) {
                    Editable editable = editor.realCodeEditorView.getText();
                    final BaseHighlighter highlighter = (BaseHighlighter) codeHighlighter;
                    int length = editable.length();
                    List<Pair<Character, Character>> bracketPairs = highlighter.bracketPairs;
                    if (selStart >= 0 && selStart <= length && !CollectionUtils.isNullOrEmpty(bracketPairs)) {
                        highlighter.removeSpans(editable, highlighter.bracketSpans);
                        int previousIndex = selStart - 1;
                        //光标前后的括号高亮与之配对的括号
                        for (Pair<Character, Character> bracketPair : bracketPairs) {
                            final char start, end;
                            final boolean addSpan;
                            final int index;
                            // For each pair, the character at the cursor is checked before the one
                            // before it; an opener passes true and a closer false. Example: in
                            // "f(x)" a cursor at 1 matches "(" at 1, and a cursor at 4 matches ")"
                            // at 3.
                            if (selStart < length && editable.charAt(selStart) == bracketPair.first) {
                                start = bracketPair.first;
                                end = bracketPair.second;
                                addSpan = true;
                                index = selStart;
                            } else if (selStart < length && editable.charAt(selStart) == bracketPair.second) {
                                start = bracketPair.second;
                                end = bracketPair.first;
                                addSpan = false;
                                index = selStart;
                            } else if (previousIndex >= 0 && editable.charAt(previousIndex) == bracketPair.first) {
                                start = bracketPair.first;
                                end = bracketPair.second;
                                addSpan = true;
                                index = previousIndex;
                            } else if (previousIndex >= 0 && editable.charAt(previousIndex) == bracketPair.second) {
                                start = bracketPair.second;
                                end = bracketPair.first;
                                addSpan = false;
                                index = previousIndex;
                            } else {
                                continue;
                            }
                            highlighter.applyBracketPair(editable, start, end, index, addSpan);
                        }
                    }
                }
            }
            // The completion helper, when bound, gets every selection change along with
            // editorListener.
            final LanguageHelper helper = languageHelper;
            if (helper != null) {
                helper.onSelectionChanged(selStart, selEnd, editorListener);
            }
            /*
             * 光标已不在之前搜索匹配的位置时，取消之前匹配的高亮span
             * */
            SearchManager manager = searchManager;
            Pair<Integer, Integer> match = manager.currentMatch;
            // Moving the selection off the current match removes its highlight; currentMatch
            // itself is kept, so next and previous still work from the new selection.
            if (match != null && (selStart != match.first || selEnd != manager.currentMatch.second)) {
                manager.clearMatchSpans();
            }
            if (codeProject != null) {
                // The project saves the selection per file path.
                codeProject.saveSelection(selStart, selEnd, getCurrentSelectedFilePath());
            }
            // Listeners get the new range as a ReloadSelectedFileAction.
            selectionChangedBus.forEach(new ReloadSelectedFileAction(this, selStart, selEnd));
        }
    }

    public final class ContentCacheWriteCallback extends NoOpSaveListener {
        /**
         * Edit range and time taken when the change happened; they are handed to the completion
         * helper after the write.
         */
        public int start;
        public int beforeCount;
        public int afterCount;
        public long startTime;

        public ContentCacheWriteCallback(int start, int beforeCount, int afterCount, long startTime) {
            this.start = start;
            this.beforeCount = beforeCount;
            this.afterCount = afterCount;
            this.startTime = startTime;
        }

        @Override
        public final void onWriteSucceeded(String codeFileAbsolutePath, final String codes) {
            // The write result is handled in a task posted with no delay.
            CommonUtils.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Time from the edit to this point, logged and passed to the project and the
                    // completion helper.
                    long allCost = System.currentTimeMillis() - startTime;
                    Logger.d("CodesEditor", "The cost time of codeMemoryContentChanged stage to codeSaveSucceed stage = " + allCost);
                    if (codeProject != null) {
                        BaseProject project = codeProject;
                        String currentSelectedFilePath = codeFileAbsolutePath;
                        try {
                            //同步文档内容到语言服务
                            if (project.lspClient != null) {
                                LspClient lspClient = project.lspClient;
                                // A document not yet open in the language service is opened with
                                // the saved text; otherwise a DidChangeTask with the full text is
                                // queued on the client.
                                if (!lspClient.isDocumentOpened(currentSelectedFilePath)) {
                                    lspClient.openDocument(currentSelectedFilePath, project.getLanguageName(), codes);
                                } else {
                                    Logger.d("LSPClient", "didChangeDocument() called with: fileAbsolutePath = " + currentSelectedFilePath);
                                    lspClient.execute(new DidChangeTask(lspClient, currentSelectedFilePath, codes));
                                }
                            }
                            project.onFileChanged(allCost, currentSelectedFilePath, codes);
                        } catch (Throwable e) {
                            // Errors from the language service or the project are logged and do
                            // not stop the completion step below.
                            Logger.e(e);
                        }
                    }
                    CodesEditor editor = CodesEditor.this;
                    if (editor.languageHelper != null) {
                        /**
                         * 清空并隐藏代码补全
                         */
                        CompletionPopup.CompletionAdapter adapter = editor.codeCompleteBoardView.popup.adapter;
                        // The completion list is emptied and the board dismissed before the helper
                        // checks the saved text again; its return value goes to lastSaveResult.
                        // The helper gets the path selected when this task runs, while the
                        // language service above uses the written path.
                        ArrayList data = adapter.data;
                        if (data != null) {
                            data.clear();
                        }
                        adapter.notifyDataChanged();
                        editor.codeCompleteBoardView.dismiss();
                        /**
                         * 执行代码文本在实际开发环境的编译检测
                         */
                        editor.lastSaveResult = editor.languageHelper.onCodeChangeFromFile(editor.codeProject, getCurrentSelectedFilePath(), editor.realCodeEditorView, codes, start, beforeCount, afterCount, allCost, editor.editorListener);
                    }
                }
            }, 0);
        }
    }

    /**
     * Set on the diagnostics handler while its message dialog is open: a jump to a reported code
     * index moves this editor's cursor there and closes the dialog.
     */
    public static final class JumpToIndexListener implements app.editor.diagnostics.GrammarCheckListener {
        public final CodesEditor outer;
        public final android.app.Dialog dialog;

        public JumpToIndexListener(CodesEditor outer, android.app.Dialog dialog) {
            this.outer = outer;
            this.dialog = dialog;
        }
    }
}
