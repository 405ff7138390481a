/*
 * Debounced click handler that moves a shared code snippet into the single-file editor. It wraps
 * the text as one file, shows a loading dialog, and submits a save to the temporary code cache
 * with a StartIntentTask holding the editor intent and a RunWithDialogTask for the activity. It
 * then dismisses the reflow panel.
 */
package app.base;

import android.content.Intent;
import android.view.View;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.framework.RunWithDialogTask;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.framework.StartIntentTask;

import java.util.ArrayList;

import codefile.CodeFileItem;
import app.codeproject.TempCodeCache;
import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.share.CodeReflowPanel;
import app.widget.DebouncedClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class RunClickListener extends DebouncedClickListener {
	public final String text;
	public final CompilerLanguage language;
	public final BasicCommonActivity activity;
	public final CodeReflowPanel panel;

	@Override
	public final void onSingleClick(View v) {
		super.onSingleClick(v);
		/* Enter the real code editing page */
		ArrayList<CodeFileItem> entry = new ArrayList();

		// The name is "main" directly followed by the language suffix; nothing is added between
		// them.
		String filename = Intrinsics.stringPlus("main", language.suffix);
		// The third argument is an empty string for this single temporary file.
		entry.add(new CodeFileItem(filename, text, ""));
		Intent intent = new Intent(activity, SingleCodeEditorActivity.class);
		intent.putExtra("temp_code_project_language", language.code);
		// Together with the language code, this extra tells the editor activity to run the code
		// once its data is saved.
		intent.putExtra("need_run_when_data_save", true);
		// The loading dialog is shown before the save is submitted, so it covers the time until
		// the editor opens.
		activity.showStartLoading(new LoadingTips(LoadingUiType.DIALOG_TYPE, Dimens.getString(R.string.normal_load_tips)));
		StartIntentTask startIntentTask = new StartIntentTask(activity, intent);
		RunWithDialogTask runWithDialogTask = new RunWithDialogTask(activity);
		TempCodeCache.INSTANCE.submitSaveTask(language, entry, startIntentTask, runWithDialogTask);

		// The panel is dismissed as soon as the save is submitted.
		panel.dismiss();
	}


	public RunClickListener(CompilerLanguage language2, String code, BasicCommonActivity basicActivity, CodeReflowPanel reflowPanel) {
		super(null);
		this.language = language2;
		this.text = code;
		this.activity = basicActivity;
		this.panel = reflowPanel;
	}

}
