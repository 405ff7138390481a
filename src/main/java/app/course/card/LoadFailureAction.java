package app.course.card;

import android.content.Context;

import app.loading.LoadingUiType;
import app.loading.LoadingView;

public final class LoadFailureAction extends kd.c_2 implements jd.a_2 {

    public final CodeBlockCard owner;
    public final jd.a_2<ed.n_2> onFailure;

    public LoadFailureAction(CodeBlockCard card) {
        super();
        this.owner = card;
        this.onFailure = LoadFailedAction.instance;
    }

    /**
     * Same reset as the success path, followed by the shared failure toast; the card's context
     * decides whether a loading view exists.
     */
    @Override // jd.a_2
    public final Object a() {
        Context context = this.owner.getContext();
        LoadingView loadingView = context instanceof LoadingView ? (LoadingView) context : null;
        if (loadingView != null) {
            loadingView.setLoadingType(LoadingUiType.DIALOG_TYPE);
        }
        this.onFailure.a();
        return ed.n_2.a;
    }

}
