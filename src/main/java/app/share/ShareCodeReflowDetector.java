/*
 * Reads the clipboard to find code that was shared and is now pasted back, and reports it to a
 * listener as a language-and-code pair. detectClipboard2 checks, in order, that a clip exists and
 * that it differs from the last consumed clip unless unConditional is set. It then requires that
 * the clip lacks one specific label, has non-empty text, and contains both the server code marker
 * and a language tag naming a known language. Each call reports to the listener exactly once, with
 * null when any check fails. fingerprint identifies a clip, so a consumed clip is not offered
 * again.
 */
package app.share;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.os.Build;


import com.tencent.mmkv.MMKV;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import app.config.GlobalRefs;
import app.interpreter.CompilerLanguage;
import app.log.Logger;
import app.util.IoConstants;
import app.util.SystemServiceUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * 代码分享回流探测者
 *
 */
public final class ShareCodeReflowDetector {

    /**
     * 检查剪贴板
     */
    public static void detectClipboard2(CodeReflowListenerWrapper codeReflowListener, boolean unConditional) {
        ClipboardManager clipboard = SystemServiceUtils.getClipboardManager();
        // A missing clipboard service is handled like an empty clipboard.
        ClipData clipData = clipboard == null ? null : clipboard.getPrimaryClip();
        Logger.d("ShareCodeReflowDetector", "detectClipboard() called with: codeReflowListener = " + codeReflowListener + ", clipData = " + clipData);
        if (clipData == null) {
            codeReflowListener.onCodeReflow(null);
            return;
        }
        if (!unConditional) {
            MMKV kv = MMKV.defaultMMKV();
            // The stored fingerprint of the last clip the listener consumed, or empty when none
            // has been stored.
            String oid = kv.decodeString("___share_code_last_reflow_data___", "");
            Intrinsics.checkNotNull(oid);
            if (Intrinsics.areEqual(oid, fingerprint(clipData))) {
                codeReflowListener.onCodeReflow(null);
                return;
            }
        }
        ClipDescription description = clipData.getDescription();
        // A missing description or label compares unequal, so only clips carrying exactly this
        // label are rejected.
        if (Intrinsics.areEqual(description == null ? null : description.getLabel(), "____VIDE_COPY_CODE_LABEL____")) {
            codeReflowListener.onCodeReflow(null);
            return;
        }
        String clipText = readClipText(clipData);
        if (clipText.length() == 0) {
            codeReflowListener.onCodeReflow(null);
            return;
        }
        // Both searches are case-sensitive (ignoreCase false) and start at index 0, so only the
        // first Language: tag is used.
        boolean hasMarker = StringsKt.indexOf(clipText, GlobalRefs.serverUrlProvider.getCodeMarker(), 0, false) > -1;
        int languageMarkerIdx = StringsKt.indexOf(clipText, "Language:", 0, false);
        boolean findValidData = false;
        if (hasMarker && languageMarkerIdx > -1) {
            // The language name runs from after "Language:" up to the next space
            int startIndex = languageMarkerIdx + 9;
            int endIndex = startIndex;
            // Example: for text ending in "Language:Java" the scan stops at the end of the text
            // and the name is Java; for "Language: Java" the first character is a space, the name
            // is empty and no data is found.
            while (endIndex < clipText.length() && clipText.charAt(endIndex) != ' ') {
                endIndex++;
            }
            if (endIndex > startIndex) {
                String substring = clipText.substring(startIndex, endIndex);
                Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                CompilerLanguage language = CompilerLanguage.fromName(substring);
                if (language != null) {
                    boolean consume = codeReflowListener.onCodeReflow(new Pair<>(language, clipText));
                    // The fingerprint is stored only when the listener returns true, so a clip it
                    // declines is offered again on the next check.
                    if (consume) {
                        String fp = fingerprint(clipData);
                        Intrinsics.checkNotNullParameter(fp, "string");
                        MMKV.defaultMMKV().encode("___share_code_last_reflow_data___", fp);
                    }
                    // Set even when the listener declines, which keeps the null report below from
                    // firing a second time.
                    findValidData = true;
                }
            }
        }
        if (!findValidData) {
            codeReflowListener.onCodeReflow(null);
        }
    }

    public static String fingerprint(ClipData clipData) {
        try {
            String clipText = readClipText(clipData);
            long timestamp;
            // The clip description timestamp exists only from API 26; below that, or when it is
            // not positive, the fingerprint falls back to an MD5 of the clip text.
            if (Build.VERSION.SDK_INT >= 26) {
                timestamp = clipData.getDescription().getTimestamp();
            } else {
                timestamp = 0;
            }
            Object obj;
            if (timestamp > 0) {
                obj = timestamp;
            } else {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                Charset charset = IoConstants.UTF8;
                Intrinsics.checkNotNullExpressionValue(charset, "UTF_8_CHARSET");
                byte[] bytes = clipText.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                byte[] digest = instance.digest(bytes);
                Intrinsics.checkNotNullExpressionValue(digest, "getInstance(\n           \u2026Constants.UTF_8_CHARSET))");
                // The digest bytes are decoded as UTF-8 text to form the variable part of the
                // fingerprint.
                obj = new String(digest, Charsets.UTF_8);
            }
            // The prefix joined with either the timestamp or the digest text, e.g. a timestamp of
            // 1234 gives "ShareCodeReflowDetector-1234".
            return Intrinsics.stringPlus("ShareCodeReflowDetector-", obj);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String readClipText(ClipData clipData) {
        String clipText;
        // Only the first item is read; no items, a null item or an item without text all give an
        // empty string, never null.
        if (clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null) {
                CharSequence textSeq = item.getText();
                if (textSeq != null) {
                    String text = textSeq.toString();
                    clipText = text;
                } else {
                    clipText = null;
                }
            } else {
                clipText = null;
            }
        } else {
            clipText = "";
        }
        return clipText != null ? clipText : "";
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Forwards each call unchanged to the wrapped listener and returns its answer.
     */
    public static class CodeReflowListenerWrapper implements CodeReflowListener {

        public final CodeReflowListener listener;

        public CodeReflowListenerWrapper(CodeReflowListener listener) {
            this.listener = listener;
        }

        @Override
        public final boolean onCodeReflow(Pair<? extends CompilerLanguage, String> codeReflow) {
            return listener.onCodeReflow(codeReflow);
        }
    }


    /** The reflow listener of the template page's window-focus check. */
    public static final class ClipboardTask extends CodeReflowListenerWrapper {
        public ClipboardTask(CodeReflowListener listener) {
            super(listener);
        }
    }

    public interface CodeReflowListener {
        boolean onCodeReflow(Pair<? extends CompilerLanguage, String> codeReflow);
    }
}
