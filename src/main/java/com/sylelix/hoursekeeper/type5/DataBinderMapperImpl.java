/*
 * Maps Android layout resource ids and view tags to concrete ViewDataBinding classes for fifty
 * layouts, and maps a few small integer ids to property names. A lookup passes a layout resource
 * id through INTERNAL_LAYOUT_ID_LOOKUP to a dense local number from 1 to 50. The single-view
 * getDataBinder then switches on that number and checks the root view's tag string before
 * constructing the matching BindingImpl. getLayoutId runs the reverse path, from a tag string
 * through InnerLayoutIdLookup back to the resource id, so the tag strings in both places must stay
 * identical. The lookup tables are static, filled once in static initializers and afterwards only
 * read by the methods here.
 */
package com.sylelix.hoursekeeper.type5;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.j;
import androidx.databinding.l;
import androidx.databinding.library.baseAdapters.c_2;

import com.sylelix.hoursekeeper.type5.databinding.ActivityNbExpirationBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5ActivityFastFingerprintBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5ActivityLockBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5ActivityRecordBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5AddLockDeviceActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5AddLockDeviceWifiActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5AgeSettingActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5AlarmCorrelationActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5AlarmCorrelationItemBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5AlarmFingerprintActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5AlarmFingerprintListItemBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5AlarmSettingActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5CardAddActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5CardAddListItemBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5CardAllocationActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5ContactsUserActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5FastFingerprintChangeActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5FingerprintAddActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5FingerprintAllocationActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5FingerprintListItemBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5ItemFastFingerprintBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5ItemFilterBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5ItemLastRecordBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5ItemMainRecordBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5ItemUserManageBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockDetailActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockNameChangeActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockPassChangeActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockSettingActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockTempPassActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockVersionUpdateActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5MainHomeFragmentBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5MyDeviceFilterBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5RootTransferListItemBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAdminActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAdminAddActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAdminDetailActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAdminListItemBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAdminTimeManagerActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAlarmAddActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserCardAllocationAdapterBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserCardChangeActivittyBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserFingerprintAllocationAdapterBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserFingerprintChangeActivittyBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserFingerprintListActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserFingerprintListItemBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserManagerActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserManagerAdapterBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserNameAndPhoneChangeActivityBindingImpl;
import com.sylelix.hoursekeeper.type5.databinding.WebviewActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of j whose logic lies entirely in the overrides below. It keeps no instance fields, so
 * every instance answers identically from the shared static tables.
 */
public class DataBinderMapperImpl extends j {

