package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;

import model.DownloadTask;

/**
 * 视频下载记录（SQLite）：下载中的任务和已完成的任务
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "download";

    public DownloadDatabase(Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (vid TEXT, duration TEXT, size INTEGER, qnum INTEGER, bitrate INTEGER,"
                + " dir TEXT, title TEXT, deadline TEXT, progress INTEGER, finished INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Records the task as downloading.
     */
    public void addTask(DownloadTask task) {
        insert(task, 0);
    }

    /**
     * Records the task as finished.
     */
    public void addFinishedTask(DownloadTask task) {
        insert(task, 1);
    }

    private void insert(DownloadTask task, int finished) {
        ContentValues values = new ContentValues();
        values.put("vid", task.getVid());
        values.put("duration", task.getDuration());
        values.put("size", task.getSize());
        values.put("qnum", task.getQNum());
        values.put("bitrate", task.getBitrate());
        values.put("dir", task.getDir());
        values.put("title", task.getTitle());
        values.put("deadline", task.getDeadline());
        values.put("progress", task.getProgress());
        values.put("finished", finished);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Whether the video has a record, downloading or finished, at any bitrate.
     */
    public boolean hasTask(String vid) {
        return count("vid = ?", vid) > 0;
    }

    public boolean hasTask(String vid, int bitrate) {
        return count("vid = ? AND bitrate = ?", vid, String.valueOf(bitrate)) > 0;
    }

    public boolean isFinished(String vid) {
        return count("vid = ? AND finished = 1", vid) > 0;
    }

    private long count(String where, String... args) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"COUNT(*)"}, where, args, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * The first record of the video, or null.
     */
    public DownloadTask getTask(String vid) {
        LinkedList<DownloadTask> tasks = query("vid = ?", vid);
        return tasks.isEmpty() ? null : tasks.getFirst();
    }

    public LinkedList<DownloadTask> getAllTasks() {
        return query(null);
    }

    public LinkedList<DownloadTask> getDownloadingTasks() {
        return query("finished = 0");
    }

    public LinkedList<DownloadTask> getFinishedTasks() {
        return query("finished = 1");
    }

    private LinkedList<DownloadTask> query(String where, String... args) {
        LinkedList<DownloadTask> tasks = new LinkedList<>();
        Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                DownloadTask task = new DownloadTask(c.getString(c.getColumnIndex("vid")), c.getString(c.getColumnIndex("duration")),
                        c.getLong(c.getColumnIndex("size")), c.getInt(c.getColumnIndex("qnum")), c.getInt(c.getColumnIndex("bitrate")),
                        c.getString(c.getColumnIndex("dir")), c.getString(c.getColumnIndex("title")), c.getString(c.getColumnIndex("deadline")));
                task.setProgress(c.getLong(c.getColumnIndex("progress")), task.getSize());
                tasks.add(task);
            }
        } finally {
            c.close();
        }
        return tasks;
    }

    /**
     * Keeps the progress and the total size on the task and on its record.
     */
    public void updateProgress(DownloadTask task, long progress, long size) {
        task.setProgress(progress, size);
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        values.put("size", size);
        getWritableDatabase().update(TABLE, values, "vid = ? AND bitrate = ?", new String[]{task.getVid(), String.valueOf(task.getBitrate())});
    }

    public void removeDownloadingTask(String vid) {
        getWritableDatabase().delete(TABLE, "vid = ? AND finished = 0", new String[]{vid});
    }

    public void deleteFinishedTask(DownloadTask task) {
        getWritableDatabase().delete(TABLE, "vid = ? AND bitrate = ? AND finished = 1", new String[]{task.getVid(), String.valueOf(task.getBitrate())});
    }
}
