package com.prinovik.vide.learn.course.metadata;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import section.Section;

/**
 * One item of a section page: {"viewType": 1..11, "content": "...", "extras": {...}}. viewType
 * picks the card that shows it; content is the item's text (or a URL for images and media);
 * extras holds what a card needs beyond that (code files, answers, a problem id).
 */
public class BaseCourseMetadata {
    public Integer viewType;
    public String content = "";
    public Map<String, Object> extras = Collections.emptyMap();
    /** The section the item was read from; relative URLs resolve against its baseUrl. */
    public Section section;

    /** An item is valid when it has a view type and something to show. */
    public boolean isValid() {
        return viewType != null && (content.length() > 0 || !extras.isEmpty());
    }

    public boolean isProblem() {
        return false;
    }

    /** A relative URL is joined to the section's base URL; an absolute or empty one is kept. */
    public final String resolveUrl(String url) {
        if (url == null || url.isEmpty() || url.contains("://") || section == null) {
            return url == null ? "" : url;
        }
        return section.baseUrl + "/" + url;
    }

    public final String extraString(String key) {
        Object value = extras.get(key);
        return value instanceof String ? (String) value : "";
    }

    /**
     * Reads one page item. viewType 4 is a code block, 5 a caution, 7 a fill-in-the-blank problem,
     * 10 a programming problem (extras "problemId"); the others are shown from content and extras.
     */
    public static BaseCourseMetadata parse(JSONObject json, Section section) {
        int viewType = json.optInt("viewType", 0);
        JSONObject extrasJson = json.optJSONObject("extras");
        Map<String, Object> extras = extrasJson == null ? new LinkedHashMap<>() : toMap(extrasJson);
        BaseCourseMetadata item;
        switch (viewType) {
            case 4:
                item = new CodeBlock();
                break;
            case 5:
                item = new CautionText();
                break;
            case 7:
                item = new FillBlankProblem();
                break;
            case 10:
                item = new ProgramProblem();
                break;
            default:
                item = new BaseCourseMetadata();
        }
        item.viewType = viewType > 0 ? viewType : null;
        item.content = json.optString("content", "");
        item.extras = extras;
        item.section = section;
        return item;
    }

    public static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
