/*
 * Lists the chosen languages and acts on them when confirmed. The body shows one install or remove
 * line per entry of languages, in the map's insertion order. Both buttons dismiss the dialog
 * first. The positive button then runs applyChoices before it calls callback.onConfirm; the
 * negative button calls only callback.onCancel. Either callback may be left null.
 */
package dialog;

import android.content.Context;
import android.view.View;

import com.eldatia.basic.view.BasicTextView;
import com.prinovik.cppcoding.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.interpreter.BasicCompilerInterpreter;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.util.FileUtils;
import app.res.ResourceUtils;

/**
 * Asks to switch the runtime environments of the given languages on (install) or off (remove).
 * The positive button does it and tells callback.onConfirm; the negative button changes nothing
 * and tells callback.onCancel.
 */
public final class LanguageSelectDialog extends ButtonDialog<LanguageSelectDialog> {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * A value of TRUE means install; FALSE or null means remove, because every check uses
     * Boolean.TRUE.equals.
     */
    public final LinkedHashMap<CompilerLanguage, Boolean> languages;
    public Callback callback;

    public LanguageSelectDialog(Context context, LinkedHashMap<CompilerLanguage, Boolean> languages) {
        super(context);
        this.languages = languages;
        // Sets the listener inherited from ButtonDialog, which receives the presses of the two
        // buttons.
        this.listener = new ButtonListener<LanguageSelectDialog>() {
            @Override
            public void onNegative(LanguageSelectDialog dialog) {
                dialog.dismiss();
                if (callback != null) callback.onCancel();
            }

            @Override
            public void onPositive(LanguageSelectDialog dialog) {
                dialog.dismiss();
                // applyChoices runs in this thread and returns before onConfirm is called.
                applyChoices();
                if (callback != null) callback.onConfirm();
            }
        };
    }

    @Override
    public CharSequence getTitle() {
        return ResourceUtils.getString(R.string.subtitle_compiler_runtime_env);
    }

    @Override
    public View createBody() {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<CompilerLanguage, Boolean> entry : languages.entrySet()) {
            // A null value selects the remove format, the same as FALSE.
            int format = Boolean.TRUE.equals(entry.getValue()) ? R.string.language_env_install_item : R.string.language_env_remove_item;
            lines.add(String.format(ResourceUtils.getString(format), entry.getKey().name));
        }
        BasicTextView textView = new BasicTextView(getContext());
        // Joins one line per entry with newlines; an empty map gives empty text.
        textView.setText(String.join("\n", lines));
        return textView;
    }

    /**
     * Installs each language switched on that is not ready yet; for each switched off, deletes its
     * install directory and clears its installed state.
     */
    public void applyChoices() {
        CompilerInterpreterManager manager = CompilerInterpreterManager.getInstance();
        for (Map.Entry<CompilerLanguage, Boolean> entry : languages.entrySet()) {
            CompilerLanguage language = entry.getKey();
            if (Boolean.TRUE.equals(entry.getValue())) {
                // A language that is already ready is skipped. The result of needsUpdate is passed
                // through as installEnv's second argument.
                if (!manager.isReady(language)) manager.installEnv(language, manager.needsUpdate(language), null);
            } else {
                // A language with no entry in manager.envs has nothing to remove and is skipped.
                BasicCompilerInterpreter<?> env = (BasicCompilerInterpreter<?>) manager.envs.get(language);
                if (env == null) continue;
                File installDir = env.getInstallDir();
                // Without an install directory, only the installed state is reset.
                if (installDir != null) FileUtils.deleteDirectory(installDir);
                env.resetInstallState();
            }
        }
    }
}
