package filepick;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import java.io.File;

import kotlin.Pair;

/**
 * Keeps where the list of the current directory is scrolled to (first visible row and its offset),
 * so that coming back to the directory shows the same place.
 */
public final class FileListScrollListener extends RecyclerView.OnScrollListener {
    public final LocalCodeFilePickActivity activity;

    public FileListScrollListener(LocalCodeFilePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        File dir = activity.getCurrentDir();
        if (dir == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        View first = recyclerView.getChildAt(0);
        activity.getScrollPositions().put(dir.getAbsolutePath(), new Pair<>(position, first == null ? 0 : first.getTop()));
    }
}
