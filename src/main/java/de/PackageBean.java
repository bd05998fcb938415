/*
 * Plain public fields for one package on sale; isBuy is the only int, while prices and counts are
 * all kept as text.
 */
package de;

/**
 * 套餐
 */
public class PackageBean {
    public String id;
    public String title;
    public String img;
    public String price;
    public String yprice;
    public String desc;
    public String buyerNum;
    public String courseNum;
    public String videoNum;
    public String questionNum;
    public int isBuy;
}
