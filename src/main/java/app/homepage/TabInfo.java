/*
 * Immutable value holding one home page tab's name, icon id and fragment class, with equality and
 * hash code over all three fields.
 */
package app.homepage;

import java.util.Objects;

/**
 * HomePage tab info.
 */
public final class TabInfo {

  public final String tabName;
  public final int tabIconId;
  public final Class<?> tabFragmentClass;

  public TabInfo(String tabName, int tabIconId, Class<?> tabFragmentClass) {
    this.tabName = tabName;
    this.tabIconId = tabIconId;
    this.tabFragmentClass = tabFragmentClass;
  }

  @Override public String toString() {
    return "TabInfo(tabName=" + tabName + ", tabIconId=" + tabIconId + ", tabFragmentClass="
        + tabFragmentClass + ')';
  }

  @Override public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof TabInfo)) {
      return false;
    }
    TabInfo rhs = (TabInfo) other;
    if (!Objects.equals(tabName, rhs.tabName)) {
      return false;
    }
    if (tabIconId != rhs.tabIconId) {
      return false;
    }
    if (!Objects.equals(tabFragmentClass, rhs.tabFragmentClass)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // hashCode calls hashCode on tabName and tabFragmentClass directly, so both must be non-null
    // for it; equals goes through Objects.equals.
    int result = tabName.hashCode();
    result = result * 31 + tabIconId;
    result = result * 31 + tabFragmentClass.hashCode();
    return result;
  }
}
