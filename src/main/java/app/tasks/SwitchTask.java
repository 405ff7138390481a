package app.tasks;

import app.loading.LoadFailedType;
import app.loading.LoadablePageLayout;

/**
 * Main-thread step of LoadablePageLayout.showLoadFailed (kind 10): the loading view replaces the
 * content and shows the failure.
 */
public final class SwitchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public SwitchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        LoadablePageLayout layout = (LoadablePageLayout) target;
        layout.showLoadingView();
        layout.loadingComponent.showLoadFailure((LoadFailedType) argument);
    }
}
