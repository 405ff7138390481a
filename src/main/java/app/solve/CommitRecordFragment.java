/*
 * Lists the submission records of the current problem. onViewCreated finds the recycler view,
 * installs a CommitListAdapter and attaches a CommitItemClickListener. onResume then refills the
 * adapter from CommitRecordStore for problemId each time the fragment returns to the foreground.
 * problemId comes from the ProblemFragment base class and stays -1 when no problem was resolved.
 * Each row is a CommitItemView that shows the language, the status (coloured by whether it was
 * accepted) and the commit time; the same view class serves as the summary row in
 * CommitDetailDialog.
 */
package app.solve;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.problem_judge.commit.CommitItem;
import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.BasicTextView;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import adapter.BasicRecyclerViewAdapter;
import app.commit.CommitRecordStore;
import app.res.ResourceUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CommitRecordFragment extends ProblemFragment {
    // 提交列表视图
    public BasicRecyclerView commitListView;
    /**
     * 提交记录列表的数据适配器对象
     */
    public CommitListAdapter commitListAdapter;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_commit_record, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View findViewById = view.findViewById(R.id.commit_record_item_list);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.commit_record_item_list)");
        // The cast assumes that the layout declares commit_record_item_list as a
        // BasicRecyclerView.
        commitListView = (BasicRecyclerView) findViewById;
        commitListAdapter = new CommitListAdapter();
        // 为提交记录列表设定数据适配器
        BasicRecyclerViewAdapter<?, ?> $this$apply =  commitListAdapter;
        commitListView.setAdapter($this$apply);

        // The adapter must exist here, because onResume, which runs after onViewCreated, calls
        // setData on it.
        commitListAdapter.itemClickListener = new CommitItemClickListener(this);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Records are copied into a fresh list, so the adapter holds its own list rather than the
        // store's list.
        LinkedList<CommitItem> list = new LinkedList<>();
        ConcurrentHashMap<Integer, List<CommitItem>> commitMap = CommitRecordStore.recordsByProblem;
        list.addAll(CommitRecordStore.recordsFor(problemId));
        commitListAdapter.setData(true, list);
    }


    /**
     * Reads problemId from the enclosing fragment, which is why this is an inner class.
     */
    public final class CommitListAdapter extends BasicRecyclerViewAdapter<CommitViewHolder, CommitItem> {
        @Override
        public final void bindItem(CommitViewHolder holder, int position, CommitItem data) {
            CommitItem it = data;
            // A null item leaves the recycled row showing whatever it was last bound to.
            if (it != null) {
                ((CommitItemView) ((CommitViewHolder) holder).itemView).bind(it);
            }
        }

        /**
         * Builds the adapter's starting data with the same store lookup that onResume uses.
         */
        @Override
        public final List<CommitItem> createDataList() {
            LinkedList<CommitItem> list = new LinkedList<>();
            ConcurrentHashMap<Integer, List<CommitItem>> commitMap = CommitRecordStore.recordsByProblem;
            list.addAll(CommitRecordStore.recordsFor(problemId));
            return list;
        }

        @Override
        public final BasicRecyclerViewAdapter.BasicViewHolder<?> createViewHolder(int viewType, RecyclerView view) {
            Intrinsics.checkNotNullParameter((RecyclerView)view, "parent");
            // The row view is built in code from the parent's context rather than inflated from a
            // layout.
            Context context = ((RecyclerView) view).getContext();
            Intrinsics.checkNotNullExpressionValue(context, "parent.context");
            CommitItemView view2 = new CommitItemView(context);
            // Gives each row a borderless ripple as touch feedback.
            view2.setBackground(ResourceUtils.getDrawable(R.drawable.ripple_background_without_border));
            return new CommitViewHolder(view2);
        }
    }

    public static final class CommitViewHolder extends BasicRecyclerViewAdapter.BasicViewHolder<CommitItemView> {
        public CommitViewHolder(CommitItemView itemView) {
            super(itemView);
        }
    }

    /**
     * 该类是题目提交记录项的实际视图呈现
     */
    public static final class CommitItemView extends LinearLayout {
        /**
         * These are assigned in the constructor from the inflated layout; the setters can replace
         * them.
         */
        public BasicTextView languageView, resultView, timeView;

        /**
         * Inflates list_item_problem_commit into this layout and caches its three text views. Each
         * lookup fails fast if the layout lacks the expected ID.
         */
        public CommitItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            inflate(context, R.layout.list_item_problem_commit, this);
            View findViewById = findViewById(R.id.commit_language_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.commit_language_view)");
            languageView = (BasicTextView) findViewById;
            View findViewById2 = findViewById(R.id.problem_commit_result_view);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.problem_commit_result_view)");
            resultView = (BasicTextView) findViewById2;
            View findViewById3 = findViewById(R.id.problem_commit_time_view);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.problem_commit_time_view)");
            timeView = (BasicTextView) findViewById3;
        }

        /**
         * Shows the language name and the commit status enum name. The status colour is
         * problem_accept when isAccept() is true, otherwise problem_not_accept.
         */
        public final void bind(CommitItem commitItem) {
            Intrinsics.checkNotNullParameter(commitItem, "commitItem");
            languageView.setText(commitItem.getLanguage().name);
            resultView.setText(commitItem.getCommitStatus().name());
            resultView.setTextColor(ResourceUtils.getColor(commitItem.isAccept() ? R.color.problem_accept : R.color.problem_not_accept));
            timeView.setText(commitItem.getCommitTimeDisplay());
        }

        public final BasicTextView getCommitLanguageView() {
            return languageView;
        }

        public final BasicTextView getCommitResultView() {
            return resultView;
        }

        /**
         * CommitDetailDialog uses this to hide the time row.
         */
        public final BasicTextView getCommitTimeView() {
            return timeView;
        }

        public final void setCommitLanguageView(BasicTextView basicTextView) {
            Intrinsics.checkNotNullParameter(basicTextView, "<set-?>");
            languageView = basicTextView;
        }

        public final void setCommitResultView(BasicTextView basicTextView) {
            Intrinsics.checkNotNullParameter(basicTextView, "<set-?>");
            resultView = basicTextView;
        }

        public final void setCommitTimeView(BasicTextView basicTextView) {
            Intrinsics.checkNotNullParameter(basicTextView, "<set-?>");
            timeView = basicTextView;
        }
    }

    public static final int FIELD = 0;
}
