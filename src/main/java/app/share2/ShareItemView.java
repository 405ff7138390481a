/*
 * Builds a share-option cell: a centered vertical layout with an icon above a slightly smaller
 * label and equal padding on all sides. bind and bindAt fill the icon and text from a
 * ShareChannel, and getItemView returns the cell itself for the list adapter to place.
 */
package app.share2;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import adapter.ItemViewBinder;

import app.config.Dimens;

import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

public final class ShareItemView extends VerticalLinearLayout implements ItemViewBinder {

	public final BasicImageView icon;

	public final BasicTextView label;


	public ShareItemView(Context context) {
		super(context);
		icon = new BasicImageView(getContext());
		label = new BasicTextView(getContext());
		setGravity(Gravity.CENTER);
		addView(icon, new LinearLayout.LayoutParams(Dimens.iconSize, Dimens.iconSize));
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the label sizes to its text below the
		// icon.
		var layoutParams = new MarginLayoutParams(-2, -2);
		layoutParams.topMargin = Dimens.labelTopMargin;
		label.setLayoutParams(layoutParams);
		// Shrinks the default size to 80%, so a 40 px label becomes 32 px.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.getTextSize() * 0.8f);
		addView(label);


		setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
	}




	@Override
	public final void bind(Object o) {
		// A null item leaves the previously shown icon and label in place.
		var share = (ShareChannel) o;
		if(share != null){
			icon.setImageDrawable(Dimens.getDrawable(share.iconRes));
			label.setText(share.label);
		}
	}

	@Override
	public final void bindAt(int index, Object o) {
		// The index plays no role in binding.
		bind(o);
	}

	@Override
	public View getItemView() {
		return this;
	}
}
