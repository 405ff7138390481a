/*
 * Long-press handler that shows a toast hint for the location button and consumes the long click.
 */
package editor;

import android.view.View;

import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;

public final class LocationTipListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        ToastUtils2.showToastResId(R.string.code_location_icon_tips);
        return true;
    }
}
