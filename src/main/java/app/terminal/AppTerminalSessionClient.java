package app.terminal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.log.Logger;
import app.util.SystemServiceUtils;
import com.termux.terminal.TerminalColorScheme;
import com.termux.terminal.TerminalColors;
import com.termux.terminal.TerminalSession;
import com.termux.terminal.TerminalSessionClient;
import com.termux.view.TerminalView;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import kotlin.jvm.internal.Intrinsics;

/**
 * Session callbacks that mostly log; only color, clipboard and text-change callbacks touch views
 * or system services.
 */
public final class AppTerminalSessionClient implements TerminalSessionClient {

    public AppTerminalSessionClient() {
        // Apply the current theme palette to the shared terminal color scheme.
        final Properties result = new Properties();
        // Palette entries 0, 1 and 2 are foreground, background and cursor, matching the row
        // layout in TerminalTheme.
        result.put("foreground", TerminalTheme.getCurrentPalette()[0]);
        result.put("background", TerminalTheme.getCurrentPalette()[1]);
        result.put("cursor", TerminalTheme.getCurrentPalette()[2]);
        // This is a static scheme, so every client constructed rewrites it and the last one built
        // wins.
        TerminalColorScheme scheme = TerminalColors.COLOR_SCHEME;
        // Copies 259 entries from the default scheme over the scheme before any override, so each slot not
        // named below is reset every time a client is built.
        System.arraycopy(TerminalColorScheme.DEFAULT_COLORSCHEME, 0, scheme.mDefaultColors, 0, 259);
        final Iterator<Map.Entry<Object, Object>> iterator = result.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> entry = iterator.next();
            String keyName = (String) entry.getKey();
            Object valueObj = entry.getValue();
            int targetIndex;
            int color;
            // colorN keys write slot N; the named keys use 256, 257 and 258, the last three of the
            // 259 copied.
            if (keyName.equals("foreground")) {
                targetIndex = 256;
            } else if (keyName.equals("background")) {
                targetIndex = 257;
            } else if (keyName.equals("cursor")) {
                targetIndex = 258;
            } else if (keyName.startsWith("color")) {
                try {
                    // For example, "color12" writes slot 12; a non-numeric suffix is reported as
                    // an invalid property.
                    targetIndex = Integer.parseInt(keyName.substring(5));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Invalid property: '" + keyName + "'");
                }
            } else {
                throw new IllegalArgumentException("Invalid property: '" + keyName + "'");
            }
            // Integers are used as packed colors; any other value is parsed from its string form.
            if (valueObj instanceof Integer) {
                color = (int) valueObj;
            } else {
                color = TerminalColors.parse(valueObj.toString());
            }
            // Zero is rejected whether it was given as an Integer or parsed, and it aborts the
            // constructor with the key and value in the message.
            if (color == 0) {
                throw new IllegalArgumentException("Property '" + keyName + "' has invalid color: '" + valueObj + "'");
            } else {
                scheme.mDefaultColors[targetIndex] = color;
            }
        }
    }

    /**
     * Called when the terminal bell is rung.
     *
     * @param terminalSession Our terminal session.
     */
    @Override
    public final void onBell(TerminalSession terminalSession) {
        Intrinsics.checkNotNullParameter(terminalSession, "session");
        Logger.d("TerminalSessionClient", "onBell() called with: session = " + terminalSession);
    }

    /**
     * Called when colors have changed in the terminal so that the background of the view's parent
     * can be updated to the correct color.
     *
     * @param terminalSession Our terminal session.
     * @param currentColors The current terminal colors.
     */
    @Override
    public final void onColorsChanged(TerminalSession terminalSession, TerminalColors currentColors) {
        Intrinsics.checkNotNullParameter(terminalSession, "session");
        Intrinsics.checkNotNullParameter(currentColors, "currentColors");
        Logger.d("TerminalSessionClient", "onColorsChanged() called with: session = " + terminalSession + ", currentColors = " + currentColors);
        // Only a ViewTerminalSession carries a view; other sessions and a null view are skipped.
        if (terminalSession instanceof ViewTerminalSession) {
            View view = ((ViewTerminalSession) terminalSession).view;
            if (view != null) {
                ViewParent parent = view.getParent();
                // The background slot 257 is copied to the parent, so the area around the terminal
                // matches the terminal.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).setBackgroundColor(currentColors.mCurrentColors[257]);
                }
            }
        }
    }

    /**
     * Called when terminal title is changed.
     *
     * @param terminalSession Our terminal session.
     */
    @Override
    public final void onTitleChanged(TerminalSession terminalSession) {
        Intrinsics.checkNotNullParameter(terminalSession, "changedSession");
        Logger.d("TerminalSessionClient", "onTitleChanged() called with: changedSession = " + terminalSession);
    }

    /**
     * Called when terminal session has been finished.
     *
     * @param terminalSession Our terminal session.
     */
    @Override
    public final void onSessionFinished(TerminalSession terminalSession) {
        Intrinsics.checkNotNullParameter(terminalSession, "finishedSession");
        Logger.d("TerminalSessionClient", "onSessionFinished() called with: finishedSession = " + terminalSession);
    }

    /**
     * Called when text should be copied to the clipboard.
     *
     * @param terminalSession Our terminal session.
     * @param text The text to copy.
     */
    @Override
    public final void onCopyTextToClipboard(TerminalSession terminalSession, String text) {
        Intrinsics.checkNotNullParameter(terminalSession, "session");
        Logger.d("TerminalSessionClient", "onCopyTextToClipboard() called with: session = " + terminalSession + ", text = " + text);
        // Null or empty text leaves the clipboard untouched.
        if (text == null || text.length() == 0) {
            return;
        }
        if (text == null) {
            Context context3 = SystemServiceUtils.application;
            return;
        }
        ClipboardManager clipboardManager = SystemServiceUtils.getClipboardManager();
        // Replaces the primary clip with a single plain-text item labelled with this client's log
        // tag.
        clipboardManager.setPrimaryClip(new ClipData("TerminalSessionClient", new String[]{"text/plain"}, new ClipData.Item(text)));
    }

    /**
     * Called when paste from clipboard is requested.
     *
     * @param terminalSession Our terminal session.
     */
    @Override
    public final void onPasteTextFromClipboard(TerminalSession terminalSession) {
        Logger.d("TerminalSessionClient", "onPasteTextFromClipboard() called with: session = " + terminalSession);
        ClipboardManager clipboardManager = SystemServiceUtils.getClipboardManager();
        // A missing clipboard service, an empty clip or an item without text all read as "", and
        // nothing is pasted.
        ClipData clipData = clipboardManager == null ? null : clipboardManager.getPrimaryClip();
        String clipboardText = "";
        if (clipData != null && clipData.getItemCount() > 0) {
            clipboardText = clipData.getItemAt(0).getText() != null ? clipData.getItemAt(0).getText().toString() : "";
        }
        Intrinsics.checkNotNullExpressionValue(clipboardText, "getNewestCopiedText()");
        // Only non-empty clipboard text reaches the session.
        if (clipboardText.length() == 0) {
            return;
        }
        terminalSession.mEmulator.paste(clipboardText);
    }

    /**
     * Called when the cursor blink state has been toggled.
     *
     * @param state If the cursor is blinked on or off.
     */
    @Override
    public final void onTerminalCursorStateChange(boolean state) {
        Logger.d("TerminalSessionClient", "onTerminalCursorStateChange() called with: state = " + state);
    }

    /**
     * Called when the terminal text has changed.
     *
     * @param terminalSession Our terminal session.
     */
    @Override
    public final void onTextChanged(TerminalSession terminalSession) {
        Intrinsics.checkNotNullParameter(terminalSession, "changedSession");
        Logger.d("TerminalSessionClient", "onTextChanged() called with: changedSession = " + terminalSession);
        // Only a ViewTerminalSession with a view set is notified; other sessions are ignored.
        if (terminalSession instanceof ViewTerminalSession) {
            TerminalView view = ((ViewTerminalSession) terminalSession).view;
            if (view != null) {
                view.onScreenUpdated();
            }
        }
    }

    /**
     * Get the terminal cursor style.
     *
     * @return Always 0.
     */
    @Override
    public final Integer getTerminalCursorStyle() {
        Logger.d("TerminalSessionClient", "getTerminalCursorStyle() called");
        return 0;
    }

    /**
     * Log a warning message to logging facility.
     *
     * @param str Tag.
     * @param str2 Log message.
     */
    @Override
    public final void logWarn(String str, String str2) {
        Logger.w("TerminalSessionClient", "logWarn() called with: tag = " + str + ", message = " + str2);
    }

    /**
     * Log an error message to logging facility.
     *
     * @param str Log message.
     */
    @Override
    public final void logError(String str) {
        // Only the message arrives here, so the tag shown in the log text is fixed.
        Logger.e("TerminalSessionClient", "logError() called with: tag = " + "TerminalEmulator" + ", message = " + str);
    }

    /**
     * Log a warning about a failed file descriptor access.
     *
     * @param exc The exception that occurred.
     */
    @Override
    public final void logStackTraceWithMessage(Exception exc) {
        // The exception is only logged with a fixed message; it is not rethrown.
        Logger.w("TerminalSessionClient", "logStackTraceWithMessage() called with: tag = " + "TerminalSession" + ", message = " + "Error accessing FileDescriptor#descriptor private field" + ", e = " + exc);
    }
}
