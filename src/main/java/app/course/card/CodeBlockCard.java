/*
 * Card that shows the code files of a CodeBlock in a code list that does not scroll, and that runs
 * them on click when the block's extras allow it. renderData applies the saved text size and the
 * run flag. It then builds the block's CodeFileItem list once from its extras, clears results and
 * hands the list, together with this card, to an async task. results is read by RunClickListener
 * when the user taps to run.
 */
package app.course.card;

import android.content.Context;
import android.view.View;

import codefile.CodeFileItem;
import app.codeview.CodeExampleListView;
import app.loading.LoadFailedType;
import app.res.ResourceUtils;
import app.task.SwitchRunnable;
import app.util.AppExecutor;
import app.widget.DebouncedClickListener;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.CodeBlock;
import com.prinovik.vide.view.code_editor.code_editor_view.CodeEditorView;
import editor.view.TextSizeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class CodeBlockCard extends CourseCardBase {

    public final CodeExampleListView codeView;
    /**
     * Made with Collections.synchronizedList, so each single add, clear or read locks on the list.
     * It is cleared on every bind and read by RunClickListener.
     */
    public final List<CodeFileItem> results;

    static {
        defaultKind = 0;
    }

    public CodeBlockCard(Context context) {
        super(context);

        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        CodeExampleListView codeExampleListView = new CodeExampleListView(context2);
        this.codeView = codeExampleListView;
        List synchronizedList = Collections.synchronizedList(new ArrayList());
        Intrinsics.checkNotNullExpressionValue(synchronizedList, "synchronizedList(ArrayList())");
        this.results = synchronizedList;

        codeExampleListView.setCodeShowViewCanScroll(false);
        // Remember the text size the user zoomed to on the code block.
        final TextSizeListener codeEditorListener = new TextSizeListener() {
            @Override
            public final void onTextSizeChanged(float scale, float textSize) {
                CodeBlock codeBlock = (CodeBlock) CodeBlockCard.this.getData();
                // Only a bound card with a positive size stores it. A zero or negative size keeps
                // the block's earlier textSize.
                if (codeBlock != null && textSize > 0.0f) {
                    codeBlock.textSize = textSize;
                }
            }
        };
        CodeEditorView codeShowView = this.codeView.codeExampleView.getCodeShowView();
        codeShowView.getClass();
        codeShowView.realCodeEditorView.textSizeListeners.addListener(codeEditorListener);
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public final View createContentView(Context context) {
        return this.codeView;
    }

    @Override
    public final int defaultBackgroundColor() {
        return ResourceUtils.getColor(R.color.course_content_element_card_background_color);
    }

    @Override
    public final void renderData(BaseCourseMetadata metadata) {
        CodeBlock block = (CodeBlock) metadata;
        Intrinsics.checkNotNullParameter(block, "data");

        // Restores the size saved by the text size listener, so the zoom level survives a rebind.
        this.codeView.setCodeTextSize(block.textSize);

        // "canRun" takes priority. "needRun" is read only when "canRun" is absent or null, and a
        // missing extras map gives null for both.
        Object canRun = block.extras == null ? null : block.extras.get("canRun");
        if (canRun == null) {
            canRun = block.extras == null ? null : block.extras.get("needRun");
        }
        // Only Boolean.TRUE enables running. For example, the string "true" or a missing key
        // leaves canRunCode false.
        boolean canRunCode = Intrinsics.areEqual(canRun, Boolean.TRUE);

        this.codeView.setCodeCanRun(canRunCode);
        if (canRunCode) {
            this.codeView.setOnClickListener(new RunClickListener(block, this));
        } else {
            // The listener is replaced rather than left as it was, so a RunClickListener from an
            // earlier runnable block does not stay on this view.
            this.codeView.setOnClickListener(new DebouncedClickListener(null));
        }

        showContent();

        if (getData() == null) {
            showLoadFailed(LoadFailedType.DATA_ERROR);
        } else {
            BaseCourseMetadata data = getData();
            Intrinsics.checkNotNull(data);
            CodeBlock codeBlock = (CodeBlock) data;
            if (codeBlock.codeItems == null) {
                // Double-checked under the block's lock, so the list is built at most once per
                // block even when two cards bind the same block. The inner check sees the list
                // made by whichever caller got there first.
                synchronized (codeBlock) {
                    if (codeBlock.codeItems == null) {
                        codeBlock.codeItems = new ArrayList<>();
                        Map extras = codeBlock.extras;
                        Object itemList = extras == null ? null : extras.get("codeItemList");
                        List list = itemList instanceof List ? (List) itemList : null;
                        // A missing or non-list "codeItemList" runs the loop zero times. That
                        // leaves codeItems empty but non-null, so later binds skip parsing.
                        for (Map map : (List<Map>) (List) (list == null ? CollectionsKt.emptyList() : list)) {
                            String str = map.get("codeFileRelativePath") instanceof String ? (String) map.get("codeFileRelativePath") : null;
                            if (str == null) {
                                str = "";
                            }
                            String str2 = map.get("codeContent") instanceof String ? (String) map.get("codeContent") : null;
                            if (str2 == null) {
                                str2 = "";
                            }
                            String str3 = map.get("codeContentUrl") instanceof String ? (String) map.get("codeContentUrl") : null;
                            if (str3 == null) {
                                str3 = "";
                            }
                            // An entry is kept only if it has a non-empty path and either inline
                            // content or a URL. For example, path "main.cpp" with both content and
                            // URL empty is skipped.
                            if (str.length() > 0) {
                                if (str2.length() > 0 || str3.length() > 0) {
                                    ArrayList files = codeBlock.codeItems;
                                    Intrinsics.checkNotNull(files);
                                    files.add(new CodeFileItem(str, str2, codeBlock.resolveUrl(str3)));
                                }
                            }
                        }
                    }
                }
            }

            ArrayList files = codeBlock.codeItems;
            Intrinsics.checkNotNull(files);
            // Cleared before the async task starts, so entries from an earlier bind do not stay in
            // the list.
            this.results.clear();
            AppExecutor.runAsync(new SwitchRunnable(3, files, this));
        }
    }

    /** The block's files are in place: the card shows its content again, also after a failed load. */
    public final void refreshView() {
        showContent();
    }

    public static final int defaultKind;
}
