/*
 * Lists the students of a class in a ListView through a StudentMemberAdapter. The list is handed
 * in from outside via setStudents, which updates both this fragment and the adapter. Tapping any
 * row only shows a short toast and opens nothing.
 */
package com.valrira.student.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.StudentMemberAdapter;
import com.valrira.student.base.BaseFragment;
import com.icy.libhttp.model.ClassMemberData;

import java.util.List;

public class StudentMemberFragment extends BaseFragment {

    @BindView(R.id.lv_class_member)
    ListView lvClassMember;

    private StudentMemberAdapter adapter;
    /**
     * Stays null until setStudents is called, so the adapter may be created with a null list.
     */
    private List<ClassMemberData.StudentsBean> students;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with no parent, so the container argument is not used and the root's layout
        // params are not resolved against it.
        return mInflater.inflate(R.layout.fragment_student_member_item,null,false);
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void initData() {
        adapter = new StudentMemberAdapter(mActivity, students);
        lvClassMember.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        lvClassMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every position gives the same toast, so the row's data is never read.
                Toast.makeText(mActivity, "暂不支持学生间互相留言", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The adapter is used directly, so this must be called only after initData has created it;
     * earlier calls fail on the null adapter.
     */
    public void setStudents(List<ClassMemberData.StudentsBean> students) {
        this.students = students;
        adapter.setStudents(students);
    }
}
