/*
 * Full-screen pager of images. onCreate reads the image paths and save directory from the
 * arguments and builds an ImageAdapter whose load results are passed on to every entry in
 * listeners; onCreateView inflates the pager and applies the indicator flag, the adapter and the
 * starting page. onDestroyView drops the pager, and onDestroy clears the listeners, shuts down the
 * adapter's executor and empties its cache. Without an "image_path" argument no adapter is made
 * and the pager gets none.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.index_indicate_viewpager.IndexIndicateViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.basic2.BasicDialogFragment;
import gallery.ImageAdapter;

public class MultiImageDialogFragment extends BasicDialogFragment {
    public static final int DEFAULT_FLAGS = 0;
    public ImageAdapter imageAdapter;
    public String[] imagePaths;
    public ArrayList<ImageAdapter.Listener> listeners = new ArrayList();
    /**
     * Read in onCreateView, so it must be set before the view is created to affect the index
     * indicator.
     */
    public boolean needIndicator = true;
    public String saveDir;
    public IndexIndicateViewPager viewPager;
    /**
     * Starting page, 0 unless set; onCreateView applies it once and then stores -1, so a recreated
     * view does not jump back to it.
     */
    public int currentPage;

    /**
     * -1 is MATCH_PARENT, used for both width and height here, which gives a full-screen dialog.
     */
    @Override
    public final int getHeight() {
        return -1;
    }

    @Override
    public final int getWidth() {
        return -1;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // The animation is set after the base dialog is built, because that is when its window
            // exists.
            window.setWindowAnimations(R.style.ImageShowDialogFragmentAnimation);
        }
        return onCreateDialog;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = this.getArguments();
        if (bundle2 != null) {
            this.imagePaths = bundle2.getStringArray("image_path");
            this.saveDir = bundle2.getString("image_save_dir");
        }
        String[] strArr = this.imagePaths;
        if (strArr != null) {
            // Arrays.asList gives a fixed-size list backed by the arguments array.
            final List asList = Arrays.asList(strArr);
            String str = this.saveDir;
            ImageAdapter imageAdapter = new ImageAdapter(str, asList);
            this.imageAdapter = imageAdapter;
            imageAdapter.listener = new ImageAdapter.Listener() {

                @Override
                public final void onSuccess(String str, String str2) {
                    // The lock is the anonymous listener, not the fragment, so it only orders this
                    // listener's own success and failure callbacks against each other.
                    synchronized (this) {
                        Iterator it = MultiImageDialogFragment.this.listeners.iterator();
                        while (it.hasNext()) {
                            ((ImageAdapter.Listener) it.next()).onSuccess(str, str2);
                        }
                    }
                }

                @Override
                public final void onFailure(String str, Exception exc) {
                    synchronized (this) {
                        Iterator it = MultiImageDialogFragment.this.listeners.iterator();
                        while (it.hasNext()) {
                            ((ImageAdapter.Listener) it.next()).onFailure(str, exc);
                        }
                    }
                }

            };
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.dialog_show_multi_image, viewGroup);
        this.viewPager = (IndexIndicateViewPager) inflate.findViewById(R.id.image_show_viewpager);

        this.viewPager.setNeedIndexIndicate(this.needIndicator);
        ImageAdapter imageAdapter = this.imageAdapter;
        if (imageAdapter != null) {
            this.viewPager.setAdapter(imageAdapter);
        }
        int i = this.currentPage;
        if (i != -1) {
            this.viewPager.setCurrentPage(i);
            this.currentPage = -1;
        }
        return inflate;
    }

    @Override
    public final void onDestroy() {
        // Once the list is cleared, results still arriving from the adapter reach no listener.
        this.listeners.clear();
        ImageAdapter imageAdapter = this.imageAdapter;
        if (imageAdapter != null) {
            // The adapter's executor is shut down and its cache emptied before the adapter
            // reference is dropped.
            imageAdapter.executor.shutdown();
            imageAdapter.cache.evictAll();
        }
        System.gc();
        this.imageAdapter = null;
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        this.viewPager = null;
        super.onDestroyView();
    }

}
