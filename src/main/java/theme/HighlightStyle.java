package theme;

import com.prinovik.cppcoding.R;

import app.res.ResourceUtils;

/**
 * The editor's colour theme, read from the app's colour resources: background, text, line-number
 * column, current line, search matches and the colours of the highlighted token kinds.
 */
public class HighlightStyle {

    /** Background of the code area. */
    public int applyEditorBackground() {
        return ResourceUtils.getColor(R.color.code_editor_background);
    }

    /** Background of the line-number column. */
    public int applyLineShowBackground() {
        return ResourceUtils.getColor(R.color.code_line_show_background);
    }

    public int applyLineNumberColor() {
        return ResourceUtils.getColor(R.color.code_line_number_color);
    }

    public int getEditorTextColor() {
        return ResourceUtils.getColor(R.color.code_editor_text_color);
    }

    public int getSelectLineColor() {
        return ResourceUtils.getColor(R.color.code_select_line_color);
    }

    /** Background of the current search match. */
    public int getMatchBackgroundColor() {
        return ResourceUtils.getColor(R.color.code_current_match_background);
    }

    /** Text colour of the current search match. */
    public int getForegroundSpanColor() {
        return ResourceUtils.getColor(R.color.code_current_match_text_color);
    }

    /** Background of every other search match. */
    public int getSearchMatchColor() {
        return ResourceUtils.getColor(R.color.code_search_match_background);
    }

    public int getKeywordColor() {
        return ResourceUtils.getColor(R.color.code_keyword_color);
    }

    public int getStringColor() {
        return ResourceUtils.getColor(R.color.code_string_color);
    }

    public int getCommentColor() {
        return ResourceUtils.getColor(R.color.code_comment_color);
    }

    public int getNumberColor() {
        return ResourceUtils.getColor(R.color.code_number_color);
    }

    public int getSymbolColor() {
        return ResourceUtils.getColor(R.color.code_symbol_color);
    }

    public int getBracketMatchColor() {
        return ResourceUtils.getColor(R.color.code_bracket_match_background);
    }
}
