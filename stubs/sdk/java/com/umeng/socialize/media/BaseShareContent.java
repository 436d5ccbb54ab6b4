// Stand-in for the Umeng social (share) SDK: one platform's share content.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    private UMImage mShareImage;
    private String mShareContent;
    private String mTitle;
    private String mTargetUrl;

    public void setShareImage(UMImage image) {
        mShareImage = image;
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }
}
