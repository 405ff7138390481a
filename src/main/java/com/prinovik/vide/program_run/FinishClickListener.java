/*
 * Handles a dialog button click by finishing the activity held in SDLActivity.mSingleton,
 * whichever button was pressed.
 */
package com.prinovik.vide.program_run;

import android.content.DialogInterface;

import org.libsdl.app.SDLActivity;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultCode = PyGraphicsActivity.DEFAULT_CODE;
        SDLActivity.mSingleton.finish();
    }
}
