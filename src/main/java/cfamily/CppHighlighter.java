/*
 * Extends the C highlighter's keyword set with C++ keywords: getKeywords builds a new list on each
 * call, with C's KEYWORDS first and then CPP_KEYWORDS, so a caller can change its copy without
 * touching either array.
 */
package cfamily;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Supplies C++ keywords (C's and C++'s own) for the editor's highlighter.
 */
public class CppHighlighter extends CHighlighter {

    public static final String[] CPP_KEYWORDS = {
        "alignas", "alignof", "and", "bool", "catch", "class", "constexpr", "const_cast",
        "decltype", "delete", "dynamic_cast", "explicit", "export", "false", "friend", "mutable",
        "namespace", "new", "noexcept", "not", "nullptr", "operator", "or", "private", "protected",
        "public", "reinterpret_cast", "static_assert", "static_cast", "template", "this",
        "thread_local", "throw", "true", "try", "typeid", "typename", "using", "virtual",
        "wchar_t", "override", "final"
    };

    @Override
    public List<String> getKeywords() {
        // Copied into an ArrayList because the fixed-size Arrays.asList view would throw on
        // addAll; words found in both arrays are kept twice.
        List<String> keywords = new ArrayList<>(Arrays.asList(KEYWORDS));
        keywords.addAll(Arrays.asList(CPP_KEYWORDS));
        return keywords;
    }
}
