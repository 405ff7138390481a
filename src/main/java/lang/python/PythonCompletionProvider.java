/*
 * Provides Python code completion. It turns completion items into CompletionApplier entries and
 * looks up documentation for a completed symbol in the preloaded Python API docs, keyed by module
 * prefix.
 */
package lang.python;

import app.apidoc.ApiDocRepository;
import app.completion.BasicCodeCompleter;
import app.completion.CompletionResult;
import app.interpreter.CompilerLanguage;

import com.pelvimex.lspclient.bean.CompletionItem;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import completion.CompletionApplier;
import kotlin.jvm.internal.Intrinsics;

public final class PythonCompletionProvider extends BasicCodeCompleter {
    
    public PythonCompletionProvider(){
        //initialize
        ApiDocRepository.Companion.preload(CompilerLanguage.PYTHON);
    }
    
    @Override
    public final SymbolDocBean findSymbolDoc(String typedText, CompletionResult completionResult) {
        // A module of "os.path" with typed text "join" is looked up with prefix "os.path.", while
        // "builtins" and "builtins.object" both become "object.".
        String pkgLike = completionResult.getModuleName();
        if (pkgLike == null) {
            pkgLike = "";
        }
        if (pkgLike.equals("builtins") || pkgLike.equals("builtins.object")){
            pkgLike = "object";
        }

        SymbolDocBean symbolDoc = ApiDocRepository.Companion.loadSymbolDoc(CompilerLanguage.PYTHON,typedText, pkgLike + '.');
        // Only a missing module, or one mapped to "object", is retried with an empty prefix. Any
        // other module gets no fallback.
        if (symbolDoc == null && (pkgLike.isEmpty() || pkgLike.equals("object"))){
            symbolDoc = ApiDocRepository.Companion.loadSymbolDoc(CompilerLanguage.PYTHON,typedText, "");
        }
        return symbolDoc;
    }

    @Override
    public final CompletionResult createItem(String typedText, CompletionItem completion) {
        // A suggestion that would insert exactly what was typed is dropped by returning null.
        if (Intrinsics.areEqual(completion.getInsertText(), typedText)) return null;

        final CompletionApplier completeItem = new CompletionApplier(completion);
        completeItem.typedText = typedText;
        return completeItem;
    }
}
