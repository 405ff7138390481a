/*
 * AppCompat activity base that adds a lifecycle-state check and debug logging. Every overridden
 * callback calls the superclass first and then logs the event, with the activity's toString, under
 * one fixed tag. finish is skipped once isValid reports that the page is finishing or destroyed.
 */
package app.basic;

import app.log.Logger;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BasicEmptyActivity extends AppCompatActivity {

    /**
     * Returns false once finish has started or the activity is destroyed; BasicActivity.finish
     * checks it as well.
     */
    public final boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void finish() {
        // A second finish on a page that is already finishing, or any call after destruction, does
        // nothing.
        if (isValid()) {
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs before the log call, so if it throws, no log entry is written.
        super.onCreate(savedInstanceState);
        Logger.d("BasicEmptyActivity", "onCreate: " + this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("BasicEmptyActivity", "onStart: " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("BasicEmptyActivity", "onStop: " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("BasicEmptyActivity", "onDestroy: " + this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.d("BasicEmptyActivity", "onRestoreInstanceState: " + this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("BasicEmptyActivity", "onResume: " + this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("BasicEmptyActivity", "onPause: " + this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.d("BasicEmptyActivity", "onSaveInstanceState: " + this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.d("BasicEmptyActivity", "onRestart: " + this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The log shows both codes and the Intent's toString, which prints as "null" when no data
        // came back.
        Logger.d("BasicEmptyActivity", "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("BasicEmptyActivity", "onNewIntent() called with: " + "intent = [" + intent + "]");
    }

    /**
     * The log comes after the superclass has handled back navigation, which by default may already
     * have finished the page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.d("BasicEmptyActivity", "onBackPressed() called");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("BasicEmptyActivity", "onConfigurationChanged() called with: " + "newConfig = [" + newConfig + "]");
    }

}
