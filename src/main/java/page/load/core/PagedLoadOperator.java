package page.load.core;

import page.load.util.NodeList;

public final class PagedLoadOperator extends BaseOperator.DualScheduled {

    public PagedLoadOperator(NodeList scheduler_1, BaseOperator upstream, NodeList scheduler_2, Element.Extension extension) {

        // No added behavior; both schedulers keep their positions when passed up.
        super(scheduler_1, upstream, scheduler_2, extension);
    }
}
