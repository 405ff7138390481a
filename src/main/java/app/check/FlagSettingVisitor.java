/*
 * A checker visitor for phase V45_3 that ORs bit 0x1000 into the flags of each node passed to
 * process, ignoring the repeat count.
 */
package app.check;

import java.util.Set;

import app.source.Location;
import page.load.core.Node;

public final class FlagSettingVisitor extends Checker.Visitor {
    public FlagSettingVisitor(Checker checker, Location location, Set set) {
        checker.super(location, ClassFormat.Phase.V45_3, set);
    }

    @Override
    public final void process(int repeat, Node node) {
        node.flags |= 0x1000L;
    }
}
