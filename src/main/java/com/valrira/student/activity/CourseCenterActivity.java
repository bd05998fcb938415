/*
 * Shows one subject's courses, filtered by grade and textbook version, as one pager page per
 * module plus an "all" page, and lets the user add or remove courses from the cart. loadData sends
 * the filters in one request whose response carries the option lists, the modules and the courses.
 * readOptions rebuilds each id/name list with an "all" entry first, and showPages builds one
 * RecyclerView per module over the same course list. Picking a filter in showFilterPopup stores
 * its index and id and calls loadData again. Returning from the cart screen, opened with request
 * code 1111, also reloads. The cart button's count is fetched on every load and moved by one
 * whenever an add or a remove succeeds.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrira.student.R;
import com.valrira.student.adapter.RvCourseCenterAdapter;
import com.valrira.student.adapter.RvPopAdapter;
import com.valrira.student.adapter.ViewPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.ResponseCallback;
import com.valrira.student.view.CounterFab;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.ChapterData;
import com.icy.libhttp.model.ShopCarAddData;
import com.icy.libhttp.model.ShoppingCartBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import itemclick.ItemClickListener;
import retrofit2.Call;

/**
 * 选课中心：一个学科的课程，按教材版本和年级筛选，每个模块一页（首页为全部），可加入或移出购物车。
 * 打开方式：Bundle "subject"（学科）和 "module"（要显示的模块，-1 为全部）。
 * 课程详情以请求码 1111 打开，返回后重新加载。
 */
