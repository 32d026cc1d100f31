/*
 * A channel's share plug-in; UniuPlatform calls share only after isSupportMethod("share") returns
 * true.
 */
package com.uniu.sdk;

public interface IShare {
    void share(ShareParams params);

    boolean isSupportMethod(String method);
}
