package app.garvira;

import app.loading.LoadablePageLayout;
import app.loading.LoadingTips;

/**
 * Main-thread steps of LoadablePageLayout: the loading view replaces the content and shows the
 * LoadingTips (kind 11, showLoadingState) or the tip text (kind 12, showTips).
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
        if (kind == 12) {
            layout.loadingComponent.showTips((CharSequence) argument);
        } else {
            layout.loadingComponent.showProgress((LoadingTips) argument);
        }
    }
}
