/*
 * Shows and edits the signed-in student's profile. It fetches the profile on setup, on every
 * restart and after each successful edit, fills the item rows from it, and caches values (sex,
 * birthday parts, grade, class, area, bind flags) that later clicks read. Sex and birthday are
 * edited in dialogs and posted directly, while name, nickname, email, subjects, grade, place and
 * school open other screens. Avatar changes run through activity results: camera (request 1) or
 * picker (request 2) leads to the system cropper (request 3), whose output is decoded and
 * uploaded. QQ, WeChat and Weibo binding goes through the social SDK's authorisation, whose
 * callback posts the bind.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DeviceUtil;
import com.valrira.student.util.BitmapUtils;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.datepick.WheelView;
import com.valrira.student.view.datepick.NumericWheelAdapter;
import com.valrira.student.view.datepick.OnWheelChangedListener;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.PersonalDetailBean;
import com.icy.libutil.BitRateItem;
import com.icy.libutil.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import upload.ImageRequestBodyHelper;

public class UserSettingActivity extends BaseActivity {

    /**
     * ButterKnife binds each field below to the view with that ID in activity_usersetting, and
     * binds the click handler further down the same way.
     */
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.layout_avatar)
    RelativeLayout layoutAvatar;
    @BindView(R.id.piv_email)
    PersonalItemView pivEmail;
    @BindView(R.id.piv_name)
    PersonalItemView pivName;
    @BindView(R.id.piv_nick)
    PersonalItemView pivNick;
    @BindView(R.id.piv_sex)
    PersonalItemView pivSex;
    @BindView(R.id.piv_birthday)
    PersonalItemView pivBirthday;
    @BindView(R.id.piv_subject)
    PersonalItemView pivSubject;
    @BindView(R.id.piv_grades)
    PersonalItemView pivGrades;
    @BindView(R.id.piv_place)
    PersonalItemView pivPlace;
    @BindView(R.id.piv_school)
    PersonalItemView pivSchool;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_weibo)
    TextView tvWeibo;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.btn_bind_qq)
    Button btnBindQq;
    @BindView(R.id.btn_bind_weibo)
    Button btnBindWeibo;
    @BindView(R.id.btn_bind_wechat)
    Button btnBindWechat;
    @BindView(R.id.layout_qq)
    RelativeLayout layoutQq;
    @BindView(R.id.layout_weibo)
    RelativeLayout layoutWeibo;
    @BindView(R.id.layout_wechat)
    RelativeLayout layoutWechat;

    /**
     * Grade display names in the entry order of the fetched grade map, minus the entry keyed
     * "1000"; passed whole to the grade screen.
     */
    private String[] gradeNames;
    /**
     * Position of the user's grade name in gradeNames, or -1 while no grade has been matched; the
     * grade screen receives it as gradeid.
     */
    private int gradeIndex = -1;
    /**
     * Class number parsed from the profile, where 0 means unset; it is handed on zero-based, so
     * class 3 is sent as 2.
     */
    private int classId = -1;
    /**
     * Sent as provinceid to the place screen; nothing in this class assigns it after the initial
     * 0.
     */
    private int provinceId = 0;
    private int reserved = 0;


    /**
     * Avatar source dialog, kept as a field so onActivityResult can dismiss it after the picker or
     * cropper returns.
     */
    private AlertDialog avatarDialog;
    /**
     * True when the image being cropped came from the camera; only then is the EXIF rotation
     * applied after cropping.
     */
    private boolean fromCamera = false;
    /**
     * EXIF rotation of the last camera photo, read before cropping and applied to the decoded crop
     * file.
     */
    private int rotateDegree = 0;
    /**
     * Image directory from BitRateItem; camera photos go directly into it and crops into its crops
     * subfolder.
     */
    private String storageDir;
    //拍照保存路径
    private String photoPath;
    //裁剪路径
    private String cropPath;
    //裁剪文件根目录
    private String cropDir;


    //第三方登录
    private UMShareAPI shareApi;
    /**
     * Bind flags from the profile: 1 means the account is linked to that platform, any other value
     * means it is not. They decide both the button style and what a tap does.
     */
    private int qqBound;
    private int weiboBound;
    private int weixinBound;
    /**
     * Confirmation dialog for unbinding; it stays open if the request fails and is closed by the
     * success callback.
     */
    private AlertDialog unbindDialog;

    /**
     * Choice made inside the sex dialog, reset to the current value each time the dialog opens and
     * posted only on confirm.
     */
    private String selectedSex = "0";

    //出生日期选择
    private WheelView yearWheel;
    /**
     * Created anew by each showBirthdayDialog call; wheelListener and updateDayWheel read these
     * fields, so they always refer to the dialog shown last.
     */
    private WheelView monthWheel;
    private WheelView dayWheel;


    /**
     * Birthday dialog; it is closed only after a successful update, so a failed request leaves the
     * picker open.
     */
    private AlertDialog birthdayDialog;
    private AlertDialog sexDialog;

    /**
     * Birthday parts as strings from the profile; an empty year means no birthday is set, and the
     * picker then opens at today's date.
     */
    private String birthYear;
    private String birthMonth;
    private String birthDay;
    /**
     * Current sex code: "0" is shown as female, and the profile load shows any other value as
     * male.
     */
    private String sex = "0";
    /**
     * Becomes "0" when the profile has no area; the school screen will not open while it is "0".
     */
    private String areaId;    //地区id
    /**
     * Grade key from the profile; null or "1000" counts as unset, and it must be numeric because
     * the school case parses it.
     */
    private String grade;//年级id
    /**
     * 0 when the profile has no email, 1 otherwise; passed as type to the email screen.
     */
    private int emailState;//邮箱设置状态


    /**
     * Receives the result of getPlatformInfo started by the bind buttons; a completed
     * authorisation is turned into a server bind for the matching platform.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            // The map's accessToken value is sent as the openid argument and its uid value as the
            // unionid argument of the bind request.
            String openId = map.get("accessToken");
            String unionId = map.get("uid");
            // Bind keys carry an _app suffix, unlike the plain qq, weibo and weixin keys used when
            // unbinding; any other platform is ignored.
            if (platform.equals(SHARE_MEDIA.QQ)) {
                bindPlatform("qq_app", openId, unionId);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                bindPlatform("weixin_app", openId, unionId);
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                bindPlatform("weibo_app", openId, unionId);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(context, "取消绑定", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the install and support checks in the bind cases; onActivityResult also
        // forwards results to the SDK so authListener gets called.
        shareApi = UMShareAPI.get(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_usersetting;
    }


    @Override
    public void initViews() {

    }


    @Override
    public void initData() {
        // These paths must be set before any avatar flow runs, since the camera and crop steps
        // build their files from them.
        storageDir = BitRateItem.getImageDir();
        cropDir = storageDir + "crops" + File.separator;
        // Initial fetch; onRestart and every successful bind, unbind or upload fetch again.
        loadUserInfo();
    }

    @Override
    public void initListener() {

    }

    private void loadUserInfo() {
        // On success every row and cached field is rebuilt from the response; on failure only a
        // toast appears and the previous values remain.
        apiService.getPersonalDetail().enqueue(new HttpCallback<BaseResponse<PersonalDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalDetailBean>> call, BaseResponse<PersonalDetailBean> response) {
                PersonalDetailBean entity = response.getData();
                Map<String, PersonalDetailBean.GradeBean> grades = entity.getGrades();
                List<PersonalDetailBean.SubjectsBean> subjects = entity.getSubjects();

                // Names are collected in the entry-set order of the returned map, skipping key
                // "1000", so positions in gradeNames follow that order.
                Set<Map.Entry<String, PersonalDetailBean.GradeBean>> entrySet = grades.entrySet();
                List<String> gradekeys = new ArrayList<>();
                for (Map.Entry<String, PersonalDetailBean.GradeBean> entry : entrySet) {
                    if (entry.getKey().equals("1000")) {
                        continue;
                    }
                    gradekeys.add(entry.getValue().getName());
                }
                gradeNames = new String[gradekeys.size()];
                gradekeys.toArray(gradeNames);

                PersonalDetailBean.UserBean user = entity.getUser();

                imageLoader.loadAvatar(user.getAvatar(), imageAvatar);

                // emailState is what the email screen receives: 0 with no address, 1 with one.
                emailState = user.getEmail() == null ? 0 : 1;
                pivEmail.setTvDescribe(user.getEmail() == null ? "未设置" : user.getEmail());
                pivName.setTvDescribe(user.getUsername() == null ? "未设置" : user.getUsername());
                pivNick.setTvDescribe(user.getNick() == null ? "未设置" : user.getNick());
                sex = user.getSex();
                // Any code other than "0" shows as male here.
                pivSex.setTvDescribe((sex.equals("0")) ? "女" : "男");
                birthYear = user.getBirthday_year();
                birthMonth = user.getBirthday_month();
                birthDay = user.getBirthday_day();
                // Shown as year-month-day without padding, so month 3 and day 7 end in -3-7; only
                // the year decides whether the row reads as unset.
                pivBirthday.setTvDescribe(TextUtils.isEmpty(birthYear) ? "未设置" : birthYear + "-" + birthMonth + "-" + birthDay);
                String describe = "";
                // Builds a space-separated list of subjects whose chose flag is 1; with none
                // chosen the row shows the no-subjects text.
                for (PersonalDetailBean.SubjectsBean sub : subjects) {
                    describe = (sub.getChose() == 1) ? describe + sub.getName() + " " : describe;
                }
                pivSubject.setTvDescribe(describe.equals("") ? "未设置关注学科" : describe);

                grade = user.getGrade();
                // user.getClasses() must hold a numeric string, since Integer.parseInt throws for
                // anything else.
                classId = Integer.parseInt(user.getClasses());
                // Grade counts as unset when it is null, the key "1000", or when the class is 0;
                // the row then reads not set and gradeIndex keeps its earlier value.
                if (grade == null || "1000".equals(grade) || classId == 0) {
                    pivGrades.setTvDescribe("未设置");
                } else {
                    PersonalDetailBean.GradeBean gradeBean = grades.get(grade);
                    if (gradeBean != null) {
                        String gradeName = gradeBean.getName();
                        // indexOf searches the filtered name list, so gradeIndex matches a
                        // position in gradeNames; a grade absent from the map leaves both the row
                        // and the index unchanged.
                        gradeIndex = gradekeys.indexOf(gradeName);
                        pivGrades.setTvDescribe(gradeName + classId + "班");
                    }
                }

                PersonalDetailBean.UserBean.ProvinceBean province = user.getProvince();
                PersonalDetailBean.UserBean.CityBean city = user.getCity();
                PersonalDetailBean.UserBean.AreaBean area = user.getArea();
                // With no area the id falls back to "0" and the row reads not set; otherwise
                // province, city and area names are joined with no separator.
                areaId = area != null ? area.getId() : "0";
                pivPlace.setTvDescribe((area == null || area.getId().equals("0")) ? "未设置" : province.getName() + city.getName() + area.getName());
                pivSchool.setTvDescribe(user.getSchool() != null ? user.getSchool().getName() : "未设置");

                // Each bound platform gets the grey style and the unbind label, each unbound one
                // the blue style and the bind label.
                qqBound = user.getOpenid_qq();
                btnBindQq.setBackgroundResource(qqBound == 1 ? R.drawable.btn_roundrect_grey_angle50_selector : R.drawable.btn_roundrect_blue_angle50_selector);
                btnBindQq.setText(qqBound == 1 ? "解绑" : "绑定");
                weixinBound = user.getOpenid_weixin();
                btnBindWechat.setBackgroundResource(weixinBound == 1 ? R.drawable.btn_roundrect_grey_angle50_selector : R.drawable.btn_roundrect_blue_angle50_selector);
                btnBindWechat.setText(weixinBound == 1 ? "解绑" : "绑定");
                weiboBound = user.getOpenid_weibo();
                btnBindWeibo.setBackgroundResource(weiboBound == 1 ? R.drawable.btn_roundrect_grey_angle50_selector : R.drawable.btn_roundrect_blue_angle50_selector);
                btnBindWeibo.setText(weiboBound == 1 ? "解绑" : "绑定");
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.layout_avatar, R.id.piv_name, R.id.piv_nick, R.id.piv_sex, R.id.piv_birthday, R.id.piv_subject,
            R.id.piv_grades, R.id.piv_place, R.id.piv_school, R.id.btn_bind_qq, R.id.btn_bind_weibo, R.id.btn_bind_wechat, R.id.layout_qq,
            R.id.layout_weibo, R.id.layout_wechat, R.id.piv_email})
    public void onViewClicked(View view) {
        // Dispatches every bound click; most cases just open another screen, whose saved edits are
        // shown after the reload in onRestart.
        switch (view.getId()) {
            case R.id.piv_email:
                Intent emailIntent = new Intent(context, EmailSettingActivity.class);
                Bundle bundleEmail = new Bundle();
                bundleEmail.putInt("type", emailState);
                emailIntent.putExtras(bundleEmail);
                startActivity(emailIntent);
                break;
            case R.id.layout_avatar:
                showAvatarDialog();
                break;

            case R.id.piv_name:
                startActivity(new Intent(context, NamesettingActivity.class));
                break;

            case R.id.piv_nick:
                startActivity(new Intent(context, NickSettingActivity.class));
                break;

            case R.id.piv_sex:
                // Passes the current code so the dialog can mark it and skip the request when
                // nothing changes.
                showSexDialog(sex);
                break;

            case R.id.piv_birthday:
                //日期选择器
                showBirthdayDialog(birthYear, birthMonth, birthDay);
                break;

            case R.id.piv_subject:
                Intent subIntent = new Intent(context, SubjectSettingActivity.class);
                Bundle bundle = new Bundle();
                // The current row text is passed on as is, so it may be the space-separated
                // subject list or the no-subjects message.
                bundle.putString("subject", pivSubject.getDescrible());
                subIntent.putExtras(bundle);
                startActivity(subIntent);
                break;

            case R.id.piv_grades:
                Intent intent = new Intent(context, GradeSettingActivity.class);
                Bundle b = new Bundle();
                // Before the first fetch succeeds, gradeNames is null and gradeIndex is -1.
                b.putStringArray("gradeArray", gradeNames);
                b.putInt("gradeid", gradeIndex);
                // Converts the one-based class to a zero-based index; unset 0 stays 0, so class 1
                // and unset both send 0.
                b.putInt("classid", (classId == 0) ? 0 : classId - 1);
                intent.putExtras(b);
                startActivity(intent);
                break;

            case R.id.piv_place:
                Intent placeIntent = new Intent(context, PlaceSettingActivity.class);
                Bundle bun = new Bundle();
                bun.putInt("provinceid", provinceId);
                bun.putInt("settype", 1);
                placeIntent.putExtras(bun);
                startActivity(placeIntent);
                break;

            case R.id.piv_school:
                Intent schoolIntent = new Intent(context, SchoolSettingActivity.class);
                Bundle bund = new Bundle();
                // School choice needs a grade and an area first; areaId is only filled once
                // loadUserInfo has succeeded.
                if (TextUtils.isEmpty(grade) || areaId.equals("0")) {
                    Toast.makeText(this, R.string.choose_area_and_grade_then_school, Toast.LENGTH_SHORT).show();
                } else {
                    bund.putString("areaid", areaId);
                    // grade is parsed as an int here, so it must be a numeric key.
                    bund.putInt("gradeid", Integer.parseInt(grade));
                    schoolIntent.putExtras(bund);
                    startActivity(schoolIntent);
                }
                break;

            case R.id.layout_qq:
                // Tapping the row only offers unbinding; binding starts from the button.
                if (qqBound == 1) showUnbindDialog("qq");
                break;
            case R.id.btn_bind_qq:
                // Bound: ask to confirm unbinding. Unbound: require the client app to be installed
                // and recent enough, then start authorisation, whose result reaches authListener.
                if (qqBound == 1) {
                    showUnbindDialog("qq");
                } else {
                    if (!shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                        Toast.makeText(context, "请先安装QQ应用", Toast.LENGTH_SHORT).show();
                        // return leaves the handler at once, so only the toast is shown.
                        return;
                    }
                    if (!shareApi.isSupport(this, SHARE_MEDIA.QQ)) {
                        Toast.makeText(context, "请先更新QQ应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                }
                break;

            case R.id.layout_weibo:
                if (weiboBound == 1) showUnbindDialog("weibo");
                break;
            case R.id.btn_bind_weibo:
                if (weiboBound == 1) {
                    showUnbindDialog("weibo");
                } else {
                    if (!shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
                        Toast.makeText(context, "请先安装新浪微博应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!shareApi.isSupport(this, SHARE_MEDIA.SINA)) {
                        Toast.makeText(context, "请先更新新浪微博应用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                }
                break;
            case R.id.layout_wechat:
                if (weixinBound == 1) showUnbindDialog("weixin");
                break;
            case R.id.btn_bind_wechat:
                if (weixinBound == 1) {
                    showUnbindDialog("weixin");
                } else {
                    if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                        ToastUtil.showToast(context, "请先安装微信应用", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!shareApi.isSupport(this, SHARE_MEDIA.WEIXIN)) {
                        ToastUtil.showToast(context, "请先更新微信应用", Toast.LENGTH_SHORT);
                        return;
                    }
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                }

                break;
        }
    }

    /**
     * 解除第三方绑定提示框
     */
    private void showUnbindDialog(final String platform) {
        // Builds a centred confirmation dialog; the custom layout is set on the window after
        // show(), so it replaces the content the AlertDialog creates when first shown.
        unbindDialog = new AlertDialog.Builder(context, R.style.dialog_center).create();
        Window window = unbindDialog.getWindow();
        unbindDialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // On a display 1080 pixels wide this gives 907, as the cast drops the .2 of 907.2.
        p.width = (int) (d.getWidth() * 0.84); // 宽度设置为屏幕的0.84
        window.setAttributes(p);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_info);
        tvTitle.setText("确认解除账号绑定？");
        Button btn_sure = (Button) window.findViewById(R.id.btn_sure);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is closed only in unbindPlatform's success callback.
                unbindPlatform(platform);
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();
            }
        });
    }

    /**
     * 显示出生日期选择器
     */

    private void showBirthdayDialog(String birthYear, String birthMonth, String birthDay) {
        // 获取日历控件对象
        Calendar ca = Calendar.getInstance();
        // Today's date serves both as the last selectable year and as the default selection when
        // no birthday is stored; the month is shifted by one because Calendar months start at 0.
        int year = ca.get(Calendar.YEAR); // 获取年份
        int month = ca.get(Calendar.MONTH) + 1; // 获取月份
        int day = ca.get(Calendar.DATE); // 获取日

        // Full-width bottom sheet built like the other dialogs: show() first, then the custom
        // layout, width and gravity.
        birthdayDialog = new AlertDialog.Builder(context, R.style.dialog_common).create();
        Window window = birthdayDialog.getWindow();
        birthdayDialog.show();
        window.setContentView(R.layout.alertdialog_birthday_set);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕的宽度
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        final TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);

        yearWheel = (WheelView) window.findViewById(R.id.wheel_year);
        monthWheel = (WheelView) window.findViewById(R.id.wheel_month);
        dayWheel = (WheelView) window.findViewById(R.id.wheel_day);

        //年
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this, 1946, year, "%d 年");
        // Years run from 1946 to the current year, so year Y sits at index Y - 1946 and the first
        // item is 1946 itself.
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCyclic(true);
        // All three wheels share wheelListener, so finishing a scroll on any of them rebuilds the
        // day list.
        yearWheel.addScrollingListener(wheelListener);
        //月
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(this, 1, 12, "%d 月");
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(wheelListener);
        //日
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1, getDaysInMonth(year, month), "%d 日");
        // This first day range is sized for the current year and month; a stored birthday replaces
        // it below through updateDayWheel.
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(wheelListener);

        // Wheel indices are zero-based: month m and day d sit at m - 1 and d - 1.
        if (TextUtils.isEmpty(birthYear)) {
            yearWheel.setCurrentItem(year - 1946);
            monthWheel.setCurrentItem(month - 1);
            dayWheel.setCurrentItem(day - 1);
        } else {
            // Stored parts must be numeric strings; the day list is resized for the stored year
            // and month before the stored day is selected.
            yearWheel.setCurrentItem(Integer.parseInt(birthYear) - 1946);
            monthWheel.setCurrentItem(Integer.parseInt(birthMonth) - 1);
            updateDayWheel(Integer.parseInt(birthYear), Integer.parseInt(birthMonth));
            dayWheel.setCurrentItem(Integer.parseInt(birthDay) - 1);
        }

        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                birthdayDialog.dismiss();
            }
        });

        //确认修改
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Turns wheel positions back into calendar values with the same offsets used when
                // selecting them.
                int month = monthWheel.getCurrentItem() + 1;
                int year = yearWheel.getCurrentItem() + 1946;
                int day = dayWheel.getCurrentItem() + 1;
                updateBirthday(year, month, day);
            }
        });
    }

    /**
     * 显示性别选择框
     *
     * @param sex
     */
    private void showSexDialog(final String sex) {
        // Centred dialog with man and woman options; picking one only swaps icons and sets
        // selectedSex, and nothing is sent until confirm.
        sexDialog = new AlertDialog.Builder(context, R.style.dialog_center).create();
        Window window = sexDialog.getWindow();
        sexDialog.show();
        window.setContentView(R.layout.alertdialog_sex_set);
        // Starting from the current code is what lets confirm detect an unchanged choice.
        selectedSex = sex;

        LinearLayout layout_man = (LinearLayout) window.findViewById(R.id.layout_man);
        LinearLayout layout_woman = (LinearLayout) window.findViewById(R.id.layout_woman);
        final ImageView womanIcon = (ImageView) window.findViewById(R.id.icon_woman);
        final ImageView manIcon = (ImageView) window.findViewById(R.id.icon_man);

        if (sex.equals("0")) {
            manIcon.setImageResource(R.mipmap.icon_sexset_man_uncheck);
            womanIcon.setImageResource(R.mipmap.icon_sexset_woman_checked);
        } else {
            manIcon.setImageResource(R.mipmap.icon_sexset_man_checked);
            womanIcon.setImageResource(R.mipmap.icon_sexset_woman_uncheck);
        }

        Button comfirm = (Button) window.findViewById(R.id.btn_comfirm);
        layout_man.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                manIcon.setImageResource(R.mipmap.icon_sexset_man_checked);
                womanIcon.setImageResource(R.mipmap.icon_sexset_woman_uncheck);
                // Codes match the row display: "1" male, "0" female.
                selectedSex = "1";
            }
        });

        layout_woman.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                manIcon.setImageResource(R.mipmap.icon_sexset_man_uncheck);
                womanIcon.setImageResource(R.mipmap.icon_sexset_woman_checked);
                selectedSex = "0";
            }
        });

        comfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A request is sent only when the choice differs from the current value.
                // selectedSex starts at the current value each time the dialog opens.
                if (!selectedSex.equals(sex)) {
                    updateSex(selectedSex);
                }
                sexDialog.dismiss();
            }
        });
    }

    /**
     * 修改性别
     *
     * @param sex
     */
    private void updateSex(final String sex) {
        // Posts the new code for the sex field; the cached sex and the row change only after the
        // server accepts it.
        RetrofitClient.getAPIService().postUpdateProfile(String.valueOf(sex), "sex").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                UserSettingActivity.this.sex = sex;
                Toast.makeText(UserSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // Unlike loadUserInfo, only "0" and "1" change the row text here.
                if (UserSettingActivity.this.sex.equals("0")) {
                    pivSex.setTvDescribe("女");
                } else if (UserSettingActivity.this.sex.equals("1")) {
                    pivSex.setTvDescribe("男");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(UserSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 修改生日
     *
     * @param year
     * @param month
     * @param day
     */
    private void updateBirthday(int year, int month, int day) {
        // Sent as year,month,day without padding, so month 3 day 7 of year Y becomes Y,3,7; the
        // row uses dashes instead.
        RetrofitClient.getAPIService().postUpdateProfile(String.valueOf(year + "," + month + "," + day), "birthday").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(UserSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // Only the row text changes here; birthYear, birthMonth and birthDay are refreshed
                // by the next loadUserInfo.
                pivBirthday.setTvDescribe(year + "-" + month + "-" + day);
                birthdayDialog.dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(UserSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示修改头像对话框
     */
    private void showAvatarDialog() {
        // Bottom sheet offering gallery, camera or cancel; onActivityResult dismisses it, not the
        // two action rows.
        avatarDialog = new AlertDialog.Builder(context, R.style.dialog_common).create();
        Window window = avatarDialog.getWindow();
        avatarDialog.show();
        window.setContentView(R.layout.alertdialog_avatar_set);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕的宽度
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);

        RelativeLayout lChoose = (RelativeLayout) window.findViewById(R.id.layout_choose);//选择头像布局
        RelativeLayout lTakePhoto = (RelativeLayout) window.findViewById(R.id.layout_photo);//拍摄相片布局
        RelativeLayout lCancel = (RelativeLayout) window.findViewById(R.id.layout_cancel);//取消布局
        lCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                avatarDialog.dismiss();
            }
        });

        lTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Creates the image directory if needed; the photo always uses the same file name,
                // so each capture overwrites the last.
                File storedir = new File(storageDir);
                if (!storedir.exists()) {
                    storedir.mkdirs();
                }
                File file = new File(storedir, BitRateItem.PHOTO_FILE_NAME);
                // photoPath has to be saved now, because the camera result only carries a request
                // code and onActivityResult reads the file from this path.
                photoPath = file.getAbsolutePath();
                // Request code 1 routes the camera result to the first case of onActivityResult.
                BitRateItem.takePhoto(UserSettingActivity.this, file, 1);
            }
        });

        lChoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent;
                // Below KitKat the gallery pick action is used, from KitKat on the document
                // picker; DeviceUtil can replace either with GET_CONTENT.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_PICK);
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                }
                if (DeviceUtil.shouldUseGetContent()) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picker starts only if some app can handle the intent; otherwise the tap does
                // nothing and the dialog stays open.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Request code 2 routes the chosen image to the second case of
                    // onActivityResult.
                    startActivityForResult(intent, 2);
                }
            }
        });


    }

    /**
     * 调用系统裁剪
     *
     * @param uri
     * @param type
     */
    private void cropImage(Uri uri, int type) {
        // Asks the system crop activity for a square 180x180 JPEG saved under cropDir; with
        // return-data false the image is expected in the file, which handleCropResult decodes.
        Intent intent = new Intent("com.android.camera.action.CROP");
        File file = new File(cropDir);
        if (!file.exists()) file.mkdirs();
        file = new File(cropDir, BitRateItem.CROP_FILE_NAME);
        // Remembered for handleCropResult, which decodes this file when the result carries no
        // bitmap.
        cropPath = file.getAbsolutePath();
        intent.setDataAndType(uri, "image/*");
        // Lets the cropper read the passed URI, whether a picked image or the camera file URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        // Both callers pass 3, so the cropped result lands in the third case of onActivityResult.
        startActivityForResult(intent, type);
    }

    /**
     * 解除第三方绑定
     *
     * @param platform
     */

    private void unbindPlatform(final String platform) {
        // Posts the unbind with the plain platform key; success closes the dialog and reloads the
        // profile, so the button flips back to bind.
        RetrofitClient.getAPIService().postUnbind(platform).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                unbindDialog.dismiss();
                Toast.makeText(UserSettingActivity.this, "解除绑定成功", Toast.LENGTH_SHORT).show();
                loadUserInfo();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(UserSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 绑定第三方
     *
     * @param platform
     * @param openId
     * @param unionId
     */
    private void bindPlatform(String platform, String openId, String unionId) {
        // Sends the fixed client type android with the ids from authListener; success reloads the
        // profile, so the button switches to unbind.
        RetrofitClient.getAPIService().postUserBind("android", openId, unionId, platform).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(UserSettingActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                loadUserInfo();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(UserSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 上传头像
     *
     * @param bitmap
     */
    private void uploadAvatar(final Bitmap bitmap) {
        // Uploads the bitmap as a request body built by ImageRequestBodyHelper, with the fixed
        // string "1" as the first argument.
        RetrofitClient.getAPIService().postProfileAvatar("1", ImageRequestBodyHelper.fromBitmap(bitmap)).enqueue(new HttpCallback<BaseResponse>() {

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                loadUserInfo();
                Toast.makeText(UserSettingActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
                // The bitmap is recycled after either outcome; the null and isRecycled checks keep
                // it from being recycled twice.
                if (null != bitmap) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(UserSettingActivity.this, "头像上传失败,请重试", Toast.LENGTH_SHORT).show();
                if (null != bitmap) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        });
    }

    /**
     * 根据年，月 获取对应的月份 天数
     */
    private int getDaysInMonth(int year, int month) {

        // Leap years here depend only on whether the year is divisible by 4.
        boolean isLeapYear = false;
        int result;
        int i = year % 4;
        switch (i) {
            case 0:
                isLeapYear = true;
                break;
            default:
                isLeapYear = false;
                break;
        }

        // Month 2 gives 29 when year % 4 is 0 and 28 otherwise; months 4, 6, 9 and 11 take the
        // default 30, as does any value outside 1-12.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                result = 31;
                break;
            case 2:
                result = isLeapYear ? 29 : 28;
                break;
            default:
                result = 30;
        }
        return result;
    }


    /**
     * Shared by the three birthday wheels; the day list is rebuilt only when a scroll finishes,
     * not while it runs.
     */
    OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Reads both wheels rather than just the one that scrolled, with the same offsets as
            // the dialog.
            int year = yearWheel.getCurrentItem() + 1946;
            int month = monthWheel.getCurrentItem() + 1;
            updateDayWheel(year, month);
        }
    };

    /**
     * 设置日的内容
     */
    private void updateDayWheel(int year, int month) {
        // Replaces the day adapter with days 1 to the month's length, so month 2 of a year
        // divisible by 4 gives items 1 to 29; the day wheel's current index is left as it is.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, getDaysInMonth(year, month), "%d 日");
        dayWheel.setViewAdapter(numericWheelAdapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from an edit screen restarts this activity, so the profile is fetched again
        // and the rows show the saved changes.
        loadUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so social-login results reach the SDK and, through it, authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Result code 25 triggers a reload whatever the request code was.
        if (resultCode == 25) {
            loadUserInfo();
        }
        switch (requestCode) {
            //拍摄完成回调
            case 1:
                Log.e("TAG", "拍照完成回调");
                // A cancelled capture is ignored and the avatar dialog stays open.
                if (resultCode == Activity.RESULT_OK) {
                    // Cropping needs external storage mounted; otherwise a toast is shown and the
                    // flow stops here.
                    if (!android.os.Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    fromCamera = true;
                    File file = new File(photoPath);
                    // Rotation is read from the photo now and applied after cropping in
                    // handleCropResult.
                    rotateDegree = BitmapUtils.readPictureDegree(file.getAbsolutePath());
                    // The file URI from BitRateItem goes to the cropper under request code 3.
                    cropImage(BitRateItem.getFileUri(context, file), 3);
                }
                break;
            //选择完成回调
            case 2:
                Log.e("TAG", "选择完成回调");
                if (avatarDialog != null) {
                    avatarDialog.dismiss();
                }
                // Needs both an OK result and an Intent, because the picked image URI comes from
                // data.getData().
                if (data != null && resultCode == Activity.RESULT_OK) {
                    if (!android.os.Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Clears the camera flag so no earlier rotation is applied to a gallery image.
                    fromCamera = false;
                    Uri imageUri = data.getData();
                    Log.e("TAG", "uri" + imageUri);
                    cropImage(imageUri, 3);
                }
                break;
            //裁剪成功回调
            case 3:
                Log.e("TAG", "裁剪完成回调");
                if (avatarDialog != null) {
                    avatarDialog.dismiss();
                }

                // Any other result, such as backing out of the cropper, only shows a toast.
                if (resultCode == Activity.RESULT_OK) {

                    handleCropResult(data);
                } else {
                    Toast.makeText(this, "取消选择", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * 获取裁剪后的图片文件
     *
     * @param data
     */
    private void handleCropResult(Intent data) {
        // 裁剪结果写入文件时可能不返回 Intent
        Bundle bundle = data != null ? data.getExtras() : null;
        Log.e("TAG", "getCropBitmap" + bundle);
        Bitmap bitmap = null;
        // A bitmap in the data extra is used as is, with no rotation.
        if (bundle != null) {
            bitmap = bundle.getParcelable("data");
        }
        if (null == bitmap) {
            // Otherwise the cropped file is decoded, and a camera image is rotated by the saved
            // EXIF degree when that is not 0.
            bitmap = BitmapFactory.decodeFile(cropPath);
            if (fromCamera && rotateDegree != 0)
                bitmap = BitmapUtils.rotateBitmap(rotateDegree, bitmap);
        }

        // uploadAvatar recycles this bitmap once its request finishes.
        uploadAvatar(bitmap);  //上传头像
    }


}
