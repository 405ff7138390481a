package com.prinovik.vide.framework;

import android.content.Context;

import app.base.BasicCommonActivity;
import app.base.DataErrorAction;
import app.loading.LoadingUiType;
import app.loading.LoadingView;

import unit.UnitValue;

import task.Task;

import lambda.BaseTask;

/**
 * Runs DataErrorAction, the only callback the constructor sets, with dialog-style loading shown
 * when possible.
 */
public final class RunWithDialogTask extends BaseTask implements Task {
    public final Context context;
    public final Task<UnitValue> callback;

    @Override
    public final Object run() {
        // Show dialog-style loading on the host, if it supports it, before running the callback.
        LoadingView loadingView = this.context instanceof LoadingView ? (LoadingView)this.context : null;
        if (loadingView != null) {
            loadingView.setLoadingType(LoadingUiType.DIALOG_TYPE);
        }

        // The callback runs even when the host has no loading view. Its result is discarded.
        this.callback.run();
        return UnitValue.INSTANCE;
    }

    public RunWithDialogTask(BasicCommonActivity context) {
        super();
        this.context = (Context)context;
        this.callback = DataErrorAction.INSTANCE;
    }
}
