/*
 * Shows one code example as tabs in a pager. The example is looked up by the id in the intent,
 * then fragmentInfos is filled with a description entry when its file exists, followed by one
 * entry per language whose code file is present. The pager adapter reads that list for its count
 * and builds a text preview fragment for the description and a code file fragment for each
 * language, passing the entry as an argument. The list must be complete before the adapter is set,
 * and the adapter must be set before the tab mediator attaches.
 */
package com.prinovik.vide.framework.code_example;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.base.BasicTitleActivity;
import app.base.TitleBarHelper;
import app.codeexample.CodeExampleRepo;
import app.interpreter.CompilerLanguage;
import app.util.FileUtils;
import app.util.ToastUtils2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.code_examples.CodeExample;

import fragment.CodeFileFragment;
import fragment.FragmentInfo;
import fragment.TabConfigurer;
import fragment.TextPreviewFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 这是一个显示示例代码和对应描述的界面。
 * **/
public final class CodeExampleDetailActivity extends BasicTitleActivity {

    /** Read by callers when they touch this class before starting it. */
    public static final int PLACEHOLDER_ID = 0;
    public static final int NONE;
    public TabLayout tabLayout;
    public ViewPager2 viewPager2;
    public CodeExample codeExample;
    /**
     * Raw list of FragmentInfo in tab order, with the description (when present) always first.
     */
    public final ArrayList fragmentInfos = new ArrayList<>();

    static {
        NONE = 0;
    }

    @Override
    public final boolean isCodeTemplatePage() {
        return true;
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.activity_code_example_detail;
    }

    @Override
    public final void bindTitleBar(TitleBarHelper titleBar) {
        titleBar.showQuitView();
        titleBar.setTitlePosition(2);
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        int exampleId = this.getIntent().getIntExtra("code_example_id", -1);
        // A missing extra gives -1. Whenever the lookup yields null, a toast is shown and the
        // activity finishes without building any views.
        CodeExample example = (CodeExample) CodeExampleRepo.INSTANCE.examples.get(exampleId);
        if (example == null) {
            ToastUtils2.showToastResId(R.string.code_example_is_invalid_tips);
            this.finish();
        } else {
            this.codeExample = example;
            this.getTitleBarHandler().setTitle(example.title);
            View tabLayoutView = this.findViewById(R.id.code_example_detail_tab_layout);
            this.tabLayout = (TabLayout)tabLayoutView;
            View viewPagerView = this.findViewById(R.id.code_example_detail_viewpager2);
            this.viewPager2 = (ViewPager2)viewPagerView;
            String describeFileName = example.describeFileName;
            String directoryPath = this.codeExample.directoryPath;
            if (FileUtils.exists(new File(directoryPath, describeFileName))) {
                File describeFile = new File(example.directoryPath, example.describeFileName);
                // Kind 0 with a null language marks the description entry, and its tab title is a
                // fixed label.
                FragmentInfo describeInfo = new FragmentInfo(0, "描述", describeFile, (CompilerLanguage)null);
                this.fragmentInfos.add(describeInfo);
            }

            // One tab per language that has a code file in the example directory.
            for (CompilerLanguage language : (ArrayList<CompilerLanguage>) CompilerLanguage.getAllLanguages()) {
                String codeFileName;
                // Each of the four supported languages maps to its own filename field in the
                // example. Objects.equals also tolerates a null list entry.
                if (Objects.equals(language, CompilerLanguage.C)) {
                    codeFileName = this.codeExample.cCodeFileName;
                } else if (Objects.equals(language, CompilerLanguage.CPP)) {
                    codeFileName = this.codeExample.cppCodeFileName;
                } else if (Objects.equals(language, CompilerLanguage.JAVA)) {
                    codeFileName = this.codeExample.javaCodeFileName;
                } else if (Objects.equals(language, CompilerLanguage.PYTHON)) {
                    codeFileName = this.codeExample.pythonCodeFileName;
                } else {
                    // Any other language gets an empty name, which makes the File below resolve to
                    // the example directory itself rather than to a file inside it.
                    codeFileName = "";
                }

                String codeDirectory = this.codeExample.directoryPath;
                FragmentInfo codeInfo;
                // For example, an example that holds only its C and Python files gets two code
                // tabs, in the order getAllLanguages returns them.
                if (FileUtils.isFile(new File(codeDirectory, codeFileName))) {
                    File codeFile = new File(this.codeExample.directoryPath, codeFileName);
                    // Kind 1 marks a code entry, titled with the language name and carrying the
                    // language for the viewer.
                    codeInfo = new FragmentInfo(1, language.name, codeFile, language);
                } else {
                    codeInfo = null;
                }

                if (codeInfo == null) {
                    continue;
                }
                this.fragmentInfos.add(codeInfo);
            }

            // Set only after fragmentInfos is complete, because getItemCount reads the list
            // directly.
            this.viewPager2.setAdapter(new CodeExamplePagerAdapter());
            TabConfigurer tabConfigurer = new TabConfigurer(0, this);
            // TabLayoutMediator.attach requires the pager to already have an adapter, so this must
            // follow setAdapter.
            new TabLayoutMediator(this.tabLayout, this.viewPager2, tabConfigurer).attach();
        }
    }

    /**
     * Inner class, so its count and pages come straight from the enclosing activity's
     * fragmentInfos, and the activity serves as the fragment host.
     */
    public final class CodeExamplePagerAdapter extends FragmentStateAdapter {
        public CodeExamplePagerAdapter() {
            super(CodeExampleDetailActivity.this);
        }

        @Override
        public final int getItemCount() {
            return CodeExampleDetailActivity.this.fragmentInfos.size();
        }

        @Override
        public final Fragment createFragment(int position) {
            FragmentInfo info = (FragmentInfo)CodeExampleDetailActivity.this.fragmentInfos.get(position);
            // Kind 0 is the description, every other kind a code file.
            Fragment fragment;
            if (info.kind == 0) {
                fragment = new TextPreviewFragment();
            } else {
                fragment = new CodeFileFragment();
            }

            Bundle arguments = new Bundle();
            // The bundle is attached before it is filled. Because it is the same object, the entry
            // put afterwards is still seen by the fragment under fragment_info.
            fragment.setArguments(arguments);
            arguments.putParcelable("fragment_info", info);
            return fragment;
        }
    }
}
