/*
 * Process-wide thread-safe map from Section.uniqueId to loaded sections.
 */
package section;

import java.util.concurrent.ConcurrentHashMap;

public final class SectionRegistry {
    public static final ConcurrentHashMap<Integer, Section> sections = new ConcurrentHashMap<>();
}
