/*
 * Holds the server's answer to a version check, with the Android entry nested under the key
 * "android"; versionCode is an int, so a caller can compare it numerically with the installed
 * build's code.
 */
package com.icy.libhttp.model;

public class CheckVersionData {
    private AndroidBean android;

    public AndroidBean getAndroid() {
        return android;
    }

    public static class AndroidBean {
        private int versionCode;
        private String versionName;
        private String changeLog;
        private String url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public String getUrl() {
            return url;
        }
    }
}
