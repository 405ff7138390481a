/*
 * Wraps another MailListener: it logs each success or error callback under the tag "MailHandler"
 * and then forwards it. With a null wrapped listener, calls are only logged.
 */
package app.mail;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

public final class MailHandler implements MailListener {

    public final MailListener listener;

    public MailHandler(MailListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onError(Throwable e) {
        Logger.debug("MailHandler", Intrinsics.stringPlus("onError() called with: e = ", e));
        if (listener != null) listener.onError(e);
    }

    @Override
    public final void onSuccess() {
        Logger.debug("MailHandler", "onSuccess() called");
        if (listener != null) listener.onSuccess();
    }
}
