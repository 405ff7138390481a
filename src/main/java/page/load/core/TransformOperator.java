package page.load.core;

import page.load.util.NodeList;

public final class TransformOperator extends BaseOperator.Transforming {

    public TransformOperator(BaseOperator upstream, NodeList scheduler_1, Element.Extension extension, OperatorLogger logger) {

        // No added behavior; arguments reach the superclass in the same order.
        super(upstream, scheduler_1, extension, logger);
    }
}
