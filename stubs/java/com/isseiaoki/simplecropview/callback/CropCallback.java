package com.isseiaoki.simplecropview.callback;

/**
 * Stand-in for SimpleCropView's CropCallback (not served): the type the app's crop task is handed;
 * the app calls none of its methods.
 */
public interface CropCallback {
}
