/*
 * Describes Java to the editor: a fixed keyword array, a set of symbol characters, the base
 * class's bracket pairs plus curly braces, and an indenter that adds nothing to BaseIndenter.
 */
package cylalix;

import android.util.Pair;

import highlight.BaseHighlighter;

import indent.BaseIndenter;
import indent.Indenter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class JavaLanguage extends BaseHighlighter {

    /**
     * Besides real keywords, this also holds the literals true, false and null and the reserved
     * words goto and const. JavaKeywords copies this array at class load, so every entry here also
     * becomes a completion candidate.
     */
    public static final String[] KEYWORDS = {
        "import",
        "static",
        "package",

        "class",
        "interface",
        "enum",
        "abstract",
        "assert",

        "public",
        "protected",
        "private",
        "new",
        "return",
        "final",
        "null",

        "byte",
        "boolean",
        "char",
        "short",
        "int",
        "long",
        "float",
        "double",
        "true",
        "false",

        "break",
        "continue",
        "do",
        "while",
        "if",
        "else",
        "for",
        "instanceof",
        "switch",
        "case",
        "default",

        //exception
        "try",
        "catch",
        "finally",
        "throw",
        "throws",

        "extends",
        "implements",
        "native",
        "volatile",
        "strictfp",
        "synchronized",
        "transient",

        "super",
        "this",
        "void",

        "goto",
        "const"
    };

    public static final Character[] SYMBOLS = {
        '(', ')',
        '{', '}',
        '<', '>',
        '?', ':',
        '\'', '\"',
        '.', '[', ']',
        '-', '+', '*', '/', '%', '@', '!', '&', '|', '^', '\\'
    };

    @Override
    public final List<String> getKeywords() {
        // Arrays.asList returns a fixed-size view backed by KEYWORDS, so adding or removing
        // through it throws.
        return Arrays.asList(KEYWORDS);
    }

    @Override
    public final List<Pair<Character, Character>> getBracketPairs() {
        // The base pairs are copied into a new list before curly braces are added, so the list
        // from super stays unchanged. If the base already contains { and }, the pair appears
        // twice.
        List<Pair<Character, Character>> pairs = new LinkedList<>(super.getBracketPairs());
        pairs.add(new Pair<>('{', '}'));
        return pairs;
    }

    @Override
    public final List<Character> getSymbols() {
        return Arrays.asList(SYMBOLS);
    }

    @Override
    public final Indenter createIndenter() {
        // Each call returns a new indenter instance.
        return new JavaIndenter();
    }

    public static final class JavaIndenter extends BaseIndenter {}
}
