/*
 * Marker subclass of UnderlineSpan, adding no behaviour of its own.
 */
package app.editor.diagnostics;

import android.text.style.UnderlineSpan;

public final class ErrorUnderlineSpan extends UnderlineSpan {}
