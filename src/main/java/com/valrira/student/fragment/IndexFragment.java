/*
 * Builds the home screen from several independent server requests. initView creates each section's
 * adapter over an empty list, and initData sends the requests. Each callback replaces one
 * section's rows when its reply arrives, in whatever order the replies come. setListeners links
 * taps in each section to a course, video, live or info screen, reading the tapped row back from
 * that section's adapter. Scanning takes three steps: a camera permission request through
 * CameraPermissions, a scanner started with request code 3, and a request that turns the scanned
 * text into a video list screen.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.activity.CalenderCourseActivity;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.CustomizedPackageActivity;
import com.valrira.student.activity.ExerciseOnceDayActivity;
import com.valrira.student.activity.InfoCenterActivity;
import com.valrira.student.activity.LiveCourseCenterActivity;
import com.valrira.student.activity.LiveCourseListActivity;
import com.valrira.student.activity.PackageListActivity;
import com.valrira.student.activity.QrCodeVideoListActivity;
import com.valrira.student.adapter.RecycleHotCourseAdapter;
import com.valrira.student.adapter.RecycleLiveCourseAdapter;
import com.valrira.student.adapter.RecycleSaleCourseAdapter;
import com.valrira.student.adapter.RecycleTasteCourseAdapter;
import com.valrira.student.adapter.RvAdsAdapter;
import com.valrira.student.adapter.RvIndexStudyAdapter;
import com.valrira.student.adapter.RvIndexSubjectAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.valrira.student.util.ScrollViewLinearLayoutManager;
import com.valrira.student.view.MyListView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.IndexItemBean;
import com.icy.libhttp.model.IndexSubjectStudyData;
import com.icy.libhttp.model.InfomationBean;
import com.icy.libhttp.model.LiveCourseListBean;
import com.icy.libhttp.model.QrCodeVideoListData;
import com.icy.libraryzxing.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import itemclick.ItemClickListener;
import permissions.dispatcher.PermissionRequest;
import retrofit2.Call;

/**
 * 首页：学科、学习入口、热门/特惠/体验/直播课程和资讯，均来自服务器；扫码看视频
 */
