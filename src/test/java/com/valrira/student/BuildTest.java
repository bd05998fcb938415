package com.valrira.student;

import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void inflatesAnAppLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_honor);
        assertNotNull((TabLayout) activity.findViewById(R.id.tl_honor));
    }
}