public class CourseCenterActivity extends BaseActivity implements RvCourseCenterAdapter.CartClickListener {
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.tv_version)
    IconTextView tvVersion;
    @BindView(R.id.tv_grade)
    IconTextView tvGrade;
    @BindView(R.id.cb_version)
    CheckBox cbVersion;
    @BindView(R.id.cb_grade)
    CheckBox cbGrade;
    @BindView(R.id.fl_filter)
    RelativeLayout flFilter;
    @BindView(R.id.ll_tab_course_type)
    LinearLayout llTabCourseType;
    @BindView(R.id.tl_couse_type)
    TabLayout tlCouseType;
    @BindView(R.id.vp_course_choose)
    ViewPager vpCourseChoose;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.fab_shopcar)
    CounterFab fabShopcar;
    @BindView(R.id.activity_my_couse_center)
    RelativeLayout activityMyCouseCenter;

    /**
     * Sent as the subject query parameter; initData sets it to 9 when the Bundle has no "subject"
     * key.
     */
    private int subject;
    /**
     * onPageSelected also writes this field, so after a filter reload showPages reopens the page
     * of the module the user was viewing.
     */
    private int moduleId;          // 要显示的模块，-1 为全部
    private int gradeId = -1;      // -1 为全部年级
    private int versionId = -1;    // -1 为全部版本
    /**
     * Positions in gradeNames and versionNames of the current choice. Index 0 is the "all" entry,
     * which pairs with id -1, so these start in step with gradeId and versionId; the popup item
     * click updates index and id together.
     */
    private int gradeIndex = 0;
    private int versionIndex = 0;

    // 筛选项，首项为"全部"；ids 与 names 同序
    private List<Integer> gradeIds = new ArrayList<>();
    private List<String> gradeNames = new ArrayList<>();
    private List<Integer> versionIds = new ArrayList<>();
    private List<String> versionNames = new ArrayList<>();

    private List<Integer> moduleIds = new ArrayList<>();      // 各页的模块，首页 -1
    private List<String> moduleNames = new ArrayList<>();
    /**
     * showPages clears and refills this list, then notifies the pager adapter that initView built
     * over it.
     */
    private List<RecyclerView> pages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_center;
    }

    @Override
    public void initData() {
        // getExtras() must return a Bundle, because the screen is always expected to be opened
        // with one; without extras the next line throws NullPointerException.
        Bundle bundle = getIntent().getExtras();
        subject = bundle.getInt("subject", 9);
        moduleId = bundle.getInt("module", -1);
    }

    @Override
    public void initView() {
        topbar.getTv_right().setText("搜索");
        // Page titles are read from moduleNames at the same position as the page. The two stay
        // aligned because showPages builds pages from moduleIds, which readOptions fills in the
        // same order as moduleNames.
        vpCourseChoose.setAdapter(new ViewPagerAdapter<RecyclerView>(pages) {
            @Override
            public CharSequence getPageTitle(int position) {
                return moduleNames.get(position);
            }

            // 重新加载后各页都换成新的列表
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        // The tabs take their titles from getPageTitle, so each module's name appears as a tab.
        tlCouseType.setupWithViewPager(vpCourseChoose);
    }

    @Override
    public void loadData() {
        showLoadingDialog("努力加载中...");
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        // gradeId and versionId go into the query as they are, so the "all" choice is sent as -1.
        String url = AppConfig.serverUrl + "course/center?subject=" + subject + "&grade_id=" + gradeId
                + "&version_id=" + versionId + "&token=" + preferences.getString("token", null);
        HttpHelper.request(this, url, "courseCenter", new ResponseCallback(this, "courseCenter", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    // The response must hold data.grades, data.versions and data.modules as [{id,
                    // name}] arrays, plus data.course. A missing key throws JSONException; lists
                    // already parsed by then keep their new contents, and the pages are not
                    // rebuilt.
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    readOptions(data.getJSONArray("grades"), gradeIds, gradeNames, "全部年级");
                    readOptions(data.getJSONArray("versions"), versionIds, versionNames, "全部版本");
                    readOptions(data.getJSONArray("modules"), moduleIds, moduleNames, "全部");
                    // Every page gets this same list; each page's adapter also receives that
                    // page's module id.
                    List<ChapterData.CourseBean> courses = new Gson().fromJson(data.getJSONArray("course").toString(),
                            new TypeToken<List<ChapterData.CourseBean>>() {
                            }.getType());
                    // The stored indexes choose the labels, so after a filter pick the label shows
                    // the chosen option. On first load both indexes are 0 and the labels show the
                    // "all" text.
                    tvGrade.setText(gradeNames.get(gradeIndex));
                    tvVersion.setText(versionNames.get(versionIndex));
                    showPages(courses);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // The pages and filters built from the previous successful load stay on screen.
                Toast.makeText(CourseCenterActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
            }
        });
        // The cart count request is sent alongside the course request, not after it.
        loadCartCount();
    }

    /**
     * Fills ids and names from [{id, name}], after an "all" entry with id -1.
     */
    private void readOptions(JSONArray array, List<Integer> ids, List<String> names, String allName) throws JSONException {
        // The lists are cleared first so repeated loads do not pile up entries. Index 0 always
        // holds -1 and allName. For example, [{id:3,name:"A"},{id:4,name:"B"}] gives ids [-1,3,4]
        // and names [allName,"A","B"]; an empty array leaves only the "all" entry.
        ids.clear();
        names.clear();
        ids.add(-1);
        names.add(allName);
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getJSONObject(i).getInt("id"));
            names.add(array.getJSONObject(i).getString("name"));
        }
    }

    /**
     * 每个模块一页，页上只有该模块的课程；停在当前选中的模块
     */
    private void showPages(List<ChapterData.CourseBean> courses) {
        pages.clear();
        // One page per module id, including -1, which becomes page 0, the "all" page.
        for (int mid : moduleIds) {
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new RvCourseCenterAdapter(this, courses, mid, this));
            pages.add(recyclerView);
        }
        // Because getItemPosition returns POSITION_NONE, this call makes the pager drop its old
        // pages and create them again from the refilled list.
        vpCourseChoose.getAdapter().notifyDataSetChanged();
        // Example: with moduleIds [-1,5,7], a moduleId of 7 opens page 2. A moduleId of 9, absent
        // from the new list, gives -1, so page 0 opens. The false argument switches without an
        // animation.
        int index = moduleIds.indexOf(moduleId);
        vpCourseChoose.setCurrentItem(index == -1 ? 0 : index, false);
    }

    private void loadCartCount() {
        apiService.getShoppingCart().enqueue(new HttpCallback<BaseResponse<ShoppingCartBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShoppingCartBean>> call, BaseResponse<ShoppingCartBean> response) {
                // The badge counts cart chapters and packages together, so 2 chapters plus 1
                // package shows 3.
                ShoppingCartBean.ContentsBean contents = response.getData().getContents();
                fabShopcar.setCount(contents.getChapters().size() + contents.getPackages().size());
            }

            // On failure the badge keeps whatever count it had.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    public void initListener() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CourseCenterActivity.this, SearchActivity.class));
            }
        });
        vpCourseChoose.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps moduleId in step with the visible page, so the next loadData returns to
                // it.
                moduleId = moduleIds.get(position);
            }
        });
        // The label and the checkbox open the same popup. The CheckBox passed in later tells the
        // popup which filter is being chosen.
        View.OnClickListener versionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(cbVersion, versionNames, versionIndex);
            }
        };
        tvVersion.setOnClickListener(versionListener);
        cbVersion.setOnClickListener(versionListener);
        View.OnClickListener gradeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(cbGrade, gradeNames, gradeIndex);
            }
        };
        tvGrade.setOnClickListener(gradeListener);
        cbGrade.setOnClickListener(gradeListener);
        fabShopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same request code 1111 that onActivityResult checks to reload.
                startActivityForResult(new Intent(CourseCenterActivity.this, ShoppingCartActivity.class), 1111);
            }
        });
    }

    /**
     * 版本或年级的选择框，选中项不可再选；选定后按新条件重新加载。checkBox 在框开着时为选中状态
     */
    private void showFilterPopup(final CheckBox checkBox, List<String> names, int selectedIndex) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_courseversions, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView_courseversion);
        // The popup is full width, as tall as its content, and focusable.
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Every way of closing the popup, whether a blank-area tap, an item pick or any other
        // dismissal, unchecks the checkbox that was checked when it opened.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                checkBox.setChecked(false);
            }
        });
        // Tapping the blank area closes the popup without changing any filter.
        popupView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Options are laid out in three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RvPopAdapter(this, names, selectedIndex));
        recyclerView.addOnItemTouchListener(new ItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // A reference comparison tells the two popups apart. position indexes the shown
                // names list, which has the same order as versionIds or gradeIds, so picking the
                // first entry sets the id back to -1.
                if (checkBox == cbVersion) {
                    versionIndex = position;
                    versionId = versionIds.get(position);
                } else {
                    gradeIndex = position;
                    gradeId = gradeIds.get(position);
                }
                // The index and id are stored before loadData, so the new request uses them and
                // its response updates the label.
                popup.dismiss();
                loadData();
            }
        });
        // The checkbox shows as checked while the popup is open; the popup drops down under the
        // filter bar.
        checkBox.setChecked(true);
        popup.showAsDropDown(flFilter);
    }

    @Override
    public void onAddToCart(ChapterData.CourseBean courseBean, ImageView ivCoursePic) {
        apiService.postAddShopCar(courseBean.getCid(), 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                // The badge is raised locally instead of being fetched again; the next loadData
                // resets it from the server.
                fabShopcar.setCount(fabShopcar.getCount() + 1);
                Toast.makeText(context, "课程已成功加入购物车", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRemoveFromCart(ChapterData.CourseBean courseBean, ImageView ivCoursePic) {
        apiService.postCartDel(courseBean.getCid(), "").enqueue(new HttpCallback<BaseResponse<ShoppingCartBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShoppingCartBean>> call, BaseResponse<ShoppingCartBean> response) {
                // The same local update as adding, but one lower; loadCartCount later replaces it
                // with the server's count.
                fabShopcar.setCount(fabShopcar.getCount() - 1);
                Toast.makeText(context, "课程已移出购物车", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 课程详情或购物车里可能已购买、加入或移出了课程
        if (requestCode == 1111) {
            loadData();
        }
    }
}
