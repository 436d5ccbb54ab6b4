/*
 * Lets the user switch the server host the app talks to, picking from a dropdown of recently used
 * hosts. onCreate shows ShopUtil.sServerHost, loads the stored recent list if there is one, and
 * fills the dropdown. confirm applies a new host, saves it, and opens a dialog whose button calls
 * System.exit(0). The recent list and the current host are kept in MyApplication.mStorage under
 * Config keys.
 */
package com.synovel.shop.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.Config;
import com.synovel.shop.data.MyApplication;
import com.umeng.socialize.controller.utils.ToastUtil;
import com.solretra.activity.ActivityBase;
import com.solretra.util.HttpUtils;
import com.solretra.util.StringUtils;
import com.solretra.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServerConfigActivity extends ActivityBase{

    @InjectView(R.id.current_config)
    TextView mCurrentConfig;
    @InjectView(R.id.current_server)
    AutoCompleteTextView mServer;
    /**
     * These two hosts are used only when storage holds no saved list; otherwise onCreate replaces
     * the whole list.
     */
    private List<String> recentUsedServers = new ArrayList<String>();{
        recentUsedServers.add("http://test.shop.example");
        recentUsedServers.add("http://e.shop.example");
    }

    @OnClick(R.id.confirm)
    public void confirm(){
        String host = mServer.getText().toString().trim();
        // Acts only on a non-empty host that differs from the current one. Entering the current
        // host again does nothing, and an empty entry only shows a toast.
        if (!TextUtils.isEmpty(host) && !ShopUtil.sServerHost.equals(host)) {
            ShopUtil.sServerHost = host;
            updateRecentUsedServers(ShopUtil.sServerHost);
            Utils.urlCustomizer = new ShopUtil();
            HttpUtils.clearCookie();
            new AlertDialog.Builder(this)
                    .setTitle("你修改了服务器地址")
                    .setMessage("注意:需要重启之后才能生效.\n重启之后需要重新登陆.\n服务器地址的修改会一直生效!")
                    .setPositiveButton("关闭APP", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    })
                    .show();
        }else if(TextUtils.isEmpty(host)){
            ToastUtil.showToast(this,"请配置服务器链接地址！");
        }
    }

    private void updateRecentUsedServers(String server) {
        // A host already in the list is moved to the end rather than added twice, and the oldest
        // entry is dropped past ten. For example, adding a new host to a full list of ten gives
        // eleven, and removing index 0 brings it back to ten.
        if (recentUsedServers.contains(server)) {

            recentUsedServers.remove(server);
        }
        recentUsedServers.add(server);
        if (recentUsedServers.size() > 10) {
            recentUsedServers.remove(0);
        }
        SharedPreferences.Editor editor = MyApplication.mStorage.edit();
        // Stored joined with commas, which onCreate splits back into the list.
        editor.putString(Config.RECENT_USED_SERVERS, StringUtils.join(recentUsedServers, ","));
        editor.putString(Config.CURRENT_SERVERS, server);
        editor.commit();
    }

    public static String getReadableConfigDesc() {
        return ShopUtil.sServerHost;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_server_config);
        ButterKnife.inject(this);

        mCurrentConfig.setText("当前服务器配置: " + getReadableConfigDesc());

        if (MyApplication.mStorage.getString(Config.RECENT_USED_SERVERS, null) != null) {
            recentUsedServers = new ArrayList<String>(Arrays.asList(MyApplication.mStorage.getString(Config.RECENT_USED_SERVERS, "").split(",")));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dropdown_item_right, recentUsedServers);
        mServer.setAdapter(adapter);
        // setThreshold treats any value below 1 as 1, so suggestions appear after one typed
        // character.
        mServer.setThreshold(0);
        mServer.setText(ShopUtil.sServerHost);
    }
}
