/*
 * Holds one app entry for the sharing list: its label, icon, package name, size, archive path and
 * whether the user has selected it. The constructor sets all values together. Afterwards only the
 * selection flag has a setter, though icon, package, path and flag are also public fields.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_model;

import android.graphics.drawable.Drawable;

public class jzz_AppList {

    private String name;
    public Drawable icon;
    public String app_pkg;
    long app_size;
    public boolean isAppSelected;
    public String app_path;

    public String getApp_path() {
        return app_path;
    }

    public boolean isAppSelected() {
        return isAppSelected;
    }

    public void setIsAppSelected(boolean isAppSelected) {
        this.isAppSelected = isAppSelected;
    }

    public long getApp_size() {
        return app_size;
    }

    public jzz_AppList(String name, Drawable icon, String appPkg, long size, boolean isAppSelected, String path) {
        this.name = name;
        this.icon = icon;
        this.app_pkg=appPkg;
        this.app_size=size;
        this.isAppSelected=isAppSelected;
        this.app_path=path;

    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
