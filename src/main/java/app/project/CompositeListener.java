package app.project;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.view.code_editor.CodesEditor;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Set;

import analysis.TreeAnalyzer;
import app.course.CourseFragment;
import app.course.CourseLoadListener;
import app.course.LoadTask;
import app.course.ModuleStatusMapper;
import app.interpreter.CompileTaskListener;
import app.interpreter.CompilerLanguage;
import app.util.FileUtils;
import app.util.ListenerRegistry;

import diag.Message;
import diag.NodeFilter;

import editor.CodeFileItem;
import editor.FileEventListener;

import keys.CompilerKeys;

import page.load.core.ClassEnter;
import page.load.core.Environments;
import page.load.core.NodeTags;
import page.load.core.SyntaxNode;
import page.load.core.TaskQueue;

import parse.PathParser;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

import source.SourceNode;

/** One listener class whose behaviour is chosen by {@code kind}. */
public final class CompositeListener implements FileUtils.FileCallback, TabLayoutMediator.TabConfigurationStrategy,
        SwipeRefreshLayout.OnRefreshListener, SyntaxNode.Visitor, NodeFilter, ListenerRegistry.Action {

    /**
     * Selects the branch: visit uses 2, 3 or other; onFile uses 0 or other; invoke uses 0, 1 or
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
    public boolean accepts(Object item) {



        // payload must be a Set and item a SourceNode. The item is accepted only when its key is
        // in the set.
        return ((Set) payload).contains(((SourceNode) item).getKey());

    }



    @Override
    public boolean acceptsAll() {

        // Never accepts everything at once, so each item goes through accepts.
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
    public void visit(SyntaxNode node) {

        switch (kind) {

            case 2: {

                ClassEnter classEnter = (ClassEnter) payload;

                classEnter.getClass();

                NodeTags.Tag tag = node.kind;

                if (tag == NodeTags.Tag.TYP) {

                    try {

                        SyntaxNode.ClassDecl classDecl = (SyntaxNode.ClassDecl) node;

                        // The completer stays suspended and pending stays raised only while the
                        // class is entered. The finally restores both even when entering throws,
                        // keeping the counter balanced.
                        classEnter.completer.suspend();

                        TaskQueue queue = classEnter.queue;

                        ++queue.pending;

                        classDecl.env = new Environments.ClassEnv(classDecl);

                        ClassEnter.checkMembers(classDecl.mods);

                        classEnter.enterClass(classDecl);

                        classEnter.completeClass(classDecl);

                    } finally {

                        classEnter.queue.pending--;

                        classEnter.completer.resume();

                    }

                } else if (tag == NodeTags.Tag.PCK) {

                    SyntaxNode.PackageDecl packageDecl = (SyntaxNode.PackageDecl) node;

                    try {

                        // lets the IOException handler below compile
                        if (false) {

                            throw (IOException) null;

                        }

                        classEnter.enterPackage(packageDecl);

                    } catch (IOException iOException) {

                        Message.Factory factory = classEnter.messages;

                        String localizedMessage = iOException.getLocalizedMessage();

                        Message.Key defaultKey = CompilerKeys.DEFAULT_KEY;

                        // Turns the IOException into a VisitError that carries the node, the
                        // localized message and the original cause.
                        Message message = factory.create(new Message.Key("compiler", "exception.message", localizedMessage));

                        SyntaxNode.VisitError error = new SyntaxNode.VisitError(node, message);

                        error.attachCause(iOException);

                        throw error;

                    }

                }

                // Outside batch mode, queued work is drained after every visited node.
                if (!classEnter.settings.batchMode) {

                    TaskQueue queue = classEnter.queue;

                    queue.drain();

                }

                return;

            }

            case 3: {

                TaskQueue queue = (TaskQueue) payload;

                queue.visitor.visit(node);

                return;

            }

            default: {

                TreeAnalyzer analyzer = (TreeAnalyzer) payload;

                analyzer.getClass();

                // The default kind accepts only compilation-unit nodes.
                SyntaxNode.UnitNode unitNode = (SyntaxNode.UnitNode) node;

                analyzer.visitUnit(unitNode);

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
