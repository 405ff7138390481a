/*
 * Shows the courses as a RecyclerView of name rows. Loading starts in onCreate and again on every
 * reload. Each load shows a top progress tip and hands MultiTaskRunnable kind 4 to
 * ModuleStatusMapper's single-thread executor. showCourses turns an Outcome into the failure view
 * or into the list, in ascending id order.
 */
package app.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.CourseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import adapter.ItemViewBinder;
import adapter.SimpleRecyclerViewAdapter;
import app.base.BasicCommonFragment;
import app.dialog.ClickDispatcher;
import app.garvira.MultiTaskRunnable;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import result.Outcome;

/** The course picker's list: every course offered at the learner's level, by id; a tap picks it. */
public final class CourseListFragment extends BasicCommonFragment {
    public static final int DEFAULT_VALUE = 0;

    public final SimpleRecyclerViewAdapter<CourseInfo> adapter = new SimpleRecyclerViewAdapter<CourseInfo>() {
        @Override
        public ItemViewBinder createItemView(int viewType, RecyclerView parent) {
            return new CourseItemView(parent);
        }
    };

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The click dispatcher is created here because requireActivity() needs the fragment to be
        // attached when the view is built.
        adapter.itemClickListener = new ClickDispatcher(1, requireActivity());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCourses();
    }

    @Override
    public final void doReload() {
        super.doReload();
        loadCourses();
    }

    public final void loadCourses() {
        showStartLoading(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, getString(R.string.loading_course_data_tips)));
        // This executor has one thread, so overlapping reloads run one after another rather than
        // at the same time.
        ModuleStatusMapper.executor.execute(new MultiTaskRunnable(4, this));
    }

    public final void showCourses(Outcome<?> outcome) {
        // Checking the error first means a failed outcome never reaches the cast below.
        if (outcome.error != null) {
            showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, outcome.error);
            return;
        }
        // outcome.value must be a Map keyed by Integer, or the cast fails. TreeMap orders the
        // courses by id, so keys 7, 2 and 5 give rows 2, 5 and 7.
        List<CourseInfo> courses = new ArrayList<>(new TreeMap<>((Map<Integer, CourseInfo>) outcome.value).values());
        adapter.setData(true, courses);
        refreshLoading();
    }

    /** One course row: its name. */
    public static final class CourseItemView extends TextView implements ItemViewBinder<CourseInfo> {
        public CourseItemView(ViewGroup parent) {
            super(parent.getContext());
            // 16 dp is turned into pixels; at density 2.75 that is 44, and the int cast drops any
            // fraction.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            // TextView reads this size as sp, so it follows the user's font scale.
            setTextSize(16);
            // The row needs RecyclerView layout params to fill the list's width.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bindAt(int index, Object data) {
            bind((CourseInfo) data);
        }

        @Override
        public void bind(CourseInfo data) {
            // A null item clears the text, so a reused row does not keep an earlier name.
            setText(data == null ? "" : data.name);
        }

        @Override
        public View getItemView() {
            return this;
        }
    }
}
