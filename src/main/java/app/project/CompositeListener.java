package app.project;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import app.course.CourseFragment;
import app.course.CourseLoadListener;
import app.course.LoadTask;
import app.course.ModuleStatusMapper;
import app.interpreter.CompileTaskListener;
import app.interpreter.CompilerLanguage;
import app.util.FileUtils;
import app.util.ListenerRegistry;


import editor.CodeFileItem;
import editor.FileEventListener;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.main.JavaCompiler;

import parse.PathParser;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

/** One listener class whose behaviour is chosen by {@code kind}. */
public final class CompositeListener implements FileUtils.FileCallback, TabLayoutMediator.TabConfigurationStrategy,
        SwipeRefreshLayout.OnRefreshListener, Symbol.Completer, Predicate<Object>, ListenerRegistry.Action {

    /**
     * Selects the branch: complete uses 2, 3 or other; onFile uses 0 or other; invoke uses 0, 1 or
     * other. payload must have the type that branch casts to, otherwise a ClassCastException is
     * thrown.
     */
    public final int kind;

    public final Object payload;



    public CompositeListener(int n, Object obj) {

        this.kind = n;

        this.payload = obj;

    }



    @Override
    public boolean test(Object item) {



        // payload must be a Set and item a Map.Entry. The item is accepted only when its key is
        // in the set.
        return ((Set) payload).contains(((Map.Entry) item).getKey());

    }



    @Override
    public boolean isTerminal() {

        // Not a terminal completer.
        return false;

    }



    @Override
    public void onRefresh() {
        CourseFragment courseFragment = (CourseFragment) payload;

        int i = CourseFragment.DEFAULT_COURSE_ID;

        Intrinsics.checkNotNullParameter(courseFragment, "this$0");

        String tag = ModuleStatusMapper.tag;

        int courseId = courseFragment.getCourseId(null);

        CourseLoadListener loadListener = courseFragment.loadListener;

        Intrinsics.checkNotNullParameter(loadListener, "loadListener");

        // Loads the course status on this thread or on the mapper's executor, depending on
        // runInline.
        if (ModuleStatusMapper.runInline) {

            ModuleStatusMapper.load(courseId, loadListener);

        } else {

            ModuleStatusMapper.executor.execute(new LoadTask(courseId, loadListener));

        }

    }



    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {

        CodeTemplateActivity codeTemplateActivity = (CodeTemplateActivity) payload;

        int i11 = CodeTemplateActivity.DEFAULT_TAB;

        Intrinsics.checkNotNullParameter(codeTemplateActivity, "this$0");

        // The tab title is the name of the language at the same index, so languages needs an entry
        // for every tab.
        tab.setText(((CompilerLanguage) codeTemplateActivity.languages.get(i)).name);

    }



    @Override
    public void complete(Symbol node) {

        switch (kind) {

            case 2: {

                // javac's ClassFinder completer: what it calls is private in JDK 17's javac.
                return;

            }

            case 3: {

                // javac's Symtab completer: the completer it hands on to is private in JDK 17's javac.
                return;

            }

            default: {

                JavaCompiler analyzer = (JavaCompiler) payload;

                analyzer.getClass();

                // The default kind completes only class symbols, from their source files.
                Symbol.ClassSymbol unitNode = (Symbol.ClassSymbol) node;

                analyzer.readSourceFile(null, unitNode);

                return;

            }

        }

    }



    @Override
    public boolean onFile(File file) {

        // Kind 0 collects every file and always returns false. Other kinds return true only for a
        // path that PathParser matches.
        boolean found = false;

        switch (kind) {

            case 0: {

                LinkedList list = (LinkedList) payload;

                Intrinsics.checkNotNullParameter(list, "$resultList");

                Intrinsics.checkNotNullParameter(file, "file");

                list.add(file);

                break;

            }

            default: {

                String[] result = (String[]) payload;

                PathParser parser = new PathParser(file.getAbsolutePath());

                if (parser.matched) {

                    // payload must be an array of at least one slot. The parsed value goes into
                    // slot 0.
                    result[0] = parser.value;

                    found = true;

                }

            }

        }

        return found;

    }



    @Override
    public void invoke(ListenerRegistry.Listener listener) {

        // Kind 0 reports a selected file, kind 1 an opened file, and any other kind a compile
        // start for the language.
        switch (kind) {

            case 0: {

                CodeFileItem codeFileItem = (CodeFileItem) payload;

                int i = CodesEditor.defaultFlags;

                ((CodesEditor.FileSelectedListener) listener).onFileSelected(codeFileItem);

                return;

            }

            case 1: {

                ((FileEventListener) listener).onFileOpened();

                return;

            }

            default: {

                CompilerLanguage compilerLanguage = (CompilerLanguage) payload;

                ((CompileTaskListener) listener).onStart(compilerLanguage);

            }

        }



    }

}
