/*
 * Full-screen dialog that shows one image from a URL or path. newInstance stores that string in
 * the arguments and sets a no-title fullscreen style; onCreateView makes a LoadingImageView, and
 * onResume hands it the string and reloads when it has changed. onDestroyView cancels any pending
 * OkHttp call before dropping the view.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prinovik.cppcoding.R;

import java.lang.ref.Reference;

import app.basic2.BasicDialogFragment;
import app.imageloader.LoadingImageView;
import logging.Logger;
import okhttp3.Call;

public class SingleImageDialogFragment extends BasicDialogFragment implements View.OnClickListener {
    public LoadingImageView imageView;

    @Override
    public final int getHeight() {
        return -1;
    }

    @Override
    public final int getWidth() {
        return -1;
    }

    public static SingleImageDialogFragment newInstance(String str) {
        // An empty argument only logs a warning; the fragment is still built, and onResume later
        // logs an error instead of loading.
        if (TextUtils.isEmpty(str)) {
            Logger.warn("SingleImageShowDialogFragment", "getInstance: argument imageUrlOrPath is invalid!");
        }
        Bundle bundle = new Bundle();
        bundle.putString("image_url_or_path", str);
        SingleImageDialogFragment singleImageDialogFragment = new SingleImageDialogFragment();
        // Style 1 is STYLE_NO_TITLE, combined with the platform's black fullscreen theme.
        singleImageDialogFragment.setStyle(1, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        singleImageDialogFragment.setArguments(bundle);
        return singleImageDialogFragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.ImageShowDialogFragmentAnimation);
        }
        return onCreateDialog;
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.imageView = new LoadingImageView(layoutInflater.getContext());
        this.imageView.setOnClickListener(this);
        return this.imageView;
    }

    @Override
    public final void onDestroyView() {
        // requestRef may hold the view's current OkHttp call; a call that is still live is
        // cancelled so the download does not finish after the view is gone.
        Reference reference = this.imageView.requestRef;
        if (reference != null) {
            Call call = (Call) reference.get();
            if (!(call == null || call.isCanceled())) {
                call.cancel();
            }
        }
        this.imageView = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        String str = "onResume: imageUrlOrPath is invalid!";
        if (this.getArguments() != null) {
            String string = this.getArguments().getString("image_url_or_path");
            if (!TextUtils.isEmpty(string)) {
                LoadingImageView loadingImageView = this.imageView;
                // Reloads only when the string differs from the view's current one, so resuming
                // after a pause does not fetch the same image again.
                if (!TextUtils.equals(loadingImageView.urlOrPath, string)) {
                    loadingImageView.urlOrPath = string;
                    loadingImageView.reload();
                    return;
                }
                return;
            }
        }
      // Reached when the arguments are missing or the stored string is empty.
      Logger.error("SingleImageShowDialogFragment",str);
    }
}
