/*
 * Menu click handler that restarts a program run. It tells the current fragment the run finished,
 * asks the activity to start a run fragment, and, if needsResume is set, signals run start and
 * clears the flag. It returns true, so the click counts as handled.
 */
package app.runner.ui;

import android.view.MenuItem;

import com.prinovik.vide.program_run.ProgramRunActivity;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ProgramRunMenuListener implements MenuItem.OnMenuItemClickListener {

    public final ProgramRunActivity activity;

    public ProgramRunMenuListener(ProgramRunActivity programRunActivity) {
        this.activity = programRunActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ProgramRunActivity programRunActivity = this.activity;
        HashMap hashMap = ProgramRunActivity.fragmentByLanguage;
        Intrinsics.checkNotNullParameter(programRunActivity, "this$0");
        RunListener runListener = programRunActivity.currentFragment;
        if (runListener != null) {
            runListener.onRunFinished();
        }
        programRunActivity.startRunFragment();
        if (programRunActivity.needsResume) {
            // currentFragment is read again after startRunFragment instead of reusing runListener,
            // so onRunStarted reaches whichever fragment the activity holds at that point.
            RunListener runListener2 = programRunActivity.currentFragment;
            if (runListener2 != null) {
                runListener2.onRunStarted();
            }
            programRunActivity.needsResume = false;
        }
        return true;
    }
}