  /**
   * Local layout numbers run densely from 1 to 50, in the same order as the imports and the switch
   * below. 0 stays unused, and must, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of these layouts". A new layout needs a fresh positive
   * number here, an entry in the static block, a switch case, and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYNBEXPIRATION = 1;

  private static final int LAYOUT_TYPE5ACTIVITYFASTFINGERPRINT = 2;

  private static final int LAYOUT_TYPE5ACTIVITYLOCK = 3;

  private static final int LAYOUT_TYPE5ACTIVITYRECORD = 4;

  private static final int LAYOUT_TYPE5ADDLOCKDEVICEACTIVITY = 5;

  private static final int LAYOUT_TYPE5ADDLOCKDEVICEWIFIACTIVITY = 6;

  private static final int LAYOUT_TYPE5AGESETTINGACTIVITY = 7;

  private static final int LAYOUT_TYPE5ALARMCORRELATIONACTIVITY = 8;

  private static final int LAYOUT_TYPE5ALARMCORRELATIONITEM = 9;

  private static final int LAYOUT_TYPE5ALARMFINGERPRINTACTIVITY = 10;

  private static final int LAYOUT_TYPE5ALARMFINGERPRINTLISTITEM = 11;

  private static final int LAYOUT_TYPE5ALARMSETTINGACTIVITY = 12;

  private static final int LAYOUT_TYPE5CARDADDACTIVITY = 13;

  private static final int LAYOUT_TYPE5CARDADDLISTITEM = 14;

  private static final int LAYOUT_TYPE5CARDALLOCATIONACTIVITY = 15;

  private static final int LAYOUT_TYPE5CONTACTSUSERACTIVITY = 16;

  private static final int LAYOUT_TYPE5FASTFINGERPRINTCHANGEACTIVITY = 17;

  private static final int LAYOUT_TYPE5FINGERPRINTADDACTIVITY = 18;

  private static final int LAYOUT_TYPE5FINGERPRINTALLOCATIONACTIVITY = 19;

  private static final int LAYOUT_TYPE5FINGERPRINTLISTITEM = 20;

  private static final int LAYOUT_TYPE5ITEMFASTFINGERPRINT = 21;

  private static final int LAYOUT_TYPE5ITEMFILTER = 22;

  private static final int LAYOUT_TYPE5ITEMLASTRECORD = 23;

  private static final int LAYOUT_TYPE5ITEMMAINRECORD = 24;

  private static final int LAYOUT_TYPE5ITEMUSERMANAGE = 25;

  private static final int LAYOUT_TYPE5LOCKDETAILACTIVITY = 26;

  private static final int LAYOUT_TYPE5LOCKNAMECHANGEACTIVITY = 27;

  private static final int LAYOUT_TYPE5LOCKPASSCHANGEACTIVITY = 28;

  private static final int LAYOUT_TYPE5LOCKSETTINGACTIVITY = 29;

  private static final int LAYOUT_TYPE5LOCKTEMPPASSACTIVITY = 30;

  private static final int LAYOUT_TYPE5LOCKVERSIONUPDATEACTIVITY = 31;

  private static final int LAYOUT_TYPE5MAINHOMEFRAGMENT = 32;

  private static final int LAYOUT_TYPE5MYDEVICEFILTER = 33;

  private static final int LAYOUT_TYPE5ROOTTRANSFERLISTITEM = 34;

  private static final int LAYOUT_TYPE5USERADMINACTIVITY = 35;

  private static final int LAYOUT_TYPE5USERADMINADDACTIVITY = 36;

  private static final int LAYOUT_TYPE5USERADMINDETAILACTIVITY = 37;

  private static final int LAYOUT_TYPE5USERADMINLISTITEM = 38;

  private static final int LAYOUT_TYPE5USERADMINTIMEMANAGERACTIVITY = 39;

  private static final int LAYOUT_TYPE5USERALARMADDACTIVITY = 40;

  private static final int LAYOUT_TYPE5USERCARDALLOCATIONADAPTER = 41;

  private static final int LAYOUT_TYPE5USERCARDCHANGEACTIVITTY = 42;

  private static final int LAYOUT_TYPE5USERFINGERPRINTALLOCATIONADAPTER = 43;

  private static final int LAYOUT_TYPE5USERFINGERPRINTCHANGEACTIVITTY = 44;

  private static final int LAYOUT_TYPE5USERFINGERPRINTLISTACTIVITY = 45;

  private static final int LAYOUT_TYPE5USERFINGERPRINTLISTITEM = 46;

  private static final int LAYOUT_TYPE5USERMANAGERACTIVITY = 47;

  private static final int LAYOUT_TYPE5USERMANAGERADAPTER = 48;

  private static final int LAYOUT_TYPE5USERNAMEANDPHONECHANGEACTIVITY = 49;

  /**
   * Highest local number; it equals the number of switch cases and of entries in both lookup
   * tables. Their initial capacities of 50 are only starting sizes and grow on their own if more
   * layouts are added.
   */
  private static final int LAYOUT_WEBVIEWACTIVITY = 50;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. SparseIntArray keeps
   * keys sorted and finds them by binary search without boxing the int keys; capacity 50 matches
   * the fifty puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(50);

