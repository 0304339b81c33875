/*
 * Gives typed access to the five child views of the adapter_pwd_list_item layout: two ImageViews,
 * two LinearLayouts and a TextView. The inflate methods build the tree and pass it to bind. bind
 * resolves each child by ID and returns a binding only when all five exist; otherwise it throws
 * before any object is made.
 */
package com.sylelix.hoursekeeper.type5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.type5.R;

public final class AdapterPwdListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView img;

    @NonNull
    public final ImageView imgDel;

    @NonNull
    public final LinearLayout llAdd;

    @NonNull
    public final LinearLayout llImg;

    @NonNull
    public final TextView name;

    /**
     * Only bind calls this, after checking that each argument was found.
     */
    private AdapterPwdListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView img, @NonNull ImageView imgDel, @NonNull LinearLayout llAdd, @NonNull LinearLayout llImg, @NonNull TextView name) {
        this.rootView = rootView;
        this.img = img;
        this.imgDel = imgDel;
        this.llAdd = llAdd;
        this.llImg = llImg;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AdapterPwdListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches directly. When attachToParent is true the root is added with
     * addView, which needs a non-null parent.
     */
    @NonNull
    public static AdapterPwdListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_pwd_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The checks follow the order img, imgDel, llAdd, llImg, name and stop at the first miss, so a
     * row lacking both ll_add and name reports llAdd. The root is cast to LinearLayout, so any
     * other top element throws ClassCastException.
     */
    @NonNull
    public static AdapterPwdListItemBinding bind(@NonNull View rootView) {
        String missingId;
        ImageView img = (ImageView) rootView.findViewById(R.id.img);
        if (img != null) {
            ImageView imgDel = (ImageView) rootView.findViewById(R.id.img_del);
            if (imgDel != null) {
                LinearLayout llAdd = (LinearLayout) rootView.findViewById(R.id.ll_add);
                if (llAdd != null) {
                    LinearLayout llImg = (LinearLayout) rootView.findViewById(R.id.ll_img);
                    if (llImg != null) {
                        TextView name = (TextView) rootView.findViewById(R.id.name);
                        if (name != null) {
                            return new AdapterPwdListItemBinding((LinearLayout) rootView, img, imgDel, llAdd, llImg, name);
                        }
                        missingId = "name";
                    } else {
                        missingId = "llImg";
                    }
                } else {
                    missingId = "llAdd";
                }
            } else {
                missingId = "imgDel";
            }
        } else {
            missingId = "img";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
