package cylalix;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import app.core.AppContext;

import ast.OffsetUtils;
import ast.SourceNode;

import autocomplete.AutoCompleteHelper;
import autocomplete.AutoCompleteResult;
import autocomplete.JavaCompleter;

import classes.BootstrapClassManager;
import classes.ClassInfo;
import classes.ClassRegistry;
import classes.SourceFile;
import classes.SourceParser;

import com.pelvimex.lspclient.bean.CompletionItem;

import completers.AutoCompleter;

import app.completion.BasicCodeCompleter;
import app.completion.BasicCompleteItem;
import app.completion.CompletionResult;

import config.AppConfig;

import dalvik.system.DexClassLoader;

import diag.Diagnostics;

import editor.CodeEditorListener;

import filetools.SourceObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import log.Logger;

import store.KvStore;

import completion.CompletionApplier;

import trace.TraceLog;

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;

/**
 * Java completion backed by a JavaCompleter that onEditorEvent builds.
 */
public final class JavaCodeCompleter extends BasicCodeCompleter {

    public JavaCompleter completer;

    @Override
    public final List getExtraCompletions(CodeEditorListener codeEditorListener) {
        // The list stays empty until onEditorEvent has run on API 26 or higher.
        if (completer == null) {
            return Collections.emptyList();
        }

        final int lineIndex = codeEditorListener.getCurrentSelectLine();
        final int columnIndex = codeEditorListener.getOffsetFromCurrentLineStart();

        JavaCompleter javaCompleter = completer;
        String text = codeEditorListener.getTextString();
        long startTime = SystemClock.elapsedRealtime();
        ArrayList list = new ArrayList<>();
        try {
            SourceParser parser = javaCompleter.parser;
            System.currentTimeMillis();
            // The whole current text is parsed again on every request.
            SourceFile sourceFile = new SourceFile(URI.create("source"), SourceObject.SourceKind.SOURCE, text);
            Diagnostics.instance(parser.context).useSource(sourceFile);
            SourceNode.CompilationUnit compilationUnit =
                    parser.parserFactory.newParser(text, true, true, true).parseCompilationUnit();
            compilationUnit.sourceFile = sourceFile;
            int cursor = compilationUnit.lineMap.getPosition(lineIndex + 1, columnIndex + 1);
            ArrayList classes = javaCompleter.parser.collectClasses(compilationUnit);
            ClassRegistry registry = javaCompleter.registry;
            // Classes declared in the current text are registered before completion runs, so
            // completers can resolve them.
            if (!CollectionUtils.isEmpty(classes)) {
                for (ClassInfo classInfo : (ArrayList<ClassInfo>) classes) {
                    registry.addClassInfo(classInfo);
                }
            }
            AutoCompleteHelper helper = new AutoCompleteHelper(compilationUnit, cursor);

            // the first type declaration that yields a completion context wins
            AutoCompleteResult result = null;
            Iterator<SourceNode> iterator = compilationUnit.getTypeDeclarations().iterator();
            while (iterator.hasNext()) {
                SourceNode node = iterator.next();
                if (helper.contains(node) && node instanceof SourceNode.ClassDeclaration) {
                    result = helper.find((SourceNode.ClassDeclaration) node);
                }
                if (result != null) {
                    break;
                }
            }

            if (result != null) {
                SourceNode.Statement statement = result.statement;
                // The typed prefix runs from the start of the statement to the cursor. A cursor
                // before that start throws, and the outer catch ends the request.
                String prefix = text.substring(OffsetUtils.getStartOffset(statement), cursor);
                // Completers run in order. One that throws is skipped and the rest continue.
                for (AutoCompleter autoCompleter : javaCompleter.completers) {
                    try {
                        autoCompleter.prepare(compilationUnit, cursor);
                        boolean handled = autoCompleter.complete(compilationUnit, result, prefix, list);
                        Logger.debug("JavaAutoComplete",
                                "process() called with: autoCompleter = [" + autoCompleter + "], handled = [" + handled
                                + "], statement = [" + prefix + "], result = [" + list + "]");
                        // This is checked only after each completer finishes, so the result can
                        // exceed 100 items.
                        if (list.size() > 100) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure returns whatever items were collected, never an
            // exception.
            Logger.error(e);
        }
        TraceLog.print("JavaAutoComplete",
                new StringBuilder("getSuggestions: time = ")
                .append(SystemClock.elapsedRealtime() - startTime).toString());
        Logger.debug("JavaCodeCompleter", "getSuggestItemList() called, suggestItemList = " + list);
        return list;
    }

    @Override
    public final void onEditorEvent(AppContext editor) {
        int sdkLevel = DeviceUtils.sdkLevel;
        // On lower API levels nothing happens and completer stays null.
        if (Build.VERSION.SDK_INT >= 26) {
            if (editor != null) {
                File dir = editor.getDir("dex", 0);
                ClassRegistry registry = BootstrapClassManager.registry;
                int version = AppConfig.version;
                File bootstrapClassFile = AppConfig.Paths.INSTANCE.bootstrapClassFile;
                KvStore.checkParameter("bootstrapClassFile", bootstrapClassFile);
                KvStore.checkParameter("optimizeDexOutputDir", dir);
                BootstrapClassManager.bootClasspath = bootstrapClassFile;
                BootstrapClassManager.optimizeDexOutputDir = dir;
                StringBuilder builder = new StringBuilder("loadBootstrapClasses() called, loadedBootstrapClasses = [")
                        .append(BootstrapClassManager.loadedBootstrapClasses).append("], mBootClasspath=[");
                File bootClasspath = BootstrapClassManager.bootClasspath;
                if (bootClasspath == null)
                    KvStore.throwUninitialized("mBootClasspath");
                Logger.debug("BootstrapClassManager", builder.append(bootClasspath).append(']').toString());
                File classpath = BootstrapClassManager.bootClasspath;
                if (classpath == null)
                    KvStore.throwUninitialized("mBootClasspath");
                // Bootstrap classes are loaded at most once, guarded by a static flag, and only if
                // the jar exists.
                if (FileUtils.exists(classpath) && !BootstrapClassManager.loadedBootstrapClasses) {
                    ArrayList list = new ArrayList<>();
                    File jarPath = BootstrapClassManager.bootClasspath;
                    if (jarPath == null)
                        KvStore.throwUninitialized("mBootClasspath");
                    File outputDir = BootstrapClassManager.optimizeDexOutputDir;
                    if (outputDir == null)
                        KvStore.throwUninitialized("mOptimizeDexOutputDir");
                    ClassLoader loader = new DexClassLoader(jarPath.getPath(), outputDir.getAbsolutePath(), null,
                            ClassLoader.getSystemClassLoader());
                    ArrayList loadedClasses = new ArrayList<>();
                    try {
                        Enumeration<JarEntry> entries = new JarFile(jarPath).entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
                                // Strips ".class" (6 characters) and turns slashes into dots, so
                                // "java/util/List.class" becomes "java.util.List".
                                String className = entry.getName()
                                        .substring(0, entry.getName().length() - 6).replace('/', '.');
                                try {
                                    // Any name starting with "android" is skipped, which includes
                                    // "androidx" packages.
                                    if (!className.startsWith("android")) {
                                        loadedClasses.add(loader.loadClass(className));
                                    }
                                } catch (ClassNotFoundException ignored) {}
                            }
                        }
                    } catch (IOException e) {
                        // An unreadable jar stops the scan, but classes loaded so far are still
                        // registered.
                        e.printStackTrace();
                    }
                    Log.d("JavaUtil",
                            "getAllClassesFromJar() called with: android = [false], path = [" + jarPath
                            + "], class size = " + loadedClasses.size());
                    list.addAll(loadedClasses);
                    for (Class clazz : (ArrayList<Class>) list) {
                        registry.addClass(clazz);
                    }
                    // The flag is set even when the jar could not be read, so loading is not
                    // retried.
                    BootstrapClassManager.loadedBootstrapClasses = true;
                }
            }
            // A new JavaCompleter is created on every event, including when editor is null.
            completer = new JavaCompleter();
        }
    }

    @Override
    public final CompletionResult createItem(String typedText, CompletionItem content) {
        // typedText is stored on the item along with the given completion content.
        BasicCompleteItem item = new CompletionApplier(content);
        item.typedText = typedText;
        return item;
    }

}
