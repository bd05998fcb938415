/*
 * Holds one shipping address through setters only. Province, city and area each keep an id and a
 * name, and isDefault marks the default address.
 */
package model;

/**
 * 收货地址
 */
public class AddressBean {
    private String id;
    private String realName;
    private String mobile;
    /**
     * Each region level takes its id and its name from separate setters, and nothing here keeps
     * the two in step.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String street;
    private String address;
    /**
     * Kept as text like every other field except isDefault.
     */
    private String zipcode;
    /** 1 for the default address. */
    private int isDefault;

    public void setId(String id) {
        this.id = id;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Stores the int unchanged; only 1 has a meaning, given by the field's note.
     */
    public void setDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
