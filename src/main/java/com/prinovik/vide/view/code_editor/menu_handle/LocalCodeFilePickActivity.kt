/*
 * Lets the user browse shared storage and pick code files, returning their absolute paths under
 * "pick_code_file_path_array". Once READ_EXTERNAL_STORAGE is granted, browsing starts at a root
 * four directory levels above the app's external files directory. Each openDirectory retires the
 * previous FileScanTask by setting its runId to -1, gives a new task a fresh id and runs it on
 * AppExecutor with a FileScanCallback for that directory. The task and directory fields are
 * volatile because that background work shares them. Back presses first end a search, then a
 * pending scan, then climb toward rootDir before leaving.
 */
package com.prinovik.vide.view.code_editor.menu_handle

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceUtils as ColorUtils
import com.prinovik.cppcoding.R
import com.eldatia.basic.view.BasicImageView
import com.eldatia.basic.view.BasicTextView
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView
import app.interpreter.CompilerLanguage
import decoration.ListDividerDecoration
import filepick.CodeEditorDialog
import filepick.FileItem
import codeeditor.dialog.LocalFileItemClickListener as FileItemClickListener
import filepick.FileItemLongClickListener
import filepick.FileListScrollListener
import filepick.FileScanCallback
import filepick.PermissionCallback
import filepick.SearchBottomButtonListener
import filepick.SearchPopupDismissListener
import app.loading.LoadingTips
import app.loading.LoadingUiType
import logging.Logger
import permissions.PermissionHelper
import adapter.ItemViewBinder
import adapter.SimpleRecyclerViewAdapter
import resutils.ResUtils
import scan.FileScanRunnable
import scan.FileScanTask
import app.base.BasicTitleActivity
import app.base.TitleBarHelper
import app.base.TitleMenuItemView
import titlemenu.TitleMenuItemInfo
import ui.BasicPopupWindow
import app.widget.DebouncedClickListener
import app.util.AppExecutor
import app.util.FileUtils
import app.util.ToastUtils2
import java.io.File
import java.util.HashMap

class LocalCodeFilePickActivity: BasicTitleActivity() {

    /**
     * A runId of -1 retires a task.
     */
    @Volatile var searchTask: FileScanTask ?= null
    /**
     * When set, the next back press clears it and reopens currentDir instead of moving up.
     */
    @JvmField @Volatile var pendingScan = false
    /**
     * Upward navigation stops here: pressing back in this directory leaves the picker.
     */
    @Volatile var rootDir: File ?= null
    @Volatile var currentDir: File ?= null
    lateinit var searchMenuView: TitleMenuItemView
    lateinit var searchPanelView: CodeEditorDialog
    var searchPopup: BasicPopupWindow ?= null
    lateinit var currentDirPathTv: BasicTextView
    @JvmField var fileListRecyclerView: VerticalLinearLayoutRecyclerView ?= null
    @JvmField val fileAdapter = FileAdapter()
    val scrollPositions = HashMap<String, Pair<Int, Int>>()
    /**
     * Defaults to 9 and is replaced in initViews by the "max_select_file_count" extra.
     */
    @JvmField var maxSelectCount: Int = 9

    override fun getContentView(): View {
        return contentView.findViewById<View>(R.id.local_file_list_content_layout)
    }

    override fun getContentLayoutResId(): Int = R.layout.activity_local_code_file_pick

