package com.garrerex.jumkey.data.model;

import android.graphics.Bitmap;

/**
 * A photo taken for a return: the file to upload and its bitmap for display.
 */
public class ReturnImage {

    private String imageFile;
    private Bitmap bitmap;

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
