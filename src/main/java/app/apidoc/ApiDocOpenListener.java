/*
 * Builds an explicit Intent aimed at ApiDocumentShowActivity from the tapped row's own Context and
 * starts it with the row's item attached.
 */
package app.apidoc;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prinovik.vide.learn.resource.api_doc.ApiDocumentShowActivity;

import adapter.OnItemClickListener;

/** Opens the tapped document of the API document list in ApiDocumentShowActivity. */
public final class ApiDocOpenListener implements OnItemClickListener<ApiDocListItem> {
    @Override
    public void onItemClick(View itemView, int index, ApiDocListItem data) {
        Context context = itemView.getContext();
        Intent intent = new Intent(context, ApiDocumentShowActivity.class);
        // The activity has to read the item back under this same key, "api_document_item".
        intent.putExtra("api_document_item", data);
        context.startActivity(intent);
    }
}
