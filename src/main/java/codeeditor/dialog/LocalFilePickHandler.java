package codeeditor.dialog;

import app.base.BasicCommonActivity;
import app.util.AppExecutor;
import app.util.ToastUtils2;

import com.prinovik.cppcoding.R;

import fragment.TaskRunnable;

import java.util.List;

public final class LocalFilePickHandler extends kd.c_2 implements jd.c_2 {
    public final NewCodeProjectDialog owner;

    public LocalFilePickHandler(NewCodeProjectDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object b(Object p1, Object p2) {
        // p1 must be a BasicCommonActivity and p2 a list of CodeFileData, or the casts throw.
        final BasicCommonActivity activity = (BasicCommonActivity) p1;
        final List<CodeFileData> codeDataList = (List<CodeFileData>) p2;

        // An empty selection only shows a tip. Otherwise the list is handed to
        // AppExecutor.runAsync with this dialog as owner.
        if (codeDataList.isEmpty()) {
            ToastUtils2.showToastResId(R.string.local_file_pick_select_no_file_tips);
        } else {
            AppExecutor.runAsync(new TaskRunnable(activity,codeDataList, owner, 6));
        }
        return ed.n_2.a;
    }
}
