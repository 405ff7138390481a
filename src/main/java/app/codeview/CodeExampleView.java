/*
 * Pairs a read-only highlighted code view with a centred tip line below it. The constructor adds
 * the code view first and the tip second, so the tip sits under the code. setCodeCanRun only
 * toggles the tip. Text, scrolling, text size, language and click handling all pass straight
 * through to the inner CodeHighlightView.
 */
package app.codeview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import app.res.ResourceUtils;

public final class CodeExampleView extends VerticalLinearLayout {

    public final BasicTextView runTipView;
    public final CodeHighlightView codeShowView;

    public CodeExampleView(Context context, int flags) {
        super(context, 0);

        Context context2 = getContext();
        codeShowView = new CodeHighlightView(context2, 0);
        runTipView = new BasicTextView(getContext());

        codeShowView.setHorizontallyScrolling(false);
        addView(codeShowView);

        int padding = Dimens.padding;
        runTipView.setPadding(padding, padding, padding, padding);
        runTipView.setTextColor(ResourceUtils.getColor(R.color.positive_text_color));
        runTipView.setText(ResourceUtils.getString(R.string.code_example_tap_to_run_tips));
        runTipView.setGravity(Gravity.CENTER);
        // Wrap-content width with horizontal centre gravity centres the tip box in the vertical
        // layout instead of stretching it. setGravity above centres the text inside the box.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        addView(runTipView, params);
    }

    public final CodeHighlightView getCodeShowView() {
        return codeShowView;
    }

    public final void setCode(String codes) {
        codeShowView.setCodes(codes);
    }

    public final void setCodeCanRun(boolean canRun) {
        // GONE rather than INVISIBLE, so a hidden tip leaves no empty gap under the code.
        runTipView.setVisibility(canRun ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The code view gets the same listener, so taps that land on the code reach the caller
        // too.
        super.setOnClickListener(l);
        codeShowView.setOnClickListener(l);
    }

    public final void setCodeShowViewCanScroll(boolean canScroll) {
        codeShowView.setCanScroll(canScroll);
    }

    public final void setCodeTextSize(float textSize) {
        // The size is read as raw pixels, not sp, so callers must pass a value already scaled for
        // the screen.
        codeShowView.realCodeEditorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public final void setLanguage(CompilerLanguage language) {
        codeShowView.setLanguage(language);
    }
}
