/*
 * Activity result contract that opens the local code file picker with a selection limit of nine
 * and turns its reply into a (success, files) pair. A result code of 0 maps to (false, null). Any
 * other code maps to true with the picked paths that have a known language, are non-empty and
 * exist as files.
 */
package app.base;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.prinovik.vide.view.code_editor.menu_handle.LocalCodeFilePickActivity;

import java.util.ArrayList;
import java.util.List;

import app.interpreter.CompilerLanguage;
import app.util.FileUtils;

import editor.SingleCodeFileData;
import kotlin.Pair;
import android.content.Context;
import androidx.activity.result.contract.ActivityResultContract;

public final class LocalFilePickContract extends ActivityResultContract<String, Pair<? extends Boolean, ? extends List<? extends SingleCodeFileData>>> {
	@Override
	public final Intent createIntent(Context context, String filterType) {
		int max_select_file_count = 9;
		Intent intent = new Intent(context, LocalCodeFilePickActivity.class);
		String key = "max_select_file_count";
		// The picker reads this limit from the "max_select_file_count" extra.
		intent.putExtra(key, max_select_file_count);
		return intent;
	}

	@Override
	public final Pair<? extends Boolean, ? extends List<? extends SingleCodeFileData>> parseResult(int resultCode, Intent intent) {
		String[] filePaths = null;
		Pair<Boolean, List<SingleCodeFileData>> result;
		// 0 is Activity.RESULT_CANCELED. The null list pairs with false so consumers treat it as a
		// cancel, not as data.
		if (resultCode == 0) {
			Boolean initResult = Boolean.FALSE;
			result = new Pair<Boolean, List<SingleCodeFileData>>(initResult, null);
		} else {
			List<SingleCodeFileData> paths = new ArrayList<SingleCodeFileData>();
			if (intent != null) {
				filePaths = intent.getStringArrayExtra("pick_code_file_path_array");
			}
			// A missing intent or missing path extra still yields true with an empty list, not a
			// failure.
			if (filePaths != null) {
				for (int idx = 0; idx < filePaths.length; idx++) {
					String str = filePaths[idx];
					CompilerLanguage lang = CompilerLanguage.fromFileSuffix(str);
					// Keep only existing files of a known language
					if (lang != null && !(str == null || str.length() == 0) && FileUtils.isExistingFile(str)) {
						paths.add(new SingleCodeFileData(lang, str));
					}
				}
			}
			// The list may be empty if no path passed the checks, yet the result still counts as
			// success.
			Boolean initResult = Boolean.TRUE;
			result = new Pair<Boolean, List<SingleCodeFileData>>(initResult, paths);
		}
		return result;
	}

}
