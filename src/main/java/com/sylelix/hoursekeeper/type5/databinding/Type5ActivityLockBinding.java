/*
 * Gives typed access to the ten child views of the type5_activity_lock layout, whose top element
 * is a RelativeLayout. Callers either inflate through one of the inflate methods, which pass the
 * new tree to bind, or call bind on a tree they already have. bind resolves all ten children by ID
 * before calling the constructor, so a built binding holds no null fields, and getRoot returns
 * that RelativeLayout.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.assets.view.RelativeTitleBar;
import com.sylelix.hoursekeeper.type5.R;

public final class Type5ActivityLockBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout; the layout's top element must be of that
     * class.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout batteryBackground;

    @NonNull
    public final LinearLayout bottomBackground;

    /**
     * Typed as LinearLayout, so bind's cast throws ClassCastException if the view with ID iv_more
     * is of any other class.
     */
    @NonNull
    public final LinearLayout ivMore;

    /**
     * Typed as TextView, so the view with ID iv_open must be a TextView or a subclass of it.
     */
    @NonNull
    public final TextView ivOpen;

    @NonNull
    public final ListView lastRecordListView;

    @NonNull
    public final ImageView openCamera;

    @NonNull
    public final TextView temporaryPasswords;

    /**
     * RelativeTitleBar comes from the shared assets module, and the lookup uses the same title_bar
     * ID as the fast fingerprint binding.
     */
    @NonNull
    public final RelativeTitleBar titleBar;

    @NonNull
    public final TextView unlockRemotely;

    @NonNull
    public final TextView userManager;

    /**
     * Private; reached only from bind after all ten lookups succeed.
     */
    private Type5ActivityLockBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout batteryBackground, @NonNull LinearLayout bottomBackground, @NonNull LinearLayout ivMore, @NonNull TextView ivOpen, @NonNull ListView lastRecordListView, @NonNull ImageView openCamera, @NonNull TextView temporaryPasswords, @NonNull RelativeTitleBar titleBar, @NonNull TextView unlockRemotely, @NonNull TextView userManager) {
        this.rootView = rootView;
        this.batteryBackground = batteryBackground;
        this.bottomBackground = bottomBackground;
        this.ivMore = ivMore;
        this.ivOpen = ivOpen;
        this.lastRecordListView = lastRecordListView;
        this.openCamera = openCamera;
        this.temporaryPasswords = temporaryPasswords;
        this.titleBar = titleBar;
        this.unlockRemotely = unlockRemotely;
        this.userManager = userManager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses no parent and no attaching, so the returned root starts detached from any view
     * hierarchy.
     */
    @NonNull
    public static Type5ActivityLockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to the inflater so the tree is never attached there. When attaching is asked
     * for, it is done by the explicit addView call, which throws NullPointerException if parent is
     * null.
     */
    @NonNull
    public static Type5ActivityLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.type5_activity_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Ten lookups run in field order from batteryBackground to userManager, each nested inside the
     * success of the one before. The first miss fixes the message: a layout with neither
     * open_camera nor user_manager fails with "Missing required view with ID: openCamera", and
     * userManager is checked only once openCamera exists.
     */
    @NonNull
    public static Type5ActivityLockBinding bind(@NonNull View rootView) {
        String missingId;
        RelativeLayout batteryBackground = (RelativeLayout) rootView.findViewById(R.id.battery_background);
        if (batteryBackground != null) {
            LinearLayout bottomBackground = (LinearLayout) rootView.findViewById(R.id.bottom_background);
            if (bottomBackground != null) {
                LinearLayout ivMore = (LinearLayout) rootView.findViewById(R.id.iv_more);
                if (ivMore != null) {
                    TextView ivOpen = (TextView) rootView.findViewById(R.id.iv_open);
                    if (ivOpen != null) {
                        ListView lastRecordListView = (ListView) rootView.findViewById(R.id.last_record_list_view);
                        if (lastRecordListView != null) {
                            ImageView openCamera = (ImageView) rootView.findViewById(R.id.open_camera);
                            if (openCamera != null) {
                                TextView temporaryPasswords = (TextView) rootView.findViewById(R.id.temporary_passwords);
                                if (temporaryPasswords != null) {
                                    RelativeTitleBar titleBar = (RelativeTitleBar) rootView.findViewById(R.id.title_bar);
                                    if (titleBar != null) {
                                        TextView unlockRemotely = (TextView) rootView.findViewById(R.id.unlock_remotely);
                                        if (unlockRemotely != null) {
                                            TextView userManager = (TextView) rootView.findViewById(R.id.user_manager);
                                            if (userManager != null) {
                                                return new Type5ActivityLockBinding((RelativeLayout) rootView, batteryBackground, bottomBackground, ivMore, ivOpen, lastRecordListView, openCamera, temporaryPasswords, titleBar, unlockRemotely, userManager);
                                            }
                                            missingId = "userManager";
                                        } else {
                                            missingId = "unlockRemotely";
                                        }
                                    } else {
                                        missingId = "titleBar";
                                    }
                                } else {
                                    missingId = "temporaryPasswords";
                                }
                            } else {
                                missingId = "openCamera";
                            }
                        } else {
                            missingId = "lastRecordListView";
                        }
                    } else {
                        missingId = "ivOpen";
                    }
                } else {
                    missingId = "ivMore";
                }
            } else {
                missingId = "bottomBackground";
            }
        } else {
            missingId = "batteryBackground";
        }
        // The field name, such as temporaryPasswords, is appended to a fixed prefix; no resource
        // name or ID number is included.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
