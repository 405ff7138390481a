package app.homepage;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.collection.FluentSet;
import app.collection.ObjectFilter;
import app.collection.SetBuilder;
import app.common.TabGetters;
import app.constraint.Node;
import app.constraint.Term;
import app.constraint.TermEntry;

/**
 * One type with two roles. strategyType picks how accept filters, and onConfigureTab ignores it.
 */
public final class HomeTabStrategy implements TabLayoutMediator.TabConfigurationStrategy, ObjectFilter {

  /**
   * 1 accepts TermEntry of kind TYP. 2 accepts unresolved variables. Any other value runs the
   * bound check. A wrong object type throws ClassCastException.
   */
  @Override public boolean accept(Object o) {
    switch (strategyType) {
      case 1:
        return ((TermEntry) o).kind == Term.Kind.TYP;
      case 2:
        return ((Node.Variable) o).resolvedValue == null;
      default: {
        Node.Variable variable = (Node.Variable) o;
        FluentSet<Node> upperBounds = variable.related(Node.Variable.Relation.UPPER);
        SetBuilder<Node> firstUpperBounds = new SetBuilder<>();
        // take at most `limit` upper bounds
        int index = 0;
        for (Node node : variable.related(Node.Variable.Relation.UPPER)) {
          int next = index + 1;
          // Stops after limit items, so limit 0 takes none. A negative limit never matches, so
          // every bound is taken. With limit 2 and three upper bounds, one remains.
          if (index == variable.limit) {
            break;
          }
          firstUpperBounds.add(node);
          index = next;
        }
        firstUpperBounds.built = true;
        FluentSet<Node> remainingUpperBounds = upperBounds.minus(firstUpperBounds.items);
        FluentSet<Node> otherBounds =
            variable.related(Node.Variable.Relation.EQ, Node.Variable.Relation.LOWER);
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
