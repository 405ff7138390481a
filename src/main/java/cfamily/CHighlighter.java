/*
 * Feeds the base highlighter with C's word and symbol lists and its bracket pairs. It also lets
 * '#' join a word, so preprocessor directives are tokenised as single keywords.
 */
package cfamily;

import android.util.Pair;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import highlight.BaseHighlighter;

/**
 * Supplies C keywords, symbols and bracket pairs for the editor's highlighter.
 */
public class CHighlighter extends BaseHighlighter {

    /**
     * The '#' entries can only match because isIdentifierBreak keeps '#' inside a word.
     */
    public static final String[] KEYWORDS = {
        "auto", "break", "case", "char", "const", "continue", "default", "do", "double", "else",
        "enum", "extern", "float", "for", "goto", "if", "inline", "int", "long", "register",
        "restrict", "return", "short", "signed", "sizeof", "static", "struct", "switch", "typedef",
        "union", "unsigned", "void", "volatile", "while", "_Bool", "_Complex", "_Imaginary",
        "#include", "#define", "#undef", "#if", "#ifdef", "#ifndef", "#else", "#elif", "#endif",
        "#pragma", "NULL"
    };

    public static final Character[] SYMBOLS = {
        '(', ')', '{', '}', '<', '>', '?', ':', ';', ',', '.', '[', ']', '=',
        '-', '+', '*', '/', '%', '!', '&', '|', '^', '~', '\\'
    };

    @Override
    public List<String> getKeywords() {
        return Arrays.asList(KEYWORDS);
    }

    @Override
    public List<Character> getSymbols() {
        return Arrays.asList(SYMBOLS);
    }

    @Override
    public List<Pair<Character, Character>> getBracketPairs() {
        // Adds to a copy, so the base's own list is left unchanged, and the result is the base
        // pairs followed by braces.
        List<Pair<Character, Character>> pairs = new LinkedList<>(super.getBracketPairs());
        pairs.add(new Pair<>('{', '}'));
        return pairs;
    }

    /** '#' starts a preprocessor word such as "#include". */
    @Override
    public boolean isIdentifierBreak(char ch) {
        // '#' is never a break, so "#include" reads as one word. Every other character follows the
        // base rule.
        return ch != '#' && super.isIdentifierBreak(ch);
    }
}
