package page.load.core;

public final class LoadOperator extends BaseOperator.Extended {

    public LoadOperator(BaseOperator upstream, Element.Extension extension, OperatorLogger logger) {

        // Adds nothing of its own; every argument goes straight to the superclass.
        super(upstream, extension, logger);
    }
}
