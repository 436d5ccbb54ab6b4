/*
 * Lists the user's bank cards and handles adding, deleting and withdrawing to a card. The BCType
 * and Money arguments are copied into static fields so the static row holder can read them. A
 * tapped row posts WithdrawEvent and a long-pressed row posts BankCardDeleteEvent through
 * EventDispatcher. The fragment is registered from onCreate until onDestroy and handles these in
 * its onEvent methods by sending the server requests. The list data comes from the single
 * ListManager owned by MyBankCardManager.
 */
package com.synovel.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovel.bear.R;
import com.synovel.common.event.WithdrawSucEvent;
import com.synovel.common.util.Constant;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.ListManager;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;
import com.solretra.widget.CommonDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardFragment extends RefreshableListFragment<MyBankCardManager.Card> implements ListManager.LoadListener {
    @InjectView(R.id.ptrList)
    PullToRefreshListView mList;

    /**
     * Static so MyItemViewHolder can read them; all fragments share them, and the one created most
     * recently sets them.
     */
    private static String sBCType = "";
    private static String sMoney = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only newInstance sets the arguments, so the fragment must be created there.
        Bundle bundle = getArguments();
        sBCType = bundle.getString(Constant.BCTYPE);
        sMoney = bundle.getString(Constant.MONEY);

        EventDispatcher.register(this);
        setListManager(MyBankCardManager.getInstance().getListManager());
        setLayoutResourceId(R.layout.activity_my_bank_card);
        setItemLayoutId(R.layout.bank_card_list_item);
        setItemViewHolder(MyItemViewHolder.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventDispatcher.unregister(this);
    }

    //添加银行卡
    @OnClick(R.id.add_bank_card_btn)
    public void addBankCard(View view) {
        // A null or empty BCType or Money means no withdrawal is in progress, as when opened from
        // the account screen, so the add screen opens plainly; otherwise it gets the withdrawal
        // context and this screen closes.
        if (sBCType == null || sBCType.equals("") || sMoney == null || sMoney.equals("")) {
            Utils.startActivity(getActivity(), AddBankCardActivity.class);
        } else {
            Intent intent = new Intent(Utils.appContext, AddBankCardActivity.class);
            intent.putExtra("BCType", "Withdrawals");
            intent.putExtra("Money", sMoney);
            Utils.startActivity(getActivity(), intent);
            getActivity().finish();
        }
    }

    /**
     * Makes setVisibleInPager(true) run only on the first resume of this fragment instance.
     */
    boolean isFirst = true;
    @Override
    public void onResume() {
        super.onResume();

        if (isFirst) {
            super.setVisibleInPager(true);
            isFirst = false;
        }
    }

    public void onEvent (WithdrawEvent withdrawEvent) {
        withdrawals(withdrawEvent.bankCardId, withdrawEvent.money);
    }

    //提现
    private void withdrawals(String bankCardId, String money){

        try {
            MyHttpResponseHandler myHandler = new MyHttpResponseHandler () {

                @Override
                public void onMySuccess(JSONObject jo) {
                    JSONObject data = jo.optJSONObject("data");
                    if (data == null) {
                        Utils.showToast("服务器返回数据错误...");
                    } else {
                        try {
                            EventDispatcher.post(new WithdrawSucEvent());

                            String cardNo = data.get("cardNo").toString();
                            String money = data.get("money").toString();

                            Activity activity = MyBankCardFragment.this.getActivity();
                            Intent intent = new Intent(activity, WithdrawalsDetailsActivity.class);
                            intent.putExtra("CardNo", cardNo);
                            intent.putExtra("Money", money);
                            Utils.startActivity(activity, intent);
                            activity.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onMyFailure(String message) {
                    Utils.showToast(message);
                }
            };

            Utils.httpPostWithProgress(Protocol.APPLY_GET_CASH, Protocol.applyGetCash(bankCardId, money), myHandler, myHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the delete request without a progress indicator, and on success the list reloads
     * through refreshSelf. Its failure override takes a JSONObject, unlike the String variant used
     * elsewhere.
     */
    private void requestForDelete(String deletedId) {
        MyHttpResponseHandler myHandler = new MyHttpResponseHandler() {
            @Override
            public void onMySuccess(JSONObject jo) {
                Toast.makeText(Utils.appContext, "删除成功", Toast.LENGTH_LONG).show();
                MyBankCardFragment.this.refreshSelf();
            }

            @Override
            protected void onMyFailure(JSONObject jo) {
                Toast.makeText(Utils.appContext, "删除失败", Toast.LENGTH_LONG).show();
            }
        };
        try {
            Utils.httpPost(Protocol.DEL_BANK_CARD, Protocol.delBankCard(deletedId), myHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Asks for confirmation first; only the right-hand confirm button has a listener, and it
     * deletes by the card's mBankCardId.
     */
    public void onEvent(final BankCardDeleteEvent event) {
        final CommonDialog commonDialog = new CommonDialog();
        commonDialog.setTitle("删除").setMessage("确认要删除这张银行卡？").setLeftButton("取消").setRightButton("确定").setOnRightButtonClickListener(new CommonDialog.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClicked() {
                MyBankCardFragment.this.requestForDelete(event.card.mBankCardId);
            }
        });
        commonDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    public void onEvent(RefreshSelfEvent re) {
        refreshSelf();
    }

    public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<MyBankCardManager.Card> {
        /**
         * Set on each update so the click handlers act on the card currently bound to this row.
         */
        public MyBankCardManager.Card card;
        @InjectView(R.id.name)
        TextView mName;
        @InjectView(R.id.card_no)
        TextView mCardNo;
        @InjectView(R.id.card_status)
        TextView mCardStatus;
        /**
         * Labels indexed by the status string: "0" unverified, "1" verified, "2" verification
         * failed.
         */
        private String[] status = {"未验证","验证通过","验证未通过"};

        @OnLongClick(R.id.card_item)
        public boolean deleteBankCard() {
            EventDispatcher.post(new BankCardDeleteEvent(this.card));
            return true;
        }

        //OnClick 当BCType类型为Withdrawals、cardStatus不为2（验证未通过）时，点击条目进行提现
        @OnClick(R.id.card_item)
        public void cardOnClick() {
            // Needs withdrawal mode and a card whose status is not "2". For example, BCType
            // "Withdrawals" with status "1" posts WithdrawEvent with this card's id and the shared
            // sMoney, while status "2" does nothing.
            if (sBCType != null && sBCType.equals("Withdrawals") && !this.card.mCardStatus.equals("2")) {
                EventDispatcher.post(new WithdrawEvent(this.card.mBankCardId, sMoney));
            }
        }

        @Override
        public void update(int position, MyBankCardManager.Card item) {
            this.card = item;
            // Masks the name to its first character plus one asterisk per remaining character, so
            // a three-character name shows its first character followed by "**".
            String name = item.mName.substring(0, 1);
            for (int i = 0; i < item.mName.length() - 1; i++) {
                name += "*";
            }
            mName.setText("持卡人姓名：" + name);
            mCardNo.setText("卡号：" + ShopUtil.hideCardNumber(item.mCardNo));
            // The status string is parsed as an index into status, so "1" shows the second label.
            mCardStatus.setText(status[Integer.valueOf(item.mCardStatus)]);
        }
    }

    /**
     * Stores both values under the Constant keys that onCreate reads back.
     */
    public static MyBankCardFragment newInstance(String sBCType, String sMoney) {
        MyBankCardFragment instance = new MyBankCardFragment();
        Bundle args = new Bundle();
        args.putString(Constant.BCTYPE, sBCType);
        args.putString(Constant.MONEY, sMoney);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Carries the tapped card's id and the amount from a row to the fragment's withdrawals method.
     */
    static public class WithdrawEvent {
        public String bankCardId;
        public String money;

        public WithdrawEvent (String bankCardId, String money) {
            this.bankCardId = bankCardId;
            this.money = money;
        }
    }

    static public class BankCardDeleteEvent {
        public MyBankCardManager.Card card;

        public BankCardDeleteEvent(MyBankCardManager.Card card) {
            this.card = card;
        }
    }

    static public class RefreshSelfEvent {

    }
}
