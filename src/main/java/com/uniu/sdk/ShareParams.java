/*
 * Immutable share request for the channel's IShare: an image URL, a title, and whether to share
 * through a dialog. Nothing is checked.
 */
package com.uniu.sdk;

public class ShareParams {
    private final String imgUrl;
    private final String title;
    private final boolean dialogMode;

    public ShareParams(String imgUrl, String title, boolean dialogMode) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.dialogMode = dialogMode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }
}
