/*
 * Renders a day's homework and exam items as list rows and decides, on each button tap, which
 * screen to open. Each bind rewrites the text, avatar, completion icon, both buttons and their
 * listeners, because a recycled row may still carry another item's state. Unsubmitted items get a
 * start button whose handler checks remainingDays, the item's start time and a once-per-day
 * reminder timestamp in the "VIPCheck" preferences, falling back to showVipDialog. Submitted items
 * get a review button and a class-rank button. The context must be an Activity because the dialog
 * casts it to read the window manager.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.activity.DoHomeworkActivity;
import com.valrira.student.activity.HomeworkExerciseActivity;
import com.valrira.student.activity.HomeworkRankActivity;
import com.valrira.student.activity.LookExerciseExplainActivity;
import com.valrira.student.activity.VipRechargeActivity;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.IconFont;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import model.HomeworkItem;
import transform.CircleTransform;

/**
 * 作业列表适配器
 */
public class HomeworkOneDayAdapter extends BaseAdapter {
    private Context context;
    private List<HomeworkItem> homeworkList;
    private Typeface iconTypeface;
    /**
     * Holds the dialog most recently shown, so its button listeners can dismiss it; each
     * showVipDialog call replaces it.
     */
    private AlertDialog vipDialog;
    /**
     * Only chooses the message shown in the reminder dialog; the start-button gate depends on
     * remainingDays alone.
     */
    private boolean isVip;//判断是否是VIP
    /**
     * Drives the start gate: above 7 opens the item directly, 1 to 7 adds a daily reminder, and 0
     * or below always shows the blocking dialog.
     */
    private int remainingDays;//剩余天数

    public HomeworkOneDayAdapter(List<HomeworkItem> homeworkList, Context context, boolean isVip, int remainingDays) {
        this.homeworkList = homeworkList;
        this.context=context;
        this.isVip = isVip;
        this.remainingDays = remainingDays;
        iconTypeface = IconFont.getIconFontTypeface();
    }

    @Override
    public int getCount() {
        return homeworkList.size();
    }

    @Override
    public Object getItem(int i) {
        return homeworkList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HomeworkViewHolder holder;
        if (convertView == null) {
            holder = new HomeworkViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_homeworkoneday, null);

            holder.deadlineView = (TextView) convertView.findViewById(R.id.tv_deadline);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.teacherView = (TextView) convertView.findViewById(R.id.tv_teachername);
            holder.function1Button = (Button) convertView.findViewById(R.id.btn_function1);
            holder.function2Button = (Button) convertView.findViewById(R.id.btn_function2);
            holder.completeIcon = (TextView) convertView.findViewById(R.id.icon_complete);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.image_avatar);
            // The typeface is set only when a row is created, since a recycled row keeps it.
            holder.completeIcon.setTypeface(iconTypeface);