    override fun bindTitleBar(titleBarHelper: TitleBarHelper) {
        titleBarHelper.setTitle(ResUtils.getString(R.string.local_code_file_pick_activity_title))
        titleBarHelper.showQuitView()
        // Builds two menu items: a search icon that opens the search panel in a popup, and a text
        // item that finishes with the current selection.
        arrayOf(
            TitleMenuItemInfo(
                R.drawable.ic_code_file_search,
                null,
                object : DebouncedClickListener(null) {
                    override fun onDebouncedClick(v: View) {
                        super.onDebouncedClick(v)
                        // Any popup still showing is dismissed first, so only one search popup
                        // exists at a time.
                        if(searchPopup?.isShowing() == true) searchPopup?.dismiss()
                        //创建弹窗
                        val popup = BasicPopupWindow().apply {
                            this.isFocusable = true
                            this.isOutsideTouchable = true
                            this.elevation = ResUtils.popupElevation
                            // Each new popup gets the same searchPanelView, which initViews
                            // creates once.
                            this.setContent(searchPanelView)
                            this.dismissListener = SearchPopupDismissListener()
                        }
                        popup.showBelow(titleLayout, 0, 0)
                        // Kept so onBackPressed and resetSearch can test and dismiss it.
                        searchPopup = popup
                    }
                },
                { searchMenuView = it }
            ),
            TitleMenuItemInfo(
                -1,
                ResUtils.getString(R.string.local_file_pick_finish_menu_text),
                object : DebouncedClickListener(null) {
                    override fun onDebouncedClick(v: View) {
                        super.onDebouncedClick(v)
                        // Returns the absolute paths of the selected files; with nothing selected
                        // the array is empty but still present.
                        setResult(RESULT_OK, Intent().apply {
                            this.putExtra(
                                "pick_code_file_path_array",
                                getSelectedFiles()
                                    .map { it.file.absolutePath }
                                    .toTypedArray()
                            )
                        })
                        finish()
                    }
                },
                null
            )
        ).toList().apply {
            // The helper's items and menu views are replaced rather than appended to, so running
            // this again does not duplicate buttons.
            titleBarHelper.items.clear()
            titleBarHelper.items.addAll(this)
            titleBarHelper.firstaryMenuWrapper.removeAllViews()
            //将它們添加到指定布局中
            for (info in titleBarHelper.items) {
                // Items with neither an icon nor text get no view. Because of this check, the
                // finish item, whose iconRes is -1, reaches setMenuText with non-empty text and
                // its !! cannot throw.
                if (info.iconRes <= 0 && info.text.isNullOrEmpty()) continue
                val btnW = ResUtils.menuPadding
                val btnView = TitleMenuItemView(titleBarHelper.activityFragmentTitleBar.context).apply {
                    if (info.iconRes > 0) setMenuIcon(info.iconRes) else setMenuText(info.text!!)
                    setPadding(btnW, btnW, btnW, btnW)
                    background = ResUtils.getDrawable(R.drawable.ripple_background_without_border)
                    setOnClickListener(info.clickListener)
                    // For the search item this sets searchMenuView, which resetSearch needs; the
                    // field stays uninitialised until this runs.
                    info.onViewCreated?.invoke(this)
                    if (layoutParams == null) layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                }
                titleBarHelper.firstaryMenuWrapper.addView(btnView)
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Falls back to 9 both when the extra is absent and when there is no intent.
        maxSelectCount = intent?.getIntExtra("max_select_file_count", 9) ?: 9

        searchPanelView = CodeEditorDialog(this).apply {
            this.setBottomBtnClickListener(SearchBottomButtonListener(this@LocalCodeFilePickActivity))
        }
        currentDirPathTv = findViewById(R.id.local_file_pick_current_dir_path_tv)
        fileListRecyclerView = findViewById<VerticalLinearLayoutRecyclerView>(R.id.local_file_pick_file_list_rv).apply {
            this.addItemDecoration(ListDividerDecoration(context, 1, 1, ColorUtils.getColor(R.color.divide_color)))
            this.setAdapter(fileAdapter)
            this.addOnScrollListener((FileListScrollListener(this@LocalCodeFilePickActivity)))
        }
        fileAdapter.itemClickListener = FileItemClickListener(this)
        fileAdapter.itemLongClickListener = FileItemLongClickListener(this)

        // Without the permission, the first directory is loaded through PermissionCallback; with
        // it, the initial directory opens at once.
        if (!ResUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionHelper(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(PermissionCallback(this))
        }else{
            loadInitialDir(changeDir = true)
        }
    }

    override fun onBackPressed() {
        if (
            (searchPopup?.isShowing() == true
                    || searchTask?.let { it.runId != -1 && it.runId != 0 } == true
                    )
        ) {
            // After a search the list is scanned again. changeDir false makes openDirectory rescan
            // currentDir even though it has not changed, and with no currentDir the initial
            // directory is loaded.
            resetSearch()
            //需要重新拉取一遍文件列表
            currentDir?.run {
                openDirectory(this, changeDir = false)
            } ?: run {
                loadInitialDir(changeDir = false)
            }
            return
        }
        if (pendingScan) {
            pendingScan = false
            currentDir?.let {
                openDirectory(it, changeDir = false)
                return
            }
        }
        // With rootDir R, a back press in R/a/b opens R/a and the next opens R. The one after that
        // sets RESULT_CANCELED and leaves, as does a back press in a directory with no parent.
        val targetDir = currentDir?.parentFile
        if (currentDir == rootDir || targetDir == null) {
            setResult(RESULT_CANCELED)
            super.onBackPressed()
        } else {
            openDirectory(targetDir, changeDir = true)
        }
    }

    override fun onDestroy() {
        // Retires the running scan with the same -1 marker that resetSearch and openDirectory use.
        searchTask?.runId = -1
        super.onDestroy()
    }

    fun resetSearch() {
        searchMenuView.setMenuIcon(R.drawable.ic_code_file_search)
        searchPopup?.dismiss()
        searchTask?.runId = -1
        dismissLoading()
    }

    /** Ends the picker's loading state (a scan's, or a file being read). */
    fun dismissLoading() {
        hideLoading()
    }

    /** Readies the list for a finished scan: its loading state ends. */
    fun prepareFileList() {
        dismissLoading()
    }

    fun getFileListView(): VerticalLinearLayoutRecyclerView? = fileListRecyclerView

    /**
     * 获取所有已选择的文件
     * @return 已选择的文件列表，list一定不为空，可能为空集
     */
    fun getSelectedFiles(): List<FileItem> {
        // A null adapter list yields an empty list, so callers never get null.
        return fileAdapter.data?.filter { it.selected }?: emptyList()
    }

    fun openDirectory(file: File, changeDir: Boolean){
        // With changeDir true, a directory that is already current is skipped; with false it is
        // always rescanned, which refreshing after a search relies on.
        if(changeDir && currentDir == file) return
        currentDir = file
        currentDirPathTv.apply {
            this.text = file.absolutePath
            this.visibility = View.VISIBLE
        }
        Logger.log("LocalCodeFilePickActivity", "startFileScan() called with: dir = $file")
        showStartLoading(
            LoadingTips(
                LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                ResUtils.getString(R.string.local_code_file_pick_load_tips)
            )
        )
        // The old task is retired before it is replaced. The new id comes from the shared counter
        // and is both stored on the task and passed to the runnable, so a later retirement
        // overwrites only the task's copy.
        searchTask?.runId = -1
        val task = FileScanTask(file)
        searchTask = task
        val callback = FileScanCallback(this, file)
        val runId = FileScanTask.idCounter.getAndIncrement()
        task.runId = runId
        AppExecutor.execute(FileScanRunnable(task, runId, false, null, callback))
    }

    fun loadInitialDir(changeDir: Boolean){
        // The root is four parent steps up from the external files directory; if any step is null,
        // the picker shows a toast and finishes.
        getExternalFilesDir(null)?.parentFile?.parentFile?.parentFile?.parentFile?.also { sdcardRoot ->
            rootDir = sdcardRoot
            openDirectory(sdcardRoot, changeDir)
        } ?: run {
            ToastUtils2.show(R.string.local_code_file_pick_read_init_dir_failed_tips)
            finish()
        }
    }

    /**
     * Every row uses a FileItemView, whatever the view type argument.
     */
    class FileAdapter : SimpleRecyclerViewAdapter<FileItem>() {
        override fun createItemView(i: Int, parent: RecyclerView): ItemViewBinder<*> {
            return FileItemView(parent.context)
        }
    }

    class FileItemView(context: Context) : FrameLayout(context), ItemViewBinder<Any?> {
        val fileTypeIcon: BasicImageView
        val fileNameTv: BasicTextView
        val extraInfoTv: BasicTextView
        val openDirIcon: BasicImageView
        @JvmField val multiSelectCb: CheckBox

        init {
            View.inflate(context, R.layout.list_item_local_file, this)
            fileTypeIcon = findViewById(R.id.local_file_item_file_type_iv)
            fileNameTv = findViewById(R.id.local_file_item_file_name_tv)
            extraInfoTv = findViewById(R.id.local_file_item_file_extra_info_tv)
            openDirIcon = findViewById(R.id.local_file_item_open_dir_iv)
            multiSelectCb = findViewById(R.id.local_file_item_multi_select_cb)
        }

        override fun bind(data: Any?) {
            // Null data returns early, leaving the row showing whatever it was bound to before.
            val fileItem = data as FileItem? ?: return
            val isCodeFile = CompilerLanguage.fromFileSuffix(fileItem.file.absolutePath) != null
            val isDirectory = FileUtils.isDirectory(fileItem.file)
            // Rows that are neither directories nor files with a known code suffix are dimmed to
            // 30% opacity.
            alpha = if (isDirectory || isCodeFile) 1f else 0.3f
            fileTypeIcon.background = ResUtils.getDrawable(
                when {
                    isDirectory -> R.drawable.ic_directory
                    CompilerLanguage.fromFileSuffix(fileItem.file.absolutePath) != null -> R.drawable.ic_text_file
                    else -> R.drawable.ic_file
                }
            )
            fileNameTv.text = fileItem.file.name
            // The second line reads "<extraInfo> - <count> 项" for a directory, counting 0 when
            // listFiles returns null or throws. For a file it reads "<extraInfo> - <size>", and -1
            // is passed to formatFileSize when the file does not exist.
            extraInfoTv.text = "%s - %s".format(
                fileItem.extraInfo,
                when {
                    isDirectory -> "${
                        if (FileUtils.isDirectory(fileItem.file)) {
                            try {
                                fileItem.file.listFiles()?.size ?: 0
                            } catch (throwable: Throwable) {
                                0
                            }
                        } else 0
                    } 项"
                    else -> FileUtils.formatFileSize(
                        if (FileUtils.isFileExists(fileItem.file)) fileItem.file.length() else -1L
                    )
                }
            )
            openDirIcon.visibility = if (isDirectory) View.VISIBLE else View.GONE
            // Only code files get a checkbox, and it mirrors the item's selected flag.
            multiSelectCb.visibility = if (isCodeFile) View.VISIBLE else View.GONE
            multiSelectCb.isChecked = fileItem.selected
        }

        override fun bindAt(i: Int, data: Any?) {
            bind(data)
        }

        override fun getItemView(): View = this
    }

}
