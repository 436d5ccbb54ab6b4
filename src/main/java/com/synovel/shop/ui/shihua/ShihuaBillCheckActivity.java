package com.synovel.shop.ui.shihua;

import android.os.Bundle;

import com.synovel.bear.R;
import com.synovel.shop.ui.TabsActivity;

public class ShihuaBillCheckActivity extends TabsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Gives TabsActivity the layout id; this screen adds no other setup.
		setLayoutResourceId(R.layout.activity_bill_check);

	}
	

}
