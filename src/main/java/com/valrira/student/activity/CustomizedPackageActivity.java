/*
 * Lets the user pick a grade and a textbook on a two-page swipe pager, then requests matching
 * packages and lists them. loadData fills both grids: textbook names go into one list, and grade
 * map entries go into parallel name and id lists. Each grid click records its choice and either
 * moves the pager to the other page or, once both choices exist, enables the request button. A
 * non-empty reply hides the picker container and shows the result container, and reset clears
 * every selection and returns to the picker. initView must run before loadData and initListener,
 * because it creates the lists, adapters and grids they use.
 */
package com.valrira.student.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.CustomizedConditionAdapter;
import com.valrira.student.adapter.CustomizedPackageAdapter;
import com.valrira.student.adapter.ViewPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.StatusBarUtil;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.CustomizedConditionBean;
import com.icy.libhttp.model.CustomizedPackageBean;
import com.icy.libutil.ViewPagerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CustomizedPackageActivity extends BaseActivity {

    @BindView(R.id.vp_customized)
    ViewPager vpCustomized;
    @BindView(R.id.ll_guide_circle)
    LinearLayout llGuideCircle;
    @BindView(R.id.tv_customized)
    TextView tvCustomized;
    @BindView(R.id.tv_choose_item)
    TextView tvChooseItem;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_choosed_class)
    TextView tvChoosedClass;
    @BindView(R.id.tv_choosed_textbook)
    TextView tvChoosedTextbook;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.lv_customized)
    ListView lvCustomized;
    @BindView(R.id.rl_customized_container)
    RelativeLayout rlCustomizedContainer;
    private ViewPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private CustomizedPackageAdapter packageAdapter;
    private List<CustomizedPackageBean> packageList;
    private GridView gradeGridView;
    private GridView textbookGridView;
    /**
     * Replaced wholesale by the server's grade map in loadData; its keys are parsed as integer
     * grade ids.
     */
    private Map<String, String> gradeMap;
    /**
     * gradeNames and gradeIds are parallel lists: one loop appends to both, so a grid position
     * gives both the label and the id of the same grade.
     */
    private List<String> gradeNames;
    private List<Integer> gradeIds;
    /**
     * Backing list handed to textbookAdapter, so it is filled in place rather than reassigned,
     * which keeps the adapter looking at the same list.
     */
    private List<String> textbookNames;
    private CustomizedConditionAdapter gradeAdapter;
    private CustomizedConditionAdapter textbookAdapter;
    /**
     * The request button is enabled only when both flags are true; whichever click sets the second
     * flag does the enabling, and reset clears both.
     */
    private boolean gradeSelected = false;
    private boolean textbookSelected = false;
    private String selectedGrade = "";
    /**
     * -1 means no grade is chosen; otherwise it holds the id taken from gradeIds and is sent as
     * the first request argument.
     */
    private int selectedGradeId = -1;
    private String selectedTextbook = "";
    /**
     * The grid position of the chosen textbook, not its name, is what the request sends; -1 means
     * none is chosen.
     */
    private int selectedTextbookIndex = -1;

    @Override
    public int getLayoutId() {
        StatusBarUtil.setTransparent(this);
        return R.layout.activity_customized_package;
    }

    @Override
    public void initView() {
        // With a transparent status bar the content draws under it, so the back button's top
        // margin is set to the status bar height, on KitKat and later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(context);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivBack.getLayoutParams();
            params.topMargin = statusHeight;
        }

        // Stays disabled until both a grade and a textbook have been clicked.
        tvCustomized.setEnabled(false);
        pageViews = new ArrayList<>();

        // Both pages inflate the same condition layout, so each page gets its own GridView found
        // under the same id.
        View gradeView = LayoutInflater.from(this).inflate(R.layout.customized_condition_layout, null);
        gradeGridView = (GridView) gradeView.findViewById(R.id.gv_condition);
        gradeMap = new HashMap<>();
        gradeNames = new ArrayList<>();
        gradeIds = new ArrayList<>();
        gradeAdapter = new CustomizedConditionAdapter(this, gradeNames);
        gradeGridView.setAdapter(gradeAdapter);

        View textBookView = LayoutInflater.from(this).inflate(R.layout.customized_condition_layout, null);
        textbookGridView = (GridView) textBookView.findViewById(R.id.gv_condition);
        textbookNames = new ArrayList<>();
        textbookAdapter = new CustomizedConditionAdapter(this, textbookNames);
        textbookGridView.setAdapter(textbookAdapter);

        // Adding order fixes page 0 as grades and page 1 as textbooks; onPageSelected and both
        // grid click handlers rely on these indices.
        pageViews.add(gradeView);
        pageViews.add(textBookView);
        pagerAdapter = new ViewPagerAdapter<>(pageViews);
        vpCustomized.setAdapter(pagerAdapter);
        ViewPagerUtil.init(vpCustomized, 500);

        // Backing list for the result ListView; replies are appended to it, and only reset clears
        // it.
        packageList = new ArrayList<>();
        packageAdapter = new CustomizedPackageAdapter(context, packageList);
        lvCustomized.setAdapter(packageAdapter);
    }

    @Override
    public void loadData() {
        // Both callbacks hide this dialog, on success and on error.
        showLoadingDialog("正在加载中...");
        apiService.getCustomizedConditionData().enqueue(new HttpCallback<BaseResponse<CustomizedConditionBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CustomizedConditionBean>> call, BaseResponse<CustomizedConditionBean> response) {
                hideLoadingDialog();
                CustomizedConditionBean customizedConditionBean = response.getData();

                // Only the list returned by get_$0 fills the textbook grid; if it is null the grid
                // stays empty.
                if (customizedConditionBean.getVersions().get_$0() != null) {
                    textbookNames.addAll(customizedConditionBean.getVersions().get_$0());
                }
                textbookAdapter.notifyDataSetChanged();

                // Grid order follows the map's iteration order, and each key must parse as an int
                // or parseInt throws. For example, an entry with key "3" and value "x" appends "x"
                // to gradeNames and 3 to gradeIds at the same index.
                gradeMap = customizedConditionBean.getGrade();
                Iterator<Map.Entry<String, String>> iterator = gradeMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> item = iterator.next();
                    gradeNames.add(item.getValue());
                    gradeIds.add(Integer.parseInt(item.getKey()));
                }
                gradeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errno, String strerror) {
                hideLoadingDialog();
                Toast.makeText(context, strerror, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vpCustomized.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The header prompt switches between the grade and the textbook request to match
                // the current page.
                if (i == 0) {
                    tvChooseItem.setText("选择你的年级");
                } else if (i == 1) {
                    tvChooseItem.setText("选择你的教材");
                }
                // Each child of llGuideCircle is cast to ImageView; the dot whose index equals the
                // page gets the filled drawable, and all others get the outlined one.
                for (int j = 0; j < llGuideCircle.getChildCount(); j++) {
                    ImageView imageView = (ImageView) llGuideCircle.getChildAt(j);
                    if (j == i) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_oval_blue));
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_oval_blue_stroke));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
        });

        gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes both parallel lists, giving the label shown later
                // and the id sent to the server.
                gradeAdapter.setSelectedPosition(position);
                selectedGrade = gradeNames.get(position);
                selectedGradeId = gradeIds.get(position);

                gradeSelected = true;
                // If a textbook is already chosen, the button is enabled and coloured; otherwise
                // the pager moves to page 1 so the textbook comes next. For example, grade first
                // goes to page 1, and a later textbook click enables the button.
                if (textbookSelected) {
                    tvCustomized.setEnabled(true);
                    tvCustomized.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_blue));
                } else {
                    vpCustomized.setCurrentItem(1, true);
                }
            }
        });

        textbookGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textbookAdapter.setSelectedPosition(position);
                selectedTextbook = textbookNames.get(position);
                // The position itself is kept as the textbook value for the request.
                selectedTextbookIndex = position;

                textbookSelected = true;
                // Mirrors the grade handler: with a grade already chosen the button is enabled,
                // otherwise the pager returns to page 0.
                if (gradeSelected) {
                    tvCustomized.setEnabled(true);
                    tvCustomized.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_blue));
                } else {
                    vpCustomized.setCurrentItem(0, true);
                }
            }
        });

        tvCustomized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog("正在加载中...");
                // Sends the stored id and position. The button is enabled only after both grid
                // clicks, so neither value is -1 when a click can reach here.
                apiService.getCustomizedPackageData(selectedGradeId, selectedTextbookIndex).enqueue(new HttpCallback<BaseResponse<List<CustomizedPackageBean>>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<List<CustomizedPackageBean>>> call, BaseResponse<List<CustomizedPackageBean>> response) {
                        hideLoadingDialog();
                        List<CustomizedPackageBean> packageBean = response.getData();
                        // A null or empty reply shows a toast and leaves the picker and every
                        // selection as they are, so the user can change a choice and request
                        // again.
                        if (packageBean == null || packageBean.size() == 0) {
                            Toast.makeText(context, "暂时还没有您定制的套餐", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The chosen labels fill the summary, then the picker container is hidden
                        // and the result container shown.
                        tvChoosedClass.setText(selectedGrade);
                        tvChoosedTextbook.setText(selectedTextbook);
                        llContainer.setVisibility(View.GONE);
                        rlCustomizedContainer.setVisibility(View.VISIBLE);
                        // Results are appended to, not swapped into, packageList.
                        if (response.getData() != null)
                            packageList.addAll(response.getData());
                        // The adapter also gets the chosen labels.
                        packageAdapter.setClassAndTextbook(selectedGrade, selectedTextbook);
                        packageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errno, String strerror) {
                        hideLoadingDialog();
                        Toast.makeText(context, strerror, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts everything back to its starting state. Selections are cleared with position
                // -1 and id -1, both flags are reset, and the pager jumps to page 0 without
                // animation. The containers are then swapped back.
                tvCustomized.setEnabled(false);
                gradeAdapter.setSelectedPosition(-1);
                selectedGrade = "";
                selectedGradeId = -1;
                tvChoosedClass.setText("");
                textbookAdapter.setSelectedPosition(-1);
                selectedTextbook = "";
                selectedTextbookIndex = -1;
                tvChoosedTextbook.setText("");
                gradeSelected = false;
                textbookSelected = false;
                vpCustomized.setCurrentItem(0, false);
                // Grey marks the disabled state again, undoing the theme colour set when both
                // choices were made.
                tvCustomized.setBackgroundColor(Color.parseColor("#cccccc"));
                rlCustomizedContainer.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
                packageList.clear();
            }
        });
    }
}
