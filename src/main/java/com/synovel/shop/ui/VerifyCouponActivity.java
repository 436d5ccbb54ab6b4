/*
 * Lets a shop type a coupon code to look it up, and shows the shop's own verification QR code. The
 * QR code comes from UserInfoManager and updateData paints it. checkQrCodeTimeout keeps the code
 * fresh by asking for a new one once its invalidate time passes, through a single delayed runnable
 * on the main handler. mStarted is set in onStart and cleared in onStop, and it limits that
 * scheduling to while the activity is started. onStop also drops any pending request.
 */
package com.synovel.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.DataType;
import com.synovel.shop.data.DataUpdateFinishedEvent;
import com.synovel.shop.data.UserInfoManager;
import com.solretra.receiver.ConnectivityMonitor;
import com.solretra.util.DeviceInfoUtils;
import com.solretra.util.TimeUtils;
import com.solretra.util.Utils;

public class VerifyCouponActivity extends ShopActivityBase implements TextView.OnEditorActionListener {
    @InjectView(R.id.code)
    EditText mCouponCode;
    private UserInfoManager mUserMan = UserInfoManager.getInstance();
    private boolean mStarted;

    /**
     * Scheduled only through requestQrCodeDelayed, which clears any earlier posting first, so at
     * most one copy is pending.
     */
    private final Runnable mRequestQrCodeRunnable = new Runnable() {
        @Override
        public void run() {
            mUserMan.updateShopQrcode();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The menu and data type are set before super.onCreate, so they are in place while the
        // base class's onCreate runs.
        setMenu(R.menu.verify_coupon);
        setDataType(DataType.ShopQrcode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_coupon);
        ButterKnife.inject(this);
        // An editor action on the code field runs the same lookup as the verify button.
        mCouponCode.setOnEditorActionListener(this);

        initForm();
    }

    private void initForm() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_detail_history:
                Utils.startActivity(this, VerifiedCouponsActivity.class);
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        // Rechecks on each start, because the code may have expired while the activity was stopped
        // and nothing was pending.
        checkQrCodeTimeout();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStarted = false;
        // Removing the runnable stops refreshes while the activity is stopped; checkQrCodeTimeout
        // schedules again on the next start.
        Utils.mainHandler.removeCallbacks(mRequestQrCodeRunnable);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mUserMan.updateShopQrcode();
    }

    @Override
    protected void updateData() {
        updateQrCodeFromSettings();
    }

    @Override
    protected void updateData(DataUpdateFinishedEvent e) {
        // On success the new code is shown and the next refresh is timed from its invalidate time.
        // On failure another request is tried after TimeUtils.hours(1L).
        if (e.succeed) {
            updateQrCodeFromSettings();
            checkQrCodeTimeout();
        } else {
            requestQrCodeDelayed(TimeUtils.hours(1L));
        }
    }

    @OnClick(R.id.verify_coupon)
    public void onGetCouponInfo(View v) {
        if (UiUtils.checkInput(mCouponCode, R.string.coupon_code)) {
            CouponInfoActivity.start(this, UiUtils.getActualText(mCouponCode), true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result empties the field, ready for the next code.
        if (resultCode == Activity.RESULT_OK) {
            mCouponCode.setText("");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        onGetCouponInfo(findViewById(R.id.verify_coupon));
        // Every editor action is reported as handled, whatever its actionId.
        return true;
    }

    public void onEventMainThread(ConnectivityMonitor.ConnectivityChangedEvent e) {
        // Only a change to connected triggers a recheck, so a stale code is fetched as soon as the
        // network returns.
        if (e.connected && e.connectedChanged) {
            checkQrCodeTimeout();
        }
    }

    private void checkQrCodeTimeout() {
        if (mStarted) {
            long invalidateTime = mUserMan.getShopQrcode().invalidateTime;
            long now = System.currentTimeMillis();
            // Example: an invalidateTime 30000 ms after now schedules a request in 30 s. An
            // invalidate time at or before now requests at once.
            if (invalidateTime <= now) {
                mUserMan.updateShopQrcode();
            } else {
                requestQrCodeDelayed(invalidateTime - now);
            }
        }
    }

    @OnLongClick(R.id.qrcode)
    public boolean saveToGallery(ImageView imageView) {
        ShopUtil.showGalleryMenu(imageView, "我的验证二维码");
        return true;
    }

    private void updateQrCodeFromSettings() {
        String url = mUserMan.getShopQrcode().url;
        // A null or empty url leaves whatever image is already shown.
        if (!TextUtils.isEmpty(url)) {
            ((ImageView) findViewById(R.id.qrcode)).setImageBitmap(createQrCode(url));
        }
    }

    private void requestQrCodeDelayed(long delay) {
        Utils.mainHandler.removeCallbacks(mRequestQrCodeRunnable);
        Utils.mainHandler.postDelayed(mRequestQrCodeRunnable, delay);
    }

    private static Bitmap createQrCode(String qrData) {
        // The side is 64% of the screen width, truncated: a screen 1080 pixels wide gives 691.
        int qrCodeDimension = (int) (DeviceInfoUtils.getScreenWidth(Utils.appContext) * 0.64F);
        return UiUtils.createQrCode(qrData, qrCodeDimension);
    }
}
