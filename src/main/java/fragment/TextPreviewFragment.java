/*
 * Shows a text file rendered as markdown. loadContent starts loading, reads the file
 * asynchronously and posts a type-0 TaskRunnable with the contents and the file; that task renders
 * the text and finishes loading. A read error shows the data-error state. Tapping a rendered image
 * opens it in a single-image dialog.
 */
package fragment;

import app.loading.LoadFailedType;
import app.loading.LoadingUiType;

import markdown.ImageClickListener;

import app.util.CommonUtils;
import app.util.FileUtils;

import dialog.SingleImageDialogFragment;

import java.io.File;

public final class TextPreviewFragment extends ContentFragment {

    public final ImageClickListener imagePreviewListener = new ImageClickListener() {
        @Override
        public final void onImageClick(String imageUrl) {
            // Skipped once the fragment is no longer added, because the dialog goes through its
            // child fragment manager.
            if (isAdded()) {
                SingleImageDialogFragment
                        .newInstance(imageUrl)
                        .show(getChildFragmentManager(), "SingleImageShowDialogFragment");
            }
        }
    };

    @Override
    public final void loadContent(FragmentInfo fragmentInfo) {
        startProgressLoading();

        File contentFile = fragmentInfo.file;
        String filePath = contentFile.getAbsolutePath();

        FileUtils.readText(new FileUtils.ReadCallback() {
            @Override
            public final void onSuccess(String filePath, String fileContents) {
                TextPreviewFragment fragment = TextPreviewFragment.this;
                // The file itself is passed on so the renderer can be given its parent directory.
                CommonUtils.postDelayed(new TaskRunnable(fragment, fileContents, contentFile, 0), 0);
            }

            @Override
            public final void onError(String filePath, Exception exception) {
                showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                        LoadFailedType.DATA_ERROR);
            }
        }, filePath);
    }

}
