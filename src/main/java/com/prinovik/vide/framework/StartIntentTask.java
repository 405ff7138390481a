package com.prinovik.vide.framework;

import android.content.Context;
import android.content.Intent;

import app.base.BasicCommonActivity;
import app.config.Dimens;
import app.loading.LoadingUiType;
import app.loading.LoadingView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Launches the intent and returns Unit. The loading view is finished first when the host has
 * one.
 */
public final class StartIntentTask extends Lambda implements Function0 {
    public final Context context;
    public final Intent intent;

    @Override
    public final Object invoke() {
        // End the host's dialog-style loading, if it has one, before launching.
        LoadingView loadingView = this.context instanceof LoadingView ? (LoadingView)this.context : null;
        if (loadingView != null) {
            loadingView.setLoadingType(LoadingUiType.DIALOG_TYPE);
        }

        // The launch happens whether or not the host is a LoadingView.
        Dimens.launch(this.context, this.intent);
        return Unit.INSTANCE;
    }

    public StartIntentTask(BasicCommonActivity context, Intent intent) {
        super(0);
        this.context = (Context)context;
        this.intent = intent;
    }
}
