/*
 * Keeps listeners that are told when a code template changes; INSTANCE is the shared registry used
 * across the app.
 */
package app.codetemplate;

import app.util.ListenerRegistry;

public final class TemplateListenerRegistry extends ListenerRegistry<TemplateListenerRegistry.TemplateListener> {

    public interface TemplateListener extends ListenerRegistry.Listener {

        void onTemplateChanged(CodeTemplate template);
    }

    public static final TemplateListenerRegistry INSTANCE = new TemplateListenerRegistry();

    public TemplateListenerRegistry() {
        super(false);
    }
}
