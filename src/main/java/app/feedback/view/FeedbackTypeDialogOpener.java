/*
 * Opens the feedback type chooser on a debounced click. It builds one entry per compiler language,
 * formatted with that language's name, then adds fixed code editor and other entries. The entries
 * are shown in a TextListAdapter dialog, whose FeedbackTypeSelectListener writes the chosen text
 * back to the form.
 */
package app.feedback.view;

import android.view.View;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import app.interpreter.CompilerLanguage;
import app.widget.DebouncedClickListener;
import app.res.ResourceUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackTypeDialogOpener extends DebouncedClickListener{
    public final FeedbackActivity activity;
    public FeedbackTypeDialogOpener(FeedbackActivity activity){
        super(null);
        this.activity=activity;
    }
    @Override
    public final void onDebouncedClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        super.onDebouncedClick(v);
        FeedbackActivity activity=this.activity;
        int DEFAULT_INDEX=FeedbackActivity.DEFAULT_INDEX;
        {
            activity.getClass();
            LinkedList items = new LinkedList();
            for (CompilerLanguage entry : (ArrayList<CompilerLanguage>) CompilerLanguage.getAllLanguages()) {
                entry.getClass();
                // PYTHON uses the interpreter string and every other language uses the compiler
                // string. Either string is filled with the language name as its only format
                // argument.
                String format = ResourceUtils.getString(entry != CompilerLanguage.PYTHON ? R.string.feedback_type_compiler : R.string.feedback_type_interpreter);
                Intrinsics.checkNotNullExpressionValue(format, "getString(\n             \u2026  }\n                    )");
                String it = String.format(format, Arrays.copyOf(new Object[]{entry.name}, 1));
                Intrinsics.checkNotNullExpressionValue(it, "java.lang.String.format(this, *args)");
                items.add(new TextItemData(it));
            }
            // The fixed entries follow the language entries. With three languages the list has
            // five items, and the last two are code editor and other.
            String H2 = ResourceUtils.getString(R.string.feedback_type_code_editor);
            Intrinsics.checkNotNullExpressionValue(H2, "getString(R.string.feedback_type_code_editor)");
            items.add(new TextItemData(H2));
            String H3 = ResourceUtils.getString(R.string.feedback_type_other);
            Intrinsics.checkNotNullExpressionValue(H3, "getString(R.string.feedback_type_other)");
            items.add(new TextItemData(H3));
            TextListAdapter dialog=new TextListAdapter(activity,items);
            // The listener receives both the activity and the dialog, so a selection can set the
            // type text and then close the dialog.
            dialog.adapter.itemClickListener = new FeedbackTypeSelectListener(this.activity, dialog);
            dialog.show();
        }
    }
}
