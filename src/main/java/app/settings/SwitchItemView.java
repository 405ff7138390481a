/*
 * Settings row with an icon, a title stretched across the middle and a switch at the right end.
 * bind fills them from a SwitchItem's icon, title and status values. Callers attach a
 * checked-change listener through setSwitchCheckedChangeListener. SymbolPanelView uses this row as
 * its header with a CheckedChangeDispatcher.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import adapter.ItemViewBinder;

import app.settings.item.SwitchItem;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;

import app.res.ResourceUtils;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchItemView extends HorizontalLinearLayout implements ItemViewBinder<SwitchItem> {
    public final BasicImageView iconView;
    public final BasicTextView titleView;
    public final SwitchCompat switchView;

    public SwitchItemView(Context context) {
        super(context);
        this.iconView = new BasicImageView(getContext());
        this.titleView = new BasicTextView(this.getContext());
        this.switchView = new SwitchCompat(this.getContext());
        // 16 is Gravity.CENTER_VERTICAL, and it is applied both to the row's children and to the
        // title text.
        this.setGravity(16);
        // With a weightSum of 1, the title's equal weight and zero width give it all the space
        // left after the icon and the switch.
        this.setWeightSum(1.0F);
        switchView.setShowText(false);
        this.titleView.setTextColor(-16777216);
        this.titleView.setGravity(16);
        int margin = (int) ResourceUtils.getDimension(R.dimen.dp15);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -1);
        titleParams.weight = this.getWeightSum();
        titleParams.rightMargin = margin;
        // Unit 0 is pixels, so the title grows to 110% of its default size; for example, 40 px
        // becomes 44 px.
        titleView.setTextSize(0, this.titleView.getTextSize() * 1.1F);
        this.addView(this.iconView);
        this.addView(this.titleView, titleParams);
        this.addView(this.switchView);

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
    public void bind(SwitchItem item) {
        if (item != null) {
            Object iconValue = item.getValue(item.iconKey);
            Integer iconRes;
            if (iconValue instanceof Integer) {
                iconRes = (Integer) iconValue;
            } else {
                iconRes = null;
            }
            // Only a positive integer icon id triggers a load. A zero, negative or non-integer
            // value leaves the icon view's earlier drawable.
            if ((iconRes == null ? -1 : iconRes.intValue()) > 0) {
                Object currentIconValue = item.getValue(item.iconKey);
                Integer currentIconRes;
                if (currentIconValue instanceof Integer) {
                    currentIconRes = (Integer) currentIconValue;
                } else {
                    currentIconRes = null;
                }
                this.iconView.setImageDrawable(
                        ResourceUtils.getDrawable(currentIconRes != null ? currentIconRes.intValue() : -1));
            }

            Object title = item.getValue(item.titleKey);
            String titleText;
            if (title == null || (titleText = title.toString()) == null) {
                titleText = "";
            }
            this.titleView.setText(titleText);

            Object status = item.getValue(item.statusKey);
            Boolean checked = null;
            if (status instanceof Boolean) {
                checked = (Boolean) status;
            }
            // A missing or non-Boolean status shows the switch off. setChecked notifies an
            // attached listener when the state changes, so binding can trigger that listener.
            this.switchView.setChecked(checked == null ? false : checked.booleanValue());
        }
    }

    @Override
    public void bindAt(int position, Object data) {
        bind((SwitchItem) data);
    }

    /**
     * Passing null removes the listener. SymbolPanelView installs its dispatcher here once, in its
     * constructor.
     */
    public final void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.switchView.setOnCheckedChangeListener(listener);
    }
}
