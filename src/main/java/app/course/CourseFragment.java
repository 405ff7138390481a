/*
 * Shows the course being learned: its title, icon, section progress and section states. onCreate
 * starts a load through ModuleStatusMapper. loadListener posts a success as a type 0 UiTask, which
 * stores the CourseInfo and fills the views, and posts a failure as a TaskRunnable. The course id
 * comes from the arguments, then from saved state, else -1. Picking a course in CourseListActivity
 * writes the new id into the arguments and reloads. resumeListener is registered from construction
 * until onDestroy and redraws from the stored CourseInfo.
 */
package app.course;

import app.base.BaseTitleFragment;
import app.base.TitleBarHelper;
import app.config.Dimens;
import app.feedback.view.FeedbackClickListener;
import app.loading.LoadFailedType;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.project.CompositeListener;
import app.res.ResourceUtils;
import app.util.CommonUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.framework.learn.CourseListActivity;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.view.CourseProgressView;
import com.prinovik.vide.learn.course.view.CourseView;
import com.eldatia.basic.view.BasicTextView;

import fragment.TaskRunnable;
import androidx.activity.result.contract.ActivityResultContract;

public final class CourseFragment extends BaseTitleFragment {
    /**
     * Created in createContentView. A successful load stops its refresh indicator.
     */
    public SwipeRefreshLayout refreshLayout;
    public CourseView courseView;
    /**
     * Kept from setupTitleBar so that a successful load can show the course name.
     */
    public BasicTextView titleView;

    public static final int DEFAULT_FLAG;
    /**
     * Id used when no course is known. It matches the fallback in getCourseId and the no-selection
     * result of CourseSelectContract.
     */
    public static final int DEFAULT_COURSE_ID = -1;

    /** The course load listener; owner is the fragment it loads for. */
    public abstract class CourseDataListener implements CourseLoadListener {
        public final CourseFragment owner = CourseFragment.this;
    }

    /** True once the fragment's views exist and it is attached. */
    public final boolean isReady() {
        return isAdded() && courseView != null;
    }

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * The last loaded course, null until the first success. updateCourseViews reads it.
     */
    public CourseInfo courseInfo;
    public final CourseLoadListener loadListener = new CourseDataListener() {
        @Override
        public final void onLoadSuccess(CourseInfo courseInfo) {
            // A success is posted with zero delay as a type 0 UiTask, with this listener, the
            // fragment and the course as its three arguments.
            CommonUtils.postDelayed(new UiTask(this, CourseFragment.this, courseInfo, 0), 0);
        }

        @Override
        public final void onLoadFailed(LoadFailedType type) {
            CourseFragment fragment = CourseFragment.this;
            // A failure is posted the same way, as a type 1 TaskRunnable carrying the failure
            // type.
            CommonUtils.postDelayed(new TaskRunnable(this, fragment, type, 1), 0);
        }
    };

    /**
     * Does nothing until both the views and a CourseInfo exist.
     */
    public static final void updateCourseViews(CourseFragment fragment) {
        CourseView courseView = fragment.courseView;
        if (courseView != null) {
            CourseInfo course = fragment.courseInfo;
            if (course != null) {
                CourseProgressView progressView = courseView.progressView;
                progressView.setCourseIconUrl(course.iconUrl);
                // The section index is stored from 0 but shown from 1, so index 2 displays as 3.
                progressView.setCurrentSectionIndex(course.currentSectionIndex + 1);
                progressView.setTotalSectionCounts(course.sections.size());
                courseView.sectionView.update(true, course.sectionStates);
            }
        }
    }

    /**
     * The resume listener goes into the shared ModuleStatusMapper list until onDestroy. It may fire
     * before the views are created, which updateCourseViews tolerates.
     */
    public final CourseResumeListener resumeListener = new CourseResumeListener() {
        @Override
        public final void onResumeRefresh() {
            CourseFragment.updateCourseViews(CourseFragment.this);
        }
    };

    public CourseFragment() {
        // Registration happens at construction, so even a fragment that never creates views stays
        // listed until onDestroy.
        ModuleStatusMapper.courseListeners.addListener(resumeListener);
    }

