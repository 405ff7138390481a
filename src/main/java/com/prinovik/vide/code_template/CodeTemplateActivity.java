/*
 * Screen that lists code templates in one tab per programming language, with a ViewPager2 page
 * holding a TemplateListFragment for each language. Launcher.start puts the template-select flag
 * and the starting language into the intent. initViews reads them back, wires the pager to the
 * tabs with TabLayoutMediator and moves to the starting language. Each page's fragment gets its
 * language and the same select flag through its arguments, so the flag set at launch reaches every
 * page.
 */
package com.prinovik.vide.code_template;

import app.base.BasicTitleOnlyActivity;
import app.base.TitleBarHelper;
import app.codetemplate.TemplateListFragment;
import app.interpreter.CompilerLanguage;
import app.res.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.cppcoding.R;

import java.util.ArrayList;

/**
 * 代码模板
 */
public final class CodeTemplateActivity extends BasicTitleOnlyActivity {

    /** Read by callers when they touch this class before starting it. */
    public static final int DEFAULT_TAB = 0;
    @Override
    public final int getContentLayoutResId() {
        return R.layout.activity_code_template;
    }

    public boolean forTemplateSelect;
    /**
     * The pager count, the tab titles and each page's fragment all index into this list, so a
     * pager position is also a list index.
     */
    public final ArrayList<CompilerLanguage> languages = CompilerLanguage.getAllLanguages();
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    public final void bindTitleBar(TitleBarHelper titleBar) {
        titleBar.showQuitView();
        // 代码模板
        titleBar.setTitle(ResourceUtils.getString(R.string.code_template_activity_title));
    }

    public CompilerLanguage initLanguage = CompilerLanguage.defaultLanguage;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        Intent receivedIntent = getIntent();
        forTemplateSelect = receivedIntent.getBooleanExtra("for_template_select", false);
        initLanguage = receivedIntent.getParcelableExtra("init_language");

        tabLayout = findViewById(R.id.code_template_language_tab);
        viewPager = findViewById(R.id.code_template_language_pager);

        // 给viewPager2设置适配器
        viewPager.setAdapter(new TemplatePagerAdapter());

        // TabLayout和ViewPager2联动
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(languages.get(position).name)).attach();

        // 如果编程语言只有一种了，就隐藏掉tab
        if (languages.size() <= 1) {
            // With zero or one language there is nothing to switch between, so the tab strip takes
            // no space.
            tabLayout.setVisibility(View.GONE);
        }

        // The starting page is the language's index in languages, found by indexOf through equals,
        // which gives -1 when the language is not in the list. The true flag animates the move.
        viewPager.setCurrentItem(languages.indexOf(initLanguage), true);
    }


    public final class TemplatePagerAdapter extends FragmentStateAdapter {
        public TemplatePagerAdapter() {
            // Passing the activity ties the page fragments to its FragmentManager and lifecycle.
            super(CodeTemplateActivity.this);
        }

        @Override
        public final int getItemCount() {
            return languages.size();
        }

        @NonNull
        @Override
        public final Fragment createFragment(int position) {
            // Called each time the pager needs a page, so every call builds a fresh fragment whose
            // arguments alone decide what it shows.
            Fragment fragment = new TemplateListFragment();

            Bundle args = new Bundle();
            args.putParcelable("single_template_page_language", languages.get(position));
            args.putBoolean("for_template_select", forTemplateSelect);
            fragment.setArguments(args);

            return fragment;
        }
    }

    /**
     * Callers open the screen through start so that the extra keys match the ones initViews reads.
     */
    public static final class Launcher {
        public static void start(Context context, boolean forTemplateSelect, CompilerLanguage initLanguage) {
            Intent intent = new Intent(context, CodeTemplateActivity.class);
            intent.putExtra("for_template_select", forTemplateSelect);
            intent.putExtra("init_language", initLanguage);

            context.startActivity(intent);
        }
    }
}
