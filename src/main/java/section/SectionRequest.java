/*
 * Network callback for one section's JSON. On a response it builds a Section whose base URL is the
 * section URL's directory, parses each pageList entry with Page.parse, and reports success only
 * when at least one page has valid content; otherwise it reports an error. Successful sections are
 * also put in SectionRegistry under their uniqueId. A network failure is passed to the callback as
 * it comes.
 */
package section;

import app.course.fragment.CourseSectionContentLoadCallback;
import app.net.callback.NetworkCallback;

import logging.Logger;
import network.ErrorType;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.Response;

public final class SectionRequest extends NetworkCallback {
    public final SectionCallback callback;
    public final String sectionUrl;  // section.json的完整URL

    public SectionRequest(CourseSectionContentLoadCallback callback, String sectionUrl) {
        this.callback = callback;
        this.sectionUrl = sectionUrl;
    }

    @Override
    public final void handleRealResponse2(Call call, Response response) {
        super.handleRealResponse2(call, response);
        String bodyString = Logger.readBodyString(response);
        int courseId = callback.getCourseId();
        int sectionIndex = callback.getSectionIndex();

        // 去掉最后一个路径分隔符之后的部分，得到基础URL
        String baseUrl = sectionUrl;
        // Cuts at the last File.separatorChar, which is '/' on Android: "a/b/section.json" becomes
        // "a/b"; a URL with no separator, or an empty one, is kept whole.
        if (!baseUrl.isEmpty()) {
            int lastIndexOf = baseUrl.lastIndexOf(File.separatorChar);
            if (lastIndexOf != -1) {
                baseUrl = baseUrl.substring(0, lastIndexOf);
            }
        }
        Section section = new Section(
                courseId,
                sectionIndex,
                baseUrl
        );

        try {
            JSONObject jsonObject = new JSONObject(bodyString);
            JSONArray pages = jsonObject.optJSONArray("pageList");
            if (pages != null) {
                int size = pages.length();
                if (size > 0) {
                    int i = 0;
                    // size is already known to be positive, so the body runs at least once.
                    do {
                        int i2 = i + 1;
                        Page page = null;
                        // A page that fails to parse is logged and skipped, and the pages after it
                        // are still read.
                        try {
                            JSONObject jSONObject = pages.optJSONObject(i);
                            if (jSONObject != null) {
                                page = Page.parse(jSONObject, section);
                            }
                        } catch (Throwable ex) {
                            Logger.logError(ex);
                        }
                        if (page != null) {
                            section.pages.add(page);
                        }
                        i = i2;
                    } while (i < size);
                }
            }
        } catch (Throwable e) {
            // A body that is not valid JSON is logged here and leaves the section with no pages,
            // so it ends in the error path below.
            Logger.logError(e);
        }

        boolean flag = false;
        for (Page page: section.pages) {
            if (page.hasValidContent()) {
                flag = true;
                break;
            }
        }
        if (flag) {
            // Registered before onSuccess, so the callback can already find the section by its
            // uniqueId.
            SectionRegistry.sections.put(
                    section.uniqueId,
                    section
            );
            this.callback.onSuccess(section);
        } else {
            // The error type is null for bad data, unlike a network failure, which carries the
            // type given to handleFailed2.
            this.callback.onError(
                    null,
                    new JSONException("section data is invalid!")
            );
        }
    }

    @Override
    public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        super.handleFailed2(call, response, errorType, e);

        callback.onError(errorType, e);  // 直接传递ErrorType
    }
}
