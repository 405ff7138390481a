/*
 * Click handler for a runnable code block. On each debounced click it shows a loading dialog if
 * the context is a LoadingView, then submits the card's results with the bound block's language to
 * TempCodeCache. On success LoadSuccessAction opens the editor through OpenEditorAction; on
 * failure LoadFailureAction shows a toast.
 */
package app.course.card;

import android.content.Context;
import android.view.View;

import codefile.CodeFileItem;
import app.codeproject.TempCodeCache;
import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;
import app.loading.LoadingView;
import app.widget.DebouncedClickListener;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.CodeBlock;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class RunClickListener extends DebouncedClickListener {

    public final CodeBlock block;
    public final CodeBlockCard owner;

    public RunClickListener(CodeBlock codeBlock, CodeBlockCard card) {
        super(null);
        this.block = codeBlock;
        this.owner = card;
    }

    @Override // app.widget.DebouncedClickListener
    public final void onDebouncedClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        super.onDebouncedClick(view);
        final OpenEditorAction onDone = new OpenEditorAction(this.block, this.owner);
        final Context context = this.owner.getContext();
        LoadingView loadingView = context instanceof LoadingView ? (LoadingView) context : null;
        if (loadingView != null) {
            loadingView.showStartLoading(new LoadingTips(LoadingUiType.DIALOG_TYPE, Dimens.getString(R.string.normal_load_tips)));
        }
        TempCodeCache tempCodeCache = TempCodeCache.INSTANCE;
        // The card's own list object is passed, not a snapshot taken here.
        List<CodeFileItem> list = this.owner.results;
        // The language comes from the card's currently bound data, which differs from the captured
        // block if the card has been rebound. If the data is null, this line throws.
        BaseCourseMetadata data = this.owner.getData();
        Intrinsics.checkNotNull(data);
        CompilerLanguage language = ((CodeBlock) data).getLanguage();
        LoadSuccessAction successAction = new LoadSuccessAction(this.owner, onDone);
        LoadFailureAction failureAction = new LoadFailureAction(this.owner);
        tempCodeCache.getClass();
        TempCodeCache.submitSaveTask(language, list, successAction, failureAction);
    }
}
