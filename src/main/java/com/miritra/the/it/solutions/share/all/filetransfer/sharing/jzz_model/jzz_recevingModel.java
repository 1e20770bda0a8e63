package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model;

import android.graphics.drawable.Drawable;

/**
 * One row of the sending or receiving list: the name, the size text, the file path and the icon.
 */
public class jzz_recevingModel {
    private String text1;
    private String text2;
    private String text3;
    private Drawable img;

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public Drawable getImg() {
        return img;
    }

    public void setImg(Drawable img) {
        this.img = img;
    }
}
