// Stand-in for the Umeng social (share) SDK: keeps the share settings and opens Android's own share
// chooser with the text and target URL.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    private final SocializeConfig mConfig = new SocializeConfig();
    private String mShareContent;
    private UMediaObject mShareMedia;

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        mShareMedia = media;
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        String text = mShareContent;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (mShareMedia instanceof BaseShareContent) {
            BaseShareContent content = (BaseShareContent) mShareMedia;
            intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
            String url = content.getTargetUrl();
            if (url != null && (text == null || !text.contains(url))) {
                text = text == null ? url : text + " " + url;
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
