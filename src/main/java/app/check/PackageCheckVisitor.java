/*
 * A checker visitor for phase V45_3 that attaches to each node a wrapper around the checker's
 * resolved current location. It flags package-kind entries whose resolved path ends in .java but
 * differs from the node's name plus .java.
 */
package app.check;

import java.util.Set;

import app.source.Location;
import page.load.core.Entry;
import page.load.core.Node;

public final class PackageCheckVisitor extends Checker.Visitor {
    public final Checker owner;

    public PackageCheckVisitor(Checker checker, Location location, Set set) {
        checker.super(location, ClassFormat.Phase.V45_3, set);
        owner = checker;
    }

    @Override
    public final void process(int repeat, Node node) {
        // The cast assumes every visited node is a Node.Info; any other node type throws
        // ClassCastException.
        Node.Info loc = (Node.Info) node;
        Checker checker = owner;
        Location resolved = checker.resolve(checker.currentLocation());
        Location loc2 = loc.location; // 节点位置
        loc.wrapper = new Checker.Wrapper(resolved);
        String resolvedString = resolved.toString();
        // The whole resolved string is compared, so "src/Foo.java" with name "Foo" still sets the
        // bit, because "Foo.java" is not equal to it.
        if (loc.entry.kind == Entry.Kind.PCK && resolvedString.endsWith(".java") && !resolvedString.equals(loc.name.toString() + ".java")) {
            loc.flags |= 0x100000000000L;
        }
    }
}
