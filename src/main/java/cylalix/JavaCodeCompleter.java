/*
 * Supplies Java code completions to the editor. onEditorEvent runs only on API 26 or later: it
 * loads the bootstrap jar's classes into DefaultClassManager once, then replaces the completer
 * with a fresh MatcherRegistry. Until that happens, getExtraCompletions returns an empty list.
 * Each request parses the whole editor text with javac and registers the classes it declares. It
 * then finds the expression path at the cursor and lets every matcher in the registry add items to
 * one shared list. createItem wraps each protocol completion item in a CompletionApplier that
 * records the typed text.
 */
package cylalix;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import app.core.AppContext;

import app.classes.ClassMetaParser;
import app.classes.DefaultClassManager;
import app.classes.FixedTextUri;
import app.classes.ReflectClassManager;
import app.model.ClassInfo;

import com.pelvimex.lspclient.bean.CompletionItem;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;

import matchers.Matcher;

import app.completion.BasicCodeCompleter;
import app.completion.BasicCompleteItem;
import app.completion.CompletionResult;

import config.AppConfig;

import dalvik.system.DexClassLoader;

import editor.view.CodeEditorListener;

import expression.resolve.CompleteExpression;
import expression.resolve.ExpressionPath;
import expression.resolve.MatcherRegistry;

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

import javax.tools.JavaFileObject;

import app.log.Logger;

import store.KvStore;

import completion.CompletionApplier;

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;

/**
 * Java completion backed by a MatcherRegistry that onEditorEvent builds.
 */
public final class JavaCodeCompleter extends BasicCodeCompleter {

    /**
     * Stays null until onEditorEvent runs on API 26 or later. getExtraCompletions copies it into a
     * local, so one request uses a single registry even if an event replaces this field meanwhile.
     */
    public MatcherRegistry completer;

