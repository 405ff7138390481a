/*
 * Opens the code example detail screen when an item in the code example list is clicked. The
 * clicked item is treated as a CodeExample, and its dataId goes into the intent under
 * "code_example_id". The activity is then started from the hosting fragment's context through
 * Dimens.startActivity.
 */
package app.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import adapter.OnItemClickListener;

import app.remotedata.LoadedData;

import com.prinovik.vide.code_examples.CodeExample;
import com.prinovik.vide.framework.code_example.CodeExampleDetailActivity;

import kotlin.jvm.internal.Intrinsics;

import app.config.Dimens;

public final class CodeExampleClickListener implements OnItemClickListener {
    public final CodeExamplesFragment fragment;

    public CodeExampleClickListener(CodeExamplesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        CodeExamplesFragment fragment = this.fragment;
        // The cast throws ClassCastException if the adapter passes an item that is not a
        // CodeExample.
        LoadedData data = (CodeExample) item;
        int pageIndex = CodeExamplesFragment.DEFAULT_PAGE_INDEX;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(data, "data");
        int placeholderId = CodeExampleDetailActivity.PLACEHOLDER_ID;
        // A fragment that is not attached to a host returns a null context here.
        Context context = fragment.getContext();
        int dataId = data.dataId;
        Intent intent = new Intent(context, CodeExampleDetailActivity.class);
        intent.putExtra("code_example_id", dataId);
        Dimens.startActivity(context, intent);
    }
}