    @Override
    public final void onDestroy() {
        ModuleStatusMapper.courseListeners.removeListener(resumeListener);
        super.onDestroy();
    }

    @Override
    public final void doReload() {
        // A reload passes no bundle, so the id comes from the arguments or falls back to -1.
        super.doReload();
        loadCourseData(null);
    }

    @Override
    public final void setupTitleBar(TitleBarHelper titleHelper) {
        BasicTextView titleView = titleHelper.getTitleView();
        // An arrow drawable is placed at the right end of the title.
        titleView.setCompoundDrawables(null, null, Dimens.getDrawable(R.drawable.ic_more_course_arrow), null);
        titleView.setOnClickListener(new FeedbackClickListener(1, this));
        this.titleView = titleView;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_course_view, container, false);
        // The layout must hold a SwipeRefreshLayout and a CourseView under these ids, or the casts
        // fail.
        View findViewById = contentView.findViewById(R.id.course_view_refresh_layout);
        this.refreshLayout = (SwipeRefreshLayout) findViewById;
        this.refreshLayout.setOnRefreshListener(new CompositeListener(1, this));
        View findViewById2 = contentView.findViewById(R.id.course_view);
        this.courseView = (CourseView) findViewById2;
        return contentView;
    }

    /**
     * Arguments take priority over saved state. Bundle.getInt returns 0 for a missing key, so
     * arguments without course_id yield 0. Saved state is read only when there are no arguments,
     * and with neither the result is -1. For example, arguments holding course_id 5 give 5.
     */
    public final int getCourseId(Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        Integer courseId;
        if (arguments == null) {
            courseId = null;
        } else {
            courseId = arguments.getInt("course_id");
        }
        return courseId == null ? savedInstanceState == null ? -1 : savedInstanceState.getInt("course_id") : courseId.intValue();
    }

    public final void loadCourseData(Bundle bundle) {
        int courseId = getCourseId(bundle);
        // The loading tips are shown at the top before the load starts.
        showStartLoading(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, ResourceUtils.getString(R.string.loading_course_data_tips)));
        CourseLoadListener listener = this.loadListener;
        // Load right away once the data manager is ready, otherwise queue it on its executor
        if (ModuleStatusMapper.runInline) {
            ModuleStatusMapper.load(courseId, listener);
        } else {
            ModuleStatusMapper.executor.execute(new LoadTask(courseId, listener));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCourseData(savedInstanceState);
        // Registering during onCreate happens before the fragment starts, as the Activity Result
        // API requires. The callback receives the Integer produced by CourseSelectContract.
        selectLauncher = (ActivityResultLauncher) registerForActivityResult(new CourseSelectContract(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object o) {
                int intValue = ((Number) o).intValue();
                // -1 means nothing was picked, so the current course stays.
                if (intValue != -1) {
                    CourseFragment fragment = CourseFragment.this;
                    Bundle bundle = fragment.getArguments();
                    // Arguments are created when missing, so that doReload, which passes no
                    // bundle, reads the new id from them.
                    if (bundle == null) {
                        bundle = new Bundle();
                        fragment.setArguments(bundle);
                    }
                    bundle.putInt("course_id", intValue);
                    CourseFragment.this.doReload();
                }
            }
        });
    }

    /**
     * Set in onCreate. Launching it opens CourseListActivity through CourseSelectContract.
     */
    public ActivityResultLauncher selectLauncher;

    /**
     * Opens the course list, ignoring any input, and turns the result into a course id.
     */
    public static final class CourseSelectContract extends ActivityResultContract<Object, Integer> {
        @Override
        public final Intent createIntent(Context context, Object input) {
            int flag = CourseListActivity.DEFAULT_FLAG;
            Intent selectIntent = new Intent(context, CourseListActivity.class);
            return selectIntent;
        }

        @Override
        public final Integer parseResult(int resultCode, Intent intent) {
            // -1 is RESULT_OK. An OK result with select_course_id 7 gives 7. A cancelled result, a
            // missing intent or a missing extra each give -1.
            if (resultCode == -1 && intent != null) {
                int courseId = intent.getIntExtra("select_course_id", -1);
                return Integer.valueOf(courseId);
            }
            return Integer.valueOf(-1);
        }
    }
}
