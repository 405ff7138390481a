/*
 * Receives the result of loading problem content: the rendered view or the failure cause.
 */
package app.solve;

import android.widget.TextView;

public interface ContentCallback {
    void onSuccess(TextView contentTextView);

    void onFailure(Throwable t);
}
