/*
 * Shows a paged list of a lock's records, with a drop-down filter by alarm type, time range or
 * user, and the number of records from the last 90 days in the title bar. initView builds the
 * shared lists, the adapter and the filter popup. onResume loads the first page and the lock's
 * users. Filter choices are written into mOpenRecordFilter, and reqRecordList reads that object to
 * build every request. The type field records which filter tab the popup shows, so a tapped row
 * index can be mapped to a filter value.
 */
package com.sylelix.hoursekeeper.type5.main;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylelix.base.core.util.CollectionUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.adapter.MainFilterAdapter;
import com.sylelix.hoursekeeper.type5.adapter.MainRecordAdapter;
import com.sylelix.hoursekeeper.type5.databinding.Type5ActivityRecordBinding;
import com.sylelix.hoursekeeper.type5.main.lock.record.MainRecordModel;
import com.sylelix.hoursekeeper.type5.utils.MyTools;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class RecordActivity extends BaseAntsGPActivity<Type5ActivityRecordBinding> {
	private LoadingDialog mProgressDialogUtil;
	private String[] filterDays;
	private OpenRecordFilter mOpenRecordFilter;
	private MainRecordAdapter adapter;
	/**
	 * Records requested per page.
	 */
	private static final int pageSize = 50;
	/**
	 * Display models rebuilt from mRecords by MyTools.getDateArray; the adapter holds this same
	 * list, so it is only cleared and refilled, never reassigned.
	 */
	private List<MainRecordModel> dataList;
	
	private PopupWindow popw;
	private View popView;
	private List<String> filterList;
	
	private LockDevice mLockDevice;
	/**
	 * Shared with the adapter and the by-name filter; kept sorted by role so filter row pos maps
	 * to userList.get(pos - 1).
	 */
	private List<LockUser> userList;

	/**
	 * Raw records for every page loaded so far; a load-more response is appended here before
	 * dataList is rebuilt.
	 */
	private List<Record> mRecords;

	/**
	 * Zero-based page index: raised for load-more, reset to 0 otherwise, and undone when a request
	 * fails.
	 */
	private int pageNum = 0;
	
	/**
	 * Filter tab shown in the popup: 0 by alarm type, 1 by time, 2 by user; starts at 1 because
	 * popInit first fills the list with time options.
	 */
	public int type = 1;
	
	/**
	 * 查询近90天的总数并显示在标题栏
	 */
	private void getTotalCount() {
		// Window start is 90 days before now, passed through formatDateToNoHours, the same default
		// start that reqRecordList uses.
		long startTime = MyTools.formatDateToNoHours(MyTools.getDateBefore(new Date(), 90)).getTime();
		HousekeeperApi.DeviceApi.getRecordCount(mLockDevice.getId(), startTime, new ResultCallback<Object>() {
			@Override
			public void onFailure(int code, String msg) {
				// Clears the subtitle so an earlier count is not left showing.
				mDataBinding.titleBar.setDeputyText("");
			}

			@Override
			public void onSuccess(Object object, int code, String msg) {
				// format(Object) needs a Number here; a reply of 12.0 is shown as "12".
				String total = new DecimalFormat("0").format(object);
				mDataBinding.titleBar.setDeputyText(mActivity.getString(R.string.public_total_count, total));
			}
		});

	}


	private void initUserForLock() {
		HousekeeperApi.LockUserApi.getLockUsers(mLockDevice.getId(),new ResultCallback<List<LockUser>>(){
			@Override
			public void onFailure(int code, String msg) {
				ToastUtils.showToast(mActivity,msg);
			}

			@Override
			public void onSuccess(List<LockUser> object, int code, String msg) {
				Collections.sort(object,(o1, o2)->
						Integer.valueOf(o1.getRole()).compareTo(o2.getRole()));
				// Refilled in place because the adapter and the filter popup both hold this list.
				RecordActivity.this.userList.clear();
				RecordActivity.this.userList.addAll(object);
			}
		});
	}

	@Override
	public void initListener() {
		// Pulling on the empty view reloads the first page and also shows the loading dialog.
		mDataBinding.llNoMessage.setOnRefreshListener((OnRefreshListener) smartRefreshLayout -> {
			reqRecordList(0);
		});
		mDataBinding.refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
				// Clears any no-more-data state so load-more works again after the first page is
				// reloaded.
				refreshLayout.setNoMoreData(false);
				reqRecordList(1);
			
		});
		mDataBinding.refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
				reqRecordList(2);
		});
		
		mDataBinding.tvFilter.setOnClickListener(v ->{
			// Android 7.0 (API 24) shows the popup through MyTools.showAsDropDown; every other
			// version uses PopupWindow.showAsDropDown.
			if (Build.VERSION.SDK_INT==24) {
			    MyTools.showAsDropDown(popw,mDataBinding.titleBar,0,0);
			} else {
				popw.showAsDropDown(mDataBinding.titleBar, 0, 0);
			}

			try {
				// Sizes the popup to full window width and 3/7 of its height, e.g. 1400 px high
				// gives 600 px; any failure is only printed.
				ViewGroup.LayoutParams localLayoutParams =  popView.findViewById(R.id.ll_root).getLayoutParams();
				localLayoutParams.height = MyTools.getWindowHeight(mActivity) * 3 / 7;
				localLayoutParams.width = MyTools.getWindowWidth(mActivity);
				popView.findViewById(R.id.ll_root).setLayoutParams(localLayoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		
		mDataBinding.titleBar.setBackClickListener(v -> finish());

	}

	@Override
	protected void initView() {

		// May be null; onResume then closes the screen.
		mLockDevice = DeviceCache.getSettingDevice();
		filterDays = getResources().getStringArray(R.array.public_filter_days);
		filterList = new ArrayList<>();
		mProgressDialogUtil = new LoadingDialog(mActivity);
		mOpenRecordFilter = new OpenRecordFilter();
		mRecords = new ArrayList<>();
		dataList = new ArrayList<MainRecordModel>();
		userList = new ArrayList<>();
		adapter = new MainRecordAdapter(RecordActivity.this,dataList,mLockDevice,userList);
		mDataBinding.listView.setDividerHeight(0);
		mDataBinding.listView.setAdapter(adapter);
		// Must come before initListener, whose filter click uses popw and popView.
		popInit();
		initListener();
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(mLockDevice== null){
			finish();
		}else{
			// Each resume keeps the chosen filters, hides both the list and the empty view until
			// the reply arrives, then reloads page 0 and the users.
			mOpenRecordFilter.deviceId = mLockDevice.getId();
			mDataBinding.llNoMessage.setVisibility(View.GONE);
			mDataBinding.llNoMessage.setEnableRefresh(true);
			mDataBinding.refreshLayout.setVisibility(View.GONE);
			mDataBinding.tvFilter.setVisibility(View.VISIBLE);
			reqRecordList(0);
			initUserForLock();
		}
	}
	
	public void popInit(){
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final LayoutInflater inflater = LayoutInflater.from(mActivity);
        popView = inflater.inflate(R.layout.type5_popw_filter, null);
        popw = new PopupWindow(popView, width, height);
        // Focusable so the popup takes key and touch focus while shown.
        popw.setFocusable(true);
        popw.setAnimationStyle(R.style.public_AlphaAnim);
        popw.setBackgroundDrawable(new BitmapDrawable());
        
        // This local adapter hides the field of the same name; it displays filterList, so each tab
        // refills that list and notifies.
        MainFilterAdapter adapter = new MainFilterAdapter(mActivity, filterList);
        // Three fixed rows whose positions the item click maps to alarmType values.
        popView.findViewById(R.id.tv_bytype).setOnClickListener(v -> {
        	filterList.clear();
        	filterList.add(getResources().getString(R.string.public_record_all));
        	filterList.add(getResources().getString(R.string.public_record_regular));
        	filterList.add(getResources().getString(R.string.public_record_alarm));
        	adapter.notifyDataSetChanged();

			type = 0;
        	popView.findViewById(R.id.tv_bytype).setBackgroundResource(R.drawable.shape_rounded_rectangle_brown);
        	popView.findViewById(R.id.tv_bytime).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
			popView.findViewById(R.id.tv_byname).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
        });
        popView.findViewById(R.id.tv_bytime).setOnClickListener(v -> {
			filterList.clear();
			filterList.add(getResources().getString(R.string.public_record_all));
        	// Row pos 1 to 3 is read as 3, 7 and 30 days by the item click, so the resource array
        	// order must match.
        	for (String str : filterDays) {
        		filterList.add(str);
        	}
			adapter.notifyDataSetChanged();
        	type = 1;

        	popView.findViewById(R.id.tv_bytype).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
        	popView.findViewById(R.id.tv_bytime).setBackgroundResource(R.drawable.shape_rounded_rectangle_brown);
			popView.findViewById(R.id.tv_byname).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
        });
        popView.findViewById(R.id.tv_byname).setOnClickListener(v -> {
			filterList.clear();
			filterList.add(getResources().getString(R.string.public_record_all));
        	if(userList != null ){
				// Rows follow userList order so the item click can index the user with pos - 1.
				for (LockUser lockUser : userList) {
					filterList.add(lockUser.getRoleName());
				}
			}
			adapter.notifyDataSetChanged();
        	type = 2;

			popView.findViewById(R.id.tv_bytype).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
			popView.findViewById(R.id.tv_bytime).setBackgroundResource(R.drawable.shape_rounded_rectangle_white);
			popView.findViewById(R.id.tv_byname).setBackgroundResource(R.drawable.shape_rounded_rectangle_brown);
        });
        
        ListView listView = popView.findViewById(R.id.lv_list);
		// Initial rows match the starting type of 1.
		filterList.add(getResources().getString(R.string.public_record_all));
        for (String str : filterDays) {
    		filterList.add(str);
    	}
		listView.setAdapter(adapter);
        listView.setOnItemClickListener((p,v,pos,id) ->{
        	adapter.setSelected(pos);
        	if(type==0){
        		// pos 0 sends -1 (all), pos 1 sends 0, any later row 9999; the user is cleared and
        		// the time range is kept.
        		if (pos==0) {
					mOpenRecordFilter.alarmType = -1;
				}else if (pos==1) {
					mOpenRecordFilter.alarmType = 0;
				}else {
					mOpenRecordFilter.alarmType = 9999;
				}
				mOpenRecordFilter.userId=null;

			} else if(type == 1){
        		mOpenRecordFilter.alarmType = -1;
        		mOpenRecordFilter.userId=null;
        		// pos 0 removes both time bounds with the -1 marker.
        		if (pos==0) {
        			mOpenRecordFilter.startTime=-1;
        			mOpenRecordFilter.endTime = -1;
        		}
        		else {
        			// End is now and start comes from the chosen row, e.g. pos 2 gives 7 days
        			// back; a row past 3 leaves startTime unchanged.
        			mOpenRecordFilter.endTime = new Date().getTime();

        			Date startDate = null;
        			switch (pos) {
        			case 1: startDate = MyTools.getDateBefore(new Date(), 3);	//三天前
        				break;
        			case 2: startDate = MyTools.getDateBefore(new Date(), 7);	//一星期前
        				break;
        			case 3: startDate = MyTools.getDateBefore(new Date(), 30);//一月前
        				break;
        			}
        			if(startDate != null)
        				mOpenRecordFilter.startTime = MyTools.formatDateToNoHours(startDate).getTime();
        		}
        	}else{
        		// pos 0 clears the user and the time range; any other row sets only the user and
        		// keeps the time range.
        		mOpenRecordFilter.alarmType = -1;
        		if (pos==0) {
        			mOpenRecordFilter.userId=null;
					mOpenRecordFilter.startTime=-1;
					mOpenRecordFilter.endTime = -1;
				}
				else {
				mOpenRecordFilter.userId=userList.get(pos-1).getUserId();
				}
			}
    		if (popw.isShowing()) {
    			popw.dismiss();
			}
        	// Every choice reloads from page 0 with the loading dialog.
        	reqRecordList(0);
        });
        
    }
	
	/**
	 * actionType 0 loads page 0 with a loading dialog, 1 is pull-to-refresh of page 0, 2 appends
	 * the next page; each call also refreshes the title count.
	 */
	public void reqRecordList(final int actionType) {
		getTotalCount();

		if (actionType == 2) {
			pageNum += 1;
		}else {
			pageNum=0;
		}

		Long startTime = null;
		// A bound of -1 or 0 counts as unset: start then falls back to 90 days back and end is
		// sent as null.
		if (mOpenRecordFilter.startTime > 0) {
			startTime = mOpenRecordFilter.startTime;
		}else {
			startTime = MyTools.formatDateToNoHours(MyTools.getDateBefore(new Date(),90)).getTime();//默认查询90天内的记录
		}

		Long endTime = null;
		if (mOpenRecordFilter.endTime > 0) {
			endTime = mOpenRecordFilter.endTime;
		}
		HousekeeperApi.DeviceApi.getRecords(mOpenRecordFilter.deviceId,pageNum,
				pageSize,
				startTime,
				endTime,
				mOpenRecordFilter.userId,
				0,
				mOpenRecordFilter.alarmType,
				new ResultCallback<List<Record>>() {

			@Override
			public void onAfter(int id) {
				// Ends every indicator whichever one started this request, on success and on
				// failure alike.
				mProgressDialogUtil.cancel();
				mDataBinding.refreshLayout.finishRefresh();
				mDataBinding.refreshLayout.finishLoadMore();
				mDataBinding.llNoMessage.finishRefresh();
			}

			@Override
			public void onStart(Request request, int id) {
				if(actionType == 0)
					mProgressDialogUtil.show();
			}



			@Override
			public void onFailure(int code,  String desc) {
				// Undoes the increment so a retried load-more asks for the same page, e.g. 2 → 3 →
				// back to 2.
				if(actionType == 2)
					pageNum--;
				else
					pageNum=0;

				new AlertDialog2(mActivity).setMessage(desc).show();
			}

			@Override
			public void onSuccess(List<Record> records, int code, String msg) {
					if(CollectionUtils.isNotEmpty(records)){
						mDataBinding.llNoMessage.setVisibility(View.GONE);
						mDataBinding.refreshLayout.setVisibility(View.VISIBLE);
						mDataBinding.refreshLayout.setEnableLoadMore(true);
						// A first-page or refresh reply replaces the stored records, and a
						// load-more reply is added to them; dataList is then rebuilt from all of
						// mRecords.
						if(actionType != 2)
							mRecords.clear();
						mRecords.addAll(records);
						dataList.clear();
						dataList.addAll(MyTools.getDateArray(mRecords));
						adapter.notifyDataSetChanged();
					}else{
						// An empty load-more reply leaves the list as it is; an empty first page
						// shows the empty view.
						if(actionType != 2){
							mDataBinding.llNoMessage.setVisibility(View.VISIBLE);
							mDataBinding.refreshLayout.setVisibility(View.GONE);
							dataList.clear();
							mRecords.clear();
							adapter.notifyDataSetChanged();
						}
					}
			}


		});
		
	}

	/**
	 * 过滤参数
	 *
	 */
	public static class OpenRecordFilter implements Serializable{
		public String deviceId,deviceName,userId;
		/**
		 * -1 means no time bound; alarmType stays null until the popup sets -1, 0 or 9999.
		 */
		public long startTime = -1,endTime= -1;
		public Integer alarmType;
	}

	@Override
	protected Type5ActivityRecordBinding setViewBinding() {
		return Type5ActivityRecordBinding.inflate(getLayoutInflater());
	}
}
