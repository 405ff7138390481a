/*
 * Death recipient for the run service binder. When the remote side dies, it logs the event and
 * marks the fragment's service connection as no longer bound.
 */
package app.runner.ui;

import android.os.IBinder;

import app.log.Logger;

import com.prinovik.vide.program_run.JavaRunFragment;
import kotlin.jvm.internal.Intrinsics;

public final class BinderDeathHandler implements IBinder.DeathRecipient {

    public final JavaRunFragment.RunServiceConnection connection;

    public BinderDeathHandler(JavaRunFragment.RunServiceConnection runServiceConnection) {
        this.connection = runServiceConnection;
    }

    @Override
    public final void binderDied() {
        JavaRunFragment.RunServiceConnection runServiceConnection = this.connection;
        Intrinsics.checkNotNullParameter(runServiceConnection, "this$0");
        Logger.debug("JavaRunFragment", "DexRunServer binderDied() called");
        // Only the flag changes here; nothing in this method reconnects or unbinds.
        runServiceConnection.bound = false;
    }
}
