package app.editor.diagnostics;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.pelvimex.lspclient.bean.PublishDiagnosticsParams;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.garvira.LspServerStateListener;
import app.garvira.DispatchRunnable;
import app.garvira.LspDocument;
import app.garvira.UiTask;
import lint.DiagnosticsListener;

import app.editor.marker.DiagnosticMarker;

import app.log.Logger;

import app.notification.NotificationListener;

import app.payload.LspRequest;

import app.project.BaseProject;

import app.report.ReportTask;

import app.timer.Ticker;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class CodeDiagnosticsHandler extends NotificationListener<PublishDiagnosticsParams> implements DiagnosticsListener {

    public final CodesEditor codeEditor;
    public BaseProject lastSpan;
    public final Ticker lspTicker;
    /**
     * Each marker's span is attached to the editor text; clearMarkers removes every span before
     * emptying the list.
     */
    public final ArrayList<DiagnosticMarker> markers;
    public final SpannableStringBuilder messageBuilder;
    /**
     * Read by DeferredEditorAction kind 0, which casts it to CodesEditor.JumpToIndexListener;
     * while it is null, that action does nothing.
     */
    public GrammarCheckListener pendingSelection;
    public final LspStateListener lspStateListener = new LspStateListener();

    public CodeDiagnosticsHandler(CodesEditor codesEditor) {
        super();
        Intrinsics.checkNotNullParameter(codesEditor, "codeEditor");
        this.codeEditor = codesEditor;
        this.lastSpan = null;
        this.lspTicker = new Ticker(1);
        this.markers = new ArrayList<>();
        this.messageBuilder = new SpannableStringBuilder();
    }

    @Override
    public final void onNotificationReceived(LspRequest<PublishDiagnosticsParams> lspRequest) {
        super.onNotificationReceived(lspRequest);
        // A notification without params is dropped after the superclass has seen it.
        PublishDiagnosticsParams params = lspRequest.body.getParams();
        if (params == null) {
            return;
        }
        String b2 = params.getUri();
        String currentSelectedFilePath = this.codeEditor.getCurrentSelectedFilePath();
        Intrinsics.checkNotNullExpressionValue(currentSelectedFilePath, "codeEditor.currentSelectedFilePath");
        // Only handle diagnostics for the file currently shown in the editor
        if (!Intrinsics.areEqual(b2, Intrinsics.stringPlus("file://", currentSelectedFilePath))) {
            return;
        }
        // The matched URI and the full request go to the posted task with zero delay.
        CommonUtils.postDelayed(new ReportTask(this, b2, lspRequest), 0);
    }

    public final void clearMarkers() {
        // The message text is reset on every call, even when no spans can be removed.
        this.messageBuilder.clear();
        Spannable editable = this.codeEditor.getRealCodeEditorView().getEditable();
        // With no editable, the markers list is left intact, so its spans can still be removed by
        // a later call.
        if (editable != null && !this.markers.isEmpty()) {
            Iterator<DiagnosticMarker> it = this.markers.iterator();
            while (it.hasNext()) {
                editable.removeSpan(it.next().span);
            }
            this.markers.clear();
        }
    }

    public final class LspStateListener implements LspServerStateListener {
        public LspStateListener() {
            Intrinsics.checkNotNullParameter(CodeDiagnosticsHandler.this, "this$0");
        }

        @Override
        public final void onStopped(LspDocument lspClient) {
            Logger.debug("LSPDiagnosticHandler", Intrinsics.stringPlus("onLSPServerStopped() called with: lspClient = ", lspClient));
            // Stop and start post different task types, each tagged with its own int code (8 here,
            // 9 below) and this handler.
            CommonUtils.postDelayed(new UiTask(8, CodeDiagnosticsHandler.this), 0);
        }

        @Override
        public final void onStarted(LspDocument lspClient) {
            Logger.debug("LSPDiagnosticHandler", Intrinsics.stringPlus("onLSPServerStarted() called with: lspClient = ", lspClient));
            CommonUtils.postDelayed(new DispatchRunnable(9, CodeDiagnosticsHandler.this), 0);
        }
    }
}