    @Override
    public final List getExtraCompletions(CodeEditorListener codeEditorListener) {
        if (completer == null) {
            return Collections.emptyList();
        }

        final int lineIndex = codeEditorListener.getCurrentSelectLine();
        final int columnIndex = codeEditorListener.getOffsetFromCurrentLineStart();

        MatcherRegistry javaCompleter = completer;
        String text = codeEditorListener.getTextString();
        long startTime = SystemClock.elapsedRealtime();
        ArrayList list = new ArrayList<>();
        try {
            ClassMetaParser parser = javaCompleter.resolver;
            System.currentTimeMillis();
            // Wraps the current text as an in-memory source, so javac's Log reports against it and
            // the compilation unit records it as its source file.
            FixedTextUri sourceFile = new FixedTextUri(URI.create("source"), JavaFileObject.Kind.SOURCE, text);
            com.sun.tools.javac.util.Log.instance(parser.config).useSource(sourceFile);
            JCTree.JCCompilationUnit compilationUnit =
                    parser.compiler.newParser(text, true, true, true).parseCompilationUnit();
            compilationUnit.sourcefile = sourceFile;
            int cursor = compilationUnit.lineMap.getPosition(lineIndex + 1, columnIndex + 1);
            // Every class parsed from the edited text is registered with the registry before the
            // cursor is analysed; a null or empty result registers nothing.
            ArrayList classes = javaCompleter.resolver.parseClassMembers(compilationUnit);
            ReflectClassManager registry = javaCompleter.context;
            if (!CollectionUtils.isNullOrEmpty(classes)) {
                for (ClassInfo classInfo : (ArrayList<ClassInfo>) classes) {
                    registry.registerClass(classInfo);
                }
            }
            // The helper is bound to the character offset of the cursor that was computed just
            // above.
            CompleteExpression helper = new CompleteExpression(compilationUnit, cursor);

            // the first type declaration that yields a completion context wins
            ExpressionPath result = null;
            Iterator<JCTree> iterator = compilationUnit.getTypeDecls().iterator();
            while (iterator.hasNext()) {
                JCTree node = iterator.next();
                // Only class declarations whose range covers the cursor are tried. If fromClass
                // returns null, the loop moves on to the next declaration.
                if (helper.covers(node) && node instanceof JCTree.JCClassDecl) {
                    result = helper.fromClass((JCTree.JCClassDecl) node);
                }
                if (result != null) {
                    break;
                }
            }

            if (result != null) {
                JCTree statement = result.root;
                // The prefix runs from the start of the path's root statement to the cursor. For
                // example, a root starting at offset 120 with the cursor at 128 gives an
                // 8-character prefix. If the substring throws, the outer catch logs it.
                String prefix = text.substring(TreeInfo.getStartPos(statement), cursor);
                // Each matcher gets prepare and then complete, and all of them add to the same
                // list. Once the list holds more than 100 items, the remaining matchers are
                // skipped, but the list is not trimmed: 90 items plus 30 more gives 120.
                for (Matcher autoCompleter : javaCompleter.matchers) {
                    try {
                        autoCompleter.prepare(compilationUnit, cursor);
                        boolean handled = autoCompleter.complete(compilationUnit, result, prefix, list);
                        Logger.debug("JavaAutoComplete",
                                "process() called with: autoCompleter = [" + autoCompleter + "], handled = [" + handled
                                + "], statement = [" + prefix + "], result = [" + list + "]");
                        if (list.size() > 100) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        Logger.debug("JavaAutoComplete",
                new StringBuilder("getSuggestions: time = ")
                .append(SystemClock.elapsedRealtime() - startTime).toString());
        Logger.debug("JavaCodeCompleter", "getSuggestItemList() called, suggestItemList = " + list);
        return list;
    }

    @Override
    public final void onEditorEvent(AppContext editor) {
        int sdkLevel = DeviceUtils.sdkLevel;
        // Below API 26 nothing happens, not even creating the registry, so completer keeps its
        // previous value.
        if (Build.VERSION.SDK_INT >= 26) {
            if (editor != null) {
                // This app-private "dex" directory becomes the optimized-output directory for the
                // DexClassLoader below.
                File dir = editor.getDir("dex", 0);
                ReflectClassManager registry = DefaultClassManager.instance;
                int version = AppConfig.version;
                File bootstrapClassFile = AppConfig.Paths.INSTANCE.bootstrapClassFile;
                KvStore.checkParameter("bootstrapClassFile", bootstrapClassFile);
                KvStore.checkParameter("optimizeDexOutputDir", dir);
                // These statics are set before the code below reads them back; a null read leads
                // to KvStore.throwUninitialized.
                DefaultClassManager.file = bootstrapClassFile;
                DefaultClassManager.optimizeDexOutputDir = dir;
                StringBuilder builder = new StringBuilder("loadBootstrapClasses() called, loadedBootstrapClasses = [")
                        .append(DefaultClassManager.ready).append("], mBootClasspath=[");
                File bootClasspath = DefaultClassManager.file;
                if (bootClasspath == null)
                    KvStore.throwUninitialized("mBootClasspath");
                Logger.debug("BootstrapClassManager", builder.append(bootClasspath).append(']').toString());
                File classpath = DefaultClassManager.file;
                if (classpath == null)
                    KvStore.throwUninitialized("mBootClasspath");
                // The scan runs only if the jar exists and ready is still false. ready is set
                // afterwards even when an IOException stopped the scan, so later events never
                // retry the jar.
                if (FileUtils.exists(classpath) && !DefaultClassManager.ready) {
                    ArrayList list = new ArrayList<>();
                    File jarPath = DefaultClassManager.file;
                    if (jarPath == null)
                        KvStore.throwUninitialized("mBootClasspath");
                    File outputDir = DefaultClassManager.optimizeDexOutputDir;
                    if (outputDir == null)
                        KvStore.throwUninitialized("mOptimizeDexOutputDir");
                    // No native library path is given, and the system class loader is the parent.
                    ClassLoader loader = new DexClassLoader(jarPath.getPath(), outputDir.getAbsolutePath(), null,
                            ClassLoader.getSystemClassLoader());
                    ArrayList loadedClasses = new ArrayList<>();
                    try (JarFile jarFile = new JarFile(jarPath)) {
                        Enumeration<JarEntry> entries = jarFile.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
                                // Strips the 6-character ".class" suffix and turns slashes into
                                // dots; for example "java/util/List.class" becomes
                                // "java.util.List".
                                String className = entry.getName()
                                        .substring(0, entry.getName().length() - 6).replace('/', '.');
                                try {
                                    // Any name beginning with "android" is skipped, which also
                                    // covers androidx packages. A class that cannot be found is
                                    // dropped silently.
                                    if (!className.startsWith("android")) {
                                        loadedClasses.add(loader.loadClass(className));
                                    }
                                } catch (ClassNotFoundException ignored) {}
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("JavaUtil",
                            "getAllClassesFromJar() called with: android = [false], path = [" + jarPath
                            + "], class size = " + loadedClasses.size());
                    list.addAll(loadedClasses);
                    // Each loaded class is passed to getOrBuildClass on
                    // DefaultClassManager.instance.
                    for (Class clazz : (ArrayList<Class>) list) {
                        registry.getOrBuildClass(clazz);
                    }
                    DefaultClassManager.ready = true;
                }
            }
            // A new MatcherRegistry is created on every event, including when editor is null.
            completer = new MatcherRegistry(new ReflectClassManager());
        }
    }

    @Override
    public final CompletionResult createItem(String typedText, CompletionItem content) {
        // Each call builds a new item that wraps the protocol item and carries the text the user
        // typed.
        BasicCompleteItem item = new CompletionApplier(content);
        item.typedText = typedText;
        return item;
    }

}
