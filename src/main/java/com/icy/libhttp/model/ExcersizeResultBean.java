/*
 * Holds the result of an exercise: the video's title nested under video, the int fields defeat,
 * correct_rate and ex, and credits as a String. The title is the only field in VideoBean, so
 * reading it takes getVideo().getTitle().
 */
package com.icy.libhttp.model;

public class ExcersizeResultBean {
    private VideoBean video;
    private int defeat;
    private String credits;
    private int correct_rate;
    private int ex;

    public VideoBean getVideo() {
        return video;
    }

    public int getDefeat() {
        return defeat;
    }

    public String getCredits() {
        return credits;
    }

    public int getCorrect_rate() {
        return correct_rate;
    }

    public int getEx() {
        return ex;
    }

    public static class VideoBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
