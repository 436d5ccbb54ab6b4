/*
 * Shows a QR code in one of two modes chosen by the IDENTIFY_YOURSELF extra. In gas-filling mode
 * the code is built from the machine number, and the shift button and current machine code are
 * shown. In point-discount mode it is built from the goods money extra and both are hidden. The
 * mode also decides which bill history the menu opens. When a PointDiscountMsg arrives through
 * onEvent, the screen forwards it to the confirm screen and closes.
 */
package com.synovel.shop.ui.shihua;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.bean.PointDiscountMsg;
import com.synovel.common.util.Constant;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.ui.ShopActivityBase;
import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;

public class ShihuaQrCodeActivity extends ShopActivityBase {

    /**
     * Mode marker from the intent, checked again in onOptionsItemSelected.
     */
    String mWhoAmI;
    String mMachineCode;

    @InjectView(R.id.qrcode)
    ImageView mQrCode;
    @InjectView(R.id.qr_desc)
    TextView mQrDesc;
    @InjectView(R.id.current_machine_code)
    TextView mCurrentMachineCode;
    @InjectView(R.id.shift_work)
    Button mShiftWork;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /*
         * 显示菜单项
         */
        setMenu(R.menu.detail);
        // setMenu is called before this so the menu choice is in place when the base class's
        // onCreate runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shihua_qr_code);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        mWhoAmI = intent.getStringExtra(Constant.IDENTIFY_YOURSELF);
        mMachineCode = intent.getStringExtra(Constant.MACHINE_NO); // 获取枪编号
        // TextUtils.equals accepts null, so a missing mode matches neither branch and leaves the
        // title, image and texts at their layout defaults.
        if(TextUtils.equals(mWhoAmI, Constant.IS_GAS_FILLING)) {
            setTitle(Utils.resources.getString(R.string.gas_filling));
            // Reads the same MACHINE_NO extra already stored in mMachineCode.
            Bitmap bitmap = ShopUtil.getShihuaQrGasFillingBitmap(intent.getStringExtra(Constant.MACHINE_NO));
            mQrCode.setImageBitmap(bitmap);
            mShiftWork.setVisibility(View.VISIBLE);
            mCurrentMachineCode.setVisibility(View.VISIBLE);
            mCurrentMachineCode.setText("当前班次为：" + mMachineCode);
            mQrDesc.setText("请引导用户使用车e族“银行卡加油”扫码");
        } else if(TextUtils.equals(mWhoAmI, Constant.IS_POINT_DISCOUNT)) {
            setTitle(Utils.resources.getString(R.string.point_discount));
            String goodsMoney = intent.getStringExtra(Constant.GOODS_MONEY);
            Bitmap bitmap = ShopUtil.getShihuaPointDiscountBitmap(goodsMoney);
            mQrCode.setImageBitmap(bitmap);
            // GONE rather than INVISIBLE, so the hidden views take no space in this mode.
            mShiftWork.setVisibility(View.GONE);
            mCurrentMachineCode.setVisibility(View.GONE);
            mQrDesc.setText("请引导用户使用车e族扫描二维码");
        }
    }

    /**
     * Turns an incoming discount message into the confirm screen, then closes, so this QR screen
     * is left behind once a message arrives.
     */
    public void onEvent(PointDiscountMsg msg) {
        Intent intent = new Intent(ShihuaQrCodeActivity.this, ShihuaPointDiscountConfirmActivity.class);
        // Put as a Serializable extra under the key the confirm screen reads with
        // getSerializableExtra.
        intent.putExtra(Constant.PointDiscountMsg, msg);
        Utils.startActivity(this, intent);
        finish();
    }


    /**
     * 增加菜单响应
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The history item opens the bill list that matches the current mode.
            case R.id.action_detail_history:
                if(TextUtils.equals(mWhoAmI, Constant.IS_GAS_FILLING)) {
                    Utils.startActivity(this, ShihuaOilFillingBillListActivity.class);
                } else if(TextUtils.equals(mWhoAmI, Constant.IS_POINT_DISCOUNT)) {
                    Utils.startActivity(this, ShihuaPointDiscountBillListActivity.class);
                }
                // Returns true even when the mode matches neither case, so the item counts as
                // handled without opening anything.
                return true;
        }
        // Any other item goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.shift_work)
    public void shiftWork() {
        // Empties the saved machine_code setting; commit writes it synchronously, before the
        // selection screen starts.
        SettingsManager.getInstance().getSettings().edit().putString("machine_code", "").commit();
        Utils.startActivity(ShihuaQrCodeActivity.this, ShihuaOilMachineSelectionActivity.class);
        // Closes this screen, so the user continues from machine selection.
        finish();
    }

}
