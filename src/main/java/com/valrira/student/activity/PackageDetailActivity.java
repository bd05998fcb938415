/*
 * Shows one course package. onCreate reads login values and the package id from the launching
 * intent, then one Volley request fills the title, counts, prices, course grid and cart state from
 * the JSON reply. A description image named in that reply is fetched with Picasso; when its scaled
 * height passes half the height limit ImageLoader2 reports, it is cut into slices that a list
 * adapter shows one under another. Buy and cart buttons go through Retrofit calls, and a bottom
 * dialog hands the title, cover image and page link to ShareUtil. A Boolean event bus listener and
 * onPause clear the loading indicator that share clicks leave on screen.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.CourseGridviewAdapter;
import com.valrira.student.adapter.PackageImgListAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.ImageCache;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.TextWidthUtil;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.TopBar;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.ShopCarAddData;
import com.icy.libhttp.model.SubmitOrderBean;
import com.icy.libutil.DensityUtil;
import com.icy.libutil.PreferenceUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import event.Event;
import event.EventBus;
import event.EventListener;

import model.CourseItem;

import display.DisplayUtils;
import imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 套餐详情页
 */
public class PackageDetailActivity extends OldBaseActivity implements EventListener<Boolean> {

    private TopBar topBar;
    private TextView courseText;
    private TextView courseCountText;
    private TextView videoText;
    private TextView exerciseText;
    private TextView descText;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView originalPriceLine;
    private ImageView previewImage;
    private Button buyButton;
    private Button addCartButton;
    /**
     * Full-width layout params whose height is set in initData from the screen width; the shown
     * code computes them but does not attach them to any view.
     */
    private LinearLayout.LayoutParams previewLayoutParams;
    private RelativeLayout buttonLayout;
    private MyGridView coursesGrid;
    private CourseGridviewAdapter courseAdapter;
    /**
     * Backing list of the course grid adapter; the detail response appends to this same instance,
     * so the adapter sees the new items without being rebuilt.
     */
    private List<CourseItem> courses;
    private RequestQueue requestQueue = null;
    private ImageLoader imageLoader;
    /**
     * Login values read from the "Login" preferences in initData and read again in
     * onActivityResult; cookies go into the detail request's Cookie header and token into its URL.
     */
    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String packageId;
    private String coverImage;
    private String packageTitle;
    /**
     * Body text passed to every share target in showShareDialog, along with the package title and
     * cover image.
     */
    private String shareDescription = "我正在#示例学堂#学习 ，所谓才华撑不起梦想，不过是坚持的时间太短。我们和梦想之间，所缺的只是时间和套餐。";
    private AlertDialog shareDialog;
    private FrameLayout loadingLayout;
    private MyListView imageListView;
    private String descImage;
    /**
     * Slices of the description image, shared with imageListAdapter; onBitmapLoaded appends to it
     * and then hands it back through setItems.
     */
    private List<ImageSlice> imageSlices;
    private int selectedIndex=0;
    /**
     * Strong references to Picasso targets still waiting for a bitmap. Picasso keeps only a weak
     * reference to a Target, so without this list an anonymous target could be collected before
     * its callback runs; each target removes itself when it loads or fails.
     */
    private final List<Target> pendingTargets = new ArrayList<>();
    private PackageImgListAdapter imageListAdapter;
    private String token;
    /**
     * Read at click time by the cart listener installed for packages not yet in the cart, so a
     * successful addToCart changes that button's behaviour without installing a new listener.
     */
    private boolean inCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData supplies packageId, token and the request queue, and initViews
        // creates the views and lists that the response handler fills, so both must run before
        // loadPackageDetail.
        setContentView(R.layout.activity_packagedetail);
        initData();
        initViews();
        showLoading("努力加载中…");
        loadPackageDetail(packageId);

    }

    private void initViews() {
     // Registers for Boolean events so onEvent can hide the loading indicator; onDestroy
     // unregisters this activity.
     EventBus.getInstance().register(this,Boolean.class);

        topBar = (TopBar) findViewById(R.id.topbar);
        imageListView = (MyListView) findViewById(R.id.mlv_img_list);
        imageSlices = new ArrayList<>();
        imageListAdapter = new PackageImgListAdapter(this,imageSlices);
        imageListView.setAdapter(imageListAdapter);
        previewImage = (ImageView) findViewById(R.id.iv_pre_view);
        courseText = (TextView) findViewById(R.id.tv_course);
        videoText = (TextView) findViewById(R.id.tv_video);
        exerciseText = (TextView) findViewById(R.id.tv_exercise);
        descText = (TextView) findViewById(R.id.tv_desc);
        priceText = (TextView) findViewById(R.id.tv_price);
        originalPriceText = (TextView) findViewById(R.id.tv_yprice);
        originalPriceLine = (TextView) findViewById(R.id.tv_yprice_line);
        buyButton = (Button) findViewById(R.id.btn_buy);
        addCartButton = (Button) findViewById(R.id.btn_addcart);
        buttonLayout = (RelativeLayout) findViewById(R.id.layout_btn);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);

        // Buy reads the packageId field when clicked, so it always uses the id taken from the
        // intent.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder(packageId);
            }
        });
        // Temporary cart action until the detail response arrives; the response replaces this
        // listener with one that checks inCart or opens the cart directly.
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart(packageId);
            }
        });
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出分享窗口
                showShareDialog();
            }
        });
        courseCountText = (TextView) findViewById(R.id.tv_course_num);
        //课程列表
        courses = new ArrayList<>();
        courseAdapter = new CourseGridviewAdapter(this, courses);
        coursesGrid = (MyGridView) findViewById(R.id.gv_courses);
        coursesGrid.setAdapter(courseAdapter);
        coursesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 设置点击事件，进入具体课程介绍界面
                Intent intent = new Intent(PackageDetailActivity.this, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", courses.get(position).id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @SuppressLint("NewApi")
    private void initData() {
        // Written here and removed in onDestroy, so the key only exists while this screen is
        // alive.
        PreferenceUtil.put(this, "APP_SHARE_KEY", 2);
        // One Volley queue per activity instance; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, new ImageCache());
        // A missing key yields null, and these nulls are what the later request header and URL
        // receive.
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = pref.getString("Cookies", null);
        csrfKey = pref.getString("csrf_code_key", null);
        csrfValue = pref.getString("csrf_code_value", null);
        token = pref.getString("token", null);
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        //屏幕宽
        int width = outSize.x;
        // Height is 0.56 of the screen width less 30dp. Example: with a 1080px wide screen where
        // 30dp converts to 90px, (1080 - 90) * 0.56 = 554.4, truncated to 554.
        int ratioHeight = (int) ((width - dpToPx(this,30))*0.56) ;
        previewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ratioHeight);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen must be
        // launched with a bundle holding "sid".
        packageId = bundle.getString("sid");
    }

    /**
     * Fetches the package detail once and fills every section of the screen from it; whatever path
     * the reply takes (success, login expiry, other code, JSON error or network error), the
     * loading views are hidden at the end.
     */
    private void loadPackageDetail(final String sid) {
        String url = AppConfig.serverUrl+"package/new_detail?id=" + sid + "&token=" + token;
        // The logged URL leaves out the token part of the request URL.
        Log.i("url",AppConfig.serverUrl+"package/new_detail?id=" + sid);
        JsonObjectRequest packageRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int error = response.getInt("code");
                            // A code of 0 means success; LOGIN_EXPIRED is handed to LoginHelper,
                            // and any other code only shows a toast.
                            if (error == 0) {
                                JSONObject dataObject = response.getJSONObject("data");
                                //课程
                                JSONArray coursesArray = dataObject.getJSONArray("courses");
                                int coursesCount = 10;
                                int courseArrayLength = coursesArray.length();
                                if (courseArrayLength > coursesCount) {
                                    coursesCount = coursesCount;
                                } else {
                                    coursesCount = courseArrayLength;
                                }
                                // Each course is copied field by field with opt getters, so a
                                // missing field becomes an empty string or 0 instead of throwing.
                                for (int i = 0; i < coursesArray.length(); i++) {
                                    JSONObject cObject = coursesArray.getJSONObject(i);
                                    CourseItem course = new CourseItem();
                                    course.id = cObject.optString("id");
                                    course.sid = cObject.optString("sid");
                                    course.desc = cObject.optString("title");
                                    course.price = cObject.optString("price");
                                    course.yprice = cObject.optString("yprice");
                                    course.img = cObject.optString("img");
                                    course.posts = cObject.optString("posts");
                                    course.buyers = cObject.optString("buyers");
                                    course.totalVideos = cObject.optString("total_videos");
                                    course.creditsNum = cObject.optString("cridits_num");
                                    course.rightRate = cObject.optString("right_rate");
                                    course.completeQuestionNum = cObject.optInt("complete_question_num");
                                    course.completeVideoNum = cObject.optInt("complete_video_num");
                                    course.isBuy = cObject.optInt("is_buy");
                                    course.questionNum = cObject.optInt("q_num");
                                    course.videoNum = cObject.optInt("total_videos");

                                    courses.add(course);
                                }
                                // Grid and title are set before the optional description image and
                                // cart checks, so they stay filled even if a later getInt throws.
                                courseAdapter.notifyDataSetChanged();
                                topBar.setTitle(dataObject.optString("title") + "");
                                packageTitle = dataObject.optString("title") + "";
                                courseText.setText("课程" + " : " + dataObject.optString("course_num") + "个");
                                courseCountText.setText(dataObject.optString("course_num") + "个");
                                videoText.setText("视频" + " : " + dataObject.optString("video_num") + "集");
                                exerciseText.setText("习题" + " : " + dataObject.optString("question_num") + "题");
                                //套餐简介
                                descText.setText(dataObject.optString("desc") + "");
                                // Kept for the share dialog; until this reply arrives, the shared
                                // cover image and title are still null.
                                coverImage = dataObject.optString("img") + "";
                                //描述图片
                                descImage = dataObject.optString("desc_img");

                               // The image is shown only when desc_img is a non-empty web URL that
                               // contains .png, .jpg or .jpeg anywhere in it, so an extension
                               // inside a query string also passes; otherwise the preview and
                               // slice list keep their layout visibility.
                               if (!TextUtils.isEmpty(descImage)&&
                                      Patterns.WEB_URL.matcher(descImage).matches()&&
                                       (
                                               descImage.contains(".png") ||
                                               descImage.contains(".jpg") ||
                                               descImage.contains(".jpeg"))) {
                                   previewImage.setVisibility(View.VISIBLE);
                                   imageListView.setVisibility(View.VISIBLE);
                                    // Content width is the screen width less 24dp. Example: at a
                                    // density of 3, 1080 - 72 = 1008px, so the placeholder preview
                                    // is 756px tall (0.75 of that) while the image loads.
                                    final int contentWidth = DisplayUtils.getScreenWidth(PackageDetailActivity.this) - DensityUtil.dp2px(PackageDetailActivity.this, 24);
                                    previewImage.getLayoutParams().height = (int) (contentWidth * 0.75);
                                   loadPreviewImage(descImage,contentWidth);
                                }

                                //是不是已经添加到购物车
                                if(dataObject.optInt("in_cart") == 1) {
                                    inCart = true;
                                    addCartButton.setText("前往购物车");
                                    addCartButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PackageDetailActivity.this, ShoppingCartActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }else {
                                    inCart = false;
                                    // This listener checks inCart on every click, so once
                                    // addToCart succeeds the same button opens the cart instead of
                                    // adding again.
                                    addCartButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(inCart) {
                                                Intent intent = new Intent(PackageDetailActivity.this, ShoppingCartActivity.class);
                                                startActivity(intent);
                                            }else {
                                                addToCart(sid);
                                            }
                                        }
                                    });
                                }
                                //判断客户是否购买了这门课程
                                if (dataObject.getInt("is_buy") == 1) {
                                    //已购买
                                    //隐藏按钮
                                    buttonLayout.setVisibility(View.GONE);
                                } else {
                                    //未购买
                                    priceText.setText(dataObject.optString("price") + "");
                                    originalPriceText.setText(dataObject.optString("yprice") + "");
                                    // The strike-through line view is sized to the measured width
                                    // of the original price text plus 2px, so it spans the whole
                                    // price.
                                    originalPriceLine.setWidth(TextWidthUtil.getTextWidth(originalPriceText)+2);
                                }
                                loadingLayout.setVisibility(View.GONE);
                                hideLoading();
                            } else if (error == BaseResponse.LOGIN_EXPIRED) {
                                LoginHelper.handleLoginExpired(PackageDetailActivity.this);
                                loadingLayout.setVisibility(View.GONE);
                                hideLoading();
                            } else {
                                Toast.makeText(PackageDetailActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                                loadingLayout.setVisibility(View.GONE);
                                hideLoading();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingLayout.setVisibility(View.GONE);
                            hideLoading();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(PackageDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                        loadingLayout.setVisibility(View.GONE);
                        hideLoading();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Sends the stored cookie string with the detail request.
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        // 30 second timeout with one retry; with a backoff multiplier of 1.0 Volley doubles the
        // timeout, so the retry waits up to 60 seconds.
        packageRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(packageRequest);
    }
    /**
     * Downloads the description image, scales it to previewImageWidth and turns it into one or
     * more ImageSlice entries for the list adapter, then hides the placeholder preview.
     */
    public void loadPreviewImage(String descImage, final int previewImageWidth) {
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                //生成新的bitmap
                int originalWidth = bitmap.getWidth();
                int originalHeight = bitmap.getHeight();
                // Every slice keeps this same ratio, so displayed heights are source heights times
                // scaleRatio; for example a 500px wide source shown 1000px wide gives 2.0.
                float scaleRatio =  (float)previewImageWidth/originalWidth;
                int ratioHeight = (int) (originalHeight * scaleRatio);
                int bitmapHeightLimit;
                // The height limit comes from ImageLoader2, with a separate value on Lollipop and
                // later; a limit of 0 sends the whole bitmap down the fallback branch.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    bitmapHeightLimit = ImageLoader2.getInstance().getHeightLimitLollipop();
                } else {
                    bitmapHeightLimit = ImageLoader2.getInstance().getHeightLimit();
                }
                if (0 != bitmapHeightLimit) {
                    // 超过限制一半时切成多段显示
                    if(ratioHeight>(bitmapHeightLimit/2)){
                        int sliceHeight = (bitmapHeightLimit/2)-200;
                        int ratioSliceHeight = (int)(sliceHeight*scaleRatio);
                        int allSliceCount = originalHeight/sliceHeight;
                        for (int i = 0; i < allSliceCount; i++) {
                            ImageSlice slice = new ImageSlice();
                            slice.setFallback(false);
                            // Each full slice copies sliceHeight source rows starting at i *
                            // sliceHeight, across the whole source width.
                            slice.setBitmap(Bitmap.createBitmap(bitmap,0,i*sliceHeight,originalWidth,sliceHeight));
                            slice.setWidth(previewImageWidth);
                            slice.setHeight(ratioSliceHeight);
                            imageSlices.add(slice);
                        }
                        //最后一个比较小的
                        int lastSliceHeight = ratioHeight%ratioSliceHeight;
                        if(lastSliceHeight!=0 && originalHeight-allSliceCount*sliceHeight>0){
                            ImageSlice slice = new ImageSlice();
                            slice.setFallback(false);
                            slice.setBitmap(Bitmap.createBitmap(bitmap,0,allSliceCount*sliceHeight,originalWidth,originalHeight-allSliceCount*sliceHeight));
                            slice.setWidth(previewImageWidth);
                            slice.setHeight(lastSliceHeight);
                            imageSlices.add(slice);
                        }


                    }else{
                        //原上传描述图逻辑
                        ImageSlice slice = new ImageSlice();
                        slice.setFallback(false);
                        slice.setBitmap(bitmap);
                        slice.setWidth(previewImageWidth);
                        slice.setHeight(ratioHeight);
                        imageSlices.add(slice);
                    }
                } else {
                    ImageSlice slice = new ImageSlice();
                    // No known limit, so the whole bitmap is kept as one slice marked as fallback.
                    slice.setFallback(true);
                    slice.setBitmap(bitmap);
                    slice.setWidth(previewImageWidth);
                    slice.setHeight(ratioHeight);
                    imageSlices.add(slice);
                }

                // The placeholder preview is hidden only after a successful load; on failure it
                // stays visible with the error drawable.
                previewImage.setVisibility(View.GONE);
                imageListAdapter.setItems(imageSlices);
                // Releases the strong reference now that Picasso has delivered the bitmap.
                pendingTargets.remove(this);

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                // Failed loads also release their reference, so pendingTargets only holds requests
                // still in flight.
                pendingTargets.remove(this);
            }
        };
        pendingTargets.add(target);

        // Both policies skip the memory cache and the disk or HTTP cache, so each visit downloads
        // the image again and keeps no copy; RGB_565 uses 2 bytes per pixel instead of 4 for
        // ARGB_8888, halving the memory of tall images.
        Picasso.with(this)
                .load(descImage)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect)
                .config(Bitmap.Config.RGB_565)
                .into(target);
    }

    /**
     * Creates an order for the given package through Retrofit and, on success, opens the confirm
     * screen with the new order id passed as a string under "id"; failures show the server's
     * description.
     */
    private void submitOrder(String pid){
        RetrofitClient.getAPIService().postSubmitOrder("",pid,"").enqueue(
                new HttpCallback<BaseResponse<SubmitOrderBean>>(){

                    @Override
                    public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> data) {
                        Log.i("====>","提交成功");
                        String id = String.valueOf(data.getData().getId());
                        Intent intent = new Intent(PackageDetailActivity.this,ConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id",id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(int module_code, String description) {
                        Toast.makeText(PackageDetailActivity.this,description,Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }


    /**
     * Adds one unit of the package to the cart; on success it sets inCart and relabels the button,
     * which the cart listener reads on its next click.
     */
    private void addToCart(String pid) {

        RetrofitClient.getAPIService().postAddShopCar(pid, 1).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> data) {
                Toast.makeText(PackageDetailActivity.this, "套餐已成功加入购物车", Toast.LENGTH_SHORT).show();
                inCart = true;
                addCartButton.setText("前往购物车");
            }
            @Override
            public void onError(int module_code, String description) {
                Toast.makeText(PackageDetailActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Builds a new bottom dialog on each call and stores it in shareDialog so the click handlers
     * can dismiss it.
     */
    private void showShareDialog() {
        shareDialog = new AlertDialog.Builder(this, R.style.dialog_common).create();
        Window window = shareDialog.getWindow();
        shareDialog.show();
        // The custom layout is set after show(), because an AlertDialog installs its own content
        // when first shown and would replace a layout set earlier.
        window.setContentView(R.layout.alertdialog_share);
        //用于设置dialog的宽高
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the dialog to the full display width, and with bottom gravity it sits along
        // the screen's lower edge.
        lp.width = display.getWidth();
        window.setAttributes(lp);
        //在底部显示dialog
        window.setGravity(Gravity.BOTTOM);

        LinearLayout wechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout wechatMoments = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout qq = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout qzone = (LinearLayout) window.findViewById(R.id.layout_qonze);
        LinearLayout weibo = (LinearLayout) window.findViewById(R.id.layout_weibo);

        // Each share handler shows a loading indicator, passes the title, shared text, a package
        // link built from packageId and the cover image to ShareUtil, then dismisses the dialog;
        // the indicator is cleared later by onEvent or onPause.
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("正在加载...");
                ShareUtil.shareToWechat(PackageDetailActivity.this, packageTitle, shareDescription,
                        "http://mobile.example/#package-detail?id=" + packageId,
                        coverImage, 1, 5);
                shareDialog.dismiss();
            }
        });

        // Same share call as the previous button, differing only in the flag passed before the
        // last argument.
        wechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("正在加载...");
                ShareUtil.shareToWechat(PackageDetailActivity.this, packageTitle, shareDescription,
                        "http://mobile.example/#package-detail?id=" + packageId,
                        coverImage, 0, 5);
                shareDialog.dismiss();
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("正在加载...");
                ShareUtil.shareToQQ(PackageDetailActivity.this, packageTitle, shareDescription,
                        "http://mobile.example/#package-detail?id=" + packageId,
                        coverImage, 1, 5);
                shareDialog.dismiss();
            }
        });

        // Same share call as the previous button, differing only in the flag passed before the
        // last argument.
        qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("正在加载...");
                ShareUtil.shareToQQ(PackageDetailActivity.this, packageTitle, shareDescription,
                        "http://mobile.example/#package-detail?id=" + packageId,
                        coverImage, 0, 5);
                shareDialog.dismiss();
            }
        });

        // This share call takes one fewer numeric argument than the other four.
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("正在加载...");
                ShareUtil.shareToWeibo(PackageDetailActivity.this, packageTitle, shareDescription,
                        "http://mobile.example/#package-detail?id=" + packageId,
                        coverImage, 5);
                shareDialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login values are read again after any returning screen, so fields built from them
        // afterwards use the current cookie, CSRF values and token.
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = pref.getString("Cookies", null);
        csrfKey = pref.getString("csrf_code_key", null);
        csrfValue = pref.getString("csrf_code_value", null);
        token = pref.getString("token", null);
        // Forwards the result to UMShareAPI so the share SDK can finish its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // 友盟页面统计方法
        MobclickAgent.onPageStart("套餐详情页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clears any loading indicator left by a share click when the user leaves this screen.
        hideLoading();
        // 友盟页面统计方法
        MobclickAgent.onPageEnd("套餐详情页面");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the slice bitmaps held by the adapter, then stops the Volley queue so no
        // pending response reaches the destroyed screen.
        this.imageListAdapter.releaseImages();
        requestQueue.stop();
        // Matches the registration in initViews and the preference written in initData.
        EventBus.getInstance().unregister(this);
        PreferenceUtil.remove(this, "APP_SHARE_KEY");
    }

    @Override
    public void onEvent(Event<Boolean> event) {

        hideLoading();
    }


    /**
     * One piece of the description image with the size it is shown at; width and height are
     * display pixels, not the bitmap's own size.
     */
    public class ImageSlice {
        private Bitmap bitmap;
        private int width;
        private int height;
        /**
         * Set to true only when the image was added whole because no height limit was known.
         */
        private boolean fallback;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setFallback(boolean fallback) {
            this.fallback = fallback;
        }
    }

}
