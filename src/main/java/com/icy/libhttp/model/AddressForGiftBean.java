/*
 * Holds one delivery address as read from the server: the recipient's realname and mobile, a
 * street address, and a province, city and area, each wrapped in a small object that carries only
 * a name. Reading a region takes two steps, such as getCity().getName(), and the second step
 * throws if that region object is null.
 */
package com.icy.libhttp.model;

import com.google.gson.annotations.SerializedName;

public class AddressForGiftBean {
    private String id;
    private String realname;
    private String mobile;
    /**
     * The JSON key is "default", which is a Java keyword, so the field needs another name and this
     * annotation maps the key to it; the value is an int, not a boolean.
     */
    @SerializedName("default")
    private int defaultX;
    private ProvinceBean province;
    private CityBean city;
    private AreaBean area;
    private String address;

    public String getId() {
        return id;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public int getDefaultX() {
        return defaultX;
    }

    public ProvinceBean getProvince() {
        return province;
    }

    public CityBean getCity() {
        return city;
    }

    public AreaBean getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public static class ProvinceBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class CityBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class AreaBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
