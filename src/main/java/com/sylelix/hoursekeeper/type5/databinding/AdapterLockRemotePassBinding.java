/*
 * Gives typed access to the seven child views of the adapter_lock_remote_pass layout. Both inflate
 * methods build the view tree and hand it to bind, and bind can also be called on a tree inflated
 * elsewhere. bind looks up every child by resource ID and constructs the object only after all are
 * found, so no field of a built instance is null. getRoot returns the top view that holds the
 * children.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class AdapterLockRemotePassBinding implements ViewBinding {
    /**
     * Not found by ID: it is the view passed to bind itself, so the layout's top element must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout tempLayout;

    @NonNull
    public final TextView tempPass;

    @NonNull
    public final TextView tempPwdType;

    @NonNull
    public final LinearLayout time;

    @NonNull
    public final LinearLayout times;

    @NonNull
    public final TextView tvAgeSetting;

    @NonNull
    public final TextView tvAging;

    /**
     * Private, so instances come only from bind, after every argument has been checked for null.
     */
    private AdapterLockRemotePassBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tempLayout, @NonNull TextView tempPass, @NonNull TextView tempPwdType, @NonNull LinearLayout time, @NonNull LinearLayout times, @NonNull TextView tvAgeSetting, @NonNull TextView tvAging) {
        this.rootView = rootView;
        this.tempLayout = tempLayout;
        this.tempPass = tempPass;
        this.tempPwdType = tempPwdType;
        this.time = time;
        this.times = times;
        this.tvAgeSetting = tvAgeSetting;
        this.tvAging = tvAging;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AdapterLockRemotePassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only lends its layout parameters to the inflater. Attaching happens by hand
     * afterwards, so attachToParent true with a null parent fails with a NullPointerException in
     * addView.
     */
    @NonNull
    public static AdapterLockRemotePassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_lock_remote_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run one after another and stop at the first miss, so when several IDs are absent
     * only the first in this order is reported. For example, a tree lacking both time and tv_aging
     * fails naming time.
     */
    @NonNull
    public static AdapterLockRemotePassBinding bind(@NonNull View rootView) {
        String missingId;
        LinearLayout tempLayout = (LinearLayout) rootView.findViewById(R.id.temp_layout);
        if (tempLayout != null) {
            TextView tempPass = (TextView) rootView.findViewById(R.id.temp_pass);
            if (tempPass != null) {
                TextView tempPwdType = (TextView) rootView.findViewById(R.id.temp_pwd_type);
                if (tempPwdType != null) {
                    LinearLayout time = (LinearLayout) rootView.findViewById(R.id.time);
                    if (time != null) {
                        LinearLayout times = (LinearLayout) rootView.findViewById(R.id.times);
                        if (times != null) {
                            TextView tvAgeSetting = (TextView) rootView.findViewById(R.id.tv_age_setting);
                            if (tvAgeSetting != null) {
                                TextView tvAging = (TextView) rootView.findViewById(R.id.tv_aging);
                                if (tvAging != null) {
                                    return new AdapterLockRemotePassBinding((LinearLayout) rootView, tempLayout, tempPass, tempPwdType, time, times, tvAgeSetting, tvAging);
                                }
                                missingId = "tvAging";
                            } else {
                                missingId = "tvAgeSetting";
                            }
                        } else {
                            missingId = "times";
                        }
                    } else {
                        missingId = "time";
                    }
                } else {
                    missingId = "tempPwdType";
                }
            } else {
                missingId = "tempPass";
            }
        } else {
            missingId = "tempLayout";
        }
        // The message names the field, not the resource, so a missing tv_age_setting is reported
        // as tvAgeSetting.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
