/*
 * Iterable that builds fresh iterators on every call, so it can be walked more than once. Each
 * element of scheduler is mapped to its iterator, and the chained result is filtered with a kind-0
 * FilterPredicate, which rejects every value.
 */
package page.load.core;

import java.util.Iterator;

import page.load.util.FilteredIterator;
import page.load.util.IterationSupport;
import page.load.util.NodeList;

public final class PagedIterable implements Iterable {

    public final Sources.Source source;
    public final NodeList scheduler;

    @Override
    public final Iterator iterator() {

        Sources.Source src = source;
        NodeList scheduler_2 = scheduler;
        return new FilteredIterator(new IterationSupport.ConcatIterator<>(scheduler_2, new MappingFunction(0)), new FilterPredicate(0, src));
    }

    public PagedIterable(Sources.Source source, NodeList scheduler) {

        this.source = source;
        this.scheduler = scheduler;
    }
}
