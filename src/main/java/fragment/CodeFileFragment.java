/*
 * Shows one code file: loadContent starts the progress indicator, reads the file's text
 * asynchronously, and on success posts a type-0 DeferredAction that renders the text. A read error
 * shows the data-error failure state.
 */
package fragment;

import app.loading.LoadFailedType;
import app.loading.LoadingUiType;

import app.util.CommonUtils;
import app.util.FileUtils;

public final class CodeFileFragment extends ContentFragment {

    @Override
    public final void loadContent(FragmentInfo fragmentInfo) {

        startProgressLoading();

        String absolutePath = fragmentInfo.file.getAbsolutePath();

        FileUtils.ReadCallback readCallback = new FileUtils.ReadCallback() {
            @Override
            public final void onSuccess(String fileAbsolutePath, String text) {

                // DeferredAction type 0 builds the code view and finishes loading, even when the
                // fragment is no longer added.
                CommonUtils.postDelayed(new DeferredAction(CodeFileFragment.this, fragmentInfo, text, 0), 0);

            }

            @Override
            public final void onError(String fileAbsolutePath, Exception e) {
                showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                        LoadFailedType.DATA_ERROR);
            }
        };
        FileUtils.readText(readCallback, absolutePath);
    }
}
