/*
 * Settings row laid out left to right: an icon, a title taking the free width, an optional
 * subtitle and a fixed forward arrow. bind looks up the icon resource and the title with getValue
 * and calls the item's iconProvider for the subtitle. bindAt casts adapter data to
 * IconEntranceItem and delegates to bind. NestedItemView embeds this row as its content.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import adapter.ItemViewBinder;

import app.settings.item.IconEntranceItem;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;

import java.util.concurrent.Callable;

import app.res.ResourceUtils;

public final class ImageTextItemView extends HorizontalLinearLayout implements ItemViewBinder<IconEntranceItem> {
    public final BasicImageView iconView;
    public final BasicTextView titleView;
    public final BasicTextView subtitleView;

    public ImageTextItemView(Context context) {
        super(context);
        this.iconView = new BasicImageView(getContext());
        this.titleView = new BasicTextView(this.getContext());
        this.subtitleView = new BasicTextView(this.getContext());
        // dp15 is read in pixels and truncated to int. It is the right margin of both the title
        // and the subtitle.
        int margin = (int) ResourceUtils.getDimension(R.dimen.dp15);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                -2,
                -2
        );
        // Weight 1 gives the title all width left after the icon, subtitle and arrow, which pushes
        // the subtitle and arrow to the right edge.
        titleParams.weight = 1.0F;
        titleParams.rightMargin = margin;
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                -2,
                -2
        );
        subtitleParams.rightMargin = margin;
        titleView.setTextSize(0, this.titleView.getTextSize() * 1.2F);
        // -16777216 is 0xFF000000, which is opaque black.
        this.titleView.setTextColor(-16777216);
        BasicImageView arrowView = new BasicImageView(this.getContext());
        arrowView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_go_ahead_black));
        this.addView(this.iconView);
        this.addView(this.titleView, titleParams);
        this.addView(this.subtitleView, subtitleParams);
        this.addView(arrowView);

        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public void bind(IconEntranceItem item) {
        if (item != null) {
            Object iconValue = item.getValue(item.iconKey);
            Integer iconRes;
            if (iconValue instanceof Integer) {
                iconRes = (Integer) iconValue;
            } else {
                iconRes = null;
            }
            // A missing or non-integer icon value becomes -1. Only a positive id is loaded, so
            // otherwise the icon view keeps its earlier drawable.
            int iconId = iconRes == null ? -1 : iconRes;
            if (iconId > 0) {
                this.iconView.setImageDrawable(ResourceUtils.getDrawable(iconId));
            }

            Object title = item.getValue(item.titleKey);
            String titleText;
            if (title == null || (titleText = title.toString()) == null) {
                titleText = "";
            }
            this.titleView.setText(titleText);

            // iconProvider supplies the subtitle text here. It may be null, and a checked
            // exception from call() is rethrown unchanged.
            Callable<String> subtitleProvider = item.iconProvider;
            CharSequence subtitle = null;
            if (subtitleProvider != null) {
                try {
                    subtitle = subtitleProvider.call();
                } catch (Exception e) {
                    throw sneakyThrow(e);
                }
            }
            // A null or empty subtitle leaves the subtitle view's previous text in place instead
            // of clearing it.
            if (subtitle != null && subtitle.length() != 0) {
                this.subtitleView.setText(subtitle);
            }
        }
    }

    @Override
    public void bindAt(int position, Object data) {
        bind((IconEntranceItem) data);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
