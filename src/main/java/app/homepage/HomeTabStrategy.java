package app.homepage;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.sun.tools.javac.code.Kinds;
import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.code.Type.UndetVar.InferenceBound;
import com.sun.tools.javac.util.List;
import com.sun.tools.javac.util.ListBuffer;
import java.util.function.Predicate;

import app.common.TabGetters;

/**
 * One type with two roles. strategyType picks how test filters, and onConfigureTab ignores it.
 */
public final class HomeTabStrategy implements TabLayoutMediator.TabConfigurationStrategy, Predicate<Object> {

  /**
   * 1 accepts symbols of kind TYP. 2 accepts unresolved variables. Any other value runs the
   * bound check. A wrong object type throws ClassCastException.
   */
  @Override public boolean test(Object o) {
    switch (strategyType) {
      case 1:
        return ((Symbol) o).kind == Kinds.Kind.TYP;
      case 2:
        return ((Type.UndetVar) o).getInst() == null;
      default: {
        Type.UndetVar variable = (Type.UndetVar) o;
        List<Type> upperBounds = variable.getBounds(InferenceBound.UPPER);
        ListBuffer<Type> firstUpperBounds = new ListBuffer<>();
        // take at most `limit` upper bounds
        int index = 0;
        for (Type node : variable.getBounds(InferenceBound.UPPER)) {
          int next = index + 1;
          // Stops after limit items, so limit 0 takes none. A negative limit never matches, so
          // every bound is taken. With limit 2 and three upper bounds, one remains.
          if (index == variable.declaredCount) {
            break;
          }
          firstUpperBounds.add(node);
          index = next;
        }
        List<Type> remainingUpperBounds = upperBounds.diff(firstUpperBounds.toList());
        List<Type> otherBounds =
            variable.getBounds(InferenceBound.EQ, InferenceBound.LOWER);
        // Accepted when no EQ or LOWER relation is among the remaining upper bounds.
        return otherBounds.intersect(remainingUpperBounds).isEmpty();
      }
    }
  }

  @Override public void onConfigureTab(TabLayout.Tab tab, int position) {
    int defaultTabIndex = HomePageFragment.DEFAULT_TAB_INDEX;
    tab.setText((CharSequence) TabGetters.homePage.getTabTitles().get(position));
  }

  public final int strategyType;

  public HomeTabStrategy(int strategyType) {
    this.strategyType = strategyType;
  }
}
