/*
 * Takes a goods total typed by the merchant and opens ShihuaQrCodeActivity in point-discount mode
 * with that amount. onCreate sets the detail menu before calling super. In that menu, the history
 * item opens ShihuaPointDiscountBillListActivity, and every other item goes to the base class.
 */
package com.synovel.shop.ui.shihua;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.Constant;
import com.synovel.shop.ui.ShopActivityBase;
import com.solretra.util.Utils;

public class ShihuaPointDiscountActivity extends ShopActivityBase {

	@InjectView(R.id.real_money)
	EditText mRealMoney;
	@InjectView(R.id.generate_qr)
	Button mGenerateQr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMenu(R.menu.detail);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shihua_point_discount);
		ButterKnife.inject(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsumed = false;
		switch (item.getItemId()) {
		case R.id.action_detail_history:
			isConsumed = true;
			Utils.startActivity(this, ShihuaPointDiscountBillListActivity.class);
			break;
		default:
			// Items that are not handled here return whatever the base class reports.
			isConsumed = super.onOptionsItemSelected(item);
			break;
		}
		return isConsumed;
	}
	
	@OnClick(R.id.generate_qr)
	public void generateQr(){
		String realMoney = Utils.getActualText(mRealMoney);
		// An empty entry only shows a toast. Any non-empty text is passed on as a string with no
		// numeric check here.
		if(TextUtils.isEmpty(realMoney)){
			Utils.showToast("请输入商品总价");
		}else{
    		Intent intentPointDiscount = new Intent(ShihuaPointDiscountActivity.this,
            		ShihuaQrCodeActivity.class);
    		intentPointDiscount.putExtra(Constant.IDENTIFY_YOURSELF, Constant.IS_POINT_DISCOUNT);
    		intentPointDiscount.putExtra(Constant.GOODS_MONEY, realMoney);
    		Utils.startActivity(ShihuaPointDiscountActivity.this, intentPointDiscount);
    		// The field is cleared after launch, so returning to this screen starts with an empty
    		// price.
    		mRealMoney.setText("");
    	}
		
	}

}
