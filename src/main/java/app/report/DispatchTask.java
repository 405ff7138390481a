package app.report;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.basic.LoadablePageActivity;
import app.completion.BasicCodeCompleter;
import app.core.ActivityTracker;
import app.core.AppContext;
import app.course.fragment.ProblemCheckListener;
import app.dialog.OpenWechatPanelFragment;
import app.loading.LoadingUiType;
import app.share.CodeShareBiz;
import app.share.CodeShareClickListener;
import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;
import editor.view.CodeEditorView2;

/**
 * A posted step whose work is chosen by kind: 2 runs a single-file editor's code once its data
 * is saved, 3 lets the problem check view's button submit only when there is an answer, 4 shows
 * the open-WeChat panel that shares the code, 8 ends the camera photo's loading dialog, 5 prepares a completer on its thread with the
 * application, 6 scrolls an editor view's caret into view after its selection settled.
 */
public final class DispatchTask implements Runnable {

    public final int kind;

    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((SingleCodeEditorActivity) target).codesEditor.codeEditorFloatMenu.menuLayout.compileRunView.performClick();
                break;
            case 3: {
                SectionProblemCheckView checkView = (SectionProblemCheckView) target;
                SectionProblemCheckView.OperateBtnClickListener listener = checkView.getOperateBtnClickListener();
                checkView.operateBtn.setEnabled(!(listener instanceof ProblemCheckListener)
                        || ((ProblemCheckListener) listener).fragment.userAnswer != null);
                break;
            }
            case 4: {
                ActivityTracker tracker = ActivityTracker.instance;
                Activity activity = tracker == null || tracker.activityRef == null ? null : tracker.activityRef.get();
                if (activity instanceof FragmentActivity) {
                    OpenWechatPanelFragment panel = new OpenWechatPanelFragment();
                    panel.pendingOpenWechatAction = new CodeShareClickListener((CodeShareBiz) target, panel);
                    panel.show(((FragmentActivity) activity).getSupportFragmentManager(), "CodeShareBiz-OpenWechatPanelFragment");
                }
                break;
            }
            case 8:
                ((LoadablePageActivity) target).hideLoading();
                break;
            case 5:
                ((BasicCodeCompleter) target).onEditorEvent(AppContext.instance);
                break;
            case 6:
                CodeEditorView2.revealCursor((CodeEditorView2) target);
                break;
            default:
                throw new IllegalStateException("DispatchTask kind " + kind);
        }
    }
}
