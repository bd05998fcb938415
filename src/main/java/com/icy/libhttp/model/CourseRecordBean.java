/*
 * Wraps DataBean, a learner's record for one course: its name, credits, time spent answering and
 * watching, and paired totals and completed counts for chapters, videos and questions. Each pair
 * gives a progress value; for example, completeVideos 6 over videoCount 8 is 75%. When a total is
 * 0, int division by it throws, so a caller must guard that case.
 */
package com.icy.libhttp.model;

public class CourseRecordBean {
    public static class DataBean {
        private String name;
        private int credits;
        private int answerTime;
        private int videoLearnTime;
        private int chapterCount;
        private int completeChapters;
        private int videoCount;
        private int completeVideos;
        private int questionCount;
        private int completeQuestions;
        private int correct;

        public String getName() {
            return name;
        }

        public int getCredits() {
            return credits;
        }

        public int getAnswerTime() {
            return answerTime;
        }

        public int getVideoLearnTime() {
            return videoLearnTime;
        }

        public int getChapterCount() {
            return chapterCount;
        }

        public int getCompleteChapters() {
            return completeChapters;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public int getCompleteVideos() {
            return completeVideos;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public int getCompleteQuestions() {
            return completeQuestions;
        }

        public int getCorrect() {
            return correct;
        }
    }
}