  static {
    // Runs once when the class is initialised, before any of its methods can execute, so
    // getDataBinder never sees a partly filled table. Each resource id must appear only once,
    // because a repeated key would let the later put overwrite the earlier mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_nb_expiration, LAYOUT_ACTIVITYNBEXPIRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_activity_fast_fingerprint, LAYOUT_TYPE5ACTIVITYFASTFINGERPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_activity_lock, LAYOUT_TYPE5ACTIVITYLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_activity_record, LAYOUT_TYPE5ACTIVITYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_add_lock_device_activity, LAYOUT_TYPE5ADDLOCKDEVICEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_add_lock_device_wifi_activity, LAYOUT_TYPE5ADDLOCKDEVICEWIFIACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_age_setting_activity, LAYOUT_TYPE5AGESETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_alarm_correlation_activity, LAYOUT_TYPE5ALARMCORRELATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_alarm_correlation_item, LAYOUT_TYPE5ALARMCORRELATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_alarm_fingerprint_activity, LAYOUT_TYPE5ALARMFINGERPRINTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_alarm_fingerprint_list_item, LAYOUT_TYPE5ALARMFINGERPRINTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_alarm_setting_activity, LAYOUT_TYPE5ALARMSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_card_add_activity, LAYOUT_TYPE5CARDADDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_card_add_list_item, LAYOUT_TYPE5CARDADDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_card_allocation_activity, LAYOUT_TYPE5CARDALLOCATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_contacts_user_activity, LAYOUT_TYPE5CONTACTSUSERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_fast_fingerprint_change_activity, LAYOUT_TYPE5FASTFINGERPRINTCHANGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_fingerprint_add_activity, LAYOUT_TYPE5FINGERPRINTADDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_fingerprint_allocation_activity, LAYOUT_TYPE5FINGERPRINTALLOCATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_fingerprint_list_item, LAYOUT_TYPE5FINGERPRINTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_item_fast_fingerprint, LAYOUT_TYPE5ITEMFASTFINGERPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_item_filter, LAYOUT_TYPE5ITEMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_item_last_record, LAYOUT_TYPE5ITEMLASTRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_item_main_record, LAYOUT_TYPE5ITEMMAINRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_item_user_manage, LAYOUT_TYPE5ITEMUSERMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_lock_detail_activity, LAYOUT_TYPE5LOCKDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_lock_name_change_activity, LAYOUT_TYPE5LOCKNAMECHANGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_lock_pass_change_activity, LAYOUT_TYPE5LOCKPASSCHANGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_lock_setting_activity, LAYOUT_TYPE5LOCKSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_lock_temp_pass_activity, LAYOUT_TYPE5LOCKTEMPPASSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_lock_version_update_activity, LAYOUT_TYPE5LOCKVERSIONUPDATEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_main_home_fragment, LAYOUT_TYPE5MAINHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_my_device_filter, LAYOUT_TYPE5MYDEVICEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_root_transfer_list_item, LAYOUT_TYPE5ROOTTRANSFERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_admin_activity, LAYOUT_TYPE5USERADMINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_admin_add_activity, LAYOUT_TYPE5USERADMINADDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_admin_detail_activity, LAYOUT_TYPE5USERADMINDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_admin_list_item, LAYOUT_TYPE5USERADMINLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_admin_time_manager_activity, LAYOUT_TYPE5USERADMINTIMEMANAGERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_alarm_add_activity, LAYOUT_TYPE5USERALARMADDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_card_allocation_adapter, LAYOUT_TYPE5USERCARDALLOCATIONADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_card_change_activitty, LAYOUT_TYPE5USERCARDCHANGEACTIVITTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_fingerprint_allocation_adapter, LAYOUT_TYPE5USERFINGERPRINTALLOCATIONADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_fingerprint_change_activitty, LAYOUT_TYPE5USERFINGERPRINTCHANGEACTIVITTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_fingerprint_list_activity, LAYOUT_TYPE5USERFINGERPRINTLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_fingerprint_list_item, LAYOUT_TYPE5USERFINGERPRINTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_manager_activity, LAYOUT_TYPE5USERMANAGERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_manager_adapter, LAYOUT_TYPE5USERMANAGERADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.type5_user_name_and_phone_change_activity, LAYOUT_TYPE5USERNAMEANDPHONECHANGEACTIVITY);
    // Example: R.layout.webview_activity maps to 50, and the last switch case turns that into a
    // WebviewActivityBindingImpl once the view's tag is "layout/webview_activity_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webview_activity, LAYOUT_WEBVIEWACTIVITY);
  }

