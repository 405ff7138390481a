package page.load.core;

import page.load.util.NodeList;

public final class LoadTaskObserver extends BaseOperator.Scheduled {

    public LoadTaskObserver(NodeList scheduler, BaseOperator upstream) {

        // The superclass takes upstream first, the reverse of this constructor's parameter order.
        super(upstream, scheduler);
    }
}
