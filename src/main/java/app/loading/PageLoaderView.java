/*
 * A PageLoader that exposes its View; hide() hides it with no delay.
 */
package app.loading;

import android.view.View;

public interface PageLoaderView extends PageLoader {

    View getViewComponent();

    default void hide() {
        hideAllViews(0L);
    }
}
