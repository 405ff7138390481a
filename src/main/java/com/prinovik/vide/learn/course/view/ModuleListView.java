/*
 * A RecyclerView with a vertical LinearLayoutManager and a SimpleRecyclerViewAdapter of
 * ModuleInfo. createItemView makes a new CourseModuleView for every viewType, full width and as
 * tall as its content. update passes the flag and the list unchanged to the adapter's setData.
 */
package com.prinovik.vide.learn.course.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.learn.course.ModuleInfo;

import java.util.List;

import adapter.ItemViewBinder;
import adapter.SimpleRecyclerViewAdapter;
import course.CourseModuleView;

/** The modules of the course overview, one CourseModuleView each. */
public final class ModuleListView extends RecyclerView {
    public final SimpleRecyclerViewAdapter<ModuleInfo> moduleAdapter = new SimpleRecyclerViewAdapter<ModuleInfo>() {
        @Override
        public ItemViewBinder createItemView(int viewType, RecyclerView parent) {
            CourseModuleView view = new CourseModuleView(parent.getContext());
            // RecyclerView.LayoutParams set on the row make each module fill the list's width.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }
    };

    public ModuleListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(moduleAdapter);
    }

    /** Shows the modules, with the learner's state of each of their sections. */
    public final void update(boolean notify, List<ModuleInfo> modules) {
        // The notify flag is forwarded as is; what it changes is up to setData.
        moduleAdapter.setData(notify, modules);
    }
}
