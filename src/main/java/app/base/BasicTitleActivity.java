/*
 * Base for activities with a title bar above a content area. The page layout is fixed here.
 * onContentInflated finds the title container and wraps it in a TitleBarHelper. It then lets the
 * subclass configure the bar through bindTitleBar and finally inflates the subclass's content
 * layout into that same container. The left, middle and right views are blank placeholders.
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinovik.cppcoding.R;

public abstract class BasicTitleActivity extends BasicCommonActivity {

    public ViewGroup titleContentTotalLayout;
    public ViewGroup titleLayout;
    public TitleBarHelper titleBarHandler;

    public abstract int getContentLayoutResId();

    public abstract void bindTitleBar(TitleBarHelper titleBarHandler);

    @Override
    public final int getLayoutId() {
        return R.layout.activity_fragment_bastic_title;
    }

    @Override
    public final int getTitleBarType() {
        return 0;
    }

    @Override
    public final View createLeftView() {
        return new View(this);
    }

    @Override
    public final TextView createMiddleView() {
        return new TextView(this);
    }

    @Override
    public final View createRightView() {
        return new View(this);
    }

    @Override
    public final void onContentInflated(View contentView) {
        titleContentTotalLayout = contentView.findViewById(R.id.basic_title_activity_fragment_total_layout);
        titleLayout = contentView.findViewById(R.id.basic_title_activity_fragment_title_layout);

        // 初始化titlebar
        titleBarHandler = new TitleBarHelper(this, titleContentTotalLayout);

        // bindTitleBar runs before the content layout is inflated, so the subclass's own content
        // views do not exist yet at that point.
        bindTitleBar(getTitleBarHandler());

        int layoutId = getContentLayoutResId();
        // A zero or negative id skips inflation, letting a subclass add its content some other
        // way.
        if (layoutId > 0) {
            // Because a root is passed, the inflated content is attached as a child of
            // titleContentTotalLayout.
            getLayoutInflater().inflate(layoutId, titleContentTotalLayout);
        }
    }

    public final TitleBarHelper getTitleBarHandler() {
        return titleBarHandler;
    }

}
