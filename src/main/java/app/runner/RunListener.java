package app.runner;

import bb.RunCallback;

/**
 * The run callback (RunCallback) under the name the judge's listener extends.
 */
public abstract class RunListener extends RunCallback {
}
