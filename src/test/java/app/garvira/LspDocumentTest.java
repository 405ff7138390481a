package app.garvira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import app.codeproject.CodeProjectManager;
import app.completion.CompletionResult;
import app.config.ResourceProvider;
import app.interpreter.BasicCompilerInterpreter;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.interpreter.EnvInfo;
import app.project.BaseProject;
import app.settings.AppSettings;
import app.util.FileUtils;
import com.prinovik.vide.code.CodeProjectActivity;
import com.prinovik.vide.view.code_editor.CodeGrammarIndicateView;
import com.prinovik.vide.view.code_editor.CodesEditor;
import javalsp.LspServer;
import app.lsp.stream.LspClient;
import lsp.LspSocketManager;

/**
 * The language servers behind the code editor screen, each started as the editor starts it for a
 * project of its language (C and C++: Debian's clangd; Python: pylsp; Java: the Java server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class LspDocumentTest {

    private ActivityController<CodeProjectActivity> screen;
    private CodesEditor editor;

    @After
    public void closeScreen() {
        if (screen != null) screen.destroy();
        // A new process finds no environment: later tests install theirs afresh.
        for (Object environment : CompilerInterpreterManager.Holder.INSTANCE.envs.values()) {
            FileUtils.deleteDirectory(((BasicCompilerInterpreter) environment).installDir);
        }
    }

    @Test
    public void cAndCppEditorsCompleteFromClangd() throws Exception {
        String code = "struct point { int xpos; int ypos; };\nint main() { struct point p; p\n  return 0; }\n";
        open(CompilerLanguage.C, "clang_compiler", code);
        assertShown("p; p", ".", "xpos");
        open(CompilerLanguage.CPP, "clang_compiler", code.replace("struct point p", "point p"));
        assertShown("p; p", ".", "ypos");
    }

    @Test
    public void pythonEditorCompletesFromPylsp() throws Exception {
        open(CompilerLanguage.PYTHON, "python_interpreter", "class Box:\n    size = 1\nBox\n");
        assertShown("\nBox", ".si", "size");
    }

    @Test
    public void javaEditorCompletesFromItsServerAndSendsItsConfiguration() throws Exception {
        // The stand-in offers every word of the text, the one in the comment too; the editor's own completion does not.
        BaseProject project = open(CompilerLanguage.JAVA, "java_compiler", "class Main { /* zebra */ void run() { ze } }\n");
        assertShown("{ ze", "b", "zebra");
        LspServer server = LspSocketManager.sessionsByPort.get(((LspClient) project.lspClient).serverPort).server;
        assertTrue(server.settings.toString(), server.settings.containsKey("bootstrap_jar_path"));
    }

    @Test
    public void grammarIndicatorShowsTheServersDiagnostics() throws Exception {
        open(CompilerLanguage.C, "clang_compiler", "int main() { return undefined_name; }\n");
        CodeGrammarIndicateView indicator = editor.getCodeGrammarIndicateView();
        assertTrue(waitFor(() -> indicator.getGrammarStatus() == CodeGrammarIndicateView.GrammarStatus.ERRORS));
        assertFalse(editor.highlightController.markers.isEmpty());
    }

    @Test
    public void grammarIndicatorShowsPythonAndJavaErrors() throws Exception {
        open(CompilerLanguage.PYTHON, "python_interpreter", "if True print(1)\n");
        assertErrorShownThenFixed("invalid syntax", "True", "True:");
        open(CompilerLanguage.JAVA, "java_compiler", "class Main { static int n = \"seven\"; }\n");
        assertErrorShownThenFixed("incompatible types", "\"seven\"", "7");
    }

    @Test
    public void closingTheProjectStopsItsServer() throws Exception {
        BaseProject project = open(CompilerLanguage.C, "clang_compiler", "int main() { return 0; }\n");
        Process clangd = ((ClangdLauncher) project.lspClient).clangdProcess;
        screen.destroy();
        screen = null;
        assertTrue(waitFor(() -> !clangd.isAlive()));
        assertFalse(project.isServerRunning());
    }

    /**
     * Installs the language's environment from its zip as the app installs a downloaded one (over
     * what an earlier test left: Robolectric keeps the installers' statics), then opens a new
     * project with the code in the code editor screen and waits for its server.
     */
    private BaseProject open(CompilerLanguage language, String environment, String code) throws Exception {
        AppSettings.instance.putBoolean("agree_user_privacy", true);
        CompilerInterpreterManager manager = CompilerInterpreterManager.Holder.INSTANCE;
        manager.resourceProvider = new ResourceProvider() {
            @Override
            public EnvInfo getLanguageResources(CompilerLanguage language) {
                return new EnvInfo(language, new File("stubs/content/releases/download/compiler_v1.0/" + environment + ".zip"), 1);
            }
        };
        ((BasicCompilerInterpreter) manager.envs.get(language)).install(RuntimeEnvironment.getApplication(), true, null);
        if (screen == null) {
            // Frames follow the simulated clock, so the indicator's endless turn takes no frame more.
            ShadowChoreographer.setPaused(true);
            screen = Robolectric.buildActivity(CodeProjectActivity.class).setup();
            editor = screen.get().codesEditor;
        }
        String name = CodeProjectManager.nextCodeFileName(language);
        BaseProject project = (BaseProject) CodeProjectManager.projectStore.createProject(language, name, name, code).data;
        editor.openProject(project, true, false);
        assertTrue(waitFor(project::isServerRunning));
        // The server has answered initialize once its client's executor gets past the start.
        Future<?> started = project.lspClient.executor.submit(() -> { });
        assertTrue(waitFor(started::isDone));
        return project;
    }

    /** Types the text where the given one first ends; the completion popup shows the item. */
    private void assertShown(String before, String typed, String item) throws Exception {
        int at = editor.realCodeEditorView.getText().toString().indexOf(before) + before.length();
        editor.realCodeEditorView.setSelection(at);
        editor.realCodeEditorView.getText().insert(at, typed);
        List<String> shown = new ArrayList<>();
        assertTrue(shown.toString(), waitFor(() -> {
            shown.clear();
            for (Object result : editor.codeCompleteBoardView.listView.adapter.data) shown.add(((CompletionResult) result).getDisplayText());
            return shown.contains(item) && editor.codeCompleteBoardView.isShowing();
        }));
    }

    /** The server's error shows on the indicator, with its marker and message; the fixed code brings ACCEPT. */
    private void assertErrorShownThenFixed(String message, String wrong, String right) throws Exception {
        CodeGrammarIndicateView indicator = editor.getCodeGrammarIndicateView();
        assertTrue(waitFor(() -> indicator.getGrammarStatus() == CodeGrammarIndicateView.GrammarStatus.ERRORS));
        assertFalse(editor.highlightController.markers.isEmpty());
        assertTrue(editor.highlightController.messageBuilder.toString(), editor.highlightController.messageBuilder.toString().contains(message));
        int at = editor.realCodeEditorView.getText().toString().indexOf(wrong);
        editor.realCodeEditorView.getText().replace(at, at + wrong.length(), right);
        assertTrue(waitFor(() -> indicator.getGrammarStatus() == CodeGrammarIndicateView.GrammarStatus.ACCEPT));
        assertTrue(editor.highlightController.markers.isEmpty());
    }

    /** Whether the condition comes true within 20 s, the app's threads and main looper running. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return condition.getAsBoolean();
    }
}
