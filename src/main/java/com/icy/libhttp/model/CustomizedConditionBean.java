/*
 * Holds the options for a customized package: a versions object and a grade map of string keys to
 * string values.
 */
package com.icy.libhttp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CustomizedConditionBean {
    private VersionsBean versions;
    private Map<String, String> grade;

    public VersionsBean getVersions() {
        return versions;
    }

    public Map<String, String> getGrade() {
        return grade;
    }

    public static class VersionsBean {
        /**
         * The JSON key is the digit "0", which is not a legal Java name, so this annotation maps
         * it to the field.
         */
        @SerializedName("0")
        private List<String> _$0;

        public List<String> get_$0() {
            return _$0;
        }
    }
}