            convertView.setTag(holder);
        } else {
            holder = (HomeworkViewHolder) convertView.getTag();
        }
        final HomeworkItem item = homeworkList.get(i);
        holder.deadlineView.setText("截止 "+item.endTime);
        holder.titleView.setText(item.name);
        holder.teacherView.setText("来自"+item.teacherName+"老师");
        Picasso.with(context).load(item.avatar).transform(new CircleTransform()).into(holder.avatarView);
        // completed only toggles the icon; the separate submitted flag below decides which buttons
        // appear.
        if(item.completed==0){//作业未完成
            holder.completeIcon.setVisibility(View.GONE);
        }else{//作业已完成
            holder.completeIcon.setVisibility(View.VISIBLE);
        }
        if (item.submitted==0){
            holder.function1Button.setText("完成作业");
            // Hidden explicitly because a recycled row may have shown the rank button for a
            // submitted item.
            holder.function2Button.setVisibility(View.GONE);
            holder.function1Button.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
            holder.function1Button.setTextColor(Color.WHITE);
            // A new listener is set on each bind, so the tap acts on the captured item for this
            // position rather than the item the row last showed.
            holder.function1Button.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                    final String itemId=item.id;
                    // For example, remainingDays 10 opens directly, 5 goes through the daily
                    // reminder, and 0 shows the recharge-only dialog.
                    if(remainingDays>0){//判断vip是否到期
                        if(remainingDays>7){//剩余试听时间大于7天
                            // Compares the current time in seconds with the value
                            // DateUtils.parseDateWithPattern returns for startTime read in the
                            // pattern yyyy年MM月dd日 HH:mm.
                            if(System.currentTimeMillis()/1000 >= DateUtils.parseDateWithPattern(item.startTime,"yyyy年MM月dd日 HH:mm")){
                                // Type 1 opens DoHomeworkActivity and type 2 opens
                                // HomeworkExerciseActivity; any other type does nothing and shows
                                // no toast.
                                if(item.type==1){
                                    Intent intent = new Intent(HomeworkOneDayAdapter.this.context, DoHomeworkActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", itemId);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                                else if(item.type==2){//考试类型
                                    Intent intent = new Intent(HomeworkOneDayAdapter.this.context, HomeworkExerciseActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", item.id);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }else{
                                Toast.makeText(context,"别急，还没到开始时间呢",Toast.LENGTH_SHORT).show();
                            }
                        }else{//剩余的试听时间不超过7天
                            // The pattern fixes the time part as literal 00:00:00, so formatting
                            // now and parsing back with Date(String) gives today's local midnight
                            // in milliseconds; a tap at 15:20 yields a string ending in 00:00:00.
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd 00:00:00");
                            String todyDate = format1.format(new Date());//获取当天日期字符串
                            Log.i("todyDate",todyDate);
                            Date date=new Date(todyDate);
                            long todyDatelong=date.getTime();//将日期字符串转化成long类型
                            Log.i("todyDatelong",todyDatelong+"");
                            SharedPreferences timeRecord = context.getSharedPreferences("VIPCheck", Activity.MODE_PRIVATE);
                            long last_time=timeRecord.getLong("last_time",0);//取出上次提示时间
                            // last_time defaults to 0, so a first tap always lands here. Because
                            // the current time is stored below, on this path the reminder appears
                            // on the first tap of each calendar day, and later taps that day go to
                            // the else branch.
                            if(last_time-todyDatelong<0){//当天没有提示过提升VIP
                                // Formatting to whole seconds and parsing back drops the
                                // milliseconds from the stored time.
                                SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                String currentdate = format2.format(new Date());//获取当前精确时间字符串
                                Log.i("currentdate",currentdate);
                                Date date2=new Date(currentdate);
                                long currentdatelong=date2.getTime();                                Log.i("currentdatelong",currentdatelong+"");
                                // Mode 0 is MODE_PRIVATE, so this is the same preferences file
                                // that was read above.
                                SharedPreferences timeRecord2 = context.getSharedPreferences("VIPCheck", 0);
                                SharedPreferences.Editor lastTime = timeRecord2.edit();
                                lastTime.putLong("last_time",currentdatelong);//记录当前时间
                                // commit writes synchronously before the dialog opens, so the next
                                // tap the same day already sees the new timestamp.
                                lastTime.commit();
                                // isRemind is true once the start time has passed; it becomes the
                                // dialog's isDeadLine and lets its do-homework button open the
                                // item.
                                boolean isRemind=true;
                                if(System.currentTimeMillis()/1000 >= DateUtils.parseDateWithPattern(item.startTime,"yyyy年MM月dd日 HH:mm")) {
                                    isRemind=true;
                                }else{
                                    isRemind=false;
                                }
                                showVipDialog(itemId,item.type,true,isRemind);
                            }else{
                                if(System.currentTimeMillis()/1000 >= DateUtils.parseDateWithPattern(item.startTime,"yyyy年MM月dd日 HH:mm")) {
                                    // Unlike the branch for more than 7 days, any type other than
                                    // 2 opens DoHomeworkActivity here.
                                    Intent intent = new Intent(HomeworkOneDayAdapter.this.context, item.type==2 ? HomeworkExerciseActivity.class : DoHomeworkActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", itemId);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }else{
                                    Toast.makeText(context,"别急，还没到开始时间呢",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }else{
                        // No timestamp is recorded on this path, so the dialog appears on every
                        // tap; isRemind is computed but is not used by the dialog's non-reset
                        // branch.
                        boolean isRemind=true;
                        if(System.currentTimeMillis()/1000 >= DateUtils.parseDateWithPattern(item.startTime,"yyyy年MM月dd日 HH:mm")) {
                            isRemind=true;
                        }else{
                            isRemind=false;
                        }
                        showVipDialog(itemId,item.type,false,isRemind);
                    }
                }
            });
        }else {//做过的项目
            holder.function1Button.setText("查看解析");
            holder.function1Button.setBackgroundResource(R.drawable.btn_roundrect_blue_stoke_angle10_selector);
            holder.function1Button.setTextColor(0xFF1997EB);
            holder.function1Button.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    final String itemId=item.id;
                    // Type 1 reopens DoHomeworkActivity with key "id"; type 2 opens
                    // LookExerciseExplainActivity with key "hid" but passes item.id.
                    if(item.type==1){//作业类型
                        Intent intent = new Intent(HomeworkOneDayAdapter.this.context, DoHomeworkActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", itemId);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else if(item.type==2){//考试类型
                        Intent intent = new Intent(HomeworkOneDayAdapter.this.context, LookExerciseExplainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("hid", item.id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });

            // Made visible again because a recycled row may have hidden it while showing an
            // unsubmitted item.
            holder.function2Button.setVisibility(View.VISIBLE);
            holder.function2Button.setText("班级排行");
            holder.function2Button.setBackgroundResource(R.drawable.btn_roundrect_grey99a5bf_angle_selector);
            holder.function2Button.setTextColor(0xFF99A5BF);
            holder.function2Button.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // The rank screen receives item.hid, a different field from the item.id used
                    // by the other buttons.
                    final String hid=item.hid;
                    Intent intent=new Intent(context, HomeworkRankActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("hid",hid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    private class HomeworkViewHolder {
        TextView deadlineView;
        TextView titleView;
        TextView teacherView;
        TextView completeIcon;
        ImageView avatarView;
        Button function1Button;
        Button function2Button;
    }
    /**
     * 提示是否充值VIP的dialog
     */
    private void showVipDialog(final String itemId, final int type, boolean isResetTime, final boolean isDeadLine){
        // A new dialog is built on every call, and the field is overwritten so the listeners below
        // dismiss this instance.
        vipDialog=new AlertDialog.Builder(context, R.style.dialog_common).create();
        Window vipwindow = vipDialog.getWindow();
        vipDialog.show();
        // The content view must be set before the findViewById calls below, or they would find
        // nothing.
        vipwindow.setContentView(R.layout.alertdialob_vip_remind);
        // Casts the context to Activity, so the adapter must be built with an Activity context or
        // this line throws.
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 获取屏幕
        android.view.WindowManager.LayoutParams p = vipwindow.getAttributes(); // 获取对话框当前的参数值
        TextView tv_detail=(TextView)vipwindow.findViewById(R.id.tv_detail);
        Button btn_dohomewprk=(Button)vipwindow.findViewById(R.id.btn_dohomewprk);
        Button btn_recharge=(Button)vipwindow.findViewById(R.id.btn_recharge);
        // isResetTime is true only on the 1 to 7 days path; isVip picks the message, and both
        // branches give the button the same behavior.
        if(isResetTime){
            if(isVip){
                tv_detail.setText("您的vip会员还有"+remainingDays+"天到期，请及时充值");
                btn_dohomewprk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed only after launching; when the start time has
                        // not been reached, the toast shows and the dialog stays open.
                        if(isDeadLine){
                            Intent intent = new Intent(HomeworkOneDayAdapter.this.context, type==2 ? HomeworkExerciseActivity.class : DoHomeworkActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", itemId);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            vipDialog.dismiss();
                        }else{
                            Toast.makeText(context,"别急，还没到开始时间呢",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }else{
                tv_detail.setText("你还不是vip会员哦，体验会员为期一个月，你还有"+remainingDays+"天体验时间");
                btn_dohomewprk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isDeadLine){
                            Intent intent = new Intent(HomeworkOneDayAdapter.this.context, type==2 ? HomeworkExerciseActivity.class : DoHomeworkActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", itemId);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            vipDialog.dismiss();
                        }else{
                            Toast.makeText(context,"别急，还没到开始时间呢",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }else{
            // On the expired path the do-homework button is greyed out and only shows a toast, so
            // recharging is the only action that leads on.
            tv_detail.setText("你不是vip会员哦，快去充值vip吧");
            btn_dohomewprk.setBackgroundResource(R.drawable.bg_roundrect_solid_grey);
            btn_dohomewprk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"您不是vip，暂不能做题",Toast.LENGTH_SHORT).show();
                }
            });
        }
        //充值按钮
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the recharge screen without dismissing the dialog.
                Intent i=new Intent(context, VipRechargeActivity.class);
                context.startActivity(i);
            }
        });

    }
}
