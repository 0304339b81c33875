/*
 * Shows and edits one user of a lock device: it reads the device and target user IDs from the
 * launching intent, fetches the device on every resume or pull-to-refresh, and redraws the
 * profile, role, unlock permissions, time limits and the lists of passwords, fingerprints, door
 * cards and faces. onDeviceLoaded is the hinge: it sets lockDevice, targetUser and
 * userDetailModel, which the click handlers, updateUi and the refresh event all read afterwards.
 * Role, delete, phone unlock and rename changes go through userDetailModel or server calls. Adding
 * a password over BLE runs as a chain of dialogs: login password check, new password entered
 * twice, write to the lock, upload to the server, naming, then an offer to add another.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail;

import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

import utils.DateUtils;
import utils.PhoneUtils;
import utils.StringUtils;
import utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.card.CardAddActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.card.CardAllocationActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.card.DoorCardAdapter;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.face.FaceAdapter;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.face.FaceAllocationActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.face.FaceChangeActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.fingerprint.FingerAddActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.fingerprint.FingerAllocationActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.fingerprint.FingerprintAdapter;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.model.UserDetailModel;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.pwd.DoorPwdAdapter;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.pwd.DoorPwdAllocationActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.time.TimeManagerActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail.UserCardChangeActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail.UserDoorPwdChangeActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail.UserFingerprintChangeActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.userdetail.UserNameAndPhoneChangeActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ChoiceDialog;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.InputDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceRecognition;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.transform.CornerTransform;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.DeviceUtils;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;
import com.sylelix.hoursekeeper.library.util.LockUtils;
import com.sylelix.hoursekeeper.protocol.http.UserApiHolder;
import com.sylelix.network_request.request.LockDeviceRequest;

import event.RefreshEvent;

import callback.HttpCallback;

import connection.BleConnectionManager;

import java.util.ArrayList;

import factory.BleDeviceFactory;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import databinding.UserAdminDetailBinding;

import listener.ChoiceDialogCallback;
import listener.DialogClickListener;
import listener.InputDialogCallback;

import permission.PermissionCallback;

import request.DoorPwdRequest;

import y5.j_2;

/**
 * Description 用户管理详情页
 */
public class UserAdminDetailActivity extends BaseAntsGPActivity<UserAdminDetailBinding> {
    /**
     * Intent extra keys read in initData; a missing device ID or target user ID closes the screen
     * before anything loads.
     */
    public static final String KEY_IS_ADD = "KEY_IS_ADD";// 是否添加
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";// 设备标识
    public static final String KEY_TARGET_USER_ID = "KEY_TARGET_USER_ID";// 目标用户ID
    private String deviceId;// 设备标识
    private String targetUserId;// 目标用户ID
    /**
     * True when the screen is reached while adding a user; it shows the complete button and, in
     * updateUi, can force the remote unlock switch off.
     */
    private boolean isAdd = false;// 是否添加的标识
    private ChoiceDialog roleDialog;// 编辑用户类型弹框
    /**
     * The user being viewed, as opposed to lockDevice.getLockUser(), which is the signed-in user
     * whose role decides what may be edited.
     */
    LockUser targetUser;// 目标用户
    /**
     * Replaced by each successful loadDevice call; most handlers read it and assume a load has
     * already finished.
     */
    public LockDevice lockDevice;// 设备

    UserDetailModel userDetailModel;// ViewModel
    private ArrayList<DoorPwd> doorPwdList;// 密码数据源
    private DoorPwdAdapter doorPwdAdapter;// 密码适配器
    private ArrayList<Fingerprint> fingerprintList;// 指纹数据源
    private FingerprintAdapter fingerprintAdapter;// 指纹适配器
    private ArrayList<DoorCard> doorCardList;// 门卡数据源
    private DoorCardAdapter doorCardAdapter;// 门卡适配器
    private ArrayList<FaceRecognition> faceList;// 人脸数据源
    private FaceAdapter faceAdapter;// 人脸适配器
    /**
     * Rebuilt in updateUi; item 0 is remote allocation and item 1, when present, is adding over
     * BLE.
     */
    private ChoiceDialog addWayDialog;// 弹出框
    /**
     * Day labels from a resource array, indexed by the numbers in the user's weekRepeat string,
     * where 0 is Sunday.
     */
    private String[] weekDays;
    LoadingDialog loadingDialog;
    /**
     * Lock handle for BLE password writes; recreated in updateUi from the device address and
     * channel code.
     */
    BleLockDevice bleLockDevice;

    @Override
    protected UserAdminDetailBinding createBinding() {
        return UserAdminDetailBinding.inflate(getLayoutInflater());
    }

