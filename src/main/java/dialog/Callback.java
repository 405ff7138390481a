/*
 * Single confirm callback, invoked with the dialog when it is accepted.
 */
package dialog;

public interface Callback<T extends BaseDialog<T>> {
    void onConfirm(T t);
}
