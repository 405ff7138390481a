/*
 * Runnable that does one of two deferred UI actions, picked by kind. Kind 0 shows a
 * LoadablePageLayout's loading view and sets its progress. Any other kind shows a toast.
 * LoadablePageLayout.showTipsRes posts it to the main thread with kind 0.
 */
package app.loading;

import android.widget.Toast;

import app.util.ToastUtils;
import app.util.ToastUtils2;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedAction implements Runnable {

    public final int kind;
    public final Object obj1;
    public final int obj2;

    @Override
    public final void run() {

        switch (kind) {

            case 0: {

                // Kind 0 expects obj1 to be the layout and obj2 the progress value.
                LoadablePageLayout loadablePageLayout = (LoadablePageLayout) obj1;
                int progress = obj2;
                Intrinsics.checkNotNullParameter(loadablePageLayout, "this$0");
                loadablePageLayout.showLoadingView();
                loadablePageLayout.loadingComponent.setProgress(progress);
                return;
            }
            default: {

                // Any other kind expects obj1 to be the toast text and obj2 a Toast duration.
                String text = (String) obj1;
                int duration = obj2;
                Toast toast = Toast.makeText(ToastUtils.application, text, duration);
                toast.setText((CharSequence) text);
                toast.setGravity(17, 0, 0);
                toast.show();
                return;
            }
        }
    }

    /**
     * The argument order differs from the field order: the first int becomes obj2 and the second
     * picks the kind. For example, DelayedAction(40, 0, layout) sets progress 40.
     */
    public DelayedAction(int i, int kind, Object obj) {

        this.kind = kind;
        this.obj1 = obj;
        this.obj2 = i;
    }
}
