package app.garvira;

import app.loading.LoadablePageLayout;
import app.loading.LoadingTips;

/**
 * Main-thread step of LoadablePageLayout.showLoadingState (kind 11): the loading view replaces
 * the content and shows the tips.
 */
public final class DispatchAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        LoadablePageLayout layout = (LoadablePageLayout) target;
        layout.showLoadingView();
        layout.loadingComponent.showProgress((LoadingTips) argument);
    }
}
