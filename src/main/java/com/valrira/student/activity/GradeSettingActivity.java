package com.valrira.student.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.PersonalDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 年级班级设置：先选年级，再选班级，选中班级即保存
 */
public class GradeSettingActivity extends BaseActivity {
    /**
     * Every grade offers the classes 1 to CLASS_COUNT.
     */
    private static final int CLASS_COUNT = 30;
    private TextView titleView;
    private ListView listView;
    private List<String> gradeIds = new ArrayList<>();
    private List<String> gradeNames = new ArrayList<>();
    private ArrayAdapter<String> gradeAdapter;
    private String currentGrade;
    private int currentClass;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gradesetting;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("选择年级");
        listView = (ListView) findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        gradeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, gradeNames);
        listView.setAdapter(gradeAdapter);
    }

    @Override
    public void initData() {
        // Saving needs the grade ids, which come only with the profile, so the grades and the
        // user's grade and class are read here for every opener (the me tab sends no extras).
        apiService.getPersonalDetail().enqueue(new HttpCallback<BaseResponse<PersonalDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalDetailBean>> call, BaseResponse<PersonalDetailBean> response) {
                PersonalDetailBean data = response.getData();
                // The same grades in the same order as the profile screen; key "1000" means no grade.
                for (Map.Entry<String, PersonalDetailBean.GradeBean> entry : data.getGrades().entrySet()) {
                    if (!entry.getKey().equals("1000")) {
                        gradeIds.add(entry.getKey());
                        gradeNames.add(entry.getValue().getName());
                    }
                }
                gradeAdapter.notifyDataSetChanged();
                currentGrade = data.getUser().getGrade();
                currentClass = Integer.parseInt(data.getUser().getClasses());
                listView.setItemChecked(gradeIds.indexOf(currentGrade), true);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showClasses(gradeIds.get(position));
            }
        });
    }

    /**
     * Turns the list into the classes of the chosen grade. The user's class is marked only when
     * the grade is the user's own.
     */
    private void showClasses(final String gradeId) {
        String[] classes = new String[CLASS_COUNT];
        for (int i = 0; i < CLASS_COUNT; i++) {
            classes[i] = (i + 1) + "班";
        }
        titleView.setText("选择班级");
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, classes));
        if (gradeId.equals(currentGrade)) {
            listView.setItemChecked(currentClass - 1, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveGrade(gradeId, position + 1);
            }
        });
    }

    private void saveGrade(String gradeId, int classNo) {
        // Grade id and class number go together as "grade,class", for example "8,3". The screen
        // closes only on success; on error another class can be picked.
        apiService.postUpdateProfile(gradeId + "," + classNo, "grade").enqueue(new HttpCallback<BaseResponse>() {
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
