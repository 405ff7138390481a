/*
 * Shows the API document list inside a swipe-to-refresh wrapper. createContentView inflates the
 * tab layout, keeps the wrapper in contentWrapper and gives it a FragmentTabListener as its
 * refresh listener. onViewCreated puts a new ApiDocListFragment, fed by an ApiDocOpenListener data
 * source, into that same wrapper through the child fragment manager. wrapView hands the wrapper
 * back to the base class. contentWrapper is set only in createContentView, so wrapView and
 * FragmentRefreshAction throw if they run before it.
 */
package app.homepage;

import app.apidoc.ApiDocListFragment;
import app.base.BasicCommonFragment;
import app.base.FragmentTabListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.apidoc.ApiDocOpenListener;

import com.prinovik.cppcoding.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class DocumentTabFragment extends BasicCommonFragment {
    public static final int PLACE_HOLDER = 0;
    /**
     * Set only in onViewCreated, where a fresh list fragment replaces any earlier one.
     */
    public ApiDocListFragment documentFragment;
    public SwipeRefreshLayout contentWrapper;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = this.getChildFragmentManager();
        fm.getClass();
        FragmentTransaction transaction = fm.beginTransaction();
        this.documentFragment = new ApiDocListFragment();
        documentFragment.dataSource = new ApiDocOpenListener();
        // replace, rather than add, clears whatever the wrapper already held, so a second
        // onViewCreated does not stack two list fragments.
        transaction.replace(R.id.fragment_api_show_wrapper, documentFragment, "StandardDocumentListFra");
        // The back button therefore does not undo this transaction and cannot leave the tab empty.
        transaction.disallowAddToBackStack();
        // commit at once, allowing state loss
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_api_document_tab, container, false);
        View wrapperView = view.findViewById(R.id.fragment_api_show_wrapper);
        Intrinsics.checkNotNullExpressionValue(wrapperView, "result.findViewById(R.id\u2026ragment_api_show_wrapper)");
        // The layout must declare this id as a SwipeRefreshLayout, or the cast throws
        // ClassCastException.
        this.contentWrapper = (SwipeRefreshLayout) wrapperView;
        SwipeRefreshLayout wrapper = this.contentWrapper;

        wrapper.setOnRefreshListener(new FragmentTabListener(1, this));
        return view;
    }

    @Override
    public final View wrapView(View view) {
        SwipeRefreshLayout wrapper = this.contentWrapper;
        // Throws the Kotlin uninitialized-property error when createContentView has not yet stored
        // the wrapper.
        if (wrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentFragmentWrapper");
            throw null;
        }

        return wrapper;
    }
}
