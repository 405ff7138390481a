/*
 * Per-listener action for TemplateListenerRegistry.forEach that passes the selected item, cast to
 * CodeTemplate, to onTemplateChanged; both casts throw for other types.
 */
package app.codetemplate;

import app.util.ListenerRegistry;

public final class TemplateSelectCallback implements ListenerRegistry.Action {

    public final Object template;

    public TemplateSelectCallback(Object template) {
        this.template = template;
    }

    @Override
    public final void invoke(ListenerRegistry.Listener listener) {
        TemplateListenerRegistry.TemplateListener listener2 =
            (TemplateListenerRegistry.TemplateListener) listener;
        listener2.onTemplateChanged((CodeTemplate) template);
    }
}
