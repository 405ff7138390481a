/*
 * Keeps the in-memory code templates: every template in creation order, one list each for C, C++,
 * Java and Python, and builtin presets read from an app asset. createTemplate gives a new template
 * an id, puts it on the pending queue and into the lists, then hands dispatchTask to a
 * single-thread executor. All collections are static and shared. Id allocation locks INSTANCE, and
 * the list updates in createTemplate lock the receiving object.
 */
package app.codetemplate;

import android.content.Context;

import app.config.Dimens;
import app.interpreter.CompilerLanguage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.collections.CollectionsKt;

public final class TemplateManager {
    public static final TemplateManager INSTANCE = new TemplateManager();

    public static final LinkedList<CodeTemplate> templates = new LinkedList<>();
    /**
     * Only the four languages put in the static block have a list; for any other language
     * getTemplates returns an empty list, and createTemplate adds the template to templates only.
     */
    public static final ConcurrentHashMap<CompilerLanguage, List<CodeTemplate>> templatesByLanguage = new ConcurrentHashMap<>();
    public static final LinkedList<CodeTemplate> presets = new LinkedList<>();
    public static final LinkedList<CodeTemplate> pending = new LinkedList<>();
    public static final HashMap<CompilerLanguage, CodeTemplate> defaults = new HashMap<>();
    /**
     * Queued ids come out smallest first and are reused before nextId grows.
     */
    public static final PriorityQueue<Integer> freeIds = new PriorityQueue<>();

    public static volatile int nextId = 0;

    /**
     * One worker thread runs every dispatched task, so two runs never overlap.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final TemplateSaver dispatchTask = new TemplateSaver();

    public static volatile boolean loaded = false;

    static {
        templatesByLanguage.put(CompilerLanguage.C, new LinkedList<>());
        templatesByLanguage.put(CompilerLanguage.CPP, new LinkedList<>());
        templatesByLanguage.put(CompilerLanguage.JAVA, new LinkedList<>());
        templatesByLanguage.put(CompilerLanguage.PYTHON, new LinkedList<>());
    }

    /**
     * Reads the preset asset into presets, marks each one builtin and appends them to templates,
     * but not to the per-language lists. Any failure is printed and reported as false, and the
     * asset stream is closed in every case.
     */
    public static boolean loadPresets(Context context) {
        InputStream assetIs = null;
        try {
            // Load presets
            LinkedList<CodeTemplate> target = presets;
            assetIs = context.getAssets().open("preset_code_template");
            // The reader is its own iterator, so this drains the asset up to the end marker; on a
            // read error, the templates already read stay in presets but are not added to
            // templates.
            CollectionsKt.toCollection(new TemplateReader(assetIs), target);
            for (CodeTemplate preset : presets) {
                preset.builtin = true;
            }
            // Add preset code template as builtin templates.
            templates.addAll(presets);

            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        } finally {
            Dimens.closeQuietly(assetIs);
        }
    }

    public CodeTemplate createTemplate(CompilerLanguage lang, String title, String codes) {
        int tmpId;
        synchronized (INSTANCE) {
            // Poll it if any free id left.
            if (freeIds.isEmpty()) {
                // Pre-increment makes the first fresh id 1, since nextId starts at 0.
                tmpId = ++nextId;
            } else {
                tmpId = freeIds.poll();
            }
        }

        CodeTemplate template = new CodeTemplate(tmpId, title, lang, codes);
        synchronized (this) {
            // Queue it for write.
            pending.add(template);
            // load this template immediately.
            // Maintain the order of templates.
            templates.add(template);
            List<CodeTemplate> list = templatesByLanguage.get(template.language);
            if (list != null) {
                list.add(template);
            }

            // Do save now.
            dispatch();
        }
        return template;
    }

    public static CodeTemplate getDefaultTemplate(CompilerLanguage language) {
        CodeTemplate template = defaults.get(language);
        if (template == null) {
            List list = getTemplates(language);
            // Falls back to the first template of that language, or null when it has none.
            template = list.isEmpty() ? null : (CodeTemplate) list.get(0);
        }
        return template;
    }

    public static List getTemplates(CompilerLanguage supportLanguage) {
        List<CodeTemplate> list = templatesByLanguage.get(supportLanguage);
        return list == null ? CollectionsKt.emptyList() : list;
    }

    public static void dispatch() {
        // With nothing pending, no task is queued.
        if (pending.isEmpty()) {
            return;
        }
        executor.execute(dispatchTask);
    }

}
