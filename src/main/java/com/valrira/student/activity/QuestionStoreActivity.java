/*
 * Shows the user's question-bank subjects in a grid and opens QuestionBankSActivity for the one
 * tapped, or with subject -1 from the top bar's right button. The subject list is handed to the
 * adapter in initViews and filled in place when the request in initData succeeds, so grid
 * positions index the same list.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.GridViewQuesNumAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.TopBar;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.MyQuestionSubjectData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的题库选择科目页
 */
public class QuestionStoreActivity extends BaseActivity {
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.gv_course_type)
    GridView gvCourseType;
    GridViewQuesNumAdapter adapter;
    /**
     * Shared with the adapter, which is constructed over this instance in initViews.
     */
    List<MyQuestionSubjectData> subjects = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_question_store;
    }

    @Override
    public void initViews() {
        adapter = new GridViewQuesNumAdapter(context, subjects);
        gvCourseType.setAdapter(adapter);
    }

    @Override
    public void initData() {
        apiService.getQuestionSubejects().enqueue(new HttpCallback<BaseResponse<List<MyQuestionSubjectData>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<MyQuestionSubjectData>>> call, BaseResponse<List<MyQuestionSubjectData>> response) {
                // Appends to the shared list and refreshes the grid. On failure the grid stays as
                // it was and the server message is shown.
                subjects.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListeners() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuestionBankSActivity.class);
                // -1 is sent instead of a subject id, and QuestionBankSActivity passes it on to
                // both of its fragments.
                intent.putExtra("subject", -1);
                startActivity(intent);
            }
        });

        gvCourseType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes subjects because the adapter was built over that same list.
                int subjectId = subjects.get(position).getId();
                Intent intent = new Intent(context, QuestionBankSActivity.class);
                intent.putExtra("subject", subjectId);
                startActivity(intent);
            }
        });
    }
}
