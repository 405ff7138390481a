/*
 * Success callback for the save task started by RunClickListener. If the card's context is a
 * LoadingView, it sets the dialog loading type. It then runs the OpenEditorAction given at
 * construction, which opens the single-file editor.
 */
package app.course.card;

import android.content.Context;

import app.loading.LoadingUiType;
import app.loading.LoadingView;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class LoadSuccessAction extends Lambda implements Function0 {

    public final CodeBlockCard owner;
    public final Function0<Unit> onDone;

    public LoadSuccessAction(CodeBlockCard card, OpenEditorAction action) {
        super(0);
        owner = card;
        onDone = action;
    }

    @Override // Function0
    public final Object invoke() {
        Context context = this.owner.getContext();
        LoadingView loadingView = context instanceof LoadingView ? (LoadingView) context : null;
        if (loadingView != null) {
            loadingView.setLoadingType(LoadingUiType.DIALOG_TYPE);
        }
        this.onDone.invoke();
        return Unit.INSTANCE;
    }

}