    /**
     * Redraws the whole screen from lockDevice and targetUser, so it must run only after
     * onDeviceLoaded has set both. An exception inside the try block skips the rest of that block,
     * but the three protocol-based layout toggles at the end still run.
     */
    public void updateUi() {
        try {
            // Every device except the one product model gets the two-way dialog; that model gets a
            // single "allocation" choice, so position 1 never comes back from it.
            if (null == lockDevice.getProduct() || !"KS7A5_s".equals(lockDevice.getProduct().getModel())) {
                addWayDialog = new ChoiceDialog(this, getString(R.string.allocation), getString(R.string.add_via_ble));
            } else {
                addWayDialog = new ChoiceDialog(this, getString(R.string.allocation));
            }
            // Recreated on every refresh so the handle follows the current address and channel
            // code of the loaded device.
            bleLockDevice = BleDeviceFactory.create(activity, lockDevice.getAddress(),lockDevice.getChannelCode());
            // Role 3 is shown as a visitor below; on new-protocol locks a visitor viewer cannot
            // add any credential, so every add entry is switched off.
            if (lockDevice.isNewProtocol() && lockDevice.getLockUser().getRole() == 3) {
                fingerprintAdapter.disableAdd();
                doorCardAdapter.disableAdd();
                faceAdapter.disableAdd();
                doorPwdAdapter.disableAdd();
            }
            // The owner block and the time-limit section are hidden when the target is the owner,
            // since owners are not time-limited here.
            if (LockUtils.isOwner(targetUser)) {
                binding.nonOwnerLayout.setVisibility(View.GONE);
            } else {
                binding.nonOwnerLayout.setVisibility(View.VISIBLE);
            }
            if (LockUtils.isOwner(targetUser)) {
                binding.timeLimitDivider.setVisibility(View.GONE);
                binding.timeLimitTitle.setVisibility(View.GONE);
                binding.userTimeSetLayout.setVisibility(View.GONE);
            } else {
                binding.timeLimitDivider.setVisibility(View.VISIBLE);
                binding.timeLimitTitle.setVisibility(View.VISIBLE);
                binding.userTimeSetLayout.setVisibility(View.VISIBLE);
            }
            // Only an owner viewer sees the remote unlock row at this point; the read-only branch
            // below may hide it again.
            if (LockUtils.isOwner(lockDevice.getLockUser())) {
                binding.remoteUnlockLayout.setVisibility(View.VISIBLE);
            } else {
                binding.remoteUnlockLayout.setVisibility(View.GONE);
            }
            // Role numbers rise as rank falls (1 owner, 2 person, 3 visitor), so a target whose
            // number is not greater than the viewer's is a peer or superior. Such a target is also
            // treated as read-only: switches become text, and role, delete and time editing are
            // turned off.
            if (LockUtils.isReadOnly(targetUser) || targetUser.getRole() <= lockDevice.getLockUser().getRole()) {
                binding.phoneUnlockText.setVisibility(View.VISIBLE);
                binding.phoneUnlockSwitch.setVisibility(View.GONE);
                binding.phoneUnlockText.setText(targetUser.getAllowPhoneUnlock() ? R.string.public_user_admin_time_opened : R.string.public_user_admin_time_closed);
                binding.remoteUnlockText.setVisibility(View.VISIBLE);
                binding.remoteUnlockSwitch.setVisibility(View.GONE);
                binding.remoteUnlockText.setText(targetUser.isAllowRemoteUnlock() ? R.string.public_user_admin_time_opened : R.string.public_user_admin_time_closed);
                binding.remoteUnlockLayout.setVisibility(View.GONE);
                binding.roleTypeLayout.setClickable(false);
                binding.deleteRoleButton.setVisibility(View.GONE);
                binding.userTimeSetLayout.setClickable(false);
            }
            // 用户图标
            RequestOptions options = new RequestOptions()
                    .y(R.mipmap.public_default_user_icon)
                    .Z0(new CornerTransform(7, 0));
            // Loads the target user's icon through Glide into userIconImage, using options built
            // from the default user icon resource and a CornerTransform.
            Glide.G(this)
                    .s(targetUser.getIcon())
                    .a(options)
                    .y1(binding.userIconImage);
            // The name row shows the role name, which is the display name edited by
            // UserNameAndPhoneChangeActivity with type 1.
            binding.userNameText.setText(targetUser.getRoleName());
            binding.userPhoneText.setText(targetUser.getPhone());
            // Role 1 reads as owner and 2 as person; any other value, including 3, reads as
            // visitor.
            switch (targetUser.getRole()) {
                case 1:
                    binding.userRoleText.setText(R.string.public_user_admin_owner);
                    break;
                case 2:
                    binding.userRoleText.setText(R.string.public_user_admin_person);
                    break;
                default:
                    binding.userRoleText.setText(R.string.public_user_admin_visitor);
                    break;
            }
            // Sets the switch without firing onPhoneUnlockChanged, so drawing the screen never
            // sends a server update.
            binding.phoneUnlockSwitch.setCheckedImmediatelyNoEvent(targetUser.getAllowPhoneUnlock());
            // 当前限时时间
            if (targetUser.getAgingEnable()) {
                binding.timeLimitStatusText.setText(R.string.public_user_admin_time_opened);
                binding.timeLimitDetailLayout.setVisibility(View.VISIBLE);
                // 开始时间不早于结束时间时，结束时间为次日
                if (DateUtils.toMillis(targetUser.getStartTime()) / 60000 >= DateUtils.toMillis(targetUser.getEndTime()) / 60000) {
                    // Start and end times are compared in whole minutes. With start 22:00 and end
                    // 06:00 the start is not earlier, so the text becomes "22:00—" plus the
                    // tomorrow label plus "06:00". Equal times also count as running into the next
                    // day.
                    binding.timeRangeText.setText(DateUtils.format(targetUser.getStartTime(), "HH:mm") + "—" + getString(R.string.public_user_admin_tomorrow) + DateUtils.format(targetUser.getEndTime(), "HH:mm"));
                } else {
                    binding.timeRangeText.setText(DateUtils.format(targetUser.getStartTime(), "HH:mm") + "—" + DateUtils.format(targetUser.getEndTime(), "HH:mm"));
                }
                // 当前日期
                binding.dateRangeText.setText(DateUtils.format(targetUser.getStartDate(), "yyyy/MM/dd") + "—" + DateUtils.format(targetUser.getEndDate(), "yyyy/MM/dd"));

                // 周限制
                String weekRepeat = targetUser.getWeekRepeat();
                // 共七天的时间 【天，1，2，3，4，5，6】
                if (weekRepeat.equals("1,2,3,4,5")) {
                    // Three fixed patterns get a single label: weekdays "1,2,3,4,5", weekend
                    // "0,6", and all seven days.
                    binding.weekRepeatText.setText(R.string.public_user_admin_work_day);
                } else if (weekRepeat.equals("0,6")) {
                    binding.weekRepeatText.setText(R.string.public_user_admin_week);
                } else if (weekRepeat.equals("0,1,2,3,4,5,6")) {
                    binding.weekRepeatText.setText(R.string.public_user_admin_everyday);
                } else {
                    // Any other pattern is spelled out day by day. For example "1,3" gives
                    // weekDays[1] + " " + weekDays[3] + " ". A non-numeric or out-of-range entry
                    // throws and is caught at the end of the try block.
                    String[] str = weekRepeat.split(",");
                    int[] arr = new int[str.length];
                    for (int i = 0; i < str.length; ++i) {
                        arr[i] = Integer.parseInt(str[i]);
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < arr.length; i++) {
                        stringBuilder.append(weekDays[arr[i]] + " ");
                    }
                    binding.weekRepeatText.setText(stringBuilder.toString());
                }
            } else {
                binding.timeLimitStatusText.setText(R.string.public_user_admin_time_closed);
                binding.timeLimitDetailLayout.setVisibility(View.GONE);
            }
            // Each list is emptied and refilled in place because its adapter keeps a reference to
            // that same ArrayList; replacing the list object would leave the adapter showing stale
            // data.
            doorCardList.clear();
            doorCardList.addAll(targetUser.getDoorCardList());
            doorCardAdapter.notifyDataSetChanged();// 重新刷新

            doorPwdList.clear();
            doorPwdList.addAll(targetUser.getDoorPwdList());
            doorPwdAdapter.notifyDataSetChanged();// 重新刷新

            fingerprintList.clear();
            fingerprintList.addAll(targetUser.getFingerprintList());
            fingerprintAdapter.notifyDataSetChanged();// 重新刷新

            faceList.clear();
            faceList.addAll(targetUser.getFaceList());
            faceAdapter.notifyDataSetChanged();// 重新刷新

            // During an add, remote unlock shows as on only if the viewer also holds it; when the
            // viewer lacks it, onComplete writes false to the server for the new user.
            binding.remoteUnlockSwitch.setCheckedImmediatelyNoEvent(targetUser.isAllowRemoteUnlock() && (!isAdd || lockDevice.getLockUser().isAllowRemoteUnlock()));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        // These run outside the try so the protocol-dependent sections are set even when drawing
        // the user fails.
        binding.oldProtocolLayout.setVisibility(lockDevice.isNewProtocol() ? View.GONE : View.VISIBLE);
        // The BLE add section needs both the new protocol and BLE support on the device.
        binding.bleAddLayout.setVisibility(lockDevice.isNewProtocol() && DeviceUtils.isBleSupported(lockDevice) ? View.VISIBLE : View.GONE);
        // This section appears only for the one product model that also gets the single-choice add
        // dialog.
        binding.ks7a5Layout.setVisibility(null != lockDevice.getProduct() && "KS7A5_s".equals(lockDevice.getProduct().getModel()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void afterInit() {
        // Each list and adapter are created once here and then only refilled by updateUi, which
        // relies on them being non-null.
        fingerprintList = new ArrayList<>();
        fingerprintAdapter = new FingerprintAdapter(this, fingerprintList);
        binding.fingerprintListView.setAdapter(fingerprintAdapter);
        doorCardList = new ArrayList<>();
        doorCardAdapter = new DoorCardAdapter(this, doorCardList);
        binding.doorCardListView.setAdapter(doorCardAdapter);
        doorPwdList = new ArrayList<>();
        doorPwdAdapter = new DoorPwdAdapter(this, doorPwdList);
        binding.doorPwdListView.setAdapter(doorPwdAdapter);
        faceList = new ArrayList<>();
        faceAdapter = new FaceAdapter(this, faceList);
        binding.faceListView.setAdapter(faceAdapter);
        // Index 0 of this array is Sunday, matching the weekRepeat numbering.
        weekDays = getResources().getStringArray(R.array.common_week_days);
    }

    /**
     * Wires each view to its handler; the handlers read lockDevice and targetUser, so they behave
     * only after the first device load has finished.
     */
    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(view -> {
            onBackClick(view);
        });
        binding.roleTypeLayout.setOnClickListener(view -> {
            onRoleTypeClick(view);
        });
        binding.fingerprintListView.setOnItemClickListener((adapterView, view, i, l) -> {
            onFingerprintItemClick(adapterView, view, i, l);
        });
        binding.doorCardListView.setOnItemClickListener((adapterView, view, i, l) -> {
            onDoorCardItemClick(adapterView, view, i, l);
        });
        binding.doorPwdListView.setOnItemClickListener((adapterView, view, i, l) -> {
            onDoorPwdItemClick(adapterView, view, i, l);
        });
        binding.faceListView.setOnItemClickListener((adapterView, view, i, l) -> {
            onFaceItemClick(adapterView, view, i, l);
        });
        // Both unlock switches use event-free setters elsewhere, so these listeners fire only on
        // user taps.
        binding.phoneUnlockSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            onPhoneUnlockChanged(compoundButton, b);
        });
        binding.remoteUnlockSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            onRemoteUnlockChanged(compoundButton, b);
        });
        binding.userNameText.setOnClickListener(view -> {
            onUserNameClick(view);
        });
        binding.userPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no phone on record, tapping the row opens the editor in phone mode (type 2)
                // if permitted; otherwise it asks to confirm a call to the stored number.
                if (StringUtils.isEmpty(targetUser.getPhone())) {
                    if (LockUtils.checkPermission(activity, lockDevice, targetUser, false)) {
                        Intent intent = new Intent(UserAdminDetailActivity.this, UserNameAndPhoneChangeActivity.class);
                        intent.putExtra("key_change_type", 2);
                        startActivity(intent);
                    }
                } else {
                    AlertDialogBuilder
                            .create(activity)
                            .setMessage(getString(R.string.public_user_admin_call_phone, targetUser.getPhone()))
                            .setConfirmText(getString(R.string.public_user_admin_call))
                            .setListener(new DialogClickListener() {
                                @Override
                                public boolean onConfirm(View view) {
                                    callPhone(targetUser.getPhone());
                                    return super.onConfirm(view);
                                }
                            })
                            .show();
                }
            }
        });
        // Pull-to-refresh reloads the device just as onResume does.
        binding.refreshLayout.n0(refreshLayout -> {
            onRefresh(refreshLayout);
        });
    }

    @Override
    protected void initData() {
        // The add flag defaults to false, so an intent without it opens the screen in view/edit
        // mode.
        isAdd = getIntent().getBooleanExtra(KEY_IS_ADD, false);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        targetUserId = getIntent().getStringExtra(KEY_TARGET_USER_ID);
        // Both IDs are needed for LockDeviceRequest.getDevice, so the screen closes without
        // loading if either is empty.
        if (StringUtils.isAnyEmpty(deviceId, targetUserId)) {
            finish();
            return;
        }

        // Position 0 is person and position 1 is visitor; onRoleTypeClick adds 2 to turn a
        // position into a role number.
        roleDialog = new ChoiceDialog(this, getString(R.string.public_user_admin_person), getString(R.string.public_user_admin_visitor));
        if (isAdd) {
            binding.completeButton.setVisibility(View.VISIBLE);
        } else {
            binding.completeButton.setVisibility(View.GONE);
        }
        binding.fingerprintListView.setFocusable(false);
        binding.doorCardListView.setFocusable(false);
        // One loading dialog is shared by the password-add chain and the rename and upload calls;
        // each step cancels it on its own exit paths.
        loadingDialog = new LoadingDialog(activity);
    }

    /**
     * Public handler for the time-limit row and the delete button, chosen by view ID; other IDs do
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_time_set:
                // Either device-level permission or permission over this user opens the time
                // manager; the user is stored in DeviceHolder first so that screen can read it.
                if (LockUtils.checkDevicePermission(activity, lockDevice, false) || LockUtils.checkPermission(activity, lockDevice, targetUser, true)) {
                    DeviceHolder.setUser(targetUser);// 缓存
                    launchActivity(TimeManagerActivity.class);
                }
                break;
            case R.id.role_user_message_delete_role:
                // Deletion needs permission over the target and a confirmation that names the
                // user; the removal itself is done by userDetailModel.
                if (LockUtils.checkPermission(activity, lockDevice, targetUser, false)) {
                    new AlertDialogBuilder(this)
                            .setMessage(getString(R.string.public_user_admin_delete_user, targetUser.getRoleName()))
                            .setListener(new DialogClickListener() {
                                @Override
                                public void onCancel(View view) {
                                    super.onCancel(view);
                                }

                                @Override
                                public boolean onConfirm(View view) {
                                    userDetailModel.deleteUser(targetUser);
                                    return super.onConfirm(view);
                                }
                            })
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends the add flow. When the viewer lacks remote unlock, the new user's remote unlock is set
     * false on the server without waiting for or checking the reply, and the screen closes at
     * once.
     */
    public void onComplete(View view) {
        if (!lockDevice.getLockUser().isAllowRemoteUnlock()) {
            UserApiHolder.userApi.setRemoteUnlock(targetUser.getUserId(), lockDevice.getId(), false, new HttpCallback<Object>() {
                @Override
                public void onFailure(int code, String msg) {
                }

                @Override
                public void onSuccess(Object data, int id, String msg) {
                }
            });
        }
        finish();
    }

    /**
     * Description 返回
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Description 选择用户类型
     */
    private void onRoleTypeClick(View view) {
        // Unlike most handlers, this one needs both device permission and permission over the
        // target user.
        if (LockUtils.checkDevicePermission(activity, lockDevice, false) && LockUtils.checkUserPermission(activity, targetUser, true)) {
            roleDialog.show(new ChoiceDialogCallback() {
                @Override
                public void onItemClick(View root, String data, int position1) {
                    // Maps a dialog position to a role number: 0 becomes 2 (person) and 1 becomes
                    // 3 (visitor), so the owner role cannot be chosen here.
                    userDetailModel.changeRole(targetUser, position1 + 2);
                }
            });
        }
    }

    /**
     * Description 用户指纹更改
     */
    private void onFingerprintItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // An index inside the list opens that fingerprint for editing; an index at or past the
        // list size is taken as the add entry.
        if (i < fingerprintList.size()) {
            if (LockUtils.checkPermission(activity, lockDevice, targetUser, true)) {
                // 修改
                Intent intent = new Intent(this, UserFingerprintChangeActivity.class);
                intent.putExtra("KEY_FINGERPRINT", fingerprintList.get(i));
                intent.putExtra("position", i);
                startActivity(intent);
            }
        } else {
            // An owner viewer on a new-protocol lock can choose between remote allocation and BLE
            // add when BLE is supported, and gets remote allocation only otherwise. Other viewers
            // go straight to BLE add after a permission check.
            if (lockDevice.getLockUser().getRole() == 1 && lockDevice.isNewProtocol()) {
                if (DeviceUtils.isBleSupported(lockDevice)) {
                    // With the single-choice dialog of the one product model only position 0 can
                    // arrive, so BLE add is never offered there.
                    addWayDialog.show(new ChoiceDialogCallback() {
                        @Override
                        public void onItemClick(View root, String data, int position1) {
                            switch (position1) {
                                case 0:// 远程分配
                                    launchActivity(FingerAllocationActivity.class);
                                    break;
                                case 1:// 蓝牙添加
                                    launchActivity(FingerAddActivity.class);
                                    break;
                            }
                        }
                    });
                } else {
                    launchActivity(FingerAllocationActivity.class);
                }
            } else {
                // 添加
                if (LockUtils.checkPermission(activity, lockDevice, targetUser, true)) {
                    // Add screens are started with launchActivity and no extras; the target user
                    // is the one DeviceHolder received in onDeviceLoaded.
                    launchActivity(FingerAddActivity.class);
                }
            }
        }
    }

    /**
     * Description 门卡
     */
    private void onDoorCardItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Same layout of choices as the fingerprint handler, with card edit, card allocation and
        // card add screens.
        if (i < doorCardList.size()) {
            if (LockUtils.checkPermission(activity, lockDevice, targetUser, true)) {
                // 修改
                Intent intent = new Intent(this, UserCardChangeActivity.class);
                intent.putExtra("KEY_DOORCARD", doorCardList.get(i));
                intent.putExtra("position", i);
                startActivity(intent);
            }
        } else {
            // The order of checks differs from the fingerprint handler, but the condition is the
            // same: owner viewer on a new-protocol lock.
            if (lockDevice.isNewProtocol() && lockDevice.getLockUser().getRole() == 1) {
                if (DeviceUtils.isBleSupported(lockDevice)) {
                    addWayDialog.show(new ChoiceDialogCallback() {
                        @Override
                        public void onItemClick(View root, String data, int position1) {
                            switch (position1) {
                                case 0:// 远程分配
                                    launchActivity(CardAllocationActivity.class);
                                    break;
                                case 1:// 蓝牙添加
                                    launchActivity(CardAddActivity.class);
                                    break;
                            }
                        }
                    });
                } else {
                    launchActivity(CardAllocationActivity.class);
                }
            } else {
                // 添加
                if (LockUtils.checkPermission(activity, lockDevice, targetUser, true)) {
                    launchActivity(CardAddActivity.class);
                }
            }
        }
    }

    /**
     * Description 密码
     */
    private void onDoorPwdItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // An index inside the list edits that password; a larger index starts an add.
        if (i < doorPwdList.size()) {
            if (LockUtils.checkPermission(activity, lockDevice, targetUser, true)) {
                // 修改
                Intent intent = new Intent(this, UserDoorPwdChangeActivity.class);
                intent.putExtra("KEY_DOOR_PWD", doorPwdList.get(i));
                intent.putExtra("position", i);
                startActivity(intent);
            }
        } else {
            // For an owner on the new protocol this shows the choice dialog with no BLE support
            // check, unlike the fingerprint and card handlers.
            if (lockDevice.isNewProtocol() && lockDevice.getLockUser().getRole() == 1) {
                addWayDialog.show(new ChoiceDialogCallback() {
                    @Override
                    public void onItemClick(View root, String data, int position1) {
                        switch (position1) {
                            case 0:// 远程分配
                                launchActivity(DoorPwdAllocationActivity.class);
                                break;
                            case 1:// 蓝牙添加
                                // A BLE password add starts with a check of the account login
                                // password before any lock access.
                                showLoginPasswordDialog();
                                break;
                        }
                    }
                });
            } else {
                // 添加
                if (LockUtils.checkPermission(activity, lockDevice, targetUser, true)) {
                    // Non-owner viewers skip the choice and go to the BLE password flow after a
                    // permission check on the target.
                    showLoginPasswordDialog();
                }
            }
        }
    }

    /**
     * Description 人脸
     */
    private void onFaceItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Faces can be edited when permitted, but only added by remote allocation, and only by an
        // owner viewer on a new-protocol lock; other taps on the add entry do nothing.
        if (i < faceList.size()) {
            if (LockUtils.checkPermission(activity, lockDevice, targetUser, true)) {
                Intent intent = new Intent(this, FaceChangeActivity.class);
                intent.putExtra("KEY_FACE", faceList.get(i));
                intent.putExtra("position", i);
                startActivity(intent);
            }
        } else {
            if (lockDevice.isNewProtocol() && lockDevice.getLockUser().getRole() == 1) {
                launchActivity(FaceAllocationActivity.class);
            }
        }
    }

    /**
     * Description 允许蓝牙手机开锁
     */
    private void onPhoneUnlockChanged(CompoundButton compoundButton, boolean b) {
        // On success the model sends the switch's new state; without permission the switch is
        // flipped back with no event, so this listener does not run again.
        if (LockUtils.checkPermission(activity, lockDevice, targetUser, false)) {
            userDetailModel.setPhoneUnlock(lockDevice.getId(), targetUser, compoundButton.isChecked());
        } else {// 权限不足无法操作设置管理员以上才有权限
            binding.phoneUnlockSwitch.setCheckedNoEvent(!binding.phoneUnlockSwitch.isChecked());
        }
    }

    /**
     * Description 允许远程开锁
     */
    private void onRemoteUnlockChanged(CompoundButton compoundButton, boolean b) {
        // Two gates apply: permission over the target, and, for a non-owner viewer, holding remote
        // unlock oneself. Failing either flips the switch back to its previous value.
        if (LockUtils.checkPermission(activity, lockDevice, targetUser, false)) {
            if (!LockUtils.isOwner(lockDevice.getLockUser()) && !lockDevice.getLockUser().isAllowRemoteUnlock()) {
                new AlertDialogBuilder(activity)
                        .setOnlyConfirm(true)
                        .setMessage(activity.getResources().getString(R.string.authirity_no_permission))
                        .show();
                binding.remoteUnlockSwitch.setCheckedNoEvent(!b);
            } else {
                // Only here does a tap reach the server; changeRemoteUnlock puts the switch back
                // if the request fails.
                changeRemoteUnlock(b);
            }
        } else {// 权限不足无法操作设置管理员以上才有权限
            binding.remoteUnlockSwitch.setCheckedNoEvent(!b);
        }
    }

    /**
     * Description 用户名称更改
     */
    private void onUserNameClick(View view) {
        // Opens the editor in name mode (type 1); the phone row uses type 2.
        if (LockUtils.checkPermission(activity, lockDevice, targetUser, true)) {
            Intent intent = new Intent(this, UserNameAndPhoneChangeActivity.class);
            intent.putExtra("key_change_type", 1);
            startActivity(intent);
        }
    }

    /**
     * Description 下拉刷新
     */
    private void onRefresh(j_2 refreshLayout) {
        // The refresh indicator is stopped in onDeviceLoaded or onLoadError.
        loadDevice();
    }

    /**
     * Sends the new remote unlock state for the target on this device. A failure flips the switch
     * back to !b and shows the server message; a success shows one toast for on and another for
     * off.
     */
    private void changeRemoteUnlock(boolean b) {
        UserApiHolder.userApi.setRemoteUnlock(targetUser.getUserId(), lockDevice.getId(), b, new HttpCallback<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                binding.remoteUnlockSwitch.setCheckedNoEvent(!b);
                ToastUtils.showText(activity, msg);
            }

            @Override
            public void onSuccess(Object data, int id, String msg) {
                if (b) {
                    ToastUtils.showRes(activity, R.string.public_remote_success);
                } else {
                    ToastUtils.showRes(activity, R.string.public_remote_faild);
                }
            }
        });
    }

    /**
     * Renames a password that the server has just created, then offers to add another and reloads
     * the user so the list shows the new name.
     */
    private void renameDoorPwd(DoorPwd doorPwd, String a) {
        DoorPwdRequest request = new DoorPwdRequest();
        request.initRename(doorPwd.getId(), a);
        // The loading dialog covers only the rename request; both callbacks cancel it before doing
        // anything else.
        loadingDialog.show();
        AlarmApiHolder.DoorPwdApi.instance.updateDoorPwdName(request, new HttpCallback<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.cancel();
                ToastUtils.showText(activity, msg);
            }

            @Override
            public void onSuccess(Object data, int id, String msg) {
                loadingDialog.cancel();
                // The continue-or-stop prompt opens before the refresh, so it appears while the
                // user data reloads.
                showContinueAddingDialog();
                userDetailModel.refreshUser(lockDevice.getId(), targetUser.getUserId(), targetUser.getPhone());
            }
        });
    }



    /**
     * 输入密码
     */
    private void showNewAdminPasswordDialog() {
        // First of two password prompts. Input is limited to 8 characters and filtered by
        // KeyListenerFactory; a length of 6 to 8 is checked on confirm.
        InputDialog.create(activity)
                .setTitle(getString(R.string.enter_a_new_administrator_password))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setMaxLength(8)
                .setKeyListener(KeyListenerFactory.create())
                .setCallback(new InputDialogCallback() {
                    @Override
                    public boolean onConfirm(View root, final String password) {
                        // A valid first entry opens the second prompt and returns true; an empty,
                        // short or long entry shows a toast and returns false.
                        if (StringUtils.isNotEmpty(password) && password.length() >= 6 && password.length() <= 8) {
                            InputDialog
                                    .create(activity)
                                    .setTitle(getString(R.string.enter_a_new_administrator_password_again))
                                    .setMaxLength(8)
                                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                                    .setKeyListener(KeyListenerFactory.create())
                                    .setCallback(new InputDialogCallback() {
                                        @Override
                                        public boolean onConfirm(View root, final String data2) {
                                            // The second entry must match the first exactly; only
                                            // then is the confirm dialog shown before the write to
                                            // the lock.
                                            if (StringUtils.isNotEmpty(data2) && password.equals(data2)) {
                                                ConfirmDialog.show(activity, () -> submitPassword(data2));
                                                return true;
                                            } else {
                                                Toast.makeText(activity, getString(R.string.two_passwords_are_inconsistent), Toast.LENGTH_SHORT).show();
                                            }
                                            return false;
                                        }

                                        // Writes the password to the lock over BLE. The loading
                                        // dialog stays up until a result type that ends the step
                                        // arrives.
                                        private void submitPassword(String data2) {
                                            loadingDialog.show();
                                            // onSuccess may run several times with different
                                            // result types. Type 0 carries the new slot number,
                                            // type 1 reports whether space was available, and type
                                            // 4 reports rejection reasons.
                                            bleLockDevice.addPassword(data2, new LockCallback<BleResult>() {
                                                @Override
                                                public void onFailure(int code, String msg) {
                                                    loadingDialog.cancel();
                                                    new AlertDialogBuilder(activity)
                                                            .setOnlyConfirm(true)
                                                            .setMessage(msg)
                                                            .show();
                                                }

                                                @Override
                                                public void onSuccess(BleResult result) {
                                                    if (result.getType() == 0) {
                                                        // The slot number comes as hex text, for example
                                                        // "0A" gives 10; it is then uploaded so the server
                                                        // record points at that slot.
                                                        int doorPwdId = Integer.parseInt(result.getData(), 16);
                                                        uploadDoorPwd(doorPwdId);
                                                    }
                                                    // Type 1 with "00" just closes the loading dialog;
                                                    // any other code means the lock had no room and is
                                                    // reported as such.
                                                    if (result.getType() == 1) {
                                                        if ("00".equals(result.getData())) {
                                                            loadingDialog.cancel();
                                                        } else {
                                                            loadingDialog.cancel();
                                                            new AlertDialogBuilder(activity)
                                                                    .setOnlyConfirm(true)
                                                                    .setMessage(getString(R.string.insufficient_space_for_lock))
                                                                    .show();
                                                        }
                                                    }
                                                    // Type 4 codes "00", "01" and "02" map to duplicate,
                                                    // invalid and invalid-character messages; any other
                                                    // code just closes the loading dialog.
                                                    if (result.getType() == 4) {
                                                        loadingDialog.cancel();
                                                        if ("00".equals(result.getData())) {
                                                            new AlertDialogBuilder(activity)
                                                                    .setOnlyConfirm(true)
                                                                    .setMessage(getString(R.string.duplicate_password))
                                                                    .show();
                                                        } else if ("01".equals(result.getData())) {
                                                            new AlertDialogBuilder(activity)
                                                                    .setOnlyConfirm(true)
                                                                    .setMessage(getString(R.string.invalid_password))
                                                                    .show();
                                                        } else if ("02".equals(result.getData())) {
                                                            new AlertDialogBuilder(activity)
                                                                    .setOnlyConfirm(true)
                                                                    .setMessage(getString(R.string.invalid_password_non_valid_string))
                                                                    .show();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    })
                                    .show();
                            return true;
                        } else {
                            Toast.makeText(activity, getString(R.string.enter_6_8_digits), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                })
                .show();
    }

    /**
     * 提示是否继续添加的弹框
     */
    private void showContinueAddingDialog() {
        // Shown after a BLE password has been added and named. Confirm loops back to enter another
        // new password; cancel leaves the lock's add mode and reloads the user.
        new AlertDialogBuilder(activity)
                .setMessage(activity.getResources().getString(R.string.public_fingerprint_continue_adding))
                .setListener(new DialogClickListener() {
                    @Override
                    public void onCancel(View view) {
                        loadingDialog.cancel();
                        // The user is reloaded whether leaving add mode succeeds or fails, so the
                        // list matches the server either way.
                        bleLockDevice.exitAddMode(new LockCallback<BleResult>() {
                            @Override
                            public void onFailure(int code, String msg) {
                                userDetailModel.refreshUser(lockDevice.getId(), targetUser.getUserId(), targetUser.getPhone());
                                loadingDialog.cancel();
                            }

                            @Override
                            public void onSuccess(BleResult result) {
                                userDetailModel.refreshUser(lockDevice.getId(), targetUser.getUserId(), targetUser.getPhone());
                                loadingDialog.cancel();
                            }
                        });
                    }

                    @Override
                    public boolean onConfirm(View view) {
                        // Continuing skips the login password check, which was already passed
                        // earlier in this chain.
                        showNewAdminPasswordDialog();
                        return super.onConfirm(view);
                    }
                }).show();
    }

    /**
     * Description 输入登录密码
     */
    final void showLoginPasswordDialog() {
        // Entry point of the BLE password chain; whatever is entered is passed to
        // verifyLoginPassword with no local check.
        InputDialog
                .create(activity)
                .setTitle(getString(R.string.dialog_input_login_password))
                .setHint(activity.getString(R.string.dialog_input_login_password))
                .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)
                .setCallback(new InputDialogCallback() {
                    @Override
                    public void onCancel(View root, String data) {
                        super.onCancel(root, data);
                    }

                    @Override
                    public boolean onConfirm(View root, String data) {
                        // Verification runs asynchronously, so the dialog's result does not wait
                        // for it.
                        verifyLoginPassword(data);
                        return super.onConfirm(root, data);
                    }
                })
                .show();
    }

    /**
     * 将蓝牙添加的密码同步到服务器
     */
    final void uploadDoorPwd(int no) {
        // Records on the server a password already stored in the lock at slot no, under the
        // default unnamed label, for the target user and device.
        loadingDialog.show();
        DoorPwdRequest request = new DoorPwdRequest();
        // A null targetUser sends a null user ID instead of throwing.
        request.initAdd(no, targetUser == null ? null : targetUser.getUserId(), lockDevice.getId(), getString(R.string.unnamed_password));
        AlarmApiHolder.DoorPwdApi.instance.addDoorPwd(request, new HttpCallback<DoorPwd>() {
            @Override
            public void onFinish(int id) {
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.cancel();
                new AlertDialogBuilder(activity)
                        .setTitle(msg)
                        .setOnlyConfirm(true)
                        .show();
            }

            @Override
            public void onStart(Request request, int id) {
            }

            @Override
            public void onSuccess(DoorPwd data, int id, String msg) {
                // The loading dialog stays up after success until showPasswordNameDialog cancels
                // it.
                showPasswordNameDialog(data);
            }
        });
    }

    /**
     * 拨打电话
     */
    private void callPhone(String ph) {
        // Calls only after the CALL_PHONE permission is granted; a denial shows an explanation
        // dialog.
        requestPermission("android.permission.CALL_PHONE", new PermissionCallback() {
            @Override
            public void onDenied() {
                AlertDialogBuilder.create(activity)
                        .setOnlyConfirm(true)
                        .setMessage(getString(R.string.permission_denied_call_phone))
                        .show();
            }

            @Override
            public void onSuccess() {
                PhoneUtils.call(activity, ph);
            }
        });
    }

    /**
     * Description 验证登录密码是否正确
     */
    private void verifyLoginPassword(String adminPassword) {
        // onStart shows the loading dialog and onFinish and onFailure both cancel it. A wrong
        // password shows the server message, and confirming it reopens the login prompt.
        AdminPasswordApi.verifyPassword(adminPassword, new HttpCallback<Object>() {
            @Override
            public void onFinish(int id) {
                loadingDialog.cancel();
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.cancel();
                new AlertDialogBuilder(activity)
                        .setMessage(msg)
                        .setListener(new DialogClickListener() {
                            @Override
                            public boolean onConfirm(View view) {
                                showLoginPasswordDialog();
                                return super.onConfirm(view);
                            }
                        })
                        .show();
            }

            @Override
            public void onStart(Request request, int id) {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object data, int id, String msg) {
                // Only a verified login password leads on to setting a new password on the lock.
                showNewAdminPasswordDialog();
            }
        });
    }

    /**
     * Fetches the device together with the target user's data; the result goes to onDeviceLoaded
     * or onLoadError.
     */
    private void loadDevice() {
        LockDeviceRequest.getDevice(this, deviceId, targetUserId)
                .e6(this::onDeviceLoaded, this::onLoadError);
    }

    /**
     * Closes the loading dialog left open by uploadDoorPwd, then asks for a name of up to 10
     * characters; an empty name is refused with a toast and returns false.
     */
    private void showPasswordNameDialog(DoorPwd doorPwd) {
        loadingDialog.cancel();
        new InputDialog(activity)
                .setMaxLength(10)
                .setTitle(getString(R.string.enter_a_password_name))
                .setHint(activity.getResources().getString(R.string.enter_a_password_name))
                .setCancelable(true)
                .setCallback(new InputDialogCallback() {
                    @Override
                    public boolean onConfirm(View root, String data) {
                        if (StringUtils.isEmpty(data)) {
                            ToastUtils.showRes(activity, R.string.password_name_must_be_specified);
                            return false;
                        }
                        renameDoorPwd(doorPwd, data);
                        return super.onConfirm(root, data);
                    }
                }).show();
    }

    /**
     * Stops the refresh indicator, then replaces the device and user and publishes both through
     * DeviceHolder so the screens this one opens can read them.
     */
    private void onDeviceLoaded(LockDevice device) throws Throwable {
        binding.refreshLayout.L();
        lockDevice = device;
        // The target user comes from the loaded device, not from the intent extras.
        targetUser = device.getTargetLockUser();
        DeviceHolder.setDevice(lockDevice);
        DeviceHolder.setUser(targetUser);
        // A new model is built on each load so it holds the current device and user before
        // updateUi runs.
        userDetailModel = new UserDetailModel(this, lockDevice, targetUser);
        updateUi(); // 更新用户界面
    }

    /**
     * Stops the refresh indicator and shows the error message; the previous device and user stay
     * in place.
     */
    private void onLoadError(Throwable e) throws Throwable {
        binding.refreshLayout.L();
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared BLE connection manager when this screen is destroyed.
        BleConnectionManager.getInstance().release();
    }

    /**
     * A RefreshEvent reloads only the user through the model on the main thread; it relies on a
     * device load having completed first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        userDetailModel.refreshUser(lockDevice.getId(), targetUser.getUserId(), targetUser.getPhone());
    }

    @Override
    protected void onResume() {
        // The device is reloaded on every return to this screen, so changes made in the edit and
        // add screens appear here.
        super.onResume();
        loadDevice();
    }
}
