/*
 * Gives typed access to the nine child views of the adapter_wx_grant_authorization layout, whose
 * top element is the project's SwipeMenuLayout rather than a plain LinearLayout. The two inflate
 * methods create the tree and pass it to bind, which resolves each child by ID and only then
 * builds the object, so every field is non-null. getRoot returns that SwipeMenuLayout typed as
 * such, so callers can use its own methods without a cast.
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
import com.sylelix.hoursekeeper.type5.view.SwipeMenuLayout;

public final class AdapterWxGrantAuthorizationBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to SwipeMenuLayout; it is not looked up by ID.
     */
    @NonNull
    private final SwipeMenuLayout rootView;

    /**
     * delete, phone and share are TextViews found anywhere under the root by findViewById, not
     * necessarily direct children.
     */
    @NonNull
    public final TextView delete;

    @NonNull
    public final TextView phone;

    @NonNull
    public final TextView share;

    @NonNull
    public final LinearLayout tempLayout;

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
     * Private; the only caller is bind, once all nine views are found.
     */
    private AdapterWxGrantAuthorizationBinding(@NonNull SwipeMenuLayout rootView, @NonNull TextView delete, @NonNull TextView phone, @NonNull TextView share, @NonNull LinearLayout tempLayout, @NonNull TextView tempPwdType, @NonNull LinearLayout time, @NonNull LinearLayout times, @NonNull TextView tvAgeSetting, @NonNull TextView tvAging) {
        this.rootView = rootView;
        this.delete = delete;
        this.phone = phone;
        this.share = share;
        this.tempLayout = tempLayout;
        this.tempPwdType = tempPwdType;
        this.time = time;
        this.times = times;
        this.tvAgeSetting = tvAgeSetting;
        this.tvAging = tvAging;
    }

    @Override
    @NonNull
    public SwipeMenuLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AdapterWxGrantAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater just for layout parameters, and attaching is left to the
     * explicit addView. Passing true with a null parent therefore throws NullPointerException
     * there.
     */
    @NonNull
    public static AdapterWxGrantAuthorizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_wx_grant_authorization, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nine lookups run in a fixed order, delete first and tvAging last, and each is reached only
     * if all before it succeeded. A tree missing share and times therefore reports share, and the
     * later gap shows only after that one is resolved.
     */
    @NonNull
    public static AdapterWxGrantAuthorizationBinding bind(@NonNull View rootView) {
        String missingId;
        TextView delete = (TextView) rootView.findViewById(R.id.delete);
        if (delete != null) {
            TextView phone = (TextView) rootView.findViewById(R.id.phone);
            if (phone != null) {
                TextView share = (TextView) rootView.findViewById(R.id.share);
                if (share != null) {
                    LinearLayout tempLayout = (LinearLayout) rootView.findViewById(R.id.temp_layout);
                    if (tempLayout != null) {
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
                                            // Throws ClassCastException if the inflated top
                                            // element is not a SwipeMenuLayout, even when all nine
                                            // children exist.
                                            return new AdapterWxGrantAuthorizationBinding((SwipeMenuLayout) rootView, delete, phone, share, tempLayout, tempPwdType, time, times, tvAgeSetting, tvAging);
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
                        missingId = "tempLayout";
                    }
                } else {
                    missingId = "share";
                }
            } else {
                missingId = "phone";
            }
        } else {
            missingId = "delete";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
