package com.prinovik.vide.framework;

import android.content.Context;

import app.base.BasicCommonActivity;
import app.base.DataErrorAction;
import app.loading.LoadingUiType;
import app.loading.LoadingView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs DataErrorAction, the only callback the constructor sets, after ending the host's
 * dialog-style loading where it has one.
 */
public final class RunWithDialogTask extends Lambda implements Function0 {
    public final Context context;
    public final Function0<Unit> callback;

    @Override
    public final Object invoke() {
        // End the host's dialog-style loading, if it has one, before running the callback.
        LoadingView loadingView = this.context instanceof LoadingView ? (LoadingView)this.context : null;
        if (loadingView != null) {
            loadingView.setLoadingType(LoadingUiType.DIALOG_TYPE);
        }

        // The callback runs even when the host has no loading view. Its result is discarded.
        this.callback.invoke();
        return Unit.INSTANCE;
    }

    public RunWithDialogTask(BasicCommonActivity context) {
        super(0);
        this.context = (Context)context;
        this.callback = DataErrorAction.instance;
    }
}
