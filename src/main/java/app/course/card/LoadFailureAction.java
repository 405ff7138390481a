/*
 * Failure callback for a code block's save task. If the card's context is a LoadingView, it
 * switches that view's loading type to the dialog type. In every case it then shows the
 * load-failed toast through LoadFailedAction.
 */
package app.course.card;

import android.content.Context;

import app.loading.LoadingUiType;
import app.loading.LoadingView;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class LoadFailureAction extends Lambda implements Function0 {

    public final CodeBlockCard owner;
    public final Function0<Unit> onFailure;

    public LoadFailureAction(CodeBlockCard card) {
        super(0);
        this.owner = card;
        this.onFailure = LoadFailedAction.instance;
    }

    @Override // Function0
    public final Object invoke() {
        Context context = this.owner.getContext();
        LoadingView loadingView = context instanceof LoadingView ? (LoadingView) context : null;
        if (loadingView != null) {
            loadingView.setLoadingType(LoadingUiType.DIALOG_TYPE);
        }
        this.onFailure.invoke();
        return Unit.INSTANCE;
    }

}
