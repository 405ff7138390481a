package page.load.core;

import java.util.function.Predicate;

import page.load.impl.MemberScanner;
import page.load.impl.TagMatcher;
import page.load.syntax.Syntax;
import page.load.syntax.SyntaxInfo;
import page.load.tree.TreeNode;
import page.load.util.TreeNodeFilter;

/**
 * kind picks the test and fixes what obj and the tested value must be.
 */
public final class FilterPredicate implements Predicate {

    public final int kind;
    public final Object obj;

    @Override
    public final boolean test(Object v) {

        switch (kind) {

            case 0: {

                Sources.Source src = (Sources.Source) obj;
                // Asks the source's filter about the element under the source's own key.
                return src.filter.matches(src.key, (Element) v);
            }
            case 1: return MemberScanner.accepts((MemberScanner) obj, (Element.Member) v);
            case 2: {

                TagMatcher tagMatcher = (TagMatcher) obj;
                return SyntaxInfo.tagOf(((Syntax.TypedNode) v).type) == tagMatcher.target.tag;
            }
            case 3: return ((TreeNodeFilter) obj).accepts((TreeNode) v);
            // Every other kind compares strings. A null tested value gives false, and a null obj
            // throws.
            default: return ((String) obj).equals((String) v);
        }
    }

    public FilterPredicate(int kind, Object obj) {

        this.obj = obj;
        this.kind = kind;
    }
}
