/*
 * Supplies a fixed page: it inflates the viewpager_page2 layout without attaching it to the
 * container, since the fragment manager adds the returned view itself.
 */
package com.valrira.student.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.student.R;

public class Page2Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.viewpager_page2, container, false);
    }
}
