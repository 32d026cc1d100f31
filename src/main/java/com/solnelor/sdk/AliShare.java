/*
 * Forwards a share request's image URL, title and dialog flag to AliSDK.shareFile, and reports
 * support for every method name.
 */
package com.solnelor.sdk;

import com.uniu.sdk.IShare;
import com.uniu.sdk.ShareParams;

public class AliShare implements IShare {
    @Override
    public void share(ShareParams params) {
        AliSDK.getInstance().shareFile(params.getImgUrl(), params.getTitle(), params.isDialogMode());
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
