/*
 * For each tab position, looks up the section's page at that position and gives the tab a square
 * icon that marks problem pages apart from content pages.
 */
package app.course.fragment;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.show.CourseContentPageIndicatorView;
import com.eldatia.basic.view.BasicImageView;

import app.config.Dimens;
import app.res.ResourceUtils;
import section.Page;
import section.Section;
import support.Checks;

/**
 * Gives each tab of a section's page indicator its icon: owner is the indicator view and item the
 * section, or the casts throw ClassCastException.
 */
public final class CourseTabListener implements TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Cast to CourseContentPageIndicatorView on every call and used only for its context.
     */
    public final Object owner;
    public final Object item;


    public CourseTabListener(Object owner, Object item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        CourseContentPageIndicatorView indicatorView = (CourseContentPageIndicatorView) owner;
        Section sectionContent = (Section) this.item;
        int companion = CourseContentPageIndicatorView.COMPANION;
        Context context = indicatorView.getContext();
        Checks.checkNotNullExpressionValue("context", context);
        BasicImageView tabIconView = new BasicImageView(context);
        // A position with no page gives null, which gets the content icon like any page whose type
        // is not 2.
        Page page = sectionContent.getPage(position);
        boolean isProblemPage = false;
        // Type 2 selects the problem icon; for example, pages of types 1, 2, 1 give content,
        // problem, content tabs.
        if (page != null && page.type == 2) {
            isProblemPage = true;
        }

        tabIconView.setImageDrawable(ResourceUtils.getDrawable(isProblemPage ? R.drawable.ic_course_problem_tab : R.drawable.ic_course_content_tab));
        int size = Dimens.tabIconSize;
        // Width and height both use Dimens.tabIconSize, so the icon is square.
        tabIconView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        tab.setCustomView(tabIconView);

    }

    public final boolean isCancelled() {
        return false;
    }

}
