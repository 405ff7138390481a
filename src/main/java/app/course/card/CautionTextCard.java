package app.course.card;

import android.content.Context;

import com.prinovik.vide.learn.course.metadata.CautionText;

import coursecard.TextCard;

/** The text of a caution block, inside CautionCard. */
public final class CautionTextCard extends TextCard<CautionText> {
    public CautionTextCard(Context context) {
        super(context);
    }
}
