package app.report;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelvimex.lspclient.bean.Diagnostic;
import com.pelvimex.lspclient.bean.PublishDiagnosticsParams;
import com.prinovik.vide.view.code_editor.CodeGrammarIndicateView;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.special_symbol.SymbolBoardView;

import java.util.List;

import app.editor.diagnostics.CodeDiagnosticsHandler;
import app.editor.diagnostics.DeferredEditorAction;
import app.editor.diagnostics.HighlightBackgroundSpan;
import app.editor.marker.DiagnosticMarker;
import app.interpreter.CompilerLanguage;
import app.payload.LspRequest;
import app.util.CommonUtils;
import editor.EditorSettingsBinder;

/**
 * Main-thread work posted by the editor's handlers. Kind 0 (the three-argument form): shows a
 * language server's diagnostics report (second, the document's URI; third, the notification) in
 * the editor of the handler (first): each diagnostic's range gets a background span, its line and
 * message go to the handler's message text, and the grammar indicator shows the outcome. Kind 3:
 * the symbol list (third) loaded for a language (second) goes on the symbol board of the binder's
 * (first) editor when the editor shows that language.
 */
public final class ReportTask implements Runnable {
    public static final int ERROR_COLOR = 0x55FF5252;
    public static final int WARNING_COLOR = 0x55FFC107;

    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ReportTask(Object first, Object second, Object third) {
        this(first, second, third, 0);
    }

    public ReportTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            CodesEditor editor = ((EditorSettingsBinder) first).editor;
            if (editor == null || editor.currentLanguage != second) return;
            SymbolBoardView board = editor.getSymbolBoardView();
            if (board != null) board.setSymbols((List<String>) third);
            return;
        }
        CodeDiagnosticsHandler handler = (CodeDiagnosticsHandler) first;
        PublishDiagnosticsParams params = ((LspRequest<PublishDiagnosticsParams>) third).body.getParams();
        // A report for a file the editor no longer shows is dropped.
        if (params == null || !("file://" + handler.codeEditor.getCurrentSelectedFilePath()).equals(second)) return;
        handler.clearMarkers();
        Editable text = handler.codeEditor.getRealCodeEditorView().getEditable();
        if (text == null) return;
        boolean errors = false;
        for (Diagnostic diagnostic : params.getDiagnostics()) {
            boolean error = diagnostic.severity == null || diagnostic.severity == 1;
            errors |= error;
            int start = offset(text, diagnostic.range.start.line, diagnostic.range.start.character);
            int end = Math.max(start, offset(text, diagnostic.range.end.line, diagnostic.range.end.character));
            // An empty range marks the character it starts at.
            if (end == start && end < text.length()) end++;
            HighlightBackgroundSpan span = new HighlightBackgroundSpan(error ? ERROR_COLOR : WARNING_COLOR);
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            handler.markers.add(new DiagnosticMarker(span));
            int messageStart = handler.messageBuilder.length();
            handler.messageBuilder.append(String.valueOf(diagnostic.range.start.line + 1)).append(": ")
                    .append(diagnostic.message).append('\n');
            // A tap on the message jumps to where it points, through the handler's pending selection.
            handler.messageBuilder.setSpan(new JumpSpan(handler, start), messageStart, handler.messageBuilder.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            handler.messageBuilder.setSpan(new android.text.style.ForegroundColorSpan(error ? Color.RED : Color.rgb(0xE6, 0x9A, 0x00)),
                    messageStart, handler.messageBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        handler.codeEditor.getCodeGrammarIndicateView().setGrammarStatus(params.getDiagnostics().isEmpty()
                ? CodeGrammarIndicateView.GrammarStatus.ACCEPT
                : errors ? CodeGrammarIndicateView.GrammarStatus.ERRORS : CodeGrammarIndicateView.GrammarStatus.WARNS);
    }

    /** A diagnostic's message: a tap moves the editor's cursor to the diagnostic's start. */
    public static final class JumpSpan extends ClickableSpan {
        public final CodeDiagnosticsHandler handler;
        public final int index;

        public JumpSpan(CodeDiagnosticsHandler handler, int index) {
            this.handler = handler;
            this.index = index;
        }

        @Override
        public void onClick(View widget) {
            CommonUtils.postDelayed(new DeferredEditorAction(handler, index, 0, 0), 0);
        }
    }

    /** The text offset of a zero-based line and character, kept inside the text. */
    public static int offset(CharSequence text, int line, int character) {
        int position = 0;
        for (int i = 0; i < line && position < text.length(); i++) {
            while (position < text.length() && text.charAt(position) != '\n') position++;
            if (position < text.length()) position++;
        }
        return Math.min(text.length(), position + Math.max(0, character));
    }
}
