/*
 * Callback that receives a setting's old and new value after each successful write.
 */
package keyvalue;

public interface SettingChangeListener {
    void onSettingChanged(Object oldValue, Object newValue);
}
