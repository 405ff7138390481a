/*
 * A plain text view used as the title of each selectable row.
 */
package app.symbol2;

import android.content.Context;

import com.eldatia.basic.view.BasicTextView;

public final class SelectableTitleView extends BasicTextView {
    public SelectableTitleView(Context context) {
        super(context);
    }
}
