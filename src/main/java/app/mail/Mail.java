/*
 * Value holder for one outgoing mail: server, sender credentials, recipient lists, subject, body,
 * attachments and SSL settings, all as public mutable fields with defaults. Both constructors
 * leave every field at those defaults. equals, hashCode and toString each cover all twelve fields.
 * equals tolerates nulls through Intrinsics.areEqual, but hashCode calls hashCode on each field
 * directly.
 */
package app.mail;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;

/**
 * Describe the mail.
 */
public final class Mail {

    public String mailServerHost = "";
    /**
     * The port is kept as text, not as a number.
     */
    public String mailServerPort = "";

    public String fromAddress = "";
    public String password = "";

    /**
     * The recipient lists start empty and mutable; equals compares them element by element in
     * order, so the same addresses in a different order make two mails unequal.
     */
    public ArrayList<String> toAddress = new ArrayList<>();
    public ArrayList<String> ccAddress = new ArrayList<>();
    public ArrayList<String> bccAddress = new ArrayList<>();

    public String subject = "";
    /**
     * As a CharSequence, content can hold a String or other text types; equality uses that
     * object's own equals.
     */
    public CharSequence content = "";
    public ArrayList<File> attachFiles = new ArrayList<>();

    public boolean openSSL = false;
    /**
     * Fully qualified class name of the JDK's default SSL socket factory, held with the openSSL
     * flag, which starts false.
     */
    public String sslFactory = "javax.net.ssl.SSLSocketFactory";

    // The argument is ignored; every field starts with its default value.
    public Mail(Object ignored) {
    }

    // Every field starts with its default value.
    public Mail() {
    }

    @Override
    public final String toString() {
        return new StringBuilder("Mail(mailServerHost=").append(mailServerHost)
                .append(", mailServerPort=").append(mailServerPort)
                .append(", fromAddress=").append(fromAddress)
                .append(", password=").append(password)
                .append(", toAddress=").append(toAddress)
                .append(", ccAddress=").append(ccAddress)
                .append(", bccAddress=").append(bccAddress)
                .append(", subject=").append(subject)
                .append(", content=").append((Object) content)
                .append(", attachFiles=").append(attachFiles)
                .append(", openSSL=").append(openSSL)
                .append(", sslFactory=").append(sslFactory)
                .append(')').toString();
    }

    @Override
    public final boolean equals(Object o) {
        // Same instance is equal without comparing fields.
        if (this == o) {
            return true;
        }
        // Also returns false for null, because instanceof is false for null.
        if (!(o instanceof Mail)) {
            return false;
        }
        Mail other = (Mail) o;
        if (!Intrinsics.areEqual(mailServerHost, other.mailServerHost)) {
            return false;
        }
        if (!Intrinsics.areEqual(mailServerPort, other.mailServerPort)) {
            return false;
        }
        if (!Intrinsics.areEqual(fromAddress, other.fromAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(password, other.password)) {
            return false;
        }
        if (!Intrinsics.areEqual(toAddress, other.toAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(ccAddress, other.ccAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(bccAddress, other.bccAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(subject, other.subject)) {
            return false;
        }
        // A String and a StringBuilder with the same text are not equal here, since String.equals
        // accepts only Strings and StringBuilder compares identity.
        if (!Intrinsics.areEqual(content, other.content)) {
            return false;
        }
        if (!Intrinsics.areEqual(attachFiles, other.attachFiles)) {
            return false;
        }
        if (openSSL != other.openSSL) {
            return false;
        }
        return Intrinsics.areEqual(sslFactory, other.sslFactory);
    }

    @Override
    public final int hashCode() {
        // Every field must be non-null here, since any null field makes hashCode throw
        // NullPointerException, even though equals treats two nulls as equal.
        int result = mailServerHost.hashCode() * 31;
        result = (mailServerPort.hashCode() + result) * 31;
        result = (fromAddress.hashCode() + result) * 31;
        result = (password.hashCode() + result) * 31;
        result = (toAddress.hashCode() + result) * 31;
        result = (ccAddress.hashCode() + result) * 31;
        result = (bccAddress.hashCode() + result) * 31;
        result = (subject.hashCode() + result) * 31;
        result = (content.hashCode() + result) * 31;
        result = (attachFiles.hashCode() + result) * 31;
        // The flag adds 1 when true and 0 when false before the last multiply by 31; for example,
        // a running value of 10 becomes 341 with SSL on and 310 with it off.
        result = (result + (openSSL ? 1 : 0)) * 31;
        return sslFactory.hashCode() + result;
    }

}