  /**
   * Builds a new list on every call, so a caller may modify the result without affecting later
   * calls.
   */
  @Override
  public List<j> collectDependencies() {
    // Initial capacity 4 equals the number of instances added below, so the list never resizes
    // here.
    ArrayList<j> result = new ArrayList<j>(4);
    // The unqualified c_2 is the imported androidx.databinding.library.baseAdapters class. The
    // next three share that simple name but live in other packages, so they must stay fully
    // qualified to avoid clashing with the import.
    result.add(new c_2());
    result.add(new com.sylelix.base.c_2());
    result.add(new com.sylelix.hoursekeeper.library.c_2());
    result.add(new com.sylelix.pay.c_2());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The first read of sKeys triggers InnerBrLookup's static initialiser, so the name table is
    // built on first use rather than when this class loads.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(l bindingComponent, View view, int layoutId) {
    // An unknown id comes back as 0 from SparseIntArray.get, so the check below rejects it without
    // entering the switch. Example: R.layout.type5_item_filter yields 22.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every value stored in the table lies between 1 and 50, so any positive result is a known
    // layout and always reaches one of the cases below.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of other layouts pass through untagged
      // without error.
      final Object tag = view.getTag();
      // A missing tag fails here, before the switch. Without this check, a null tag would reach
      // the matching case and hit its IllegalArgumentException with "Received: null" instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every number from 1 to 50 has exactly one case, and each case ends in a return or a throw.
      // Control therefore never falls through between cases or out of the switch when
      // localizedLayoutId is positive.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNBEXPIRATION: {
          // The string constant sits on the left of equals, so a tag that is not a String simply
          // fails the comparison instead of causing a ClassCastException. The "layout/<name>_0"
          // form matches the keys of InnerLayoutIdLookup, which getLayoutId relies on.
          if ("layout/activity_nb_expiration_0".equals(tag)) {
            return new ActivityNbExpirationBindingImpl(bindingComponent, view);
          }
          // Example: a view tagged "layout/type5_activity_lock_0" but passed with
          // R.layout.activity_nb_expiration lands here, because the tag belongs to another layout.
          // The message quotes the received tag to show the mismatch.
          throw new IllegalArgumentException("The tag for activity_nb_expiration is invalid. Received: " + tag);
        }
        // Every following case repeats the same pattern: an exact tag string, then the
        // constructor, then a throw naming the layout. Only the layout name and the class change
        // from case to case.
        case  LAYOUT_TYPE5ACTIVITYFASTFINGERPRINT: {
          if ("layout/type5_activity_fast_fingerprint_0".equals(tag)) {
            // Each BindingImpl receives the bindingComponent exactly as passed in; this method
            // never inspects or replaces it.
            return new Type5ActivityFastFingerprintBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_activity_fast_fingerprint is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ACTIVITYLOCK: {
          if ("layout/type5_activity_lock_0".equals(tag)) {
            return new Type5ActivityLockBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_activity_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ACTIVITYRECORD: {
          if ("layout/type5_activity_record_0".equals(tag)) {
            return new Type5ActivityRecordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_activity_record is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ADDLOCKDEVICEACTIVITY: {
          if ("layout/type5_add_lock_device_activity_0".equals(tag)) {
            return new Type5AddLockDeviceActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_add_lock_device_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ADDLOCKDEVICEWIFIACTIVITY: {
          if ("layout/type5_add_lock_device_wifi_activity_0".equals(tag)) {
            return new Type5AddLockDeviceWifiActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_add_lock_device_wifi_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5AGESETTINGACTIVITY: {
          if ("layout/type5_age_setting_activity_0".equals(tag)) {
            return new Type5AgeSettingActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_age_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ALARMCORRELATIONACTIVITY: {
          if ("layout/type5_alarm_correlation_activity_0".equals(tag)) {
            return new Type5AlarmCorrelationActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_alarm_correlation_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ALARMCORRELATIONITEM: {
          if ("layout/type5_alarm_correlation_item_0".equals(tag)) {
            return new Type5AlarmCorrelationItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_alarm_correlation_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ALARMFINGERPRINTACTIVITY: {
          if ("layout/type5_alarm_fingerprint_activity_0".equals(tag)) {
            return new Type5AlarmFingerprintActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_alarm_fingerprint_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ALARMFINGERPRINTLISTITEM: {
          if ("layout/type5_alarm_fingerprint_list_item_0".equals(tag)) {
            return new Type5AlarmFingerprintListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_alarm_fingerprint_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ALARMSETTINGACTIVITY: {
          if ("layout/type5_alarm_setting_activity_0".equals(tag)) {
            return new Type5AlarmSettingActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_alarm_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5CARDADDACTIVITY: {
          if ("layout/type5_card_add_activity_0".equals(tag)) {
            return new Type5CardAddActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_card_add_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5CARDADDLISTITEM: {
          if ("layout/type5_card_add_list_item_0".equals(tag)) {
            return new Type5CardAddListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_card_add_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5CARDALLOCATIONACTIVITY: {
          if ("layout/type5_card_allocation_activity_0".equals(tag)) {
            return new Type5CardAllocationActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_card_allocation_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5CONTACTSUSERACTIVITY: {
          if ("layout/type5_contacts_user_activity_0".equals(tag)) {
            return new Type5ContactsUserActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_contacts_user_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5FASTFINGERPRINTCHANGEACTIVITY: {
          if ("layout/type5_fast_fingerprint_change_activity_0".equals(tag)) {
            return new Type5FastFingerprintChangeActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_fast_fingerprint_change_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5FINGERPRINTADDACTIVITY: {
          if ("layout/type5_fingerprint_add_activity_0".equals(tag)) {
            return new Type5FingerprintAddActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_fingerprint_add_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5FINGERPRINTALLOCATIONACTIVITY: {
          if ("layout/type5_fingerprint_allocation_activity_0".equals(tag)) {
            return new Type5FingerprintAllocationActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_fingerprint_allocation_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5FINGERPRINTLISTITEM: {
          if ("layout/type5_fingerprint_list_item_0".equals(tag)) {
            return new Type5FingerprintListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_fingerprint_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ITEMFASTFINGERPRINT: {
          if ("layout/type5_item_fast_fingerprint_0".equals(tag)) {
            return new Type5ItemFastFingerprintBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_item_fast_fingerprint is invalid. Received: " + tag);
        }
        // Traced example: getDataBinder(c, v, R.layout.type5_item_filter) finds 22 in the table
        // and arrives here. With v tagged "layout/type5_item_filter_0" it returns a
        // Type5ItemFilterBindingImpl; with "layout/type5_item_filter_1", or any other tag, it
        // throws.
        case  LAYOUT_TYPE5ITEMFILTER: {
          if ("layout/type5_item_filter_0".equals(tag)) {
            return new Type5ItemFilterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_item_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ITEMLASTRECORD: {
          if ("layout/type5_item_last_record_0".equals(tag)) {
            return new Type5ItemLastRecordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_item_last_record is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ITEMMAINRECORD: {
          if ("layout/type5_item_main_record_0".equals(tag)) {
            return new Type5ItemMainRecordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_item_main_record is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ITEMUSERMANAGE: {
          if ("layout/type5_item_user_manage_0".equals(tag)) {
            return new Type5ItemUserManageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_item_user_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5LOCKDETAILACTIVITY: {
          if ("layout/type5_lock_detail_activity_0".equals(tag)) {
            return new Type5LockDetailActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_lock_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5LOCKNAMECHANGEACTIVITY: {
          if ("layout/type5_lock_name_change_activity_0".equals(tag)) {
            return new Type5LockNameChangeActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_lock_name_change_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5LOCKPASSCHANGEACTIVITY: {
          if ("layout/type5_lock_pass_change_activity_0".equals(tag)) {
            return new Type5LockPassChangeActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_lock_pass_change_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5LOCKSETTINGACTIVITY: {
          if ("layout/type5_lock_setting_activity_0".equals(tag)) {
            return new Type5LockSettingActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_lock_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5LOCKTEMPPASSACTIVITY: {
          if ("layout/type5_lock_temp_pass_activity_0".equals(tag)) {
            return new Type5LockTempPassActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_lock_temp_pass_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5LOCKVERSIONUPDATEACTIVITY: {
          if ("layout/type5_lock_version_update_activity_0".equals(tag)) {
            return new Type5LockVersionUpdateActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_lock_version_update_activity is invalid. Received: " + tag);
        }
        // A fragment layout goes through the same tag check as the activity and list item layouts;
        // nothing here treats the layout kinds differently.
        case  LAYOUT_TYPE5MAINHOMEFRAGMENT: {
          if ("layout/type5_main_home_fragment_0".equals(tag)) {
            return new Type5MainHomeFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_main_home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5MYDEVICEFILTER: {
          if ("layout/type5_my_device_filter_0".equals(tag)) {
            return new Type5MyDeviceFilterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_my_device_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5ROOTTRANSFERLISTITEM: {
          if ("layout/type5_root_transfer_list_item_0".equals(tag)) {
            return new Type5RootTransferListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_root_transfer_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERADMINACTIVITY: {
          if ("layout/type5_user_admin_activity_0".equals(tag)) {
            return new Type5UserAdminActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_admin_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERADMINADDACTIVITY: {
          if ("layout/type5_user_admin_add_activity_0".equals(tag)) {
            return new Type5UserAdminAddActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_admin_add_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERADMINDETAILACTIVITY: {
          if ("layout/type5_user_admin_detail_activity_0".equals(tag)) {
            return new Type5UserAdminDetailActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_admin_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERADMINLISTITEM: {
          if ("layout/type5_user_admin_list_item_0".equals(tag)) {
            return new Type5UserAdminListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_admin_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERADMINTIMEMANAGERACTIVITY: {
          if ("layout/type5_user_admin_time_manager_activity_0".equals(tag)) {
            return new Type5UserAdminTimeManagerActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_admin_time_manager_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERALARMADDACTIVITY: {
          if ("layout/type5_user_alarm_add_activity_0".equals(tag)) {
            return new Type5UserAlarmAddActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_alarm_add_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERCARDALLOCATIONADAPTER: {
          if ("layout/type5_user_card_allocation_adapter_0".equals(tag)) {
            return new Type5UserCardAllocationAdapterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_card_allocation_adapter is invalid. Received: " + tag);
        }
        // The tag string, the resource name and the class name here must keep exactly the spelling
        // shown. The equality check is exact and case-sensitive, so respelling the name in the
        // layout alone, or here alone, breaks the match.
        case  LAYOUT_TYPE5USERCARDCHANGEACTIVITTY: {
          if ("layout/type5_user_card_change_activitty_0".equals(tag)) {
            return new Type5UserCardChangeActivittyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_card_change_activitty is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERFINGERPRINTALLOCATIONADAPTER: {
          if ("layout/type5_user_fingerprint_allocation_adapter_0".equals(tag)) {
            return new Type5UserFingerprintAllocationAdapterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_fingerprint_allocation_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERFINGERPRINTCHANGEACTIVITTY: {
          if ("layout/type5_user_fingerprint_change_activitty_0".equals(tag)) {
            return new Type5UserFingerprintChangeActivittyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_fingerprint_change_activitty is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERFINGERPRINTLISTACTIVITY: {
          if ("layout/type5_user_fingerprint_list_activity_0".equals(tag)) {
            return new Type5UserFingerprintListActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_fingerprint_list_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERFINGERPRINTLISTITEM: {
          if ("layout/type5_user_fingerprint_list_item_0".equals(tag)) {
            return new Type5UserFingerprintListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_fingerprint_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERMANAGERACTIVITY: {
          if ("layout/type5_user_manager_activity_0".equals(tag)) {
            return new Type5UserManagerActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_manager_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERMANAGERADAPTER: {
          if ("layout/type5_user_manager_adapter_0".equals(tag)) {
            return new Type5UserManagerAdapterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_manager_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_TYPE5USERNAMEANDPHONECHANGEACTIVITY: {
          if ("layout/type5_user_name_and_phone_change_activity_0".equals(tag)) {
            return new Type5UserNameAndPhoneChangeActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for type5_user_name_and_phone_change_activity is invalid. Received: " + tag);
        }
        // Last case, for local number 50. A layout added after it needs number 51 and its own case
        // here.
        case  LAYOUT_WEBVIEWACTIVITY: {
          if ("layout/webview_activity_0".equals(tag)) {
            return new WebviewActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for webview_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was missing from the table, because every known layout returns or
    // throws inside the switch.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // HashMap.get accepts a null key, so this early return does not prevent an exception. It does
    // skip the lookup, and it avoids initialising InnerLayoutIdLookup for null tags.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys here initialises that holder class.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null test is required. Returning tmpVal directly would auto-unbox a null
    // Integer and throw NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(l bindingComponent, View[] views, int layoutId) {
    // The length test comes first, so reading views[0] below cannot fail on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and the other views in the array are not checked. A
      // null tag throws the same RuntimeException as the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Holder for the property-name table. As a separate nested class, it is initialised only when
   * convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 4 leaves one spare slot over the three entries; SparseArray grows by itself if more
     * are put.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Ids run consecutively from 0. These strings are exactly what convertBrIdToString returns,
      // so changing one changes what callers see for that id.
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "timeStr");
    }
  }

  /**
   * Holder for the tag-to-resource map used by getLayoutId. It is initialised on first use of
   * sKeys, separately from INTERNAL_LAYOUT_ID_LOOKUP, which is filled when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the tag strings tested in getDataBinder, and values are the R.layout ids used as
     * keys of INTERNAL_LAYOUT_ID_LOOKUP. Chaining the two leads back to the local number:
     * "layout/type5_activity_lock_0" gives R.layout.type5_activity_lock, which gives 3. The
     * capacity of 50 is only a starting size.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(50);

    static {
      // Values are qualified with this package's R, the same class the unqualified R in the outer
      // table resolves to. Each key must be unique, because a repeated key would overwrite the
      // earlier resource id.
      sKeys.put("layout/activity_nb_expiration_0", com.sylelix.hoursekeeper.type5.R.layout.activity_nb_expiration);
      sKeys.put("layout/type5_activity_fast_fingerprint_0", com.sylelix.hoursekeeper.type5.R.layout.type5_activity_fast_fingerprint);
      sKeys.put("layout/type5_activity_lock_0", com.sylelix.hoursekeeper.type5.R.layout.type5_activity_lock);
      sKeys.put("layout/type5_activity_record_0", com.sylelix.hoursekeeper.type5.R.layout.type5_activity_record);
      sKeys.put("layout/type5_add_lock_device_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_add_lock_device_activity);
      sKeys.put("layout/type5_add_lock_device_wifi_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_add_lock_device_wifi_activity);
      sKeys.put("layout/type5_age_setting_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_age_setting_activity);
      sKeys.put("layout/type5_alarm_correlation_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_alarm_correlation_activity);
      sKeys.put("layout/type5_alarm_correlation_item_0", com.sylelix.hoursekeeper.type5.R.layout.type5_alarm_correlation_item);
      sKeys.put("layout/type5_alarm_fingerprint_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_alarm_fingerprint_activity);
      sKeys.put("layout/type5_alarm_fingerprint_list_item_0", com.sylelix.hoursekeeper.type5.R.layout.type5_alarm_fingerprint_list_item);
      sKeys.put("layout/type5_alarm_setting_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_alarm_setting_activity);
      sKeys.put("layout/type5_card_add_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_card_add_activity);
      sKeys.put("layout/type5_card_add_list_item_0", com.sylelix.hoursekeeper.type5.R.layout.type5_card_add_list_item);
      sKeys.put("layout/type5_card_allocation_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_card_allocation_activity);
      sKeys.put("layout/type5_contacts_user_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_contacts_user_activity);
      sKeys.put("layout/type5_fast_fingerprint_change_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_fast_fingerprint_change_activity);
      sKeys.put("layout/type5_fingerprint_add_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_fingerprint_add_activity);
      sKeys.put("layout/type5_fingerprint_allocation_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_fingerprint_allocation_activity);
      sKeys.put("layout/type5_fingerprint_list_item_0", com.sylelix.hoursekeeper.type5.R.layout.type5_fingerprint_list_item);
      sKeys.put("layout/type5_item_fast_fingerprint_0", com.sylelix.hoursekeeper.type5.R.layout.type5_item_fast_fingerprint);
      sKeys.put("layout/type5_item_filter_0", com.sylelix.hoursekeeper.type5.R.layout.type5_item_filter);
      sKeys.put("layout/type5_item_last_record_0", com.sylelix.hoursekeeper.type5.R.layout.type5_item_last_record);
      sKeys.put("layout/type5_item_main_record_0", com.sylelix.hoursekeeper.type5.R.layout.type5_item_main_record);
      sKeys.put("layout/type5_item_user_manage_0", com.sylelix.hoursekeeper.type5.R.layout.type5_item_user_manage);
      sKeys.put("layout/type5_lock_detail_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_lock_detail_activity);
      sKeys.put("layout/type5_lock_name_change_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_lock_name_change_activity);
      sKeys.put("layout/type5_lock_pass_change_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_lock_pass_change_activity);
      sKeys.put("layout/type5_lock_setting_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_lock_setting_activity);
      sKeys.put("layout/type5_lock_temp_pass_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_lock_temp_pass_activity);
      sKeys.put("layout/type5_lock_version_update_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_lock_version_update_activity);
      sKeys.put("layout/type5_main_home_fragment_0", com.sylelix.hoursekeeper.type5.R.layout.type5_main_home_fragment);
      sKeys.put("layout/type5_my_device_filter_0", com.sylelix.hoursekeeper.type5.R.layout.type5_my_device_filter);
      sKeys.put("layout/type5_root_transfer_list_item_0", com.sylelix.hoursekeeper.type5.R.layout.type5_root_transfer_list_item);
      sKeys.put("layout/type5_user_admin_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_admin_activity);
      sKeys.put("layout/type5_user_admin_add_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_admin_add_activity);
      sKeys.put("layout/type5_user_admin_detail_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_admin_detail_activity);
      sKeys.put("layout/type5_user_admin_list_item_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_admin_list_item);
      sKeys.put("layout/type5_user_admin_time_manager_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_admin_time_manager_activity);
      sKeys.put("layout/type5_user_alarm_add_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_alarm_add_activity);
      sKeys.put("layout/type5_user_card_allocation_adapter_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_card_allocation_adapter);
      sKeys.put("layout/type5_user_card_change_activitty_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_card_change_activitty);
      sKeys.put("layout/type5_user_fingerprint_allocation_adapter_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_fingerprint_allocation_adapter);
      sKeys.put("layout/type5_user_fingerprint_change_activitty_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_fingerprint_change_activitty);
      sKeys.put("layout/type5_user_fingerprint_list_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_fingerprint_list_activity);
      sKeys.put("layout/type5_user_fingerprint_list_item_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_fingerprint_list_item);
      sKeys.put("layout/type5_user_manager_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_manager_activity);
      sKeys.put("layout/type5_user_manager_adapter_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_manager_adapter);
      sKeys.put("layout/type5_user_name_and_phone_change_activity_0", com.sylelix.hoursekeeper.type5.R.layout.type5_user_name_and_phone_change_activity);
      // Last of the fifty entries; its key is the same string tested in the webview_activity case
      // of getDataBinder.
      sKeys.put("layout/webview_activity_0", com.sylelix.hoursekeeper.type5.R.layout.webview_activity);
    }
  }
}
