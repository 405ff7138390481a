package app.course.fragment;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.show.CourseContentPageIndicatorView;
import com.eldatia.basic.view.BasicImageView;

import bindings.ScopedBinding;
import check.CheckOption;
import app.config.Dimens;
import diagnostics.ErrorReporter;
import diagnostics.OptionError;
import options.OptionGroup;
import options.OptionStore;
import options.OptionValidator;
import pageload.PageEntry;
import pageload.PageResult;
import resources.ResourceUtils;
import section.Page;
import section.Section;
import source.SourceBinding;
import source.SourceNode;
import strings.StringUtilKt;
import values.ValueHolder;

/**
 * One class serves four unrelated callbacks. owner and item are cast to a different type in each
 * method. An instance must be built with the pair its callback expects, or the cast throws
 * ClassCastException.
 */
public final class CourseTabListener implements TabLayoutMediator.TabConfigurationStrategy, PageEntry.Matcher, ErrorReporter.Listener, PageResult.Listener {

    public final Object owner;
    public final Object item;


    public CourseTabListener(Object owner, Object item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean matches(PageEntry entry, PageResult result) {
        OptionGroup.Item owner = (OptionGroup.Item)this.owner;
        PageResult.Key key = (PageResult.Key)this.item;

        if (result.isResolved()) {
            if (OptionValidator.matches(result, key) && result.accepts((PageResult.Option)entry.key, owner.outer.option)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        CourseContentPageIndicatorView indicatorView = (CourseContentPageIndicatorView) owner;
        Section sectionContent = (Section) this.item;
        int companion = CourseContentPageIndicatorView.COMPANION;
        Context context = indicatorView.getContext();
        StringUtilKt.checkNotNullExpressionValue("context", context);
        BasicImageView tabIconView = new BasicImageView(context);
        Page page = sectionContent.getPage(position);
        boolean isProblemPage = false;
        if (page != null && page.type == 2) {
            isProblemPage = true;
        }

        tabIconView.setImageDrawable(ResourceUtils.getDrawable(isProblemPage ? R.drawable.ic_course_problem_tab : R.drawable.ic_course_content_tab));
        int size = Dimens.tabIconSize;
        // The icon is square, with both sides set to Dimens.tabIconSize.
        tabIconView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        tab.setCustomView(tabIconView);

    }

    @Override
    public final void onError(OptionError error) {
        ErrorReporter owner = (ErrorReporter) this.owner;
        CheckOption value = (CheckOption) this.item;
        owner.report("err.option.not.allowed.with.target", error.option, value.name);
    }

    @Override
    public final void onResult(PageResult result) {
        SourceBinding owner = (ScopedBinding) this.owner;
        SourceNode.Entry item = (SourceNode.Entry) this.item;
        OptionStore store = owner.owner.store;
        ValueHolder holder = ValueHolder.of(item);
        store.put(item.target.key, holder);
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

}
