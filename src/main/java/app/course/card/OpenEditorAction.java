/*
 * Opens SingleCodeEditorActivity with the code block's language code in the
 * "temp_code_project_language" extra. RunClickListener sets it as the step that LoadSuccessAction
 * runs after TempCodeCache reports success.
 */
package app.course.card;

import android.content.Context;
import android.content.Intent;

import app.config.Dimens;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.learn.course.metadata.CodeBlock;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class OpenEditorAction extends Lambda implements Function0 {

    public final CodeBlockCard card;
    public final CodeBlock block;

    public OpenEditorAction(CodeBlock codeBlock, CodeBlockCard codeBlockCard) {
        super(0);
        this.card = codeBlockCard;
        this.block = codeBlock;
    }

    @Override // Function0
    public final Object invoke() {
        int kind = SingleCodeEditorActivity.DEFAULT_LANGUAGE_INDEX;
        Context context = this.card.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Taken from the block captured at construction, not re-read from the card.
        int code = this.block.getLanguage().code;
        Intent intent = new Intent(context, SingleCodeEditorActivity.class);
        intent.putExtra("temp_code_project_language", code);
        Dimens.startActivity(context, intent);
        return Unit.INSTANCE;
    }
}
