/*
 * Lists the people linked to the current device's alarm and lets the user delete one. initData
 * creates the backing list, the adapter and the loading dialog and reads the current device, and
 * afterInit then fetches the people from the server into that list, so initData must run first.
 * Tapping a row opens a contact card dialog whose confirm deletes that person on the server, and
 * the row is removed locally only after success. click opens AlarmCorrelationAddActivity.
 */
package com.sylelix.hoursekeeper.activity.device.alarm.correlation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import utils.ToastUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.ContactCardDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.AlarmPerson;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import databinding.ActivityAlarmCorrelationBinding;
import listener.DialogClickListener;
import network.HttpCallback;

/**
 * 关联人管理
 */
public class AlarmCorrelationActivity extends BaseAntsGPActivity<ActivityAlarmCorrelationBinding> {

    private LoadingDialog loadingDialog;

    /**
     * The adapter is built with this list, and each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<AlarmPerson> personList;
    private AlarmPersonAdapter personAdapter;
    private LockDevice device;

    @Override
    protected ActivityAlarmCorrelationBinding createBinding() {
        return ActivityAlarmCorrelationBinding.inflate(getLayoutInflater());
    }

    /**
     * 跳转到添加联系人界面
     */
    public void click(View view) {
        openActivity(AlarmCorrelationAddActivity.class);
    }

    @Override
    protected void afterInit() {
        // Results are appended to personList; on failure the server message is shown and the list
        // stays as it was.
        AlarmApiHolder.CorrelationHttpApi.AlarmPersonHttpApi.getPersons(device.getId(), new HttpCallback<List<AlarmPerson>>() {
            @Override
            public void onSuccess(List<AlarmPerson> alarmPeople, int code, String message) {
                personList.addAll(alarmPeople);
                personAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void deletePerson(AlarmPerson person) {
        // The loading dialog is shown in onStart and cancelled in onFinish, so neither onFailure
        // nor onSuccess has to close it.
        AlarmApiHolder.CorrelationHttpApi.AlarmPersonHttpApi.deletePerson(person.getId(), new HttpCallback<Object>() {
            @Override
            public void onFinish(int code) {
                loadingDialog.cancel();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showMessage(context, msg);
            }

            @Override
            public void onStart(Request request, int code) {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                ToastUtils.showMessageRes(context, R.string.public_alarm_correlation_delete_success);
                // Removes the same AlarmPerson object that was taken from personList when the row
                // was tapped.
                personList.remove(person);
                personAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void initListeners() {
        binding.personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is used directly as an index into personList.
                final AlarmPerson person = personList.get(position);
                new ContactCardDialog(context)
                        .setIcon(person.getIcon())
                        .setName(person.getName())
                        .setPhone(person.getPhone())
                        .setClickListener(new DialogClickListener() {
                            @Override
                            public boolean onConfirm(View view) {
                                // Only the dialog's confirm button deletes the person; the other
                                // button leaves the list unchanged.
                                deletePerson(person);//删除操作
                                return super.onConfirm(view);
                            }
                        }).show();
            }
        });

        binding.titleBar.setBackClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initData() {
        personList = new ArrayList<>();

        loadingDialog = new LoadingDialog(this);

        device = DeviceHolder.getCurrentDevice();

        personAdapter = new AlarmPersonAdapter(this, personList);
        binding.personListView.setAdapter(personAdapter);
    }

}
