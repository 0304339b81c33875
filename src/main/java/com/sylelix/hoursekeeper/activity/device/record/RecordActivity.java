/*
 * Lists the operation records of the device held in DeviceHolder, 50 per request, grouped by date,
 * with a popup that filters by event type, time span or lock user. onResume points the filter at
 * the device and runs loadRecords(0) and loadLockUsers. A pull on either layout reloads from the
 * first page, and the footer appends the next page; each load also refreshes the total count in
 * the title bar. Selections in the popup change a RecordFilter and then reload from the first
 * page. The lockUsers list is shared in place by RecordAdapter and the user filter, whose
 * positions index into it offset by one.
 */
package com.sylelix.hoursekeeper.activity.device.record;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import callback.HttpCallback;

import common.ToastUtils;
import common.CollectionUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.adapter.FilterAdapter;
import com.sylelix.hoursekeeper.adapter.RecordAdapter;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.utils.MessageUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import databinding.ActivityRecordBinding;
import refresh.RefreshLayout;

/**
 * 门锁操作记录
 */
public class RecordActivity extends BaseAntsGPActivity<ActivityRecordBinding> {
    /**
     * Records per request; pages are counted from 0 in pageIndex2.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * A time field of -1 means unset, since loadRecords uses a time only when it is positive;
     * roleFilter stays null until a popup selection sets it.
     */
    public static class RecordFilter implements Serializable {
        public String deviceId;
        public long startTime = -1;
        public long endTime = -1;
        public String userId;
        public String keyword;
        public Integer roleFilter;
    }

    private PopupWindow filterPopup;

    private RecordFilter filter;
    private List<Record> records;
    private List<RecordItem> recordItems;
    private List<LockUser> lockUsers;
    private RecordAdapter recordAdapter;
    private LockDevice lockDevice;
    private LoadingDialog loadingDialog;
    /**
     * Last page requested: every non-append load resets it to 0, and an append increments it
     * before the request and steps it back if the request fails.
     */
    private int pageIndex2 = 0;

    private View filterPopupView;
    private String[] filterDays;
    /**
     * 0 is type, 1 is time and 2 is user; it starts at 1 to match the time list that
     * initFilterPopup builds first.
     */
    public int filterMode = 1; //type
    private List<String> filterItems;

