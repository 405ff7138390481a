/*
 * Listener type held by FlagHolder, told to enable or disable and to show or hide.
 */
package app.flag;

import app.util.ListenerRegistry;

public interface FlagCallback extends ListenerRegistry.Listener  {
    void setEnabled(boolean enable);

    void setVisible(boolean visible);
}
