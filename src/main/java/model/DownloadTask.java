package model;

/**
 * 视频下载任务
 */
public class DownloadTask {
    private final String vid;
    private final String duration;
    private long size;
    private final int qNum;
    private final int bitrate;
    private final String dir;
    private String title;
    private final String deadline;
    private long progress;

    /**
     * @param duration seconds, as text
     * @param size     bytes
     * @param deadline "yyyy-MM-dd HH:mm:ss" after which the copy may not play, "" for none
     */
    public DownloadTask(String vid, String duration, long size, int qNum, int bitrate, String dir, String title, String deadline) {
        this.vid = vid;
        this.duration = duration;
        this.size = size;
        this.qNum = qNum;
        this.bitrate = bitrate;
        this.dir = dir;
        this.title = title;
        this.deadline = deadline;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public int getQNum() {
        return qNum;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getDir() {
        return dir;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeadline() {
        return deadline;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * @param size the total bytes reported by the downloader
     */
    public void setProgress(long progress, long size) {
        this.progress = progress;
        this.size = size;
    }
}
