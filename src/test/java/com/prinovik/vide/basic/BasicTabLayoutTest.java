package com.prinovik.vide.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.appcompat.app.AppCompatActivity;

import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicTabLayoutTest {

    @Test
    public void atMostHeightShrinksToTallestTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_main, null);
        BasicTabLayout tabs = root.findViewById(R.id.tab_layout);
        tabs.addTab(tabs.newTab().setText("A"));
        tabs.addTab(tabs.newTab().setText("B"));

        tabs.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(5000, MeasureSpec.AT_MOST));

        View strip = tabs.getChildAt(0);
        int content = tabs.getPaddingTop() + tabs.getPaddingBottom() + strip.getMeasuredHeight();
        assertTrue(tabs.getMeasuredHeight() < 5000);
        assertEquals(content, tabs.getMeasuredHeight());
    }
}
