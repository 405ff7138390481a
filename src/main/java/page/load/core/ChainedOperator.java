/*
 * Sized operator that wraps an upstream one. baseOperator resolves through the chain to the root's
 * result. withLogger returns a new link with the same size and extension and leaves this one
 * unchanged.
 */
package page.load.core;

public final class ChainedOperator extends BaseOperator.Sized {

    public final BaseOperator.Sized upstream;

    public ChainedOperator(BaseOperator.Sized upstream, int size, Element.Extension extension, OperatorLogger logger) {

        super(size, extension, logger);
        this.upstream = upstream;
    }

    @Override
    public final BaseOperator baseOperator() { return upstream.baseOperator(); }

    @Override
    public final BaseOperator withLogger(OperatorLogger logger) { return new ChainedOperator(this, size, extension, logger); }
}
