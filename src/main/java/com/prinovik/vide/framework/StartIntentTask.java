package com.prinovik.vide.framework;

import android.content.Context;
import android.content.Intent;

import app.base.BasicCommonActivity;
import app.config.Dimens;
import app.loading.LoadingUiType;
import app.loading.LoadingView;

import unit.UnitValue;

import task.Task;

import lambda.BaseTask;

/**
 * Launches the intent and returns UnitValue. A loading view is shown first when the host supports
 * one.
 */
public final class StartIntentTask extends BaseTask implements Task {
    public final Context context;
    public final Intent intent;

    @Override
    public final Object run() {
        // Show dialog-style loading on the host, if it supports it, before launching.
        LoadingView loadingView = this.context instanceof LoadingView ? (LoadingView)this.context : null;
        if (loadingView != null) {
            loadingView.setLoadingType(LoadingUiType.DIALOG_TYPE);
        }

        // The launch happens whether or not the host is a LoadingView.
        Dimens.launch(this.context, this.intent);
        return UnitValue.INSTANCE;
    }

    public StartIntentTask(BasicCommonActivity context, Intent intent) {
        super();
        this.context = (Context)context;
        this.intent = intent;
    }
}
