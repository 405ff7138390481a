/*
 * Acts as a transparent entry point: it clears the window background, checks the shared activity
 * stack, and opens MainActivity only when nothing else is open. Every path ends by finishing this
 * activity.
 */
package com.prinovik.vide.framework;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import app.basic.BasicEmptyActivity;
import app.homepage.TabInfo;

import com.prinovik.vide.framework.home.MainActivity;

import stack.ActivityStack;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class DeeplinkActivity extends BasicEmptyActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            // A color int of 0 is fully transparent, so nothing is painted behind the activity
            // while it redirects.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        // Only go on when no other activity is open besides this one.
        int size = ActivityStack.INSTANCE.activities.size();
        // An empty stack skips the checks and proceeds. A single entry proceeds only if its weak
        // reference points at this instance, and two or more entries finish at once.
        if (size > 0) {
            if (size != 1) {
                this.finish();
                return;
            }

            boolean containsSelf = false;
            Iterator iterator = ActivityStack.INSTANCE.activities.iterator();

            while(iterator.hasNext()) {
                WeakReference ref = (WeakReference)iterator.next();
                if (ref != null && ref.get() == this) {
                    containsSelf = true;
                    break;
                }
            }

            if (!containsSelf) {
                this.finish();
                return;
            }
        }

        TabInfo[] tabInfos = MainActivity.tabInfos;
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }
}
