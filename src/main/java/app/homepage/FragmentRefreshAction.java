package app.homepage;

import core.UnitValue;

import functions.SingleArgFunction;

import kotlin.jvm.internal.Intrinsics;

import lambdas.LambdaBase;

import refresh.SwipeRefreshBase;

public final class FragmentRefreshAction extends LambdaBase implements SingleArgFunction {
    public final DocumentTabFragment fragment;
    public FragmentRefreshAction(DocumentTabFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The argument is unboxed but its value is unused. A non-Boolean argument throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object refreshing) {
        ((Boolean) refreshing).booleanValue();
        SwipeRefreshBase wrapper = this.fragment.contentWrapper;
        // The wrapper is set only in createContentView. Before that, this call ends in an
        // exception.
        if (wrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentFragmentWrapper");
            throw null;
        }

        // The indicator is always stopped, whatever the argument was.
        wrapper.setRefreshing(false);
        return UnitValue.INSTANCE;
    }
}
