/*
 * Long-press handler that shows a toast hint for the undo button and consumes the long click.
 */
package editor;

import android.view.View;

import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;

public final class UndoTipListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        ToastUtils2.showToastResId(R.string.code_undo_tips);
        return true;
    }
}
