/*
 * A one-argument callback that stops the refresh spinner of a DocumentTabFragment. Whatever
 * Boolean it receives, it sets the fragment's wrapper to not refreshing and returns Unit. It
 * throws if the wrapper has not been created yet.
 */
package app.homepage;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FragmentRefreshAction extends Lambda implements Function1 {
    public final DocumentTabFragment fragment;
    public FragmentRefreshAction(DocumentTabFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object refreshing) {
        ((Boolean) refreshing).booleanValue();
        SwipeRefreshLayout wrapper = this.fragment.contentWrapper;
        if (wrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentFragmentWrapper");
            throw null;
        }

        wrapper.setRefreshing(false);
        return Unit.INSTANCE;
    }
}
