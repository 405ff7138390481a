/*
 * Click listener with no effect; attaching it makes the view clickable.
 */
package app.solve;

import android.view.View;

public final class EmptyClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View v) {
        int ignored = ProblemContentFragment.FIELD;
    }
}
