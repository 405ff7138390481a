package listener;

import android.view.View;

/** A base for long-press handlers. */
public abstract class LongClickListener implements View.OnLongClickListener {
}
