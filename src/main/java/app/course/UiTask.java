/*
 * One Runnable for several posted jobs. It carries three untyped arguments plus a taskType that
 * decides what run casts them to and what it does. Type 0 applies a loaded course to a
 * CourseFragment, 1 fills a course card from a problem list, 2 opens a project input dialog, and 4
 * shows a page load failure. Type 3 does nothing, and every other type delivers a network
 * response. The poster must match the type to the argument types exactly; a mismatch fails with a
 * ClassCastException when the task runs.
 */
package app.course;

import android.view.View;
import android.widget.TextView;

import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.metadata.ProgramProblem;
import com.prinovik.vide.problem_judge.problem.Problem;
import com.tencent.mmkv.MMKV;

import java.util.List;

import app.interpreter.CCompileJob;
import app.loading.LoadFailedType;
import app.loading.PageLoader;
import app.loading.LoadablePageLoadHandler;
import app.loading.LoadingUiType;
import app.net.callback.NetworkCallback;
import app.practice.CourseCardClickListener;
import app.practice.CourseCardLoader;
import app.practice.header.FillBlankHeader;
import app.project.CProject;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import codeeditor.dialog.CodeProjectCallback;
import editor.EditorAction;
import okhttp3.Call;
import okhttp3.Response;

public final class UiTask implements Runnable {
    /**
     * Chooses the case in run. It is the last constructor argument, after the three payloads.
     */
    public final int taskType;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    @Override
    public final void run() {
        LoadingUiType progressType = LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE;
        switch (taskType) {
            case 0: {
                // Here secondary is the fragment and tertiary is the CourseInfo. primary is not
                // read.
                CourseFragment fragment = (CourseFragment) secondary;
                CourseInfo courseInfo = (CourseInfo) tertiary;
                SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
                // The refresh indicator is stopped even when the activity is gone.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (fragment.isActivityAlive()) {
                    // courseInfo is stored before updateCourseViews runs, because that method
                    // reads it from the fragment.
                    fragment.courseInfo = courseInfo;
                    fragment.showFinishLoading(progressType);
                    TextView titleView = fragment.titleView;
                    if (titleView != null) {
                        titleView.setText(courseInfo.name);
                    }
                    CourseFragment.updateCourseViews(fragment);
                    MMKV mmkv = ModuleStatusMapper.mmkv;
                    // The last learned course id is saved only when MMKV storage exists.
                    if (mmkv != null) {
                        mmkv.encode("last_learn_course_id", courseInfo.id);
                    }
                }
                return;
            }
            case 1: {
                List problemList = (List) primary;
                CourseCardLoader loader = (CourseCardLoader) secondary;
                ProgramProblem data = (ProgramProblem) tertiary;
                // An empty list shows a data-error failure on the card. Otherwise only the first
                // problem is used.
                if (problemList.isEmpty()) {
                    loader.showLoadFailed(LoadFailedType.DATA_ERROR);
                } else {
                    loader.showContent();
                    Problem problem = (Problem) problemList.get(0);
                    FillBlankHeader header = loader.header;
                    header.titleView.setText(problem.title);
                    // The header click carries the loader, that first problem and the program
                    // data.
                    loader.header.setOnClickListener(new CourseCardClickListener(loader, problem, data));
                }
                return;
            }
            case 2: {
                CodeProjectCallback callback = (CodeProjectCallback) primary;
                CCompileJob job = (CCompileJob) secondary;
                CProject pro = (CProject) tertiary;
                // The menu action runs first; then the input dialog opens for the project with the
                // job's compile info.
                callback.owner.onMenuAction();
                callback.owner.showInputDialog(pro, job.compileInterpretInfo);
                return;
            }
            // javac's own task (type annotations of a class signature) merged here; nothing in the
            // app posts it, and JDK 17 keeps the members it used package-private.
            case 3: {
                return;
            }
            case 4: {
                LoadablePageLoadHandler handler = (LoadablePageLoadHandler) primary;
                LoadingUiType loadingUIType = (LoadingUiType) secondary;
                LoadFailedType failedType = (LoadFailedType) tertiary;
                PageLoader stateView;
                // With the top progress type, the loading component is made visible over the
                // hidden content and shows the failure (0 is VISIBLE, 8 is GONE). Otherwise the
                // failure goes to needLoadContentView, if there is one.
                if (loadingUIType == progressType) {
                    ((View) handler.viewLoadingComponent).setVisibility(0);
                    handler.contentView.setVisibility(8);
                    stateView = handler.viewLoadingComponent;
                    stateView.showLoadFailure(failedType);
                } else {
                    stateView = handler.needLoadContentView;
                    if (stateView != null) {
                        stateView.showLoadFailure(failedType);
                    }
                }
                // The loading flag and UI type are cleared on both paths.
                handler.loading = false;
                handler.loadingUiType = null;
                return;
            }
            default: {
                NetworkCallback callback2 = (NetworkCallback) primary;
                Call call = (Call) secondary;
                Response response = (Response) tertiary;
                // The response is handled first. Then an EditorAction of type 4 with the same call
                // and response is passed to forEach.
                callback2.handleRealResponse2(call, response);
                callback2.forEach(new EditorAction(4, call, response));
                return;
            }
        }
    }

    public UiTask(Object primary, Object secondary, Object tertiary, int taskType) {
        this.taskType = taskType;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
