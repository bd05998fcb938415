/*
 * Holds the single string the server returns after an image upload.
 */
package com.icy.libhttp.model;

public class ImageUploadData {
    private String image;

    public String getImage() {
        return image;
    }
}
