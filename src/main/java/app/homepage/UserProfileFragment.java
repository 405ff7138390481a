/*
 * Builds the personal-center screen: it sets the title, inflates the layout, and sends taps on
 * five rows to in-app screens or to an external QQ group link. onViewCreated finds each row,
 * stores it in a public field and attaches a DebouncedClickListener that delegates to this
 * fragment. onClick then compares the tapped view by reference against those fields, so the fields
 * must be assigned before any click can arrive. The in-app rows need a non-null context, and the
 * group row shows a toast when its link cannot be opened.
 */
package app.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseTitleFragment;
import app.base.TitleBarHelper;
import app.config.BuildFlags;
import app.config.Dimens;
import app.config.GlobalRefs;
import app.interpreter.CompilerLanguage;
import app.util.ToastUtils2;
import app.widget.DebouncedClickListener;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.about_us.AboutUsActivity;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.feedback.FeedbackActivity;
import com.prinovik.vide.setting.SettingsActivity;

public final class UserProfileFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * These views are set in onViewCreated and matched by identity in onClick. A view that matches
     * none of them passes through every branch with no effect.
     */
    public View codeTemplateWrapper, settingWrapper, feedbackWrapper, joinQqGroupWrapper, aboutUsWrapper;

    @Override
    public final void setupTitleBar(TitleBarHelper titleBarHelper) {
        titleBarHelper.setTitle(Dimens.getString(R.string.personal_center_title));
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeTemplateWrapper = view.findViewById(R.id.code_template_manager_wrapper);
        // Each row gets its own DebouncedClickListener instance, and each one forwards to this
        // fragment's onClick.
        codeTemplateWrapper.setOnClickListener(new DebouncedClickListener(this));
        settingWrapper = view.findViewById(R.id.setting_wrapper);
        settingWrapper.setOnClickListener(new DebouncedClickListener(this));
        feedbackWrapper = view.findViewById(R.id.feedback_view_wrapper);
        feedbackWrapper.setOnClickListener(new DebouncedClickListener(this));
        joinQqGroupWrapper = view.findViewById(R.id.join_qq_communicate_group_wrapper);
        joinQqGroupWrapper.setOnClickListener(new DebouncedClickListener(this));
        // In sandbox builds the group row is hidden but keeps its listener. GONE also removes it
        // from the layout.
        if (BuildFlags.isSandboxBuild) {
            joinQqGroupWrapper.setVisibility(View.GONE);
        }
        aboutUsWrapper = view.findViewById(R.id.about_author_view_wrapper);
        aboutUsWrapper.setOnClickListener(new DebouncedClickListener(this));
        // This runs each time the fragment's view is created, so a recreated view reports again.
        GlobalRefs.channelSource.report();
    }

    @Override
    public final void onClick(final View v) {
        if (v == codeTemplateWrapper) {
            final Context context = getContext();
            // getContext returns null once the fragment is detached, and the tap is then ignored.
            if (context != null) {
                CodeTemplateActivity.Launcher.start(context, false, CompilerLanguage.defaultLanguage);
            }
        } else if (v == settingWrapper) {
            final Context context = getContext();
            if (context != null) {
                context.startActivity(new Intent(context, SettingsActivity.class));
            }
        } else if (v == feedbackWrapper) {
            final Context context = getContext();
            if (context != null) {
                context.startActivity(new Intent(context, FeedbackActivity.class));
            }
        } else if (v == joinQqGroupWrapper) {
            // The flag stays false unless tryStartActivity returns true, so an exception also
            // leads to the failure toast.
            boolean isSuccess = false;
            String qqGroupKey = GlobalRefs.serverUrlProvider.getQqGroupKey();
            // An empty key from the provider is replaced by the literal in the code, so the link
            // is still formed.
            if (qqGroupKey.isEmpty()) {
                qqGroupKey = "YOUR_QQ_GROUP_KEY";
            }
            // The key is appended, without encoding, to the end of the already percent-encoded
            // prefix.
            final String target = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqGroupKey;
            final Activity activity = getActivity();
            Intent intent = new Intent();
            intent.setData(Uri.parse(target));
            // NEW_TASK lets the start go through even when the context used is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // No app to take the link (tryStartActivity returns false) or a thrown Throwable
            // counts as failure here.
            try {
                isSuccess = Dimens.tryStartActivity(activity, intent);
            } catch (Throwable t) {
            }
            if (!isSuccess) {
                ToastUtils2.showToastResId(R.string.join_qq_group_failed_tips);
            }
        } else if (v == aboutUsWrapper) {
            final Context context = getContext();
            if (context != null) {
                Intent intent = new Intent(context, AboutUsActivity.class);
                // Starting an activity from a non-Activity context requires NEW_TASK, and Android
                // throws without it. When the context is the host activity, the flag is left off.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
}
