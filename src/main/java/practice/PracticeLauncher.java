package practice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrira.student.activity.ExerciseOnlineActivity;

/**
 * 打开做题页面
 */
public class PracticeLauncher {
    private static final PracticeLauncher instance = new PracticeLauncher();

    public static PracticeLauncher getInstance() {
        return instance;
    }

    /**
     * Opens the exercises of a video ("视频") or of a course ("课程") under request code 703, whose
     * result VideoDetailActivity passes on.
     *
     * @param context an Activity
     */
    public void openExercise(Context context, int vid, String from) {
        Intent intent = new Intent(context, ExerciseOnlineActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("from", from);
        ((Activity) context).startActivityForResult(intent, 703);
    }
}
