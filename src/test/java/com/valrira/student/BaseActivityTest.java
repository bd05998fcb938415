/*
 * Checks that creating a BaseActivity calls each setup hook once, in the order initView, initData,
 * loadData, initListener. A subclass records each call in a list, and the test compares that list
 * after setup.
 */
package com.valrira.student;

import static org.junit.Assert.assertEquals;

import com.valrira.student.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A screen's hooks run once each, views before data before listeners. */
public class BaseActivityTest extends AppTest {
    public static class Screen extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public int getLayoutId() {
            // An existing layout gives setContentView something to inflate; the hooks here do not
            // look at it.
            return R.layout.activity_use_agreement;
        }

        @Override
        public void initView() {
            calls.add("initView");
        }

        @Override
        public void initData() {
            calls.add("initData");
        }

        @Override
        public void loadData() {
            calls.add("loadData");
        }

        @Override
        public void initListener() {
            calls.add("initListener");
        }
    }

    @Test
    public void hooksRunOnceInOrder() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Comparing the whole list catches a repeated hook as well as a wrong order.
        assertEquals("[initView, initData, loadData, initListener]", screen.calls.toString());
    }
}
