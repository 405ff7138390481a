package com.prinovik.vide.view.offline_judge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import app.codeview.TagTextView;
import app.problem.Difficulty;

/**
 * Difficulty tag of a code example row: the level's label, green for LOW, orange for MIDDLE and
 * red for HARD.
 */
public final class CodeDifficultyTagView extends TagTextView {

    public CodeDifficultyTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDifficulty(Difficulty difficulty) {
        setText(difficulty.label);
        setTextColor(difficulty == Difficulty.HARD ? Color.rgb(0xE5, 0x39, 0x35)
                : difficulty == Difficulty.MIDDLE ? Color.rgb(0xF5, 0x7C, 0x00) : Color.rgb(0x43, 0xA0, 0x47));
    }
}
