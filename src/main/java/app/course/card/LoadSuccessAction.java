package app.course.card;

import android.content.Context;

import app.loading.LoadingUiType;
import app.loading.LoadingView;

public final class LoadSuccessAction extends kd.c_2 implements jd.a_2 {

    public final CodeBlockCard owner;
    public final jd.a_2<ed.n_2> onDone;

    public LoadSuccessAction(CodeBlockCard card, OpenEditorAction action) {
        super();
        owner = card;
        onDone = action;
    }

    /**
     * Resets the loading view only when the context is a LoadingView, then always runs onDone.
     */
    @Override // jd.a_2
    public final Object a() {
        Context context = this.owner.getContext();
        LoadingView loadingView = context instanceof LoadingView ? (LoadingView) context : null;
        if (loadingView != null) {
            loadingView.setLoadingType(LoadingUiType.DIALOG_TYPE);
        }
        this.onDone.a();
        return ed.n_2.a;
    }

}
