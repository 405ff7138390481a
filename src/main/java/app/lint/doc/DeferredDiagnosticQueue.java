/*
 * A task listener that queues compilation units from one kind of started event. When a finished
 * event of another kind arrives, it runs the doc-comment visitor over every queued unit in arrival
 * order.
 */
package app.lint.doc;

import j9.m_2;

import java.util.LinkedList;

public final class DeferredDiagnosticQueue implements k9.g_2 {
    public LinkedList pending;
    public final DocLintPlugin.AbstractDocVisitor visitor;

    public DeferredDiagnosticQueue(DocCommentVisitor visitor) {
        this.visitor = visitor;
        this.pending = new LinkedList();
    }

    @Override // k9.g_2
    public final void b(k9.f_2 e) {
        int orderNum = e.a.ordinal();
        if (orderNum == 0) {
            // Only events whose kind has ordinal 0 contribute a unit; other start events are
            // ignored.
            this.pending.add(e.c);
        }
    }

    @Override // k9.g_2
    public final void a(k9.f_2 e) {
        int orderNum = e.a.ordinal();
        if (orderNum == 2) {
            // Polling removes each unit as it is scanned, so a later finish event does not scan it
            // again.
            while (true) {
                m_2 unit = (m_2) this.pending.poll();
                if (unit == null) {
                    return;
                }
                this.visitor.h0(unit, null);
            }
        }
    }
}
