/*
 * Hosts the home screen's swipeable pages: one MainHomeFragment per lock device, followed by a
 * MainBannerFragment. loadDevices fetches the lock list and either rebuilds the pages through
 * populatePages or, on a pull refresh with the same device ids, only posts fresh DeviceEntry data
 * to the existing pages; after a rebuild it also registers push tags for the account and its
 * devices. The shown page is remembered in preferences under LAST_DEVICE_ID_KEY and mirrored into
 * DeviceCache, both on swipe and on rebuild, and selecting a device starts a firmware upgrade
 * check. EventBus messages naming this class trigger a reload.
 */
package com.sylelix.hoursekeeper.business.main;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.core.util.Md5Utils;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.framework.widget.FragmentListAdapter;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.base.ui.BaseFragment;
import com.sylelix.hoursekeeper.binding.MainHomeViewpagerFragmentBinding;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.entity.DeviceEntry;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.type5.main.MainHomeFragment;
import com.sylelix.hoursekeeper.type5.utils.LockVersionUpdateUtil;
import com.sylelix.jjhome.ApiClient;
import com.sylelix.jjhome.callback.InitCallback;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainDevicePagerFragment extends BaseFragment<MainHomeViewpagerFragmentBinding> {
    public static final String DEVICE_KEY = "device";
    public static final String ROLE_KEY = "role";
    public static final String EMPTY_KEY = "";
    private static final String TAG = "MainDevicePagerFragment";
    public static final String EMPTY_TAG = "";
    public static final String EMPTY_VALUE = "";
    /**
     * Preference key holding the id of the last shown device, or "add" when the banner page was
     * shown.
     */
    private static final String LAST_DEVICE_ID_KEY = "KEY_LAST_DEVICE_ID";
    /**
     * Pages in pager order: devices.size() home pages, then the banner at index devices.size();
     * pagerAdapter reads this same list.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Devices behind the home pages, index for index with fragments.
     */
    private List<LockDevice> devices;
    private LockDevice selectedDevice;
    private LockVersionUpdateUtil updateUtil;

    @Override
    protected void initView() {
        mDataBinding.refreshLayout.setEnableLoadMore(false);
        mDataBinding.refreshLayout.setEnableAutoLoadMore(false);

        mDataBinding.refreshLayout.setPrimaryColorsId(android.R.color.holo_red_light, android.R.color.white);
        mDataBinding.refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> loadDevices(true));

        // Registered here and unregistered in onDestroy, so reload messages reach onMessageEvent
        // while the fragment lives.
        EventBus.getDefault().register(this);

        mDataBinding.viewPager.setCurrentItem(0);
        loadingDialog = new LoadingDialog(getActivity());
        devices = new ArrayList<>();
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        mDataBinding.viewPager.setAdapter(pagerAdapter);
        mDataBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Index devices.size() is the banner page, which clears the selection.
                if (pos == devices.size()) {
                    selectedDevice = null;
                } else {
                    selectedDevice = devices.get(pos);
                }

                if (selectedDevice != null) {
                    DeviceCache.setSettingDevice(selectedDevice);
                    // Remembered so the next rebuild in populatePages reopens this page.
                    SpUtil.put(getContext(), LAST_DEVICE_ID_KEY, selectedDevice.getId());
                    updateUtil = new LockVersionUpdateUtil(getActivity(), selectedDevice);
                    updateUtil.checkDeviceUpgrade(false);
                } else {
                    DeviceCache.setSettingDevice(null);
                    // "add" matches no device id, so the next rebuild falls through to the banner
                    // page.
                    SpUtil.put(getContext(), LAST_DEVICE_ID_KEY, "add");
                }
            }
        });
        // The first load shows the loading dialog; pull refreshes pass true instead.
        loadDevices(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue taggedValue) {
        // Reloads when the value is this class object, compared by identity, or the string
        // "MainHomeViewpagerFragment".
        if (taggedValue.getValue() == MainDevicePagerFragment.class || taggedValue.getValue().equals("MainHomeViewpagerFragment")){
            loadDevices(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the page currently on screen; the empty check covers the time
        // before the first load fills the list.
        if (!fragments.isEmpty()) {
            fragments.get(mDataBinding.viewPager.getCurrentItem()).onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!fragments.isEmpty()) {
            fragments.get(mDataBinding.viewPager.getCurrentItem()).onResume();
        }
    }

    @Override
    protected MainHomeViewpagerFragmentBinding setViewBinding() {
        return MainHomeViewpagerFragmentBinding.inflate(getLayoutInflater());
    }


    /**
     * Rebuilds all pages from devices and restores the remembered page. For devices [A, B] with B
     * remembered, pages become [home A, home B, banner], the banner gets 3 dots, B is selected and
     * the pager moves to index 1. If the remembered id matches nothing, "add" included, the
     * selection and DeviceCache are cleared and the index is set to fragments.size(), one past the
     * end, which ViewPager clamps to the last page, the banner.
     */
    private void populatePages() {
        fragments.clear();
        String cacheId = SpUtil.getString(getContext(), LAST_DEVICE_ID_KEY, "");
        int currentIndex = -1;

        for (int i = 0; i < devices.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page receives its device as JSON plus the total page count, banner included,
            // and its own position.
            bundle.putString(DEVICE_KEY, new Gson().toJson(devices.get(i)));
            bundle.putInt("count", devices.size() + 1);
            bundle.putInt("index", i);
            MainHomeFragment mainHomeFragment = new MainHomeFragment();
            mainHomeFragment.setArguments(bundle);
            fragments.add(mainHomeFragment);

            if (devices.get(i).getId().equals(cacheId)) {
                selectedDevice = devices.get(i);
                currentIndex = i;
            }
        }

        if (currentIndex == -1) {
            selectedDevice = null;
            cacheId = null;
        }

        // Set directly rather than left to onPageSelected, so the cache matches the restored page
        // as soon as the rebuild ends.
        DeviceCache.setSettingDevice(selectedDevice);

        if (selectedDevice != null) {
            updateUtil = new LockVersionUpdateUtil(getActivity(), selectedDevice);
            updateUtil.checkDeviceUpgrade(false);
        }

        MainBannerFragment bannerFragment = new MainBannerFragment();
        // The count is set before the banner is attached, since MainBannerFragment draws its dots
        // only once, in initView.
        bannerFragment.setIndicatorCount(fragments.size() + 1);
        fragments.add(bannerFragment);

        pagerAdapter.notifyDataSetChanged();
        if (cacheId == null) {
            currentIndex = fragments.size();
            DeviceCache.clearSettingDevice();
        }

        mDataBinding.viewPager.setCurrentItem(currentIndex);
    }

    /**
     * updates is true for a pull refresh: it skips the loading dialog and allows the in-place
     * update path in onSuccess.
     */
    private void loadDevices(final boolean updates) {
        HousekeeperApi.LockDeviceApi.getLockDevices(null, new ResultCallback<List<LockDevice>>() {
            @Override
            public void onAfter(int i) {
                // Closes both the loading dialog and the pull-to-refresh spinner, whichever of
                // them was started.
                loadingDialog.cancel();
                mDataBinding.refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int i, String message) {
                ToastUtils.show(getActivity(), message);
            }

            @Override
            public void onStart(Request request, int i) {
                if (!updates) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(List<LockDevice> lockDevices, int i, String str) {
                // A null list is treated as no devices, which leaves only the banner page.
                if (lockDevices == null) {
                    lockDevices = new ArrayList<>();
                }

                // same devices on a pull refresh: post the new data to the pages instead of rebuilding them
                if (!devices.isEmpty() && devices.size() == lockDevices.size() && updates) {
                    // Keyed by id, so if the new list repeats an id the later entry wins. Example:
                    // old [A, B] and new [B', A'] posts A' then B' and leaves devices as [A', B'],
                    // keeping the page order.
                    Map<String, LockDevice> devicesMap = new HashMap<>();
                    for (LockDevice item : lockDevices) {
                        devicesMap.put(item.getId(), item);
                    }
                    boolean matched = true;
                    for (LockDevice temp : devices) {
                        if (devicesMap.containsKey(temp.getId())) {
                            DeviceEntry entry = new DeviceEntry();
                            entry.setDevice(devicesMap.get(temp.getId()));
                            // Posted during the scan, so entries for ids before the first missing
                            // one are already sent even when the full rebuild follows.
                            EventBus.getDefault().post(entry);
                        } else {
                            matched = false;
                            break;
                        }
                    }
                    if (matched) {
                        // the pages keep their places; the list takes the new data for them
                        for (int j = 0; j < devices.size(); j++) {
                            devices.set(j, devicesMap.get(devices.get(j).getId()));
                        }
                        // Returns before the tag update, so push tags are refreshed only on a full
                        // rebuild.
                        return;
                    }
                }

                devices.clear();
                devices.addAll(lockDevices);
                populatePages();
                //getLockDevices 回调
                Set<String> tags = new HashSet<>(16);

                // Account-wide tags come first, so they are sent even when the device list is
                // empty.
                tags.add(DeviceUtil.getPhoneUuid() + "");

                tags.add("mdToken" + "_" + Md5Utils.md5(AntsApplication.getInstance().getAccessToken()));


                boolean jpush_have = false;
                if (devices != null && !devices.isEmpty()) {

                    for (LockDevice item : devices) {
                        try {
                            // Per-device tags; for address "AA:BB:CC" and role 2 the first one
                            // reads "role_AABBCC_2".
                            tags.add("role" + "_" + item.getAddress().replace(":", "") + "_" + item.getLockUser().getRole());
                            tags.add(item.getProduct().getModel() + "_" + item.getLockUser().getRole());

                            // identify model
                            tags.add("model" + "_" + item.getProduct().getModel());

                            // model_version
                            tags.add(item.getProduct().getModel() + "_" + item.getVersion());

                            tags.add("device" + "_" + item.getId());

                            if (DeviceModels.isModel705(item)) {
                                jpush_have = true;
                            }
                        } catch (NullPointerException e) {
                            // A null address, lock user or product ends the whole callback: no
                            // tags are sent and no registration happens, though the pages were
                            // already rebuilt.
                            Log.e("AntsJpushParams", "setKeyException jpush.commit canceled");
                            return;
                        }
                    }

                    // Registration runs once per load when at least one device passes
                    // DeviceModels.isModel705, initialising the client first if its initialized
                    // flag is false.
                    if (jpush_have) {
                        if (ApiClient.initialized) {
                            ApiClient.register(getContext());
                        } else {
                            ApiClient.registerWithCallback(getContext(), new InitCallback() {
                                @Override
                                public void onFail(String s) {
                                    Log.d(TAG, s);
                                }

                                @Override
                                public void onSuccess() {
                                    ApiClient.register(getContext());
                                }
                            });
                        }
                    }
                }
                // Sent with sequence 0 and the full collected set, on both the empty and the
                // non-empty path.
                JPushInterface.setTags(getContext(), 0, tags);
            }
        });
    }
}
