/*
 * Callback for the local file picker. It receives the activity and the picked code files, and
 * shows a tip when none were picked. Otherwise it starts a TaskRunnable of type 6 in the
 * background with the files and the NewCodeProjectDialog that opened the picker.
 */
package codeeditor.dialog;

import app.base.BasicCommonActivity;
import app.util.AppExecutor;
import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;

import editor.SingleCodeFileData;
import fragment.TaskRunnable;

import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class LocalFilePickHandler extends Lambda implements Function2 {
    public final NewCodeProjectDialog owner;

    public LocalFilePickHandler(NewCodeProjectDialog owner) {
        super(2);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final BasicCommonActivity activity = (BasicCommonActivity) p1;
        final List<SingleCodeFileData> codeDataList = (List<SingleCodeFileData>) p2;

        if (codeDataList.isEmpty()) {
            ToastUtils2.showToastResId(R.string.local_file_pick_select_no_file_tips);
        } else {
            AppExecutor.runAsync(new TaskRunnable(activity,codeDataList, owner, 6));
        }
        return Unit.INSTANCE;
    }
}
