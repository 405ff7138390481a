/*
 * Adapts the multi-image picker activity to the Activity Result API. The input caps how many
 * images may be chosen, and the output is the list of selected images. parseResult returns an
 * empty list rather than null.
 */
package app.feedback.view;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.eldatia.basic.activity.MultiImageSelectActivity;

import java.util.List;

import app.imageselect.SelectedImage;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import androidx.activity.result.contract.ActivityResultContract;

public final class MultiImageSelectContract extends ActivityResultContract<Integer, List<? extends SelectedImage>> {
    @Override
    public final Intent createIntent(Context context, Integer input) {
        int maxSelectedCount = ((Number) input).intValue();
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, MultiImageSelectActivity.class);
        intent.putExtra("max_selected_image_count", maxSelectedCount);
        // The picker is always opened without a camera entry.
        intent.putExtra("offer_camera_entry", false);
        return intent;
    }

    @Override
    public final List<? extends SelectedImage> parseResult(int resultCode, Intent resultIntent) {
        List<SelectedImage> arrayList;
        // -1 is Activity.RESULT_OK. A cancelled result, a missing intent or a missing list all
        // yield an empty list.
        if (resultCode == -1) {
            if (resultIntent == null) {
                arrayList = null;
            } else {
                arrayList = resultIntent.getParcelableArrayListExtra("selected_image_path_list");
            }
            if (arrayList != null) {
                return arrayList;
            }
        }
        return CollectionsKt.emptyList();
    }
}
