/*
 * Base for fragments that show one page of content in a white, padded vertical layout inside a
 * scroll view. onCreate reads a FragmentInfo from the "fragment_info" argument and, if one is
 * present, hands it to the subclass's loadContent. doReload repeats that step with the stored
 * value. When no FragmentInfo is available, both paths show the data-error failure state instead.
 * Subclasses fill the layout returned by getContentView.
 */
package fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.base.BasicCommonFragment;

import app.config.Dimens;

import app.loading.LoadFailedType;
import app.loading.LoadingUiType;

import com.eldatia.basic.view.VerticalLinearLayout;

public abstract class ContentFragment extends BasicCommonFragment {

    public FragmentInfo fragmentInfo;
    /**
     * Created only in createContentView, so it is null until the view has been built; subclasses
     * reach it through getContentView.
     */
    public VerticalLinearLayout contentView3;

    @Override
    public final View createContentView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        ScrollView rootView = new ScrollView(requireContext());
        rootView.setBackgroundColor(Color.WHITE);
        contentView3 = new VerticalLinearLayout(requireContext());
        contentView3.setPadding(Dimens.pagePaddingHorizontal, Dimens.pagePaddingVertical,
                Dimens.pagePaddingHorizontal, Dimens.pagePaddingVertical);
        // The padded layout is the scroll view's only child, since a ScrollView hosts a single
        // direct child.
        rootView.addView(contentView3);
        return rootView;
    }

    @Override
    public final void doReload() {
        super.doReload();
        // Both doReload and onCreate call loadContent when fragmentInfo is set, so loadContent can run
        // more than once on one instance.
        FragmentInfo fragmentInfo = this.fragmentInfo;
        if (fragmentInfo == null) {
            showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                    LoadFailedType.DATA_ERROR);
        } else {
            loadContent(fragmentInfo);
        }
    }

    public abstract void loadContent(FragmentInfo fragmentInfo);

    public final VerticalLinearLayout getContentView() {
        return contentView3;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentInfo fragmentInfo;

        Bundle arguments = getArguments();
        if (arguments == null) {
            fragmentInfo = null;
        } else {
            // A bundle without this key yields null, which falls into the failure branch below.
            fragmentInfo = arguments.getParcelable("fragment_info");
        }

        this.fragmentInfo = fragmentInfo;
        if (fragmentInfo == null) {
            showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE,
                    LoadFailedType.DATA_ERROR);
        } else {
            loadContent(fragmentInfo);
        }
    }
}
