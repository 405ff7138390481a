/*
 * A page layout whose loading component is a StateView. createLoadingComponent builds a new one
 * with the given context on each call.
 */
package app.codeview;

import android.content.Context;

import app.loading.LoadablePageLayout;

public class StateViewFactory extends LoadablePageLayout {
        public StateViewFactory(Context context) {
            super(context);
        }

        @Override
        public final StateView createLoadingComponent(Context context) {
            return new StateView(context);
        }
}
