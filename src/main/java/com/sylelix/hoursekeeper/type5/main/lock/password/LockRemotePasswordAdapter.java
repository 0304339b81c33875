/*
 * Fills one list row per remote password: a usage-count line, the password with its validity
 * window, and a status label. Each optional part is hidden when its value is missing.
 */
package com.sylelix.hoursekeeper.type5.main.lock.password;

import android.app.Activity;
import android.view.View;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.RemotePassword;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.AdapterLockRemotePassBinding;

import java.util.List;

public class LockRemotePasswordAdapter extends BindingListAdapter<RemotePassword, AdapterLockRemotePassBinding> {

	private Activity mActivity;

	public LockRemotePasswordAdapter(Activity context, List<RemotePassword> data) {
		super(context, data);
		mActivity = context;
	}

	@Override
	protected void bindingView(int position, RemotePassword item, AdapterLockRemotePassBinding binding) {

		// A null or zero count hides the count row. A count of 255 is shown as no limit; any other
		// count, such as 5, is shown as 5 followed by the times suffix.
		if (item.getTimes() != null && item.getTimes() > 0) {
			binding.times.setVisibility(View.VISIBLE);
			if (item.getTimes() == 255) {
				binding.tvAging.setText(mContext.getString(R.string.public_limit_none));
			} else {
				binding.tvAging.setText(item.getTimes() + mContext.getString(R.string.public_temp_times));
			}
		} else {
			binding.times.setVisibility(View.GONE);
		}
		// A password is displayed only if it has exactly six characters; otherwise the password
		// text is blanked.
		if (StringUtils.notEmpty(item.getPwd()) && item.getPwd().length() == 6) {
			binding.tempPass.setText(item.getPwd());
			if (item.getStartTime() != null && item.getEndTime() != null) {
				binding.time.setVisibility(View.VISIBLE);
				// Start and end are parsed from the yyyyMMddHHmm form, shown as yyyy-MM-dd HH:mm
				// and joined with a tilde.
				binding.tvAgeSetting.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", DateUtil.parseDate("yyyyMMddHHmm", item.getStartTime())) + "~" + DateUtil.formatDate("yyyy-MM-dd HH:mm", DateUtil.parseDate("yyyyMMddHHmm", item.getEndTime())));
			} else {
				binding.time.setVisibility(View.GONE);
			}
		} else {
			binding.tempPass.setText("");
		}

		if (item.getPwdStatus() != null) {
			binding.tempPwdType.setVisibility(View.VISIBLE);
			// Statuses 1 and 2 have their own text; 3 and any other value share status 3's text.
			if (item.getPwdStatus() == 1) {
				binding.tempPwdType.setText(R.string.temp_password_status_1);
			} else if (item.getPwdStatus() == 2) {
				binding.tempPwdType.setText(R.string.temp_password_status_2);
			} else if (item.getPwdStatus() == 3) {
				binding.tempPwdType.setText(R.string.temp_password_status_3);
			} else {
				binding.tempPwdType.setText(R.string.temp_password_status_3);
			}
			// A row with status 1 has its label replaced by the deleting text; these are the rows
			// the activity ignores on tap.
			if (item.getStatus() == 1) {
				binding.tempPwdType.setText(mActivity.getString(R.string.deleting));
			}
		}else {
			binding.tempPwdType.setVisibility(View.GONE);
		}

	}

	@Override
	protected AdapterLockRemotePassBinding setViewBinding() {
		return AdapterLockRemotePassBinding.inflate(inflate);
	}

}
