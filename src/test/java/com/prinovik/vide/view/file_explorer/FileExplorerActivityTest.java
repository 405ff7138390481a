/*
 * Robolectric test that the file explorer, started through the "init_show_dir" extra on a
 * temporary folder, lists a parent entry and the one file in it. Clicking that file finishes the
 * activity with RESULT_OK and a parcelled FileEntry whose path is the file's absolute path.
 */
package com.prinovik.vide.view.file_explorer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prinovik.cppcoding.R;

import explorer.FileEntry;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickingAFileReturnsIt() throws Exception {
        File code = folder.newFile("main.c");
        // The file gets real content, so the listing shows it as an ordinary non-empty file.
        Files.write(code.toPath(), "int main() { return 0; }".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileExplorerActivity.class)
                .putExtra("init_show_dir", folder.getRoot().getAbsolutePath());
        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();

        FileListRecyclerView list = activity.findViewById(R.id.file_list_show_view);
        // the parent entry, then the file
        assertEquals(2, list.adapter.getItemCount());
        // Index 1 is the file, because index 0 holds the parent entry counted above.
        FileEntry entry = (FileEntry) list.adapter.getData(1);
        assertEquals("main.c", entry.name);
        // The click listener is called directly with a null view and position 1, so no touch
        // dispatch or layout is needed.
        list.adapter.itemClickListener.onItemClick(null, 1, entry);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The entry travels back inside the result intent as a Parcelable under
        // "selected_file_info".
        FileEntry picked = shadowOf(activity).getResultIntent().getParcelableExtra("selected_file_info");
        assertEquals(code.getAbsolutePath(), picked.path);
    }
}
