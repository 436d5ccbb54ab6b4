/*
 * Shares text either through the system send chooser or through the Umeng social SDK's share
 * panel. The Umeng path uses one lazily created controller held in a static field and registers
 * the YX, WX and QQ platform handlers. It fills a content object for each platform, sets the
 * platform order and opens the panel. Because the controller is shared, handlers and content set
 * by one share call stay on it for later calls. onActivityResult must be called from the hosting
 * activity's result callback so that sign-on flows started from the panel receive their result.
 */
package com.synovel.shop.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMYXHandler;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.media.YiXinCircleShareContent;
import com.umeng.socialize.media.YiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;
import com.solretra.app.R;

public class ShareAdapter {
    /**
     * Created on first use by getUmengController and reused by every later call.
     */
    private static UMSocialService mUmengController;

    /**
     * 分享 使用系统的简单分享
     *
     * @param activity
     * @param title
     * @param shareContent
     */
    public static void shareSimple(Context activity, String title, String shareContent) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            // Add data to the intent, the receiving app will decide
            // what to do with it.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            shareIntent.setType("text/*");
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("share", "ActivityNotFoundException when share");
            Toast.makeText(activity, R.string.no_activity_found_to_share, Toast.LENGTH_SHORT).show();

        }
    }

    public static void shareSimple(Context activity, String redirectUrl, String imageUrl, String title, String shareContent) {
        // Only title and shareContent are passed on, so the result is the same as calling the
        // three-argument form.
        shareSimple(activity, title, shareContent);
    }

    /**
     * 分享更多的应用 社交网络分享 使用兼容的友盟sdk
     *
     * @param activity
     * @param redirectUrl 分享的跳转地址
     * @param imageUrl    分享的图片的绝对地址
     * @param title       分享界面的标题
     * @param shareTo     分享给好友的内容
     */
    public static void share(Context activity, String redirectUrl, String imageUrl, String title, String shareTo) {
        shareUmeng(activity, redirectUrl, imageUrl, title, shareTo);
    }

    /**
     * 使用友盟社交网络分享接口实现
     *
     * @param activity
     * @param redirectUrl
     * @param imageUrl
     * @param title
     * @param shareTo
     */
    public static void shareUmeng(Context activity, String redirectUrl, String imageUrl, String title, String shareTo) {
        // The context must be an Activity because it is cast below; any other Context fails with a
        // ClassCastException.
        UMSocialService mController = getUmengController();
        // 配置分享的内容
        mController.setShareContent(redirectUrl + " " + title);
        // 配置分享的图片
        mController.setShareMedia(new UMImage(activity, imageUrl));
        // 配置腾讯微博的SSO
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // The platform handlers and per-platform content objects are all set before openShare, so
        // the panel opens with them already configured.
        umengSupportYX((Activity) activity, title, shareTo, redirectUrl, imageUrl);
        umengSupportWX((Activity) activity, title, shareTo, redirectUrl, imageUrl);
        umengSupportQQ((Activity) activity, title, shareTo, redirectUrl, imageUrl);

        setShareContent(activity, new QQShareContent(), title, shareTo, redirectUrl, imageUrl);
        setShareContent(activity, new QZoneShareContent(), title, shareTo, redirectUrl, imageUrl);
        setShareContent(activity, new WeiXinShareContent(), title, shareTo, redirectUrl, imageUrl);
        setShareContent(activity, new CircleShareContent(), title, shareTo, redirectUrl, imageUrl);
        // Fixes the order in which the listed platforms appear in the share panel.
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.YIXIN,
                SHARE_MEDIA.YIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
                SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
        mController.openShare((Activity) activity, false);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Handlers are looked up by request code, so a result with a code that has no handler,
        // such as one from an unrelated activity, is ignored.
        UMSsoHandler mSsoHandler = getUmengController().getConfig().getSsoHandler(
                requestCode);
        if (mSsoHandler != null)
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

    }

    /**
     * 设置支持易信平台
     */
    public static void umengSupportYX(Activity activity, String title, String shareTo, String redirectUrl, String imageUrl) {
        String YAppID = "YOUR_YIXIN_APP_ID";
        // 注册易信到友盟SDK中
        UMYXHandler yixinHandler = new UMYXHandler(activity, YAppID);
        yixinHandler.enableLoadingDialog(false);
        yixinHandler.addToSocialSDK();
        // 注册易信到友盟SDK中，支持分享到易信朋友圈平台
        UMYXHandler yixinCircleHandler = new UMYXHandler(activity, YAppID);
        yixinCircleHandler.setToCircle(true);
        yixinCircleHandler.addToSocialSDK();

        // Content for both targets carries the same image, text, title and link.
        setShareContent(activity, new YiXinShareContent(), title, shareTo, redirectUrl, imageUrl);
        setShareContent(activity, new YiXinCircleShareContent(), title, shareTo, redirectUrl, imageUrl);
    }

    /**
     * 设置微信和微信朋友圈的
     *
     * @param activity
     * @param title
     * @param shareTo
     * @param redirectUrl
     * @param imageUrl
     */
    public static void umengSupportWX(Activity activity, String title, String shareTo, String redirectUrl, String imageUrl) {
        /**
         * 设置微信的appId
         */
        String wxAppId = "YOUR_WEIXIN_APP_ID";
        /**
         * 友盟微信支持的活动平台的接口
         */
        UMWXHandler wxHandler = getUmengController().getConfig().supportWXPlatform(activity, wxAppId, redirectUrl);
        /**
         * 设置微信的分享的标题
         */
        wxHandler.setWXTitle(title);
        /**
         * 支持微信朋友圈
         */
        UMWXHandler wxCircleHandler = getUmengController().getConfig().supportWXCirclePlatform(activity, wxAppId, redirectUrl);
        // Both WX handlers get the same app id, redirect URL and title. The text and image come
        // from the content objects set in shareUmeng.
        wxCircleHandler.setCircleTitle(title);
    }

    /**
     * 设置分享到qq
     *
     * @param activity
     * @param title
     * @param shareTo
     * @param redirectUrl
     * @param imageUrl
     */
    public static void umengSupportQQ(Activity activity, String title, String shareTo, String redirectUrl, String imageUrl) {
        /**
         * appId,appKey
         */
        String QQAppId = "YOUR_QQ_APP_ID";
        String QQAppKey = "YOUR_QQ_APP_KEY";
        /**
         * qq 平台的接口支持
         */
        getUmengController().getConfig().supportQQPlatform(activity, QQAppId, QQAppKey, redirectUrl);
        // The QZone handler uses the same id and key as the QQ platform. It is set on the shared
        // config after the TencentWB handler that shareUmeng set earlier.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, QQAppId, QQAppKey);
        //支持qq空间
        getUmengController().getConfig().setSsoHandler(qZoneSsoHandler);
    }

    private static void setShareContent(Context activity, BaseShareContent shareContent, String title, String shareTo, String redirectUrl, String imageUrl) {
        // Each content object gets the same image, text, title and link, then is passed to the
        // shared controller; which platform it serves follows from the subclass passed in.
        shareContent.setShareImage(new UMImage(activity, imageUrl));
        shareContent.setShareContent(shareTo);
        shareContent.setTitle(title);
        shareContent.setTargetUrl(redirectUrl);
        getUmengController().setShareMedia(shareContent);
    }

    public synchronized static UMSocialService getUmengController() {
        // Being synchronized, two threads calling at once get the same controller instead of each
        // creating one.
        if (mUmengController != null) {
            return mUmengController;
        }
        mUmengController = UMServiceFactory.getUMSocialService(
                "com.umeng.share", RequestType.SOCIAL);
        return mUmengController;
    }
}
