/*
 * Lets the user choose which door cards of a lock belong to the lock user being edited, then sends
 * the changed assignments to the server. Start-up runs a fixed chain: getUserList loads the lock's
 * users and builds the adapter, then getData loads the cards into the list that the adapter
 * shares. The adapter keeps a map of rows whose checkbox the user changed. Save turns only those
 * rows into CardAllocationBean entries and posts them as one JSON parameter. A PlaceholderHolder
 * event reloads the cards, which also drops any pending selection.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card;

import android.view.View;

import com.google.gson.Gson;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.params.CardParams;
import com.sylelix.hoursekeeper.library.protocol.bean.CardAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.base.model.PlaceholderHolder;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5CardAllocationActivityBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CardAllocationActivity extends BaseAntsGPActivity<Type5CardAllocationActivityBinding> {

    private LoadingDialog mProgressDialog;
    public LockDevice mLockDevice; // 门锁
    /**
     * Lock user being edited, read from DeviceCache. On upload, each selected card's owner is
     * compared with this user to decide where the card goes.
     */
    private LockUser mLockUser;

    public CardAllocationAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so getData refills it in place instead of
     * replacing it, and notifyDataSetChanged then shows the new rows.
     */
    private List<DoorCard> list;

    @Override
    protected void initView() {
        // Both cached values must already be set by the calling screen, since getUserList
        // dereferences mLockDevice straight away.
        mLockUser = DeviceCache.getSettingDeviceUser();
        mLockDevice = DeviceCache.getSettingDevice();
        mProgressDialog = new LoadingDialog(this);
        list = new ArrayList<>();
        // 门锁所属用户列表
        getUserList();
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> finish());
        // If the user list failed to load, adapter is still null and this click does nothing.
        mDataBinding.save.setOnClickListener(v -> upLoadChange());
    }

    /**
     * 上传
     */
    private void upLoadChange() {

        if (adapter == null) {
            return;
        }
        Map<Integer, DoorCard> map = adapter.getMap();
        // With an empty selection nothing is sent and nothing is shown.
        if (map.size() > 0) {
            List<CardAllocationBean> list = new ArrayList<>();

            Iterator<Map.Entry<Integer, DoorCard>> map_entries = map.entrySet().iterator();
            while (map_entries.hasNext()) {
                Map.Entry<Integer, DoorCard> entry = map_entries.next();
                CardAllocationBean card = new CardAllocationBean();
                DoorCard cards = entry.getValue();

                // A card in the map had its checkbox flipped an odd number of times. If the edited
                // user owns it, the box was unchecked, so the card goes to the logged-in account's
                // id. Any other card, including one with a null owner (equals returns false), was
                // checked, so it goes to the edited user. Example: edited user U owns card 5 and
                // card 7 has no owner; unchecking 5 and checking 7 sends 5 to the account id and 7
                // to U.
                if (mLockUser.getUserId().equals(entry.getValue().getUserId())) {
                    card.setUserId(AntsApplication.getUserInfo().getId());

                } else {
                    card.setUserId(mLockUser.getUserId());
                }
                card.setId(cards.getId());
                // The name may be the default label that bindingView wrote back into the item, so
                // the server gets what the row displayed.
                card.setCardName(cards.getName());

                list.add(card);
            }

            Gson gson = new Gson();
            // The whole selection goes as one JSON array string in the "cards" parameter, so all
            // the changes are sent in a single request.
            String cards = gson.toJson(list);

            CardParams params = new CardParams();
            params.addParams("cards", cards);
            HousekeeperApi.LockUserApi.DoorCardApi.updateDoorCard(params, new ResultCallback<Object>() {
                @Override
                public void onStart(Request request, int id) {
                    // The loading dialog opens only for the upload request; onAfter closes it
                    // again.
                    mProgressDialog.show();
                }

                @Override
                public void onSuccess(Object object, int status, String message) {
                    // The screen closes only after the user confirms the success dialog, not as
                    // soon as the request succeeds.
                    AlertDialog2.create(mActivity).showSingleButtonMessage(mActivity.getResources().getString(R.string.card_allocation_success), new FirmwareDialogListener() {
                        @Override
                        public boolean onConfirm(View view) {
                            finish();
                            return super.onConfirm(view);
                        }
                    });
                }

                @Override
                public void onFailure(int status, String message) {
                    ToastUtils.show(mActivity, message);
                }

                @Override
                public void onAfter(int id) {
                    mProgressDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected Type5CardAllocationActivityBinding setViewBinding() {
        return Type5CardAllocationActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * Fetches the cards for the lock id and closes the loading dialog that getUserList opened. A
     * null result leaves the current rows unchanged.
     */
    public void getData(String id) {
        HousekeeperApi.LockUserApi.DoorCardApi.getDoorCards(id, null, new ResultCallback<List<DoorCard>>() {
            @Override
            public void onSuccess(List<DoorCard> cards, int status, String message) {
                mProgressDialog.cancel();
                if (cards != null) {
                    //从服务器获取之后清空之前的数据
                    if (list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(cards);
                    // Selections are keyed by row position, so after a reload they would point at
                    // different cards; clearing them prevents stale entries from being uploaded.
                    adapter.clearMap();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int status, String message) {
                mProgressDialog.cancel();
            }
        });
    }

    /**
     * Must run before getData, because the adapter that getData refreshes is only created in this
     * method's success callback.
     */
    public void getUserList() {
        mProgressDialog.show();
        HousekeeperApi.LockUserApi.getLockUsers(mLockDevice.getId(), new ResultCallback<List<LockUser>>() {
            @Override
            public void onSuccess(List<LockUser> users, int status, String message) {
                // The user list is needed so each card row can show the role name of its owner.
                adapter = new CardAllocationAdapter(mActivity, users, list);
                mDataBinding.listview.setAdapter(adapter);
                getData(mLockDevice.getId());
            }

            @Override
            public void onFailure(int status, String message) {
                // On failure the chain stops here and getData is never called, so no cards are
                // shown.
                mProgressDialog.cancel();
                ToastUtils.show(mActivity, message);
            }
        });
    }

    /**
     * Every PlaceholderHolder event delivered on the main thread re-fetches the cards and clears
     * any pending selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PlaceholderHolder event) {
        getData(mLockDevice.getId());
    }
}
