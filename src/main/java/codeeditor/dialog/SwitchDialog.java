package codeeditor.dialog;

/**
 * A dialog row with a switch: its Holder keeps whether the switch is on, as
 * app.settings.CheckedChangeDispatcher writes it.
 */
public final class SwitchDialog {

    public static final class Holder {
        public boolean checked;
    }
}
