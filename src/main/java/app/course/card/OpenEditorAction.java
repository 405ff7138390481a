package app.course.card;

import android.content.Context;
import android.content.Intent;

import app.config.Dimens;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.learn.course.metadata.CodeBlock;
import kotlin.jvm.internal.Intrinsics;

/**
 * Only the language code travels in the intent; the files are saved beforehand by
 * RunClickListener.
 */
public final class OpenEditorAction extends kd.c_2 implements jd.a_2 {

    public final CodeBlockCard card;
    public final CodeBlock block;

    public OpenEditorAction(CodeBlock codeBlock, CodeBlockCard codeBlockCard) {
        super();
        this.card = codeBlockCard;
        this.block = codeBlock;
    }

    @Override // jd.a_2
    public final Object a() {
        // The value is read here but not used further in this method.
        int kind = SingleCodeEditorActivity.DEFAULT_LANGUAGE_INDEX;
        Context context = this.card.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        int code = this.block.getLanguage().code;
        Intent intent = new Intent(context, SingleCodeEditorActivity.class);
        intent.putExtra("temp_code_project_language", code);
        Dimens.startActivity(context, intent);
        return ed.n_2.a;
    }
}
