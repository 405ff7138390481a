/*
 * Runs a compiled or interpreted program by choosing a run fragment class from the language in the
 * launching intent, building it with the intent's extras as arguments and making it the only
 * fragment on screen. Launcher builds that intent and refuses to start when the file is missing.
 * startRunFragment runs from initViews and again from onNewIntent, and it sets needsResume so that
 * onResume starts the run once the fragment is attached. A shared crash handler is installed whose
 * listener releases the current fragment's service, and onDestroy clears that listener.
 */
package com.prinovik.vide.program_run;

import logging.Logger;

import app.base.BasicTitleOnlyActivity;
import app.base.MenuItemClickListener;
import app.base.TitleBarHelper;
import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import menu.TitleBarMenuItem;
import app.util.FileUtils;
import app.util.ToastUtils2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;

import crash.CrashHandlerBase;

import runner.BaseRunFragment;
import runner.CrashHandler;
import app.runner.ui.ProgramRunMenuListener;

import kotlin.jvm.internal.Intrinsics;

import app.res.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ProgramRunActivity extends BasicTitleOnlyActivity {
    /**
     * Languages absent from this map give a null class, which makes checkNotNull in
     * startRunFragment throw instead of showing a toast.
     */
    public static final HashMap<CompilerLanguage, Class<? extends BaseRunFragment>> fragmentByLanguage = new HashMap<>();

    /**
     * Assigned only in startRunFragment, and set to null there when the fragment could not be
     * created.
     */
    public BaseRunFragment currentFragment;
    /**
     * Set after a fragment is committed and cleared by the first onResume that starts it, so each
     * fragment is started once.
     */
    public boolean needsResume;

    static {
        fragmentByLanguage.put(CompilerLanguage.C, CCppRunFragment.class);
        fragmentByLanguage.put(CompilerLanguage.CPP, CCppRunFragment.class);
        fragmentByLanguage.put(CompilerLanguage.JAVA, JavaRunFragment.class);
        fragmentByLanguage.put(CompilerLanguage.PYTHON, PythonInterpretFragment.class);
    }

    @Override
    public final void finish() {
        if(isValid()) {
            Dimens.onActivityFinish(this);
        }
        super.finish();
    }

    @Override
    public final void onDestroy() {
        // CrashHandler.instance is static and outlives this activity, so its listener is dropped
        // here to keep a later crash from reaching a destroyed activity's fragment.
        CrashHandler.instance.setOnCrashListener(null);
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Replacing the stored intent lets startRunFragment, which reads getIntent(), pick up the
        // new language and extras.
        setIntent(intent);
        startRunFragment();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The run starts here rather than in startRunFragment so it begins with the activity in
        // the foreground, and clearing the flag stops later resumes from restarting it.
        if (this.needsResume) {
            BaseRunFragment baseRunFragment = this.currentFragment;
            if (baseRunFragment != null) {
                baseRunFragment.startRun();
            }
            this.needsResume = false;
        }
    }

    @Override
    public final void initViews(Bundle bundle) {
        super.initViews(bundle);
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.getClass();
        // Skipped when the handler is already the default, so a repeated initViews never stores
        // the handler as its own defaultHandler.
        if (!Intrinsics.areEqual(Thread.getDefaultUncaughtExceptionHandler(), crashHandler)) {
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        // On an uncaught exception on any thread, the fragment current at that moment is told to
        // release its service.
        crashHandler.setOnCrashListener(new CrashHandlerBase.OnCrashListener() {
            @Override
            public final void onCrash(Thread thread, Throwable throwable) {
                Intrinsics.checkNotNullParameter(thread, "t");
                Intrinsics.checkNotNullParameter(throwable, "e");
                BaseRunFragment baseRunFragment = ProgramRunActivity.this.currentFragment;
                if (baseRunFragment != null) {
                    baseRunFragment.releaseService();
                }
            }
        });
        startRunFragment();
    }

    @Override
    public final void bindTitleBar(TitleBarHelper titleBarHelper) {
        titleBarHelper.showQuitView();
        // Builds a one-item secondary menu holding the rerun entry, which replaces any earlier
        // items through the clear and addAll below.
        ArrayList arrayList = new ArrayList();
        String rerunTips = Dimens.getString(R.string.program_rerun_menu_tips);
        ProgramRunMenuListener rerunClickListener = new ProgramRunMenuListener(this);
        arrayList.add(new TitleBarMenuItem(rerunTips, rerunClickListener));
        titleBarHelper.secondaryMenuItems.clear();
        titleBarHelper.secondaryMenuItems.addAll(arrayList);
        ArrayList arrayList2 = titleBarHelper.secondaryMenuItems;
        if (!arrayList2.isEmpty()) {
            Context context = titleBarHelper.quitView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "activityFragmentTitleBar.context");
            BasicImageView basicImageView = new BasicImageView(context);
            basicImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_titlebar_menu));
            int padding = Dimens.defaultPadding;
            basicImageView.setPadding(padding, 0, padding, 0);
            // -2 is WRAP_CONTENT and 16 is Gravity.CENTER_VERTICAL, so the menu icon keeps its own
            // size and is centred vertically in the wrapper.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 16;
            ViewGroup viewGroup = titleBarHelper.getActivityFragmentTitleBar().findViewById(R.id.basic_title_activity_secondary_menu_wrapper);
            if (viewGroup != null) {
                viewGroup.addView(basicImageView, layoutParams);
                View view = viewGroup;
                if (view != null) {
                    // The click listener goes on the wrapper view, not on the icon, and receives
                    // the menu item list built above.
                    view.setOnClickListener(new MenuItemClickListener(0, titleBarHelper, arrayList2));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("secondaryMenuViewWrapper");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("secondaryMenuViewWrapper");
                throw null;
            }
        }
        titleBarHelper.setTitle(Dimens.getString(R.string.terminal_page_title));
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.activity_program_run;
    }

    public final void startRunFragment() {
        BaseRunFragment baseRunFragment;
        Intent intent = getIntent();
        // Each failure below shows a toast and finishes the activity, and returns without touching
        // the fragments.
        if (intent == null) {
            ToastUtils2.showToastResId(R.string.runing_data_is_empty_tips);
            finish();
            return;
        }
        // Launcher stores the language under this key, so an intent built some other way without
        // it ends the activity here.
        CompilerLanguage compilerLanguage = (CompilerLanguage) intent.getParcelableExtra("current_language");
        if (compilerLanguage == null) {
            ToastUtils2.showToastResId(R.string.not_confirm_compile_language);
            finish();
            return;
        }
        // Both C and CPP map to CCppRunFragment, so those two languages share one fragment class.
        Class obj = fragmentByLanguage.get(compilerLanguage);
        Intrinsics.checkNotNull(obj);
        Class cls = obj;
        Bundle extras = intent.getExtras();
        int defaultFlag = BaseRunFragment.defaultFlag;
        try {
            // An empty Bundle stands in for missing extras, so the fragment always receives
            // non-null arguments.
            if (extras == null) {
                extras = new Bundle();
            }
            // newInstance needs a public no-argument constructor; any exception it throws is
            // logged and handled like a missing fragment.
            baseRunFragment = (BaseRunFragment) cls.newInstance();
            baseRunFragment.setArguments(extras);
        } catch (Exception e) {
            Logger.logException(e);
            baseRunFragment = null;
        }
        // Stored before the null check, so a failed creation also drops the reference to the
        // previous fragment.
        this.currentFragment = baseRunFragment;
        if (baseRunFragment == null) {
            ToastUtils2.showToastResId(R.string.runing_data_is_empty_tips);
            finish();
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        FragmentTransaction removeTransaction = supportFragmentManager.beginTransaction();
        // Every fragment is removed in one committed transaction before the new one is added,
        // so no fragment from an earlier intent stays beside it.
        Iterator it = supportFragmentManager.getFragments().iterator();
        while (it.hasNext()) {
            removeTransaction.remove((Fragment) it.next());
        }
        // commitNow makes the removal synchronous, so the old fragments are gone before the new
        // one is added to the same container.
        removeTransaction.commitNow();
        FragmentTransaction addTransaction = supportFragmentManager.beginTransaction();
        BaseRunFragment baseRunFragment2 = this.currentFragment;
        Intrinsics.checkNotNull(baseRunFragment2);
        // The fragment goes into program_run_fragment_wrapper under the tag program_run_fragment,
        // and is committed at once so it is attached before onResume checks needsResume.
        addTransaction.add(R.id.program_run_fragment_wrapper, baseRunFragment2, "program_run_fragment");
        addTransaction.commitNow();
        this.needsResume = true;
    }

    public static final class Launcher {
        /**
         * Returns false without starting anything when the file does not exist; otherwise the
         * result comes from Dimens.startActivitySafely.
         */
        public static boolean start(Context context, File file, CompilerLanguage compilerLanguage, String str) {
            if (!FileUtils.exists(file)) {
                return false;
            }
            Intent intent = new Intent(context, ProgramRunActivity.class);
            intent.putExtra("current_language", compilerLanguage);
            intent.putExtra("run_elf_file_path", file.getAbsolutePath());
            // The working directory is passed only when non-empty, so for null or "" the extra is
            // absent rather than blank.
            if (!(str == null || str.length() == 0)) {
                intent.putExtra("work_dir_path", str);
            }
            return Dimens.startActivitySafely(context, intent);
        }
    }
}
