/*
 * Runs one of several unrelated UI tasks chosen by kind, casting target to the type that kind
 * expects. A mismatched kind and target fail with ClassCastException. Kinds 0 to 6 cover the
 * console content height, the end of an examples refresh, problem loading, line-number scroll
 * sync, hiding a menu button, a no-op and image grid setup. Any other kind refreshes a
 * SimpleRecyclerViewAdapter.
 */
package app.terminal2;

import android.text.Layout;

import adapter.SimpleRecyclerViewAdapter;
import app.homepage.CodeExamplesFragment;
import app.imageselect.GridSpacingItemDecoration;
import app.imageselect.ImageAdapter;
import app.interpreter.CompilerLanguage;
import app.solve.ProblemSolveFragment;
import app.solve.ProblemSolveRunnable;
import app.util.CommonUtils;
import app.util.ThreadUtils;
import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.vide.problem_judge.problem.Problem;
import com.prinovik.vide.view.code_editor.CodeLineShowView;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import com.eldatia.basic.activity.MultiImageSelectActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                // 记录布局内容的高度
                JavaConsoleView view = ((JavaConsoleView.LayoutListener) target).getConsoleView();
                Layout layout = view.getLayout();
                // Before the first layout pass there is no Layout, so contentHeight keeps its
                // previous value, which bounds scrolling in ConsoleGestureListener.
                if (layout != null) {
                    view.contentHeight = layout.getHeight();
                }
                return;
            }
            case 1: {
                CodeExamplesFragment fragment = (CodeExamplesFragment) target;
                fragment.refreshLoading();
                // isLoadingMore is cleared after refreshLoading, and the refresh indicator stops only
                // if the layout exists.
                fragment.isLoadingMore = false;
                SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            case 2: {
                ProblemSolveFragment fragment = (ProblemSolveFragment) target;
                // LoadRunnable runs synchronously here, before the codes by language are filled.
                fragment.new LoadRunnable().run();
                Problem problem = fragment.problem;
                // A null problem leaves codesByLanguage as it was. Otherwise each put replaces any
                // earlier code for that language.
                if (problem != null) {
                    fragment.codesByLanguage.put(CompilerLanguage.C, problem.cCode);
                    fragment.codesByLanguage.put(CompilerLanguage.CPP, problem.cppCode);
                    fragment.codesByLanguage.put(CompilerLanguage.JAVA, problem.javaCode);
                    fragment.codesByLanguage.put(CompilerLanguage.PYTHON, problem.pythonCode);
                }
                // A ProblemSolveRunnable of kind 0 is scheduled with zero delay, only after the
                // codes are filled.
                ThreadUtils.postDelayed(new ProblemSolveRunnable(fragment, 0), 0);
                return;
            }
            case 3: {
                // 行号视图跟随代码视图纵向滚动
                CodesEditor editor = (CodesEditor) target;
                CodeLineShowView lineShowView = editor.codeLineShowView;
                // The line view keeps its own horizontal scroll; only the vertical position is
                // copied from the code view.
                int scrollX = lineShowView.getScrollX();
                int scrollY = editor.realCodeEditorView.getScrollY();
                // scrollEnabled is true only during this scrollTo.
                lineShowView.scrollEnabled = true;
                lineShowView.scrollTo(scrollX, scrollY);
                lineShowView.scrollEnabled = false;
                return;
            }
            case 4:
                ((CodeEditorMenuLayout) target).setCodeFileListBtnVisible(false);
                return;
            case 5: {
                // The scanner library's own inactivity callback: its activity and finish() are
                // private to the library, so nothing here can act on them.
                return;
            }
            case 6: {
                MultiImageSelectActivity activity = (MultiImageSelectActivity) target;
                int spanCount = activity.recyclerView.getSpanCount();
                int screenWidth = CommonUtils.getScreenWidth();
                int spacing = activity.itemMarginStart;
                int gapCount = spanCount - 1;
                // Integer division. For example, a 1080-pixel screen, 3 columns and spacing 12
                // give 2 gaps and (1080 - 24) / 3 = 352 per item.
                int itemSize = (screenWidth - spacing * gapCount) / spanCount;
                activity.recyclerView.setAdapter(activity.adapter = new ImageAdapter(activity.imageList, itemSize, activity.maxSelectCount, activity, activity.recyclerView));
                activity.adapter.selectCallback = activity.adapterListener;
                // The camera cell follows the caller's offer_camera_entry from the first grid on.
                activity.adapter.showCamera = activity.offerCamera;
                activity.adapter.resetItems(activity.adapter.getItemCount());
                int itemSpacing = activity.itemMarginStart;
                // The start spacing is itemSpacing minus an equal share of the gaps. With spacing
                // 12 and 3 columns, that is 12 - 24 / 3 = 4.
                activity.recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, itemSpacing - gapCount * itemSpacing / spanCount, activity.itemMarginEnd));
                activity.dirPathView.setText("\u6240\u6709\u56fe\u7247");
                // The loading dialog of the scan hides only after the adapter, decoration and folder name are set.
                activity.hideLoading();
                return;
            }
            // Every kind not listed above lands here.
            default:
                ((SimpleRecyclerViewAdapter) target).notifyDataSetChanged();
        }
    }
}
