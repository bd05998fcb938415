/*
 * Lets the user tick followed subjects and save them. initData loads the profile, whose subject
 * list supplies every row name and its chosen flag; each name is appended and its row checked
 * straight away. The complete button gathers the checked names in list order and refuses an empty
 * choice. It then posts them as one comma-joined value for the subjects field and closes on
 * success.
 */
package com.valrira.student.activity;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.PersonalDetailBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 关注学科设置：勾选学科后保存
 */
public class SubjectSettingActivity extends BaseActivity {
    private ListView listView;
    private Button completeButton;
    private List<String> subjectNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subjectsetting;
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listview);
        // Multiple choice mode makes the ListView store the checked positions that the complete
        // button reads back.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, subjectNames);
        listView.setAdapter(adapter);
        completeButton = (Button) findViewById(R.id.btn_complete);
    }

    @Override
    public void initData() {
        // All subjects and the chosen ones come with the profile.
        apiService.getPersonalDetail().enqueue(new HttpCallback<BaseResponse<PersonalDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalDetailBean>> call, BaseResponse<PersonalDetailBean> response) {
                for (PersonalDetailBean.SubjectsBean subject : response.getData().getSubjects()) {
                    subjectNames.add(subject.getName());
                    // size() - 1 is the index of the name just added, so the third subject with
                    // chose 1 checks position 2; any other chose value leaves it unchecked.
                    // Checking before notifyDataSetChanged works because the ListView stores check
                    // states by position, not in row views.
                    listView.setItemChecked(subjectNames.size() - 1, subject.getChose() == 1);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions that were never set are absent from this array, and get(i) returns
                // false for them, so those rows count as unchecked.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                List<String> chosen = new ArrayList<>();
                for (int i = 0; i < subjectNames.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(subjectNames.get(i));
                    }
                }
                // At least one subject must be ticked before anything is sent.
                if (chosen.isEmpty()) {
                    Toast.makeText(context, "请至少选择一个学科", Toast.LENGTH_SHORT).show();
                } else {
                    // For example, ticks on rows 0 and 2 of 语文, 数学, 英语 send "语文,英语".
                    saveSubjects(TextUtils.join(",", chosen));
                }
            }
        });
    }

    private void saveSubjects(String names) {
        // The chosen subjects go by name, comma-separated, for example "语文,数学".
        apiService.postUpdateProfile(names, "subjects").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
