package app.course;

import com.prinovik.vide.learn.course.ChapterInfo;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.ModuleInfo;
import com.prinovik.vide.learn.course.SectionInfo;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.GlobalRefs;
import app.loading.LoadFailedType;
import app.net.callback.DownloadManager;
import app.util.ListenerRegistry;
import logging.Logger;
import result.Outcome;

/**
 * The courses and the learner's progress in them. The course list is the server's
 * courses/contents.json, {"courseList": [{"id", "url"}]}, each url naming a course file read by
 * parseCourse (relative URLs are taken from the courses/ folder). The fetched course files are
 * kept by id, and in MMKV under CACHE_KEY for when the server can't be reached. Progress is kept
 * in MMKV per section: the last learned page index and a finished flag.
 */
public final class ModuleStatusMapper {
    public static final String tag = "ModuleStatusMapper";
    public static final String CACHE_KEY = "course_json_cache";

    /** True once the course files are loaded, so a course can be read on the caller's thread. */
    public static volatile boolean runInline;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final MMKV mmkv = openStore();
    public static final ListenerRegistry<Listener> courseListeners = new ListenerRegistry<>(true);
    /** Section listeners keyed by the pair (courseId, sectionOrder). */
    public static final ConcurrentHashMap sectionListenerMap = new ConcurrentHashMap();
    public static final ConcurrentHashMap<Integer, String> courseJsonById = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Integer, CourseInfo> visibleCourses = new ConcurrentHashMap<>();

    public interface Listener extends ListenerRegistry.Listener {
    }

    private static MMKV openStore() {
        try {
            return MMKV.mmkvWithID("course_data");
        } catch (Throwable e) {
            Logger.logThrowable(e);
            return null;
        }
    }

    /**
     * Loads the course files once (from the server, else from the cache); the error is set when
     * neither has any course.
     */
    public static synchronized Outcome<ConcurrentHashMap<Integer, String>> loadCachedResult() {
        if (!runInline) {
            String coursesUrl = GlobalRefs.serverUrlProvider.getCoursesUrl();
            String baseUrl = coursesUrl.substring(0, coursesUrl.lastIndexOf('/') + 1);
            JSONObject cache = new JSONObject();
            try {
                JSONArray list = new JSONObject(Logger.readBody(DownloadManager.executeSync(coursesUrl))).getJSONArray("courseList");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject entry = list.getJSONObject(i);
                    String url = entry.getString("url");
                    String json = Logger.readBody(DownloadManager.executeSync(url.contains("://") ? url : baseUrl + url));
                    if (!json.isEmpty()) {
                        courseJsonById.put(entry.getInt("id"), json);
                        cache.put(String.valueOf(entry.getInt("id")), json);
                    }
                }
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
            if (mmkv != null) {
                if (courseJsonById.isEmpty()) {
                    try {
                        JSONObject cached = new JSONObject(mmkv.decodeString(CACHE_KEY, "{}"));
                        for (java.util.Iterator<String> keys = cached.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            courseJsonById.put(Integer.parseInt(key), cached.getString(key));
                        }
                    } catch (Throwable e) {
                        Logger.logThrowable(e);
                    }
                } else {
                    mmkv.encode(CACHE_KEY, cache.toString());
                }
            }
            runInline = !courseJsonById.isEmpty();
        }
        return new Outcome<>(courseJsonById, courseJsonById.isEmpty() ? LoadFailedType.NETWORK_NOT_AVAILABLE : null);
    }

