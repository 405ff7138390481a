/*
 * Receives negative and positive button presses together with the pressed dialog.
 */
package dialog;

public interface ButtonListener<T extends BaseDialog<T>> {
    void onNegative(T dialog);

    void onPositive(T dialog);
}
