/*
 * Lists the teachers of a class in a ListView and, when a row is tapped, opens the message history
 * screen for that teacher. The list arrives through setTeachers, which keeps this fragment's copy
 * and the adapter's in step. The click handler reads the fragment's list by the tapped position,
 * so both must hold the same entries in the same order.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.LeaveMessageHistoryActivity;
import com.valrira.student.adapter.TeacherMemberAdapter;
import com.valrira.student.base.BaseFragment;
import com.icy.libhttp.model.ClassMemberData;

import java.util.List;

public class TeacherMemberFragment extends BaseFragment {
    @BindView(R.id.lv_class_member)
    ListView lvClassMember;
    private TeacherMemberAdapter adapter;
    /**
     * Null until setTeachers is called; the click handler reads it, so it must be set before rows
     * can be tapped.
     */
    private List<ClassMemberData.TeachersBean> teachers;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The container argument is ignored; the layout is inflated with no parent.
        return mInflater.inflate(R.layout.fragment_teacher_member_item, null, false);
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void initData() {
        adapter = new TeacherMemberAdapter(mActivity, teachers);
        lvClassMember.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        lvClassMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes this fragment's list, which matches the adapter's rows only
                // because setTeachers hands the same list to both.
                ClassMemberData.TeachersBean teachersBean = teachers.get(position);
                teachersBean.getId();
                teachersBean.getUsername();
                // The teacher's id travels in a Bundle under the key "teachId", which the opened
                // activity must read with that exact key.
                Intent intent = new Intent(mActivity, LeaveMessageHistoryActivity.class);
                Bundle b = new Bundle();
                b.putString("teachId", teachersBean.getId());
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /**
     * Dereferences the adapter, so initData must have run first.
     */
    public void setTeachers(List<ClassMemberData.TeachersBean> teachers) {
        this.teachers = teachers;
        adapter.setTeachers(teachers);
    }
}
