/*
 * Home screen whose content is rebuilt after each successful refresh of permission user info.
 * onCreate shows only an empty container; a successful DataUpdateFinishedEvent for
 * PermissionUserInfo clears it and shows one of three things: a ShiHua layout with four fixed
 * entries, a no-permission dialog, or a layout with one to three permission slots chosen by the
 * size of the permission list. After each inflate ButterKnife rebinds the optional view fields.
 * The permission map, slot mapping and click listeners are then built from those fields, so they
 * must run after injection. Connectivity changes and onRefresh request a new update, and a
 * LoggedOutEvent closes the screen.
 */
package com.synovel.shop.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.synovel.bear.R;
import com.synovel.common.event.WithdrawSucEvent;
import com.synovel.common.util.Constant;
import com.synovel.common.util.ShopUtil;
import com.synovel.common.util.TokenUtil;
import com.synovel.common.widget.FeedbackEnabledViewGroup;
import com.synovel.shop.data.DataType;
import com.synovel.shop.data.DataUpdateFinishedEvent;
import com.synovel.shop.data.LoggedOutEvent;
import com.synovel.shop.data.UserInfoManager;
import com.synovel.shop.ui.shihua.ShihuaBillCheckActivity;
import com.synovel.shop.ui.shihua.ShihuaOilMachineSelectionActivity;
import com.synovel.shop.ui.shihua.ShihuaPointDiscountActivity;
import com.synovel.shop.ui.shihua.ShihuaQrCodeActivity;
import com.solretra.receiver.ConnectivityMonitor;
import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;
import com.solretra.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends ShopActivityBase {

    /**
     * Every bound field is optional. After each inflate, an id missing from the chosen layout
     * leaves its field null, and no field keeps a view from an earlier layout.
     */
    @InjectView(R.id.name)
    @Optional
    TextView mName;

    @InjectView(R.id.phone)
    @Optional
    TextView mPhone;

    @InjectView(R.id.img_one)
    @Optional
    ImageView mImgOne;
    @InjectView(R.id.text_one)
    @Optional
    TextView mTextOne;
    @InjectView(R.id.group_one)
    @Optional
    FeedbackEnabledViewGroup mGroupOne;
    @InjectView(R.id.group_setting)
    @Optional
    FeedbackEnabledViewGroup mGroupSetting;

    @InjectView(R.id.img_two)
    @Optional
    ImageView mImgTwo;
    @InjectView(R.id.text_two)
    @Optional
    TextView mTextTwo;
    @InjectView(R.id.group_two)
    @Optional
    FeedbackEnabledViewGroup mGroupTwo;

    @InjectView(R.id.img_three)
    @Optional
    ImageView mImgThree;
    @InjectView(R.id.text_three)
    @Optional
    TextView mTextThree;
    @InjectView(R.id.group_three)
    @Optional
    FeedbackEnabledViewGroup mGroupThree;
    @InjectView(R.id.group_statistics)
    @Optional
    FeedbackEnabledViewGroup mGroupStatistics;
    @InjectView(R.id.group_ranking)
    @Optional
    FeedbackEnabledViewGroup mGroupRanking;
    @InjectView(R.id.group_account)
    @Optional
    FeedbackEnabledViewGroup mGroupAccount;
    @InjectView(R.id.text_account)
    @Optional
    TextView mTextAccount;

    @InjectView(R.id.shihua_gas_filling)
    @Optional
    FeedbackEnabledViewGroup mShihuaGasFilling;
    @InjectView(R.id.shihua_coupon_verify)
    @Optional
    FeedbackEnabledViewGroup mShihuaCouponVerify;
    @InjectView(R.id.shihua_point_discount)
    @Optional
    FeedbackEnabledViewGroup mShihuaPointDiscount;
    @InjectView(R.id.shihua_bill_checking)
    @Optional
    FeedbackEnabledViewGroup mShihuaBillChecking;

    /**
     * Snapshot taken from mUserInfoManager on each successful update. The setup methods read name,
     * phoneNumber and permission from it.
     */
    UserInfoManager.PermissionUserInfo mPermissionUserInfo;
    UserInfoManager mUserInfoManager = UserInfoManager.getInstance();

    /**
     * Holds the image, label and clickable container of one permission slot. Any of the three can
     * be null when the current layout has no such slot.
     */
    public static class PermissionViewGroup {
        public ImageView imageView;
        public TextView textView;
        public ViewGroup viewGroup;

        public PermissionViewGroup(ImageView imageView, TextView textView, ViewGroup viewGroup) {
            this.imageView = imageView;
            this.textView = textView;
            this.viewGroup = viewGroup;
        }

        /**
         * Slot setup is skipped unless all three views were bound.
         */
        public boolean isAllViewNotNull() {
            return imageView != null && textView != null && viewGroup != null;
        }
    }

    /**
     * Icon resource, label text, click action and target slot for one permission key.
     */
    public static class PermissionData {
        public int resId;
        public String desc;
        public View.OnClickListener onClickListener;
        public PermissionViewGroup permissionViewGroup;

        public PermissionData(int resId, String desc, View.OnClickListener onClickListener, PermissionViewGroup permissionViewGroup) {
            this.resId = resId;
            this.desc = desc;
            this.onClickListener = onClickListener;
            this.permissionViewGroup = permissionViewGroup;
        }
    }


    /**
     * Container from activity_progress into which every home layout is inflated. It is emptied
     * before each rebuild.
     */
    FrameLayout mRoot;

    enum Type {
        VERIFY, SHARE, ALL
    }

    /**
     * Only requests new permission user info. The screen is rebuilt only when a successful
     * DataUpdateFinishedEvent for PermissionUserInfo arrives.
     */
    @Override
    protected void onRefresh() {
        mUserInfoManager.updatePermissionUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // User type and id are copied from settings into ShopUtil's statics before any update
        // event can be handled. Missing values default to -1 and an empty string.
        SharedPreferences settings = SettingsManager.getSettings();
        ShopUtil.sUserType = settings.getInt("UserType", -1);
        ShopUtil.sUserId = settings.getString("UserId", "");
        // Menu, data type and back behaviour are set before super.onCreate, so they are already in
        // place when the base onCreate runs. The PermissionUserInfo type set here is the dataType
        // that onEvent checks for.
        setMenu(R.menu.common_home_menu);
        setDataType(DataType.PermissionUserInfo);
        setBackable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        mRoot = (FrameLayout)findViewById(R.id.container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TokenUtil.restoreUmengPushForSavingTokenIfNeeded(this);

    }

    /**
     * After a withdrawal the balance is fetched again into mTextAccount, the same view that
     * initPermissionData fills.
     */
    public void onEvent(WithdrawSucEvent event) {
        ShopUtil.getAmount(mTextAccount, null, null, true);
    }

    private void doShiHuaStuff() {
        // With a non-null root, inflate attaches the layout to mRoot and returns mRoot itself, so
        // inject searches the whole container.
        View shihuaView = getLayoutInflater().inflate(R.layout.activity_shihua_home, mRoot);
        ButterKnife.inject(this, shihuaView);
        setUpShiHuaView();
        // This relies on the ShiHua layout providing name and phone, because these two views are
        // used here without a null check.
        mName.setText(mPermissionUserInfo.name);
        mPhone.setText(Utils.makePhoneNumAsterisk(mPermissionUserInfo.phoneNumber));
    }

    private void doNormalUserStuff() {
        // The list size picks the layout with that many slots, and sizes other than 1 to 3 inflate
        // nothing. Size zero never reaches this method, because onEvent sends a null or empty list
        // to the no-permission dialog.
        switch (mPermissionUserInfo.permission.size()) {
            case 1:
                View verifyView = getLayoutInflater().inflate(R.layout.activity_main_verify, mRoot);
                ButterKnife.inject(this, verifyView);
                setUpPermissionView(1, mPermissionUserInfo.permission);
                break;
            case 2:
                View verifyShareView = getLayoutInflater().inflate(R.layout.activity_main_verify_share, mRoot);
                ButterKnife.inject(this, verifyShareView);
                setUpPermissionView(2, mPermissionUserInfo.permission);
                break;
            case 3:
                View verifyShareRewardView = getLayoutInflater().inflate(R.layout.activity_main_verify_share_reward, mRoot);
                ButterKnife.inject(this, verifyShareRewardView);
                setUpPermissionView(3, mPermissionUserInfo.permission);
                break;
        }
        // Name and phone are set after every case, so each of the three slot layouts is expected
        // to contain them.
        setUpCommonViews();
    }

    @Override
    public void onEvent(DataUpdateFinishedEvent event) {
        super.onEvent(event);
        // Failed updates and events for other data types leave the current screen unchanged.
        if (event.dataType == DataType.PermissionUserInfo && event.succeed) {
            // Clearing first makes a refresh replace the old layout instead of inflating a second
            // one next to it.
            mRoot.removeAllViews();
            mPermissionUserInfo = mUserInfoManager.getPermissionUserInfo();
            // The ShiHua check comes before the permission check, so a ShiHua user gets the ShiHua
            // layout even with an empty permission list.
            if (ShopUtil.isShiHuaUser()) {
                doShiHuaStuff();
            } else if (mPermissionUserInfo.permission == null || mPermissionUserInfo.permission.size() == 0) {
//                no permission
                doSomethingWhenNoPermission();
            } else {
                doNormalUserStuff();
            }
        }
    }

    private void setUpShiHuaView() {
        // All four entries share shihuaClickListener, which tells them apart by view id.
        mPhone.setBackgroundResource(R.drawable.bg_shihua_phone);
        mShihuaBillChecking.setOnClickListener(shihuaClickListener);
        mShihuaCouponVerify.setOnClickListener(shihuaClickListener);
        mShihuaGasFilling.setOnClickListener(shihuaClickListener);
        mShihuaPointDiscount.setOnClickListener(shihuaClickListener);

    }

    private void doSomethingWhenNoPermission() {
        // The dialog cannot be cancelled, so the user can only leave it through its single button,
        // and that button logs the user out.
        CommonDialog commonDialog = new CommonDialog();
        commonDialog.setCancelable(false);
        commonDialog.setTitle("温馨提示").setRightButton("确定").setMessage("用户权限不能为空，请联系相关管理人员").setOnRightButtonClickListener(new CommonDialog.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClicked() {
                UiUtils.logout(HomeActivity.this);
            }
        }).show(getSupportFragmentManager(), "NoPermission");

    }

    @Override
    public void onEvent(LoggedOutEvent event) {
        // Closes the home screen once a logout is reported.
        finish();
    }

    public void onEvent(ConnectivityMonitor.ConnectivityChangedEvent changedEvent) {
        // Refreshes only when the device is connected and either the connection state or the
        // network type changed, so repeated events for an unchanged network trigger no update.
        if (changedEvent.connected && (changedEvent.connectedChanged || changedEvent.networkTypeChanged)) {
            onRefresh();
        }
    }


    private void setUpCommonViews() {
        mName.setText(mPermissionUserInfo.name);
        mPhone.setText(Utils.makePhoneNumAsterisk(mPermissionUserInfo.phoneNumber));
    }


    /**
     * Fills slots 0 to permissionCount-1 in list order. Each permission string must be one of the
     * three keys put by initPermissionData.
     */
    private void setUpPermissionView(int permissionCount, ArrayList<String> permissions) {
        // The map is rebuilt before the loop because each entry captures the slot views bound by
        // the inject call that just ran.
        if (!ShopUtil.isShiHuaUser()) {
            initPermissionData(permissions);
        }
        // Example: for the list [获取酬金, 验证卡券], i = 0 looks up the reward key and fills slot 2, and
        // i = 1 looks up the verify key and fills slot 1. Slots are chosen by key, not by position
        // in the list.
        for (int i = 0; i < permissionCount; i++) {
            initViewAccordingPermission(i);
        }

        // Ranking, statistics and account are wired only when all three exist in the current
        // layout, since all of them are optional.
        if (permissionCount >= 1 && mGroupRanking != null && mGroupStatistics != null && mGroupAccount != null) {
            mGroupRanking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ranking and statistics both open StatisticsRankingActivity and differ only
                    // in the IDENTIFY_YOURSELF extra they pass.
                    Intent intent = new Intent(Utils.appContext, StatisticsRankingActivity.class);
                    intent.putExtra(Constant.IDENTIFY_YOURSELF, Constant.IS_RANKING_FRAGMENT);
                    Utils.startActivity(HomeActivity.this, intent);
                }
            });

            mGroupStatistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Utils.appContext, StatisticsRankingActivity.class);
                    intent.putExtra(Constant.IDENTIFY_YOURSELF, Constant.IS_STATISTIC_FRAGMENT);
                    Utils.startActivity(HomeActivity.this, intent);
                }
            });

            mGroupAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Utils.appContext, MyAccountActivity.class);
                    Utils.startActivity(HomeActivity.this, intent);
                }
            });

        }
    }

    private void initViewAccordingPermission(int permissionIndex) {

        // The permission string at this list position decides which map entry, and so which slot,
        // gets filled. The index itself only drives the loop.
        String permission = mPermissionUserInfo.permission.get(permissionIndex);
        PermissionData permissionData = getPermissionData(permission);
        PermissionViewGroup permissionViewGroup = permissionData.permissionViewGroup;
        // A slot whose views the current layout lacks is left untouched.
        if (permissionViewGroup.isAllViewNotNull()) {
            permissionViewGroup.textView.setText(permissionData.desc);
            permissionViewGroup.imageView.setImageResource(permissionData.resId);
            permissionViewGroup.viewGroup.setOnClickListener(permissionData.onClickListener);
        }
    }

    /**
     * Holds at most the three keys put by initPermissionData. put replaces an entry on each refresh,
     * so the map does not grow.
     */
    HashMap<String, PermissionData> permissions = new HashMap<>(5);

    private void initPermissionData(ArrayList<String> userPermissions) {
//        get account balance
        ShopUtil.getAmount(mTextAccount, null, null, true);
        // All three entries are put on every call, even for permissions the user lacks, and each
        // entry's slot is worked out from the user's list. For the share and reward entries the
        // shown label differs from the key.
        permissions.put("验证卡券", new PermissionData(R.drawable.yanzhengkaquan, "验证卡券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startActivity(HomeActivity.this, VerifyCouponActivity.class);
            }
        }, getProperPermissionViewGroup(userPermissions, "验证卡券")));
        permissions.put("分享卡券", new PermissionData(R.drawable.fengxiangkaquan, "分享活动", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startActivity(HomeActivity.this, MyCouponsActivity.class);
            }
        }, getProperPermissionViewGroup(userPermissions, "分享卡券")));
        permissions.put("获取酬金", new PermissionData(R.drawable.wodechoujin, "我的酬金", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startActivity(HomeActivity.this, MoneyDetailsActivity.class);
            }
        }, getProperPermissionViewGroup(userPermissions, "获取酬金")));

    }

    /**
     * Maps a permission key to a 1-based slot using the size and contents of the user's list. Size
     * 1 puts any key in slot 1. Size 3 gives verify slot 1, share slot 2 and reward slot 3. Any
     * other size, or a key that matches no branch, gives null.
     */
    @SuppressWarnings("fallthrough")
    private PermissionViewGroup getProperPermissionViewGroup(ArrayList<String> userPermissions, String permission) {
        int size = userPermissions.size();

        PermissionViewGroup permissionViewGroup = null;
        switch (size) {
            case 1:
                permissionViewGroup = getPermissionViewByIndex(1);
                break;
            case 2:
                // Example: the list [分享卡券, 验证卡券] contains verify, so 验证卡券 gets slot 1 and 分享卡券
                // gets slot 2. The 获取酬金 entry, which the user lacks, is also given slot 2. Without
                // verify but with reward, share gets slot 1 and reward gets slot 2; any other pair
                // gives null.
                if (userPermissions.contains("验证卡券")) {
                    if (TextUtils.equals(permission, "验证卡券")) {
                        permissionViewGroup = getPermissionViewByIndex(1);
                    } else if (TextUtils.equals(permission, "分享卡券") || TextUtils.equals(permission, "获取酬金")) {
                        permissionViewGroup = getPermissionViewByIndex(2);
                    }
                } else if (userPermissions.contains("获取酬金")) {
                    if (TextUtils.equals(permission, "分享卡券")) {
                        permissionViewGroup = getPermissionViewByIndex(1);
                    } else if (TextUtils.equals(permission, "获取酬金")) {
                        permissionViewGroup = getPermissionViewByIndex(2);
                    }
                }
                break;
            case 3:
                if (TextUtils.equals(permission, "验证卡券"))
                    permissionViewGroup = getPermissionViewByIndex(1);
                else if (TextUtils.equals(permission, "分享卡券"))
                    permissionViewGroup = getPermissionViewByIndex(2);
                else if (TextUtils.equals(permission, "获取酬金")) {
                    permissionViewGroup = getPermissionViewByIndex(3);
                }
            // Size 3 falls through into this empty default, which the annotation on the method
            // permits. Nothing runs here, so the slot chosen above is returned.
            default:

        }
        return permissionViewGroup;
    }

    /**
     * Builds a new group from the fields as currently bound, so it must run after inject. Indices
     * other than 1 to 3 give null.
     */
    private PermissionViewGroup getPermissionViewByIndex(int index) {
        PermissionViewGroup permissionViewGroup = null;
        switch (index) {
            case 1:
                permissionViewGroup = new PermissionViewGroup(mImgOne, mTextOne, mGroupOne);
                break;
            case 2:
                permissionViewGroup = new PermissionViewGroup(mImgTwo, mTextTwo, mGroupTwo);
                break;
            case 3:
                permissionViewGroup = new PermissionViewGroup(mImgThree, mTextThree, mGroupThree);
                break;
            default:

        }
        return permissionViewGroup;
    }

    /**
     * Null for any key not put by initPermissionData.
     */
    private PermissionData getPermissionData(String key) {

        return permissions.get(key);
    }


    /**
     * The clicked view's id picks the destination screen.
     */
    private View.OnClickListener shihuaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.shihua_gas_filling:
                    // If no machine code is saved (null or empty), the user is sent to pick a
                    // machine first. Otherwise the QR screen opens directly with that code and the
                    // gas-filling extra.
                    String machineCode = SettingsManager.getSettings().getString("machine_code", null);
                    if (TextUtils.isEmpty(machineCode)) {
                        Utils.startActivity(HomeActivity.this, ShihuaOilMachineSelectionActivity.class);
                    } else {
                        Intent intentGasFilling = new Intent(HomeActivity.this, ShihuaQrCodeActivity.class);
                        intentGasFilling.putExtra(Constant.IDENTIFY_YOURSELF, Constant.IS_GAS_FILLING);
                        intentGasFilling.putExtra(Constant.MACHINE_NO, machineCode);
                        Utils.startActivity(HomeActivity.this, intentGasFilling);
                    }
                    break;

                case R.id.shihua_coupon_verify:
                    Utils.startActivity(HomeActivity.this, VerifyCouponActivity.class);
                    break;

                case R.id.shihua_point_discount:
                    Utils.startActivity(HomeActivity.this, ShihuaPointDiscountActivity.class);
                    break;

                case R.id.shihua_bill_checking:
                    Utils.startActivity(HomeActivity.this, ShihuaBillCheckActivity.class);
                    break;

                default:
                    break;
            }

        }
    };

}
