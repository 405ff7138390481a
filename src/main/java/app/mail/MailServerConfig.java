package app.mail;

import com.tencent.mmkv.MMKV;

/**
 * The stored overrides of a mail's server and account (keys "MailConfig_mailServerHost",
 * "MailConfig_mailServerPort", "MailConfig_fromAddress", "MailConfig_password" and
 * "MailConfig_openSSL" in the default store), as the server URLs have theirs: a non-empty stored
 * value replaces the one the mail was given.
 */
public final class MailServerConfig {
    private MailServerConfig() {
    }

    public static void apply(Mail mail) {
        MMKV kv;
        try {
            kv = MMKV.defaultMMKV();
        } catch (IllegalStateException notInitialized) {
            return;
        }
        mail.mailServerHost = stored(kv, "mailServerHost", mail.mailServerHost);
        mail.mailServerPort = stored(kv, "mailServerPort", mail.mailServerPort);
        mail.fromAddress = stored(kv, "fromAddress", mail.fromAddress);
        mail.password = stored(kv, "password", mail.password);
        mail.openSSL = kv.decodeBool("MailConfig_openSSL", mail.openSSL);
    }

    private static String stored(MMKV kv, String key, String given) {
        String value = kv.decodeString("MailConfig_" + key);
        return value == null || value.isEmpty() ? given : value;
    }
}
