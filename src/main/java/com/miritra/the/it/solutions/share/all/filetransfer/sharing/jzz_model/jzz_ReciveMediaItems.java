/*
 * Key names under which the jzz_MediaItem constructor taking Properties and a Context reads a
 * received item's values.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model;

public class jzz_ReciveMediaItems {
    public String mId="_id";
    public String mSize="_msize";
    public String mData="_mdata";
    public String mTitle="_mtitle";
    public String mDeviceName="_mdevicename";
    public String mTotalSize="_mtptalsize";
    public String mBitmap="_mbitmap";
    public String mTotalfiles="_mtotalfiles";

}
