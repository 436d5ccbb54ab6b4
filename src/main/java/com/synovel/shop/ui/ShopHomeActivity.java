/*
 * Home screen that shows the shop name in a large text view and links to sharing and verifying
 * coupons. It registers DataType.ShopInfo with the base class, so the base draws through
 * updateData. It reloads through onRefresh, which asks UserInfoManager to update the shop info.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.shop.data.DataType;
import com.synovel.shop.data.UserInfoManager;
import com.solretra.util.Utils;

public class ShopHomeActivity extends ShopActivityBase {

    @InjectView(R.id.big_text)
    TextView mBigText;

    private UserInfoManager mUserMan = UserInfoManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBackable(false);
        setMenu(R.menu.main);
        setDataType(DataType.ShopInfo);
        // Menu and data type are set before super.onCreate; the base class reads them later in
        // onPostCreate and onCreateOptionsMenu.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_home);
        ButterKnife.inject(this);
    }

    @Override
    protected void updateData() {
        UserInfoManager.ShopInfo shopInfo = mUserMan.getShopInfo();
        // Runs from onPostCreate and after each finished ShopInfo update, both after injection, so
        // mBigText is bound when this runs.
        mBigText.setText(Utils.resources.getString(R.string.shop_home_big_text, shopInfo.name));
    }

    @OnClick(R.id.shareCoupons)
    public void shareCoupons(View view) {
        Utils.startActivity(this, MyCouponsActivity.class);
    }

    @OnClick(R.id.verifyCoupons)
    public void verifyCoupons(View view) {
        Utils.startActivity(this, VerifyCouponActivity.class);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mUserMan.updateShopInfo();
    }
}
