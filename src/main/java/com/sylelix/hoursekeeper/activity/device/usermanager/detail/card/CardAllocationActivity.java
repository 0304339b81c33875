/*
 * Assigns the lock's door cards to the lock user taken from DeviceHolder. initData calls
 * loadLockUsers, whose success builds the adapter from the users and the shared cards list and
 * then calls loadCards, which refills that list and refreshes the adapter. Confirm turns each
 * checked card into a CardAllocationBean, serialises the list with Gson into the "cards" parameter
 * and posts it; a success dialog closes the screen when dismissed. A DataChangeEvent reloads only
 * the cards, not the users. The loading dialog opened in loadLockUsers is closed by whichever
 * loadCards or user-load callback finishes the chain.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.card;

import android.view.View;

import common.ToastUtils;

import com.google.gson.Gson;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.CardAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import callback.HttpCallback;
import event.DataChangeEvent;
import listener.DialogClickListener;
import params.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import databinding.CardAllocationBinding;

public class CardAllocationActivity extends BaseAntsGPActivity<CardAllocationBinding>{


    /**
     * Null until the lock users arrive, so code that uses it must run after loadLockUsers
     * succeeds.
     */
    public CardAllocationAdapter adapter;
    private LockUser lockUser;
    /**
     * Created empty in initData and refilled in place by loadCards; this same instance is handed
     * to the adapter constructor.
     */
    private List<DoorCard> cards;
    private LoadingDialog loadingDialog;
    public LockDevice lockDevice;

    @Override
    protected CardAllocationBinding createBinding() {
        return CardAllocationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClick);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void initData() {
        lockUser = DeviceHolder.getLockUser();
        lockDevice = DeviceHolder.getLockDevice();
        loadingDialog = new LoadingDialog(this);
        cards = new ArrayList<>();
        loadLockUsers();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onConfirmClick(View view) {
        submitAllocation();
    }

    private void submitAllocation() {
        // Tapping confirm before the users load, or with nothing checked, sends no request and
        // shows no message.
        if (adapter == null) return;
        Map<Integer, DoorCard> checkList = adapter.getCheckedMap();
        if (checkList.size() > 0) {
            List<CardAllocationBean> cardAllocationBeans = new ArrayList<>();
            // Only the map values are read; the integer keys are ignored. Example: the lock user
            // is U1; card A held by U1 gets the current account's id, while card B held by U2 gets
            // U1.
            for (Map.Entry<Integer, DoorCard> integerDoorCardEntry : checkList.entrySet()) {
                CardAllocationBean cardAllocationBean = new CardAllocationBean();
                DoorCard doorCard = integerDoorCardEntry.getValue();
                // A card already held by this user goes back to the current account
                if (lockUser.getUserId().equals(integerDoorCardEntry.getValue().getUserId())) {
                    cardAllocationBean.setUserId(AntsApplication.getUser().getId());
                } else {
                    cardAllocationBean.setUserId(lockUser.getUserId());
                }
                cardAllocationBean.setId(doorCard.getId());
                cardAllocationBean.setCardName(doorCard.getName());
                cardAllocationBeans.add(cardAllocationBean);
            }

            // The server receives the whole selection as one JSON array string under "cards", one
            // object per checked card.
            Gson gson = new Gson();
            String json = gson.toJson(cardAllocationBeans);
            RequestParams params = new RequestParams();
            params.putString("cards", json);
            AlarmApiHolder.LockApi.CardApi.allocateCards(params, new HttpCallback<Object>() {
                @Override
                public void onFinish(int id) {
                    // Paired with onStart, which shows the same dialog when the request begins.
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(Object o, int id, String errMsg) {
                    // Leaving the screen happens only after the user taps the success dialog, not
                    // directly on success.
                    AlertDialogBuilder.with(context)
                            .showMessage(context.getResources().getString(R.string.card_allocation_success), new DialogClickListener() {
                                @Override
                                public boolean onClick(View v) {
                                    finish();
                                    return super.onClick(v);
                                }
                            });

                }

                @Override
                public void onError(int code, String errMsg) {
                    // On failure the screen and checked selection stay as they were, so the user
                    // can retry.
                    ToastUtils.show(context, errMsg);
                }

                @Override
                public void onStart(Request request, int id) {
                    loadingDialog.show();
                }
            });
        }
    }

    public void loadCards(String deviceId) {
        AlarmApiHolder.LockApi.CardApi.getCards(deviceId, null, new HttpCallback<List<DoorCard>>() {
            @Override
            public void onSuccess(List<DoorCard> doorCards, int id, String errMsg) {
                // Either outcome closes the loading dialog opened in loadLockUsers, which covers
                // the gap between the two requests.
                loadingDialog.cancel();
                if (doorCards != null) {
                    // A null result leaves the current list and view untouched; a non-null one
                    // replaces every entry, and an empty list clears it.
                    if (cards.size() > 0) cards.clear();
                    cards.addAll(doorCards);
                    adapter.refresh();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                loadingDialog.cancel();
            }
        });
    }

    public void loadLockUsers() {
        loadingDialog.show();
        // On failure the adapter stays null, so confirm remains inert and the list is never shown.
        AlarmApiHolder.LockApi.getLockUsers(lockDevice.getId(), new HttpCallback<List<LockUser>>() {
            @Override
            public void onSuccess(List<LockUser> lockUsers, int id, String errMsg) {
                // The adapter is built only after users arrive. loadCards uses it, so it would fail
                // if run before this callback; submitAllocation does nothing until then.
                adapter = new CardAllocationAdapter(context, lockUsers, cards);
                binding.cardList.setAdapter(adapter);
                // Cards are fetched only after the adapter exists, since their success callback
                // updates it.
                loadCards(lockDevice.getId());
            }

            @Override
            public void onError(int code, String errMsg) {
                loadingDialog.cancel();
                ToastUtils.show(context, errMsg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangeEvent event) {
        // Reloads the card list on the main thread so the adapter is updated from the UI thread;
        // the user list is not fetched again.
        loadCards(lockDevice.getId());
    }
}
