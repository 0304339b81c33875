/*
 * Screen for renaming or deleting one door card of the current lock user. initData loads the user
 * and lock from DeviceHolder and the card and its list index from the intent. It also builds the
 * loading dialog, the choice dialog and the lock client, and all of these must exist before
 * onClick runs. A rename updates the server first, then the cached user, which it saves. A delete
 * starts at showDeleteCardDialog and goes on through CardDeleteClickListener and the callback
 * classes, which call back into the package-private members here.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;

import common.StringUtils;
import common.ToastUtils;

import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.ChoiceDialog;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;
import listener.DialogClickListener;
import ble.BleDeviceFactory;
import com.sylelix.hoursekeeper.protocol.request.ProtocolRequest;
import callback.HttpCallback;

import okhttp3.Request;

import databinding.ActivityUserCardChangeBinding;

import params.RequestParams;
import body.CardNameRequest;

public class UserCardChangeActivity extends BaseAntsGPActivity<ActivityUserCardChangeBinding> {
    /**
     * Intent extra key for the Serializable DoorCard being edited. initData calls getName on it at
     * once, so the caller has to supply it.
     */
    public static final String EXTRA_DOOR_CARD = "KEY_DOORCARD";
    /**卡*/
    private DoorCard doorCard;
    private LockUser lockUser;
    /**
     * Index of this card in lockUser's card list. Both rename and delete change the list entry at
     * this index.
     */
    private int     position;
    /**
     * The lock device, loading dialog, choice dialog and lock client are package-private because
     * CardDeleteClickListener and the callback classes read them directly.
     */
    LockDevice lockDevice;
    LoadingDialog loadingDialog;
    ChoiceDialog deleteChoiceDialog;
    BleLockDevice lockClient;

    @Override
    protected ActivityUserCardChangeBinding createBinding() {
        return ActivityUserCardChangeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    /**
     * 标题栏返回键点击事件
     *
     * @param view 标题栏
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {
        // The user and lock come from DeviceHolder. Only the card and its index arrive through the
        // intent.
        lockUser = DeviceHolder.getLockUser();
        lockDevice = DeviceHolder.getLockDevice();

        Intent intent = getIntent();
        doorCard = (DoorCard) intent.getSerializableExtra(EXTRA_DOOR_CARD);
        // Falls back to 0 when the extra is missing, which would point rename and delete at the
        // first card in the list.
        position = intent.getIntExtra("position", 0);
        loadingDialog = new LoadingDialog(this);

        binding.nameEdit.setText(doorCard.getName());
        // setFilters replaces any filters already on the name field with the single one from
        // KeyListenerFactory.
        binding.nameEdit.setFilters(new InputFilter[]{KeyListenerFactory.create()});
        // Option order here sets the indices: remote deletion is choice 0 and delete locally is
        // choice 1 in CardDeleteChoiceListener.
        deleteChoiceDialog = new ChoiceDialog(this, getString(R.string.remote_deletion), getString(R.string.delete_locally));
        // Lock client built from the device's address and channel code. Local card removal goes
        // through it.
        lockClient = BleDeviceFactory.create(context, lockDevice.getAddress(), lockDevice.getChannelCode());
    }


    /**
     * Handles the complete and delete buttons. Any other view id falls through both branches and
     * does nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.common_complete_btn) {
            // An empty name stops here with an alert, and nothing is sent to the server.
            if (StringUtils.isEmpty(binding.nameEdit.getText().toString())) {
                AlertDialogBuilder.create(context).setCancelable(true).setMessage(getString(R.string.public_card_change_card_not_null)).show();
                return;
            }

            CardNameRequest cardNameRequest = new CardNameRequest();
            cardNameRequest.set(doorCard.getId(), binding.nameEdit.getText().toString());
            // The server is updated first. The cached card list changes only in onSuccess.
            AlarmApiHolder.Apis.cardApi.updateName(cardNameRequest, new HttpCallback<Object>() {

                @Override
                public void onStart(Request request, int requestId) {
                    // onStart shows the loading dialog and onAfter hides it again, which is why
                    // onSuccess and onError below leave it alone.
                    loadingDialog.show();
                }

                @Override
                public void onAfter(int requestId) {
                    loadingDialog.cancel();
                }

                @Override
                public void onSuccess(Object data, int requestId, String toastMsg) {
                    // Updates the cached card at position with the field's text, then saves the
                    // whole user through DeviceHolder before closing.
                    lockUser.getDoorCardList().get(position).setName(binding.nameEdit.getText().toString());
                    DeviceHolder.saveLockUser(lockUser);
                    ToastUtils.showToast(context, getResources().getText(R.string.public_card_add_method_change_card_name_succeed));
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.showToast(context, msg);
                }
            });
        } else if (view.getId() == R.id.card_delete) {
            showDeleteCardDialog(doorCard, lockDevice);
        }
    }

    /**
     * 删除卡确认
     *
     * @param card 卡实例
     */
    public void showDeleteCardDialog(DoorCard card, LockDevice lockDevice) {
        // The message includes the card's name. The positive button hands off to
        // CardDeleteClickListener, which picks the delete path.
        AlertDialogBuilder.create(context)
                .setMessage(context.getString(R.string.public_card_add_method_delete_card,card.getName()))
                .setPositiveButton(new CardDeleteClickListener(this, card))
                .show();
    }

    /**
     * Entry for the delete-locally choice. Nothing reaches the lock until the user confirms in
     * ConfirmDialog.
     */
    final void verifyAndDeleteLocally(DoorCard card) {
        ConfirmDialog.show(context, () -> deleteCardLocally(card));
    }

    private void deleteCardLocally(DoorCard card) {
        loadingDialog.show();
        // Sends the literal "02" with the card id (the password screen sends "00").
        // LocalCardDeleteCallback then either deletes the server record or closes the loading
        // dialog and shows the lock's error.
        lockClient.removeCredential("02", card.getCardId(), new LocalCardDeleteCallback(this, card));
    }

    /**
     * Deletes the card's server record by card id and device id. It does not open the loading
     * dialog itself. Callers that opened one rely on these handlers to close it.
     */
    final void deleteCardRemotely(DoorCard card) {
        AlarmApiHolder.Apis.cardApi.deleteCard(card.getId(), card.getDeviceId(), new HttpCallback<Object>() {

            @Override
            public void onError(int code, String msg) {
                loadingDialog.cancel();
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void onSuccess(Object data, int requestId, String toastMsg) {
                loadingDialog.cancel();
                // Removes the cached entry by index, so position must still point at this card.
                lockUser.getDoorCardList().remove(position);
                ToastUtils.showToast(context, R.string.common_delete_success);
                finish();
            }

        });
    }

    /**
     * Asks the server to deliver a delete command to the lock instead of talking to the lock
     * directly. The loading dialog opens first and is closed in onError or onSuccess.
     */
    final void sendDeleteCardCommand(DoorCard card) {
        loadingDialog.show();
        RequestParams params = new RequestParams();

        params.put("deviceId", card.getDeviceId());
        // commandType 3 with keyType 2 and validTime 120; the password screen sends the same
        // request with keyType 3.
        params.put("commandType", 3);
        params.put("keyType", 2);
        // userId carries the card id string here, not an id of the lock user.
        params.put("userId", card.getCardId());
        params.put("validTime", 120);

        // 发送命令协议请求
        ProtocolRequest protocolRequest = new ProtocolRequest(params, new HttpCallback<Object>() {
            @Override
            public void onError(int code, String msg) {
                loadingDialog.cancel();
                ToastUtils.showToast(context, msg);
            }

            // On success the cached card list is left as it is. The screen closes only when the
            // user taps the alert's button.
            @Override
            public void onSuccess(Object data, int requestId, String toastMsg) {
                loadingDialog.cancel();
                AlertDialogBuilder.create(context)
                    .setPositiveButton(context.getResources().getString(R.string.new_protocol_card_delete), new DialogClickListener() {
                        @Override
                        public boolean onClick(View v) {
                            finish();
                            return super.onClick(v);
                        }
                    })
                    .show();
            }
        });
        // Nothing is sent until execute is called.
        protocolRequest.execute();
    }

}
