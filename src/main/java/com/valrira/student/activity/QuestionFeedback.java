/*
 * Shows a dialog for reporting a problem with one exercise question and posts the report to the
 * server. show builds the dialog and keeps it and its view holder in fields. It wires a
 * three-column grid of problem types, a close icon and a confirm button. The confirm button checks
 * that a type is chosen and the description is long enough, then calls submitFeedback, which reads
 * the text from that same holder. Each show resets the chosen type, so one instance can be reused
 * question after question.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.activity.ExerciseSingleActivity.FeedBackViewHolder;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.util.AppUtils;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;

import itemclick.ItemClickListener;

import retrofit2.Call;

/**
 * 题目纠错：选问题类型、写描述，以题目反馈（submit_type 3）提交；做题的各页面共用
 */
class QuestionFeedback {
    private final Context context;
    private AlertDialog feedbackDialog;
    /**
     * Stays -1 until a type is tapped; a tap stores the type's position plus one, so the first
     * type gives 1.
     */
    private int feedbackType =-1;//反馈类型
    private FeedBackViewHolder feedbackHolder;
    private int questionId;

    QuestionFeedback(Context context) {
        this.context = context;
    }

    private void submitFeedback(int qid,int type) {
        // The typed description is sent followed by an Android source line and the app's version
        // name.
        String content = feedbackHolder.editDesc.getText().toString()
                +"\n 来源:android \n"+ AppUtils.getVersionName(context);

        // The third argument, 3, marks this as question feedback. The dialog closes only on
        // success; on error it stays open with the text kept, so the user can send again.
        RetrofitClient.getAPIService()
                .postExcerciseFeedback(qid,type,3,content)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        Toast.makeText(context, "问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持", Toast.LENGTH_SHORT).show();
                        feedbackDialog.dismiss();

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });



    }

    void show(int questionId) {
        this.questionId = questionId;
        final String[] arrType = context.getResources().getStringArray(R.array.arrExerciseFeedback);
        final String[] arrHint = context.getResources().getStringArray(R.array.arrExerciseFeedbackHint);
        View v_feedback = LayoutInflater.from(context).inflate(R.layout.alertdialog_question_feedback,null,false);
        feedbackDialog = new MyDailogBuilder(context)
                .setView(v_feedback,true)
                .setWidthRatio(0.84f)
                .show();
        // Clearing this flag lets the input method work with the description field inside the
        // dialog.
        feedbackDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        feedbackHolder=  new FeedBackViewHolder(feedbackDialog);

        feedbackHolder.rvQuestionType.setAdapter(new SimpleRvAdapter(context,R.layout.item_question_feedback_rv,arrType));
        feedbackHolder.rvQuestionType.setLayoutManager(new GridLayoutManager(context,3));


        feedbackHolder.rvQuestionType.addOnItemTouchListener(new ItemClickListener(feedbackHolder.rvQuestionType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // position is read after super.onItemClick. The hint comes from the same index as
                // the type, so arrHint needs at least as many entries as arrType.
                feedbackType = position+1;
                feedbackHolder.editDesc.setHint(arrHint[position]);
            }
        });
        feedbackHolder.iconFeedbackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });
        // Reset on every show, so a type picked for an earlier question is not sent with this one.
        feedbackType = -1;
        feedbackHolder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap always stores at least 1, and -1 means nothing is chosen, so only types 1
                // to 5 pass this check.
                if (feedbackType >= 0 && feedbackType < 6) {
                    // The description needs more than 10 characters, so 11 or more.
                    if (feedbackHolder.editDesc.getText().toString().length() > 10) {
                        submitFeedback(questionId,feedbackType);

                    } else {
                        Toast.makeText(context, "请输入问题描述，且内容不低于10个字符", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请选择问题类型", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
