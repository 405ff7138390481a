/*
 * A two-method callback that reports either success or an error with its Throwable.
 */
package app.mail;

public interface MailListener {

    void onSuccess();

    void onError(Throwable e);

}
