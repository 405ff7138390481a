/*
 * Builds the card for pasted-back code, stacked vertically. At the top is a code view one third of
 * the screen tall, then a one-pixel divider, then a white padded block holding a tips line and a
 * run button. A close icon sits over the top-end corner. setCodeReflowData fills the code view and
 * the tips from a language-and-code pair. The two listener setters attach click handling to the
 * close icon and the run button, since the constructor wires no clicks itself.
 */
package app.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import java.util.Arrays;

import app.base.BasicCommonActivity;
import app.codeview.CodeHighlightView;
import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import app.res.ResourceUtils;
import app.widget.DebouncedClickListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

/**
 * 代码回流显示的view
 *
 */
public final class CodeReflowView extends FrameLayout {

    public final BasicImageView closeButton;
    public final BasicTextView runButton;
    public final BasicTextView tipsText;
    public final CodeHighlightView codeBlockView;

    public CodeReflowView(BasicCommonActivity context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        {
            BasicImageView basicImageView = new BasicImageView(getContext());
            closeButton = basicImageView;
        }
        codeBlockView = new CodeHighlightView(getContext(), 0);
        tipsText = new BasicTextView(getContext());
        runButton = new BasicTextView(getContext());
        int padding = Dimens.padding;
        VerticalLinearLayout wrapper = new VerticalLinearLayout(getContext());
        // -1 is MATCH_PARENT; the code area gets a fixed height of a third of the screen height
        // instead of wrapping its content.
        wrapper.addView(codeBlockView, new ViewGroup.LayoutParams(-1, Dimens.getScreenHeight() / 3));
        Context context1 = wrapper.getContext();
        View view2 = new View(context1);
        view2.setBackgroundColor(ResourceUtils.getColor(R.color.divide_color));
        // A full-width line one pixel tall, separating the code from the tips block.
        LayoutParams params1 = new LayoutParams(-1, 1);
        wrapper.addView(view2, params1);
        Context context2 = wrapper.getContext();
        VerticalLinearLayout wrapper2 = new VerticalLinearLayout(context2);
        wrapper2.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        wrapper2.setPadding(padding, padding, padding, padding);
        // Only the bottom padding changes, putting space between the tips text and the run button
        // below it.
        tipsText.setPadding(tipsText.getPaddingLeft(), tipsText.getPaddingTop(), tipsText.getPaddingRight(), padding);
        // 17 is Gravity.CENTER, centring the text within its own bounds; the run button below uses
        // the same value.
        tipsText.setGravity(17);
        wrapper2.addView(tipsText);
        runButton.setBackground(Dimens.getDrawable(R.drawable.shape_run_reflow_codes_btn_background));
        runButton.setPadding(runButton.getPaddingLeft(), padding, runButton.getPaddingRight(), padding);
        runButton.setGravity(17);
        runButton.setText(Dimens.getString(R.string.share_code_reflow_run_button_text));
        runButton.setTextColor(ResourceUtils.getColor(R.color.white));
        wrapper2.addView(runButton);
        wrapper.addView(wrapper2);
        addView(wrapper);

        closeButton.setImageDrawable(Dimens.getDrawable(R.drawable.ic_close_gray));
        int closeSize = Dimens.closeSize;
        LayoutParams lp = new LayoutParams(closeSize, closeSize);
        // Added after the wrapper, so the FrameLayout draws it above the code, pinned to the
        // top-end corner as a closeSize square.
        lp.gravity = Gravity.TOP | Gravity.END;
        addView(closeButton, lp);
    }

    public final void setCodeReflowData(Pair<? extends CompilerLanguage, String> codeReflowData) {
        Intrinsics.checkNotNullParameter(codeReflowData, "codeReflowData");
        CodeHighlightView codeBlock = codeBlockView;
        CompilerLanguage language = codeReflowData.getFirst();
        String code = codeReflowData.getSecond();
        codeBlock.showCode(language, code);

        // The tips resource is formatted with one argument, the pair's language name, so the shown
        // text names the language of the code.
        String codeBlockTips = String.format(Dimens.getString(R.string.share_code_reflow_tips),
            Arrays.copyOf(new Object[]{codeReflowData.getFirst().name}, 1));
        Intrinsics.checkNotNullExpressionValue(codeBlockTips, "java.lang.String.format(this, *args)");
        setCodeBlockTips(codeBlockTips);
    }

    private void setCodeBlockTips(String codeBlockTips) {
        tipsText.setText(codeBlockTips);
    }

    /**
     * Each call replaces the listener set before, since a View holds a single click listener.
     */
    public final void setCloseViewClickListener(DebouncedClickListener clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        closeButton.setOnClickListener(clickListener);

    }

    public final void setRunButtonClickListener(DebouncedClickListener clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        runButton.setOnClickListener(clickListener);
    }
}