public class IndexFragment extends BaseFragment {
    private TextView tvScan, tvLiveMore, tvAdsMore;
    private RecyclerView rvSubject, rvStudy, rvSale, rvTaste, rvLive, rvAds;
    private MyListView lvHot;
    private RvIndexSubjectAdapter subjectAdapter;
    private RvIndexStudyAdapter studyAdapter;
    private RecycleHotCourseAdapter hotAdapter;
    private RecycleSaleCourseAdapter saleAdapter;
    private RecycleTasteCourseAdapter tasteAdapter;
    private RecycleLiveCourseAdapter liveAdapter;
    private RvAdsAdapter adsAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_index, container, false);
    }

    @Override
    public void initView(View view) {
        // All of these views come from fragment_index. The buttons used only in setListeners are
        // looked up there instead.
        tvScan = (TextView) view.findViewById(R.id.tv_scan);
        tvLiveMore = (TextView) view.findViewById(R.id.tv_live_more);
        tvAdsMore = (TextView) view.findViewById(R.id.tv_ads_more);
        rvSubject = (RecyclerView) view.findViewById(R.id.rv_subject);
        rvStudy = (RecyclerView) view.findViewById(R.id.rv_study);
        lvHot = (MyListView) view.findViewById(R.id.lv_hot);
        rvSale = (RecyclerView) view.findViewById(R.id.rv_sale);
        rvTaste = (RecyclerView) view.findViewById(R.id.rv_taste);
        rvLive = (RecyclerView) view.findViewById(R.id.rv_live);
        rvAds = (RecyclerView) view.findViewById(R.id.rv_ads);

        // Each adapter starts empty and is filled by its request's callback, so a section shows no
        // rows until its reply arrives.
        subjectAdapter = new RvIndexSubjectAdapter(context, new ArrayList());
        rvSubject.setLayoutManager(new ScrollViewGridLayoutManager(context, 4));
        rvSubject.setAdapter(subjectAdapter);
        studyAdapter = new RvIndexStudyAdapter(context, new ArrayList());
        // Study entries and, below, taste courses each scroll sideways in a single row.
        rvStudy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvStudy.setAdapter(studyAdapter);
        // Hot courses sit in a list view rather than a RecyclerView. Its rows are replaced by
        // setItems, and taps arrive through AdapterView.OnItemClickListener.
        hotAdapter = new RecycleHotCourseAdapter(context, new ArrayList<IndexItemBean>());
        lvHot.setAdapter(hotAdapter);
        saleAdapter = new RecycleSaleCourseAdapter(context, new ArrayList());
        rvSale.setLayoutManager(new ScrollViewGridLayoutManager(context, 2));
        rvSale.setAdapter(saleAdapter);
        tasteAdapter = new RecycleTasteCourseAdapter(context, new ArrayList());
        rvTaste.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTaste.setAdapter(tasteAdapter);
        liveAdapter = new RecycleLiveCourseAdapter(context, new ArrayList());
        rvLive.setLayoutManager(new ScrollViewGridLayoutManager(context, 2));
        rvLive.setAdapter(liveAdapter);
        adsAdapter = new RvAdsAdapter(context, new ArrayList());
        rvAds.setLayoutManager(new ScrollViewLinearLayoutManager(context));
        rvAds.setAdapter(adsAdapter);
    }

    @Override
    public void initData() {
        // Subjects and study entries come in one reply and fill two adapters.
        apiService.getIndexSubjectStudyData().enqueue(new HttpCallback<BaseResponse<IndexSubjectStudyData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IndexSubjectStudyData>> call, BaseResponse<IndexSubjectStudyData> response) {
                subjectAdapter.setData(response.getData().getSubject());
                studyAdapter.setData(response.getData().getStudy());
            }

            @Override
            public void onError(int code, String msg) {
                // This request is the only one that shows the server's message. A failure in any
                // other request leaves its section empty without any notice.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
        // Three requests go through one helper, and each callback keeps its own type to pick the
        // list it fills.
        loadCourses("hot");
        loadCourses("sale");
        loadCourses("taste");
        apiService.getLiveCourseListData("chapter").enqueue(new HttpCallback<BaseResponse<List<LiveCourseListBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<LiveCourseListBean>>> call, BaseResponse<List<LiveCourseListBean>> response) {
                liveAdapter.setData(response.getData());
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        apiService.getInfoListData(3, 1).enqueue(new HttpCallback<BaseResponse<InfomationBean.DataBeanX>>() {
            @Override
            public void onSuccess(Call<BaseResponse<InfomationBean.DataBeanX>> call, BaseResponse<InfomationBean.DataBeanX> response) {
                // The reply wraps the rows one level deeper, hence getData().getData().
                adsAdapter.setData(response.getData().getData());
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * type 为 "hot"、"sale" 或 "taste"，各自填入对应的列表
     */
    private void loadCourses(final String type) {
        // type is final so the anonymous callback can read it when the reply arrives.
        apiService.getIndexCourses(type).enqueue(new HttpCallback<BaseResponse<List<IndexItemBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<IndexItemBean>>> call, BaseResponse<List<IndexItemBean>> response) {
                if (type.equals("hot")) {
                    hotAdapter.setItems(response.getData());
                } else if (type.equals("sale")) {
                    saleAdapter.setData(response.getData());
                } else {
                    tasteAdapter.setData(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    public void setListeners() {
        rvSubject.addOnItemTouchListener(new ItemClickListener(rvSubject) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // super.onItemClick runs before the inherited position field is read.
                super.onItemClick(vh);
                // The adapters were built over raw lists, so rows come back as Object and are cast
                // to the bean type that each section holds.
                IndexSubjectStudyData.SubjectBean subject = (IndexSubjectStudyData.SubjectBean) subjectAdapter.getDataList().get(position);
                Intent intent = new Intent(context, CourseCenterActivity.class);
                intent.putExtra("subject", subject.getId());
                // The subject id goes with module -1 for every subject entry.
                intent.putExtra("module", -1);
                startActivity(intent);
            }
        });
        rvStudy.addOnItemTouchListener(new ItemClickListener(rvStudy) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // urlOpener is the same PageRouter as router; this entry opens the study item's
                // URL.
                urlOpener.openUrl(context, ((IndexSubjectStudyData.StudyBean) studyAdapter.getDataList().get(position)).getUrl());
            }
        });
        lvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's position indexes hotAdapter directly, with no header offset.
                router.openVideo(context, ((IndexItemBean) hotAdapter.getItem(position)).getId(), null);
            }
        });
        rvSale.addOnItemTouchListener(new ItemClickListener(rvSale) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // Sale and taste courses both open the video screen by course id, with null as the
                // third argument.
                router.openVideo(context, ((IndexItemBean) saleAdapter.getDataList().get(position)).getId(), null);
            }
        });
        rvTaste.addOnItemTouchListener(new ItemClickListener(rvTaste) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                router.openVideo(context, ((IndexItemBean) tasteAdapter.getDataList().get(position)).getId(), null);
            }
        });
        rvLive.addOnItemTouchListener(new ItemClickListener(rvLive) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                Intent intent = new Intent(context, LiveCourseCenterActivity.class);
                // The live course screen gets only the course's cid.
                intent.putExtra("cid", ((LiveCourseListBean) liveAdapter.getDataList().get(position)).getCid());
                startActivity(intent);
            }
        });
        rvAds.addOnItemTouchListener(new ItemClickListener(rvAds) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                InfomationBean.DataBeanX.DataBean bean = (InfomationBean.DataBeanX.DataBean) adsAdapter.getDataList().get(position);
                // openInfo gets the tapped item's link, title, description and image, plus the
                // fixed tag "info_type".
                router.openInfo(context, bean.getLink(), bean.getTitle(), bean.getDescription(), bean.getImage(), "info_type");
            }
        });
        tvLiveMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LiveCourseListActivity.class));
            }
        });
        // rootView is set by the base class before any hook runs, so these lookups find views in
        // the inflated layout.
        rootView.findViewById(R.id.tv_package).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PackageListActivity.class));
            }
        });
        rootView.findViewById(R.id.tv_customized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CustomizedPackageActivity.class));
            }
        });
        rootView.findViewById(R.id.tv_calender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CalenderCourseActivity.class));
            }
        });
        rootView.findViewById(R.id.tv_exercise_once_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ExerciseOnceDayActivity.class));
            }
        });
        tvAdsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, InfoCenterActivity.class));
            }
        });
        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission outcome comes back through onRequestPermissionsResult, which
                // hands it to CameraPermissions.
                CameraPermissions.requestCameraPermission(IndexFragment.this);
            }
        });
    }

    //扫码：相机权限通过后打开扫描页，结果以请求码 3 返回
    void onCameraPermissionGranted() {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("ScanIsShowHistory", false);
        // Request code 3 is the one onActivityResult checks for.
        startActivityForResult(intent, 3);
    }

    /**
     * These four methods are package-private rather than private, so code in the same package,
     * such as CameraPermissions, can call them.
     */
    void onCameraPermissionDenied() {
        Toast.makeText(context, "没有相机权限，无法扫码", Toast.LENGTH_SHORT).show();
    }

    void onCameraNeverAskAgain() {
        Toast.makeText(context, "请在系统设置中允许使用相机", Toast.LENGTH_SHORT).show();
    }

    void showCameraRationale(final PermissionRequest request) {
        // The only button offered continues the permission request.
        new AlertDialog.Builder(context)
                .setMessage("扫码需要使用相机")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and the grants so CameraPermissions can pick the outcome.
        CameraPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the scanner closes without a result, and then nothing is requested;
        // only the request code and data are checked, not resultCode.
        if (requestCode == 3 && data != null) {
            // The scanned code names a set of videos; the list screen opens with all of them.
            apiService.getQrCodeVideoList(data.getStringExtra("ScanResult")).enqueue(new HttpCallback<BaseResponse<List<QrCodeVideoListData>>>() {
                @Override
                public void onSuccess(Call<BaseResponse<List<QrCodeVideoListData>>> call, BaseResponse<List<QrCodeVideoListData>> response) {
                    Intent intent = new Intent(context, QrCodeVideoListActivity.class);
                    // putExtra needs a Serializable, so the returned list object must implement
                    // it, or the cast throws.
                    intent.putExtra("QrCodeVideoListData", (Serializable) response.getData());
                    startActivity(intent);
                }

                @Override
                public void onError(int code, String msg) {
                    // A failed lookup only shows the server's message, and the screen stays as it
                    // is.
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
