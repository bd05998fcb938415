/*
 * Collects feedback text, an optional QQ number and up to three images, uploading each image as
 * soon as it is added and then posting the feedback with the returned image URLs. Images come from
 * the launching intent, the camera or a picker; each route sets imagePath and calls addImageView,
 * which adds a thumbnail, a full-screen pager page and an UploadItem, then starts the upload. The
 * llIvs children, photoViews and uploadItems stay in the same order so that removals match across
 * them. submitFeedback waits until every UploadItem has the imageUrl set by the upload's success
 * callback.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.PhotoPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.ImageCompressor;
import com.valrira.student.util.DeviceUtil;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.photoview.PhotoView;
import com.valrira.student.view.photoview.PhotoViewInfo;
import com.icy.libhttp.APIService;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.ImageUploadData;
import com.icy.libhttp.progress.ProgressRequestListener;
import com.icy.libhttp.progress.ProgressServiceFactory;
import com.icy.libutil.BitRateItem;
import com.icy.libutil.DensityUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SubmitFeedActivity extends BaseActivity {
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.edit_feedback)
    EditText editFeedback;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.ll_ivs)
    LinearLayout llIvs;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.vp_photos)
    ViewPager vpPhotos;
    @BindView(R.id.btn_remove)
    TextView btnRemove;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.tv_pic_num)
    TextView tv_pic_num;

    /**
     * Position of the page shown in vpPhotos, kept up to date by the page listener so the remove
     * button knows which image to drop.
     */
    private int pageIndex;
    private PhotoPagerAdapter photoAdapter;
    /**
     * One entry per added image, in the same order as photoViews and the llIvs thumbnails; an
     * entry's imageUrl stays null until its upload succeeds.
     */
    private List<UploadItem> uploadItems = new ArrayList<>();
    private List<PhotoView> photoViews = new ArrayList<>();
    /**
     * Path of the image being added; set by the intent, the camera button or the picker result,
     * and read by addImageView, createPhotoView and uploadImage for that image.
     */
    private String imagePath;
    /**
     * Request code of the last accepted result (760 or 941), or 0 for an image from the intent;
     * uploadImage uses it to pick the compression mode.
     */
    private int requestCode;
    /**
     * The chooser dialog, kept so onActivityResult can dismiss it when the camera or picker
     * returns.
     */
    private AlertDialog dialog;
    /**
     * Directory from BitRateItem for the camera file and for ImageCompressor output.
     */
    private String photoDir;

    @Override
    public int getLayoutId() {
        return R.layout.activity_submitfeed;
    }

    @Override
    public void initData() {
        photoAdapter = new PhotoPagerAdapter(photoViews);
        vpPhotos.setAdapter(photoAdapter);
    }

    @Override
    public void loadIntentData() {
        // An image passed in by the caller is added first; requestCode is still 0 here, so
        // uploadImage sends it uncompressed and does not need photoDir, which is assigned just
        // after.
        imagePath = getIntent().getStringExtra("imgPathName");
        if (imagePath != null) {
            addImageView();
        }
        photoDir = BitRateItem.getImageDir();
        File dir = new File(photoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void initListeners() {
        topbar.setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topbar.setRightOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser();

            }
        });
        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 100, e.g. 37 characters gives "37/100".
                tvLength.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rlPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview background closes the full-screen viewer.
                rlPhoto.setVisibility(View.GONE);
            }
        });
        vpPhotos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
            }
        });
        btnRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same index removes from the thumbnails, the pages and the upload items, before
                // the pager moves and changes it, which keeps the three lists aligned.
                llIvs.removeView(llIvs.getChildAt(pageIndex));
                photoViews.remove(pageIndex);
                uploadItems.remove(pageIndex);
                // Re-counts from photoViews after the removal, e.g. three images minus one shows
                // "2/3".
                tv_pic_num.setText(photoViews.size() + "/3");
                photoAdapter.notifyDataSetChanged();
                if (photoViews.size() == 0) {
                    rlPhoto.setVisibility(View.GONE);
                } else {
                    // Resets to the first page because the removed page's index may be past the
                    // end of the shorter list.
                    vpPhotos.setCurrentItem(0, false);
                }

                // Three thumbnails is the cap (addImageView hides the add button at three), so any
                // removal below that brings the button back.
                if (llIvs.getChildCount() < 3) {
                    ivAdd.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void submitFeedback() {
        final String text = editFeedback.getText().toString();
        // An empty description stops submission with a toast before anything else is checked.
        if (text == null || text.length() == 0) {
            Toast.makeText(SubmitFeedActivity.this, "请输入您的问题描述", Toast.LENGTH_SHORT).show();
            return;
        }

        final String qq = etQq.getText().toString();
        // The QQ number is optional, but if given it must be 5 to 15 digits without a leading
        // zero, e.g. "12345" passes and "01234" fails.
        if (!TextUtils.isEmpty(qq)) {
            if (!qq.matches("[1-9][0-9]{4,14}")) {
                Toast.makeText(SubmitFeedActivity.this, "请输入正确的QQ号码", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String imageUrls = "";
        // Any image still uploading (null imageUrl) blocks submission; otherwise each URL is
        // appended followed by a comma.
        for (UploadItem item : uploadItems) {
            if (item.imageUrl == null) {
                Toast.makeText(SubmitFeedActivity.this, "请耐心等待图片上传完成后再提交", Toast.LENGTH_SHORT).show();
                return;
            } else {
                imageUrls += item.imageUrl + ",";
            }
        }

        // Drops the last comma, e.g. "a,b," becomes "a,b"; with no images the empty string is
        // sent.
        if (imageUrls != null && imageUrls.length() != 0) {
            imageUrls = imageUrls.substring(0, imageUrls.length() - 1);
        }

        // The posted text is the description, a source marker, the device info and the QQ number;
        // on success the activity closes, on error the server message is shown and the form stays
        // open.
        mAPIService.postSubmitFeedActivity(text + "\n 来源:android \n" + getDeviceInfo().toString() + " QQ: " + qq, "1", imageUrls)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        Toast.makeText(SubmitFeedActivity.this, "您提交的内容我们已经收到，谢谢你的反馈。", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(SubmitFeedActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void addImageView() {
        // Inflated without a parent, so the LayoutParams set below decide its 45dp square size and
        // 7dp right margin in the row.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_feedback_img, null, false);
        final ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        final ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);
        final RelativeLayout rlProgress = (RelativeLayout) view.findViewById(R.id.rl_progress);
        int imageSize = DensityUtil.dp2px(mContext, 45.0F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
        lp.setMargins(0, 0, DensityUtil.dp2px(mContext, 7.0F), 0);
        view.setLayoutParams(lp);
        mImageManager.loadRoundImage(imagePath, ivPhoto, imageSize, imageSize, 15);
        if (llIvs.getVisibility() == View.GONE) {
            llIvs.setVisibility(View.VISIBLE);
        }
        llIvs.addView(view);
        // createPhotoView appends the page to photoViews before the item is added here, so both
        // lists grow by one together.
        final PhotoView photoView = createPhotoView();

        final UploadItem item = new UploadItem(view, photoView, imagePath);
        uploadItems.add(item);
        ivPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewInfo info = PhotoView.getImageViewInfo((ImageView) v);
                // The position is looked up at click time rather than captured, because earlier
                // removals shift the item's index.
                int position = uploadItems.indexOf(item);
                vpPhotos.setCurrentItem(position, false);
                rlPhoto.setVisibility(View.VISIBLE);
                photoView.animateFrom(info);
            }
        });

        // Tapping the full-screen image animates it back and hides the viewer when the animation
        // ends.
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoViewInfo info = PhotoView.getImageViewInfo((ImageView) view);
                photoView.animateTo(info, new Runnable() {
                    @Override
                    public void run() {
                        rlPhoto.setVisibility(View.GONE);
                    }
                });
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object rather than by index, so the matching entries go regardless of
                // the pager position.
                llIvs.removeView(view);
                photoViews.remove(photoView);
                tv_pic_num.setText(photoViews.size() + "/3");
                photoAdapter.notifyDataSetChanged();
                if (photoViews.size() == 0) {
                    rlPhoto.setVisibility(View.GONE);
                }
                uploadItems.remove(item);

                if (llIvs.getChildCount() < 3) {
                    ivAdd.setVisibility(View.VISIBLE);
                }
            }
        });

        ProgressRequestListener progressListener = new ProgressRequestListener() {
            @Override
            public void onRequestProgress(final long currentBytes, final long totalBytes, boolean done) {
                Log.e("TAG", currentBytes + "/" + totalBytes + (done ? "已完成" : "上传中"));
                // Converts bytes to a whole percentage in float, e.g. 512 of 2048 bytes gives 25.
                int percent = (int) (1.0f * currentBytes / totalBytes * 100);
                progressBar.setProgress(percent);
                // Completion goes through runOnUiThread to hide the progress overlay and reveal
                // the close button.
                if (done) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rlProgress.setVisibility(View.GONE);
                            ivClose.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };

        // The add button hides once three thumbnails are in the row, capping the images at three.
        if (llIvs.getChildCount() >= 3){
            ivAdd.setVisibility(View.GONE);
        }
        uploadImage(item, progressListener);

    }

    private PhotoView createPhotoView() {
        PhotoView photoView = new PhotoView(mContext);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photoView.enable();
        photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Decodes the file at imagePath, downsampled to about screen size, for the full-screen
        // page. The page is appended to photoViews here, before the matching UploadItem is added.
        photoView.setImageDrawable(new BitmapDrawable(getResources(), decodeSampledBitmap(imagePath)));
        photoViews.add(photoView);
        photoAdapter.notifyDataSetChanged();
        return photoView;
    }

    private Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight; the second
        // decode below reads the pixels.
        BitmapFactory.decodeFile(path, options);
        // Uses the larger screen side as the limit for both image sides, so the result fits either
        // orientation.
        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit, e.g. a 4000x3000 image on a 1080x1920
        // screen tries 2 (2000 is still over 1920) and settles on 4 (1000x750).
        while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private void uploadImage(final UploadItem item, ProgressRequestListener progressListener) {
        Map<String, RequestBody> params = new HashMap<>();
        File f = new File(imagePath);
        // Camera (760) and picker (941) images go through ImageCompressor first, with the boolean telling
        // the two apart. Any other image uploads from imagePath as is.
        if (requestCode == 760) {
            f = ImageCompressor.getInstance().compress(true, photoDir,item.path);
        } else if (requestCode == 941) {
            f = ImageCompressor.getInstance().compress(false, photoDir,item.path);
        }
        RequestBody imgFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
        // the part name also carries the file name of the multipart entry
        params.put("file\"; filename=\"" + f.getName(), imgFile);

        // The service is built with the progress listener so the request body reports upload bytes
        // to it.
        ProgressServiceFactory.createReqeustService(APIService.class, progressListener)
                .postImageUpload(2, params).enqueue(new HttpCallback<BaseResponse<ImageUploadData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ImageUploadData>> call, final BaseResponse<ImageUploadData> response) {
                // Setting imageUrl is what lets submitFeedback accept this item.
                item.imageUrl = response.getData().getImage();
                tv_pic_num.setText(photoViews.size() + "/3");
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(SubmitFeedActivity.this, msg, Toast.LENGTH_SHORT).show();
                // A failed upload removes the thumbnail, its page and its item by object, and
                // shows the add button again so another image can be chosen.
                llIvs.removeView(item.view);
                if (ivAdd.getVisibility() == View.GONE) {
                    ivAdd.setVisibility(View.VISIBLE);
                }
                photoViews.remove(item.photoView);
                photoAdapter.notifyDataSetChanged();
                uploadItems.remove(item);
            }
        });
    }

    /**
     * Ties one image's thumbnail, full-screen page and file path to the URL the server returns;
     * imageUrl is null until then.
     */
    private class UploadItem {
        public String imageUrl;
        public View view;
        public PhotoView photoView;
        public String path;

        public UploadItem(View view, PhotoView photoView, String path) {
            this.view = view;
            this.photoView = photoView;
            this.path = path;
        }


    }

    private void showPhotoChooser() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo_choose, null, false);
        dialog = new MyDailogBuilder(mContext)
                .setView(view, true)
                .setWidthRatio(1.f)
                .setGravity(Gravity.BOTTOM)
                .show();
        TextView btnCamera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) view.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes sure photoDir exists before the camera writes into it.
                File dir = new File(photoDir);
                if(!dir.exists()){
                    dir.mkdirs();
                }
                File file = new File(dir, BitRateItem.PHOTO_FILE_NAME);
                // Set before launching because onActivityResult for 760 uses imagePath and never
                // reads the returned intent.
                imagePath = file.getAbsolutePath();
                BitRateItem.takePhoto(SubmitFeedActivity.this, file, 760);
            }
        });
        btnPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses ACTION_OPEN_DOCUMENT from KitKat on and ACTION_PICK before, unless
                // DeviceUtil asks for ACTION_GET_CONTENT; it is only launched if some activity can
                // handle it.
                Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_PICK);
                if (DeviceUtil.shouldUseGetContent()) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 941);
                }

            }
        });
    }

    /**
     * One line of device details (model, SDK level, release, app version) appended to the feedback
     * text.
     */
    private String getDeviceInfo() {
        return "手机型号:" + Build.MODEL + ",SDK版本:" + Build.VERSION.SDK_INT +
                ",系统版本:" + Build.VERSION.RELEASE
                + ",软件版本:" + getAppVersion(this);
    }

    /**
     * Returns the app's versionName, or an empty string if it is null, empty or the lookup throws.
     */
    private String getAppVersion(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
            if (TextUtils.isEmpty(version)) {
                version = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-screen viewer if open; otherwise unsent text or images ask
        // for confirmation before finishing.
        if (rlPhoto.getVisibility() == View.GONE) {
            if (editFeedback.getText().length() > 0 || uploadItems.size() > 0) {
                new MyDailogBuilder(mContext).setMessage("确定要退出此次编辑吗？").setPositiveButton("确定", new MyDailogBuilder.OnPositiveClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        finish();
                    }
                }).addNegativeButton().create().show();
            } else {
                super.onBackPressed();
            }
        } else {
            rlPhoto.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser stays open while the camera or picker runs, so it is closed here on any
        // result.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        //检查SD卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "SD卡不可用", Toast.LENGTH_SHORT).show();
        } else {
            // Results other than RESULT_OK, and picker results without data, add nothing.
            switch (requestCode) {
                case 760:
                    if (resultCode == RESULT_OK) {
                        // Stored before addImageView so uploadImage compresses this image in the
                        // camera mode.
                        this.requestCode = 760;
                        addImageView();
                    }
                    break;
                case 941:
                    if (data != null) {
                        if (resultCode == RESULT_OK) {
                            this.requestCode = 941;
                            Uri uri = data.getData();
                            Log.e("TAG", "uri" + uri);
                            // Resolves the picked Uri to a file path, which addImageView and the
                            // upload then read through imagePath.
                            imagePath = BitRateItem.getPathFromUri(mContext, uri);
                            addImageView();
                        }
                    }
                    break;
            }
        }
    }
}
