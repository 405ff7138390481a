/*
 * One checked-change listener whose kind selects the behaviour. Kind 0 treats target as a
 * SymbolPanelView: it animates the panel's symbol list in or out and then forwards the event.
 * Every other kind treats target as a SwitchDialog.Holder and records the new state in it.
 */
package app.settings;

import android.widget.CompoundButton;

import codeeditor.dialog.SwitchDialog;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final Object target;

    public CheckedChangeDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                // SymbolPanelView — OnCheckedChangeListener on switchRow
                SymbolPanelView panel = (SymbolPanelView) target;
                // Unchecked dismisses the list with a 500 ms bottom-to-top animation. Checked
                // shows it with a 500 ms top-to-bottom one, and each animation gets its own end
                // listener.
                if (!isChecked) {
                    panel.animationWrapper.dismissWithBottomToTopAnimation(500L, new HideOnEndListener(panel));
                } else {
                    panel.animationWrapper.showWithTopToBottomAnimation(500L, new ShowAndLayoutListener(panel));
                }

                CompoundButton.OnCheckedChangeListener listener = panel.getSymbolPanelShowChangeListener();
                // The panel's outside listener is optional. It receives the same button and state
                // only after the animation has been started.
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
                return;
            }
            default: {
                // SwitchDialog.Holder — OnCheckedChangeListener on switch
                SwitchDialog.Holder holder = (SwitchDialog.Holder) target;
                if (holder != null) {
                    holder.checked = isChecked;
                }
                return;
            }
        }
    }
}