    /**
     * Reads a course file: {"name", "iconUrl", "maxLevel", "modules": [{"name", "isFixed",
     * "chapters": [{"name", "sections": [{"name", "type", "url"}]}]}]}, with the learner's state
     * of each section.
     */
    public static Outcome<CourseInfo> parseCourse(int courseId, String json) {
        try {
            JSONObject root = new JSONObject(json);
            CourseInfo course = new CourseInfo();
            course.id = courseId;
            course.name = root.optString("name", "");
            String iconUrl = root.optString("iconUrl", "");
            course.maxLevel = root.optInt("maxLevel", Integer.MAX_VALUE);
            String coursesUrl = GlobalRefs.serverUrlProvider.getCoursesUrl();
            String baseUrl = coursesUrl.substring(0, coursesUrl.lastIndexOf('/') + 1);
            course.iconUrl = iconUrl.isEmpty() || iconUrl.contains("://") ? iconUrl : baseUrl + iconUrl;
            JSONArray modules = root.getJSONArray("modules");
            for (int m = 0; m < modules.length(); m++) {
                JSONObject moduleJson = modules.getJSONObject(m);
                ModuleInfo module = new ModuleInfo();
                module.name = moduleJson.optString("name", "");
                module.isFixed = moduleJson.optBoolean("isFixed", false);
                module.isExpanded = module.isFixed;
                JSONArray chapters = moduleJson.optJSONArray("chapters");
                for (int c = 0; chapters != null && c < chapters.length(); c++) {
                    JSONObject chapterJson = chapters.getJSONObject(c);
                    ChapterInfo chapter = new ChapterInfo();
                    chapter.name = chapterJson.optString("name", "");
                    JSONArray sections = chapterJson.optJSONArray("sections");
                    for (int s = 0; sections != null && s < sections.length(); s++) {
                        JSONObject sectionJson = sections.getJSONObject(s);
                        SectionInfo section = new SectionInfo();
                        section.courseId = courseId;
                        section.order = course.sections.size();
                        section.name = sectionJson.optString("name", "");
                        section.type = SectionType.valueOf(sectionJson.optString("type", "LESSON"));
                        String url = sectionJson.getString("url");
                        section.url = url.contains("://") ? url : baseUrl + url;
                        section.status = sectionStatus(courseId, section.order);
                        chapter.sections.add(section);
                        course.sections.add(section);
                    }
                    module.chapters.add(chapter);
                }
                course.sectionStates.add(module);
            }
            int current = -1;
            for (SectionInfo section : course.sections) {
                if (section.status == CourseStatus.LEARNING || current < 0 && section.status == CourseStatus.NOT_START) {
                    current = section.order;
                }
            }
            course.currentSectionIndex = Math.max(0, current);
            return new Outcome<>(course, null);
        } catch (Throwable e) {
            Logger.logThrowable(e);
            return new Outcome<>(null, LoadFailedType.DATA_ERROR);
        }
    }

    /**
     * Reads the course with the given id; an id with no course (such as -1 or 0 when none was
     * chosen) means the last learned course, else the first one.
     */
    public static void load(int courseId, CourseLoadListener listener) {
        if (!courseJsonById.containsKey(courseId)) {
            courseId = mmkv == null ? -1 : mmkv.decodeInt("last_learn_course_id", -1);
        }
        if (!courseJsonById.containsKey(courseId)) {
            courseId = courseJsonById.isEmpty() ? -1 : java.util.Collections.min(courseJsonById.keySet());
        }
        String json = courseJsonById.get(courseId);
        Outcome<CourseInfo> outcome = json == null ? new Outcome<>(null, LoadFailedType.EMPTY_DATA) : parseCourse(courseId, json);
        if (outcome.value != null) {
            listener.onLoadSuccess(outcome.value);
        } else {
            listener.onLoadFailed(outcome.error);
        }
    }

    public static String pageIndexKey(int courseId, int sectionOrder) {
        return String.format(Locale.ROOT, "course_%d_section_%d_last_learned_page_index", courseId, sectionOrder);
    }

    public static CourseStatus sectionStatus(int courseId, int sectionOrder) {
        if (mmkv == null) {
            return CourseStatus.NOT_START;
        }
        if (mmkv.decodeBool(String.format(Locale.ROOT, "course_%d_section_%d_finished", courseId, sectionOrder), false)) {
            return CourseStatus.FINISHED;
        }
        return mmkv.containsKey(pageIndexKey(courseId, sectionOrder)) ? CourseStatus.LEARNING : CourseStatus.NOT_START;
    }

    /**
     * Records a finished page: the next page is where the learner resumes, and finishing the
     * last page finishes the section. The course views are told to refresh.
     */
    public static void onPageFinished(int courseId, int sectionOrder, int pageIndex, int pageCount) {
        if (mmkv != null) {
            mmkv.encode(pageIndexKey(courseId, sectionOrder), Math.min(pageIndex + 1, pageCount - 1));
            if (pageIndex >= pageCount - 1) {
                mmkv.encode(String.format(Locale.ROOT, "course_%d_section_%d_finished", courseId, sectionOrder), true);
            }
        }
        courseListeners.forEach(listener -> {
            if (listener instanceof CourseResumeListener) {
                ((CourseResumeListener) listener).onResumeRefresh();
            }
        });
    }

    /** A module is finished when all its sections are, and being learned once any is begun. */
    public static CourseStatus statusOf(ModuleInfo module) {
        boolean all = true;
        boolean any = false;
        for (ChapterInfo chapter : module.chapters) {
            for (SectionInfo section : chapter.sections) {
                all &= section.status == CourseStatus.FINISHED;
                any |= section.status != CourseStatus.NOT_START;
            }
        }
        return any ? (all ? CourseStatus.FINISHED : CourseStatus.LEARNING) : CourseStatus.NOT_START;
    }
}