    @Override
    protected ActivityRecordBinding createBinding() {
        return ActivityRecordBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initListeners() {
        // The empty layout's pull loads type 0, the record list's pull type 1, and its footer type
        // 2.
        binding.emptyLayout.setOnRefreshListener(this::onRefresh);
        binding.recordLayout.setOnRefreshListener(this::onLoadMore);
        binding.recordLayout.setOnLoadMoreListener(this::onFooterLoadMore);
        binding.filterButton.setOnClickListener(this::showFilterPopup);
        binding.titleBar.setBackClickListener(this::onBackClicked);


    }

    private void loadTotalCount() {
        // The count ignores the filter and always uses this day-start boundary, the same one
        // loadRecords falls back to when no start time is set.
        long beginTime = MessageUtils.startOfDay(MessageUtils.addDays(new Date(), 90)).getTime();
        AlarmApiHolder.CorrelationHttpApi.getRecordCount(lockDevice.getId(), beginTime, new HttpCallback<Object>() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                // If the count fails, the subtitle is blanked rather than left stale.
                binding.titleBar.setDeputyText("");
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                // Renders the number without decimals, e.g. 12.0 becomes "12"; data must be a
                // Number, or DecimalFormat throws.
                String totalCount = new DecimalFormat("0").format(data);
                binding.titleBar.setDeputyText(context.getString(R.string.public_total_count, totalCount));
            }
        });
    }

    private void loadLockUsers() {
        AlarmApiHolder.LockUserApi.getLockUsers(lockDevice.getId(), new HttpCallback<List<LockUser>>() {
            @Override
            public void onSuccess(List<LockUser> users, int errorCode, String message) {
                // Users are sorted by ascending role, so the user filter lists them in this order
                // and position - 1 indexes the same order.
                Collections.sort(users, (user1, user2) -> Integer.valueOf(user1.getRole()).compareTo(Integer.valueOf(user2.getRole())));

                // The list is updated in place so RecordAdapter and the filter keep seeing the
                // same instance.
                lockUsers.clear();
                lockUsers.addAll(users);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                ToastUtils.show(context, errorMessage);
            }
        });
    }

    private void onRefresh(RefreshLayout layout) {
        loadRecords(0);
    }

    private void onLoadMore(RefreshLayout layout) {
        // Pull-down on the record list turns further pull refresh off until the request finishes
        // and reloads from the first page.
        layout.setEnableRefresh(false);
        // loadRecords treats type 1 like type 0, and only onFinish's re-enabling pairs with the
        // switch-off above.
        loadRecords(1);
    }

    private void onFooterLoadMore(RefreshLayout refreshLayout) {
        loadRecords(2);
    }


    @Override
    protected void initData() {
        // The device comes from DeviceHolder, not the intent, and a null is handled in onResume by
        // finishing.
        lockDevice = DeviceHolder.getDevice();
        filterDays = getResources().getStringArray(R.array.public_filter_days);
        filterItems = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);

        filter = new RecordFilter();
        records = new ArrayList<>();
        recordItems = new ArrayList<>();
        lockUsers = new ArrayList<>();
        // The adapter gets recordItems and lockUsers by reference, so in-place changes followed by
        // notifyDataSetChanged are what refresh it.
        recordAdapter = new RecordAdapter(this, recordItems, lockDevice, lockUsers);
        binding.listView.setDividerHeight(0);
        binding.listView.setAdapter(recordAdapter);
        // initFilterPopup needs filterDays and filterItems, which are created above.
        initFilterPopup();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lockDevice == null) {
            finish();
        } else {
            // Each resume reloads from the first page with whatever filter settings remain.
            filter.deviceId = lockDevice.getId();
            binding.emptyLayout.setVisibility(View.GONE);
            binding.emptyLayout.setRefreshing(true);
            binding.recordLayout.setVisibility(View.GONE);
            binding.filterButton.setVisibility(View.VISIBLE);
            loadRecords(0);
            loadLockUsers();
        }
    }

    private void showFilterPopup(View v) {
        // Only API level 24 goes through MessageUtils.showPopupCompat; every other level uses
        // showAsDropDown under the title bar.
        if (Build.VERSION.SDK_INT == 24) {
            MessageUtils.showPopupCompat(filterPopup, binding.titleBar, 0, 0);
        } else {
            filterPopup.showAsDropDown(binding.titleBar, 0, 0);
        }

        try {
            ViewGroup.LayoutParams layoutParams = filterPopupView.findViewById(R.id.ll_root).getLayoutParams();
            // Integer math multiplies before dividing, e.g. a 2100 px screen gives 900 px; any
            // exception is printed and the popup keeps its inflated size.
            layoutParams.height = MessageUtils.getScreenHeight(context) * 3 / 7;
            layoutParams.width = MessageUtils.getScreenWidth(context);
            filterPopupView.findViewById(R.id.ll_root).setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    //    全部 正常事件 告警事件
    private void selectTypeFilter(FilterAdapter filterAdapter, View view) {
        // filterItems is rebuilt in place because FilterAdapter holds this same list, and the
        // three entries map to roleFilter values in onFilterItemSelected.
        filterItems.clear();
        filterItems.add(getResources().getString(R.string.public_record_all));
        filterItems.add(getResources().getString(R.string.public_record_regular));
        filterItems.add(getResources().getString(R.string.public_record_alarm));

        filterAdapter.notifyDataSetChanged();
        filterMode = 0;
        filterPopupView.findViewById(R.id.tv_bytype).setBackgroundResource(R.drawable.shape_rounded_rectangle_brown);
        filterPopupView.findViewById(R.id.tv_bytime).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
        filterPopupView.findViewById(R.id.tv_byname).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
    }

    private void selectTimeFilter(FilterAdapter filterAdapter, View view) {
        // Positions 1 to 3 are paired with 3, 7 and 30 days in onFilterItemSelected, so filterDays
        // must keep that order.
        filterItems.clear();
        filterItems.add(getResources().getString(R.string.public_record_all));
        for (String filterItem1 : filterDays) {
            filterItems.add(filterItem1);
        }

        filterAdapter.notifyDataSetChanged();
        filterMode = 1;
        filterPopupView.findViewById(R.id.tv_bytype).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
        filterPopupView.findViewById(R.id.tv_bytime).setBackgroundResource(R.drawable.shape_rounded_rectangle_brown);
        filterPopupView.findViewById(R.id.tv_byname).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
    }

    private void selectUserFilter(FilterAdapter filterAdapter, View view) {
        filterItems.clear();
        filterItems.add(getResources().getString(R.string.public_record_all));
        // Users appear in their loaded order, and only "all" is listed if loadLockUsers has not
        // returned yet.
        if (lockUsers != null) {
            for (LockUser user : lockUsers) {
                filterItems.add(user.getRoleName());
            }
        }

        filterAdapter.notifyDataSetChanged();
        filterMode = 2;
        filterPopupView.findViewById(R.id.tv_bytype).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
        filterPopupView.findViewById(R.id.tv_bytime).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
        filterPopupView.findViewById(R.id.tv_byname).setBackgroundResource(R.drawable.shape_rounded_rectangle_brown);
    }

    /**
     * Each mode resets only some fields: type clears the user but keeps the time span, time clears
     * role and user, and user clears the role, with its "all" entry also clearing the time span;
     * the list then reloads from page 0.
     */
    private void onFilterItemSelected(FilterAdapter filterAdapter, AdapterView<?> parent, View view, int position, long id) {
        filterAdapter.setSelectedPosition(position);
        if (filterMode == 0) {
            if (position == 0) {
                filter.roleFilter = -1;
            } else if (position == 1) {
                filter.roleFilter = 0;
            } else {
                // Position 2 and any later position map to 9999.
                filter.roleFilter = 9999;
            }
            filter.userId = null;
        } else if (filterMode == 1) {
            filter.roleFilter = -1;
            filter.userId = null;
            if (position == 0) {
                filter.startTime = -1;
                filter.endTime = -1;
            } else {
                // End is now and start comes from the switch; a position past 3 leaves date null,
                // so the previous startTime stays paired with the new end.
                filter.endTime = new Date().getTime();
                Date date = null;
                switch (position) {
                    case 1:
                        date = MessageUtils.addDays(new Date(), 3);
                        break;
                    case 2:
                        date = MessageUtils.addDays(new Date(), 7);
                        break;
                    case 3:
                        date = MessageUtils.addDays(new Date(), 30);
                        break;
                }
                if (date != null) {
                    filter.startTime = MessageUtils.startOfDay(date).getTime();
                }
            }


        } else {
            filter.roleFilter = -1;
            if (position == 0) {
                filter.userId = null;
                filter.startTime = -1;
                filter.endTime = -1;
            } else {
                // The -1 skips the "all" entry; this assumes lockUsers keeps the order it had when
                // the list was built.
                LockUser user = lockUsers.get(position - 1);
                filter.userId = user.getUserId();
            }
        }
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
        loadRecords(0);
    }

    public void initFilterPopup() {
        filterPopupView = LayoutInflater.from(context).inflate(R.layout.type5_popw_filter, null);
        filterPopup = new PopupWindow(filterPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setFocusable(true);
        filterPopup.setAnimationStyle(R.style.public_AlphaAnim);
        // Set together with focusable above, so the popup takes focus when shown.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        FilterAdapter filterAdapter = new FilterAdapter(context, filterItems);
        filterPopupView.findViewById(R.id.tv_bytype).setOnClickListener(v -> selectTypeFilter(filterAdapter, v));
        filterPopupView.findViewById(R.id.tv_bytime).setOnClickListener(v -> selectTimeFilter(filterAdapter, v));
        filterPopupView.findViewById(R.id.tv_byname).setOnClickListener(v -> selectUserFilter(filterAdapter, v));

        final ListView ls = (ListView) filterPopupView.findViewById(R.id.lv_list);
        // The starting list is the time list, which matches the default filterMode of 1.
        filterItems.add(getResources().getString(R.string.public_record_all));
        for (String filterItem : filterDays) {
            filterItems.add(filterItem);
        }
        ls.setAdapter(filterAdapter);
        ls.setOnItemClickListener((parent, view, position, id) -> onFilterItemSelected(filterAdapter, parent, view, position, id));
    }


    /**
     * Type 2 appends the next page, while 0 and 1 replace from page 0; e.g. after two footer loads
     * pageIndex2 is 2.
     */
    public void loadRecords(int type) {
        loadTotalCount();

        int pageIndex;
        if (type == 2) {
            pageIndex = ++pageIndex2;
        } else {
            pageIndex = pageIndex2 = 0;
        }

        Long startDate;
        // With no positive start, even the "all" time choice is bounded by the same 90-day day
        // start used for the count; an unset end is sent as null.
        if (filter.startTime > 0) {
            startDate = filter.startTime;
        } else {
            startDate = MessageUtils.startOfDay(MessageUtils.addDays(new Date(), 90)).getTime();
        }
        Long endDate;
        if (filter.endTime > 0) {
            endDate = filter.endTime;
        } else {
            endDate = null;
        }
        // roleFilter may still be null here if nothing was picked in the popup.
        AlarmApiHolder.CorrelationHttpApi.getRecords(filter.deviceId, pageIndex, PAGE_SIZE, startDate, endDate, filter.userId, 0, filter.roleFilter, new HttpCallback<List<Record>>() {
            @Override
            public void onFinish(int errorCode) {
                loadingDialog.cancel();
                binding.recordLayout.finishRefresh();
                binding.recordLayout.setEnableRefresh(true);
                binding.recordLayout.finishLoadMore();
                binding.emptyLayout.finishRefresh();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Undoing the increment makes the next footer pull retry the same page, while
                // other load types go back to 0.
                if (type == 2) {
                    pageIndex2--;
                } else {
                    pageIndex2 = 0;
                }
                new AlertDialogBuilder(context).setMessage(errorMessage).show();
            }

            @Override
            public void onSuccess(List<Record> dataList, int code, String message) {
                // New data is replaced or appended, and then the whole records list is regrouped
                // by date into recordItems.
                if (CollectionUtils.isNotEmpty(dataList)) {
                    binding.emptyLayout.setVisibility(View.GONE);
                    binding.recordLayout.setVisibility(View.VISIBLE);
                    binding.recordLayout.setEnableLoadMore(true);

                    if (type != 2) {
                        records.clear();
                    }
                    records.addAll(dataList);
                    recordItems.clear();
                    recordItems.addAll(MessageUtils.groupByDate(records));
                    recordAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page shows the empty layout and clears both lists; an empty
                    // append changes nothing, so load-more stays enabled.
                    if (type != 2) {
                        binding.emptyLayout.setVisibility(View.VISIBLE);
                        binding.recordLayout.setVisibility(View.GONE);

                        recordItems.clear();
                        records.clear();
                        recordAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
