/*
 * Binds the adapter_order_manage layout to fourteen typed child views of its LinearLayout root:
 * two Buttons, nine TextViews, one ImageView and two LinearLayouts. The inflate overload that
 * takes a parent lets the root pick up layout parameters from that container without attaching it,
 * unless attachment is requested. bind then resolves each child in a fixed order. It builds the
 * instance only when all fourteen exist and otherwise throws a NullPointerException naming the
 * first absent one. Fields are final, so a binding always refers to the tree it was built from.
 */
package com.sylelix.hoursekeeper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylelix.hoursekeeper.R;

public final class OrderAdapterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button orderAdapterBtnPay;

    @NonNull
    public final Button orderAdapterBtnRefund;

    @NonNull
    public final TextView orderAdapterDeviceName;

    @NonNull
    public final TextView orderAdapterFee;

    @NonNull
    public final ImageView orderAdapterIvDeviceImg;

    /**
     * Typed LinearLayout; if the view under order_adapter_ll_end_time is another class, the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout orderAdapterLlEndTime;

    @NonNull
    public final TextView orderAdapterNo;

    @NonNull
    public final TextView orderAdapterStatus;

    @NonNull
    public final TextView orderAdapterTvCreateTime;

    @NonNull
    public final TextView orderAdapterTvEndStr;

    @NonNull
    public final TextView orderAdapterTvEndTime;

    @NonNull
    public final TextView orderAdapterTvRemark;

    @NonNull
    public final TextView orderDetail;

    @NonNull
    public final LinearLayout payAdapterLl;

    /**
     * Private; bind passes the fourteen views in this exact order. Nine of them are TextViews, so
     * a swapped argument would compile yet put a view in the wrong field.
     */
    private OrderAdapterBinding(@NonNull LinearLayout rootView, @NonNull Button orderAdapterBtnPay,
            @NonNull Button orderAdapterBtnRefund, @NonNull TextView orderAdapterDeviceName,
            @NonNull TextView orderAdapterFee, @NonNull ImageView orderAdapterIvDeviceImg,
            @NonNull LinearLayout orderAdapterLlEndTime, @NonNull TextView orderAdapterNo,
            @NonNull TextView orderAdapterStatus, @NonNull TextView orderAdapterTvCreateTime,
            @NonNull TextView orderAdapterTvEndStr, @NonNull TextView orderAdapterTvEndTime,
            @NonNull TextView orderAdapterTvRemark, @NonNull TextView orderDetail,
            @NonNull LinearLayout payAdapterLl) {
        this.rootView = rootView;
        this.orderAdapterBtnPay = orderAdapterBtnPay;
        this.orderAdapterBtnRefund = orderAdapterBtnRefund;
        this.orderAdapterDeviceName = orderAdapterDeviceName;
        this.orderAdapterFee = orderAdapterFee;
        this.orderAdapterIvDeviceImg = orderAdapterIvDeviceImg;
        this.orderAdapterLlEndTime = orderAdapterLlEndTime;
        this.orderAdapterNo = orderAdapterNo;
        this.orderAdapterStatus = orderAdapterStatus;
        this.orderAdapterTvCreateTime = orderAdapterTvCreateTime;
        this.orderAdapterTvEndStr = orderAdapterTvEndStr;
        this.orderAdapterTvEndTime = orderAdapterTvEndTime;
        this.orderAdapterTvRemark = orderAdapterTvRemark;
        this.orderDetail = orderDetail;
        this.payAdapterLl = payAdapterLl;
    }

    @NonNull
    public static OrderAdapterBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root gets no container layout parameters and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderAdapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When a parent is given, it only supplies layout parameters here, because attachment is
        // passed as false.
        View root = inflater.inflate(R.layout.adapter_order_manage, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderAdapterBinding bind(@NonNull View rootView) {
        // Each lookup records the name reported if that view is missing.
        String missingId;
        // The block's only normal exit is the return; any null lookup breaks to the throw after
        // it.
        missingId: {
            missingId = "orderAdapterBtnPay";
            Button orderAdapterBtnPay = rootView.findViewById(R.id.order_adapter_btn_pay);
            if (orderAdapterBtnPay == null) {
                break missingId;
            }

            missingId = "orderAdapterBtnRefund";
            Button orderAdapterBtnRefund = rootView.findViewById(R.id.order_adapter_btn_refund);
            if (orderAdapterBtnRefund == null) {
                break missingId;
            }

            missingId = "orderAdapterDeviceName";
            TextView orderAdapterDeviceName = rootView.findViewById(R.id.order_adapter_device_name);
            if (orderAdapterDeviceName == null) {
                break missingId;
            }

            missingId = "orderAdapterFee";
            TextView orderAdapterFee = rootView.findViewById(R.id.order_adapter_fee);
            if (orderAdapterFee == null) {
                break missingId;
            }

            missingId = "orderAdapterIvDeviceImg";
            ImageView orderAdapterIvDeviceImg = rootView.findViewById(R.id.order_adapter_iv_device_img);
            if (orderAdapterIvDeviceImg == null) {
                break missingId;
            }

            missingId = "orderAdapterLlEndTime";
            LinearLayout orderAdapterLlEndTime = rootView.findViewById(R.id.order_adapter_ll_end_time);
            if (orderAdapterLlEndTime == null) {
                break missingId;
            }

            missingId = "orderAdapterNo";
            TextView orderAdapterNo = rootView.findViewById(R.id.order_adapter_no);
            if (orderAdapterNo == null) {
                break missingId;
            }

            missingId = "orderAdapterStatus";
            TextView orderAdapterStatus = rootView.findViewById(R.id.order_adapter_status);
            if (orderAdapterStatus == null) {
                break missingId;
            }

            // Lookups follow field order, so when several views are absent the earliest is the one
            // reported, e.g. orderAdapterTvCreateTime ahead of orderAdapterTvEndTime.
            missingId = "orderAdapterTvCreateTime";
            TextView orderAdapterTvCreateTime = rootView.findViewById(R.id.order_adapter_tv_create_time);
            if (orderAdapterTvCreateTime == null) {
                break missingId;
            }

            missingId = "orderAdapterTvEndStr";
            TextView orderAdapterTvEndStr = rootView.findViewById(R.id.order_adapter_tv_end_str);
            if (orderAdapterTvEndStr == null) {
                break missingId;
            }

            missingId = "orderAdapterTvEndTime";
            TextView orderAdapterTvEndTime = rootView.findViewById(R.id.order_adapter_tv_end_time);
            if (orderAdapterTvEndTime == null) {
                break missingId;
            }

            missingId = "orderAdapterTvRemark";
            TextView orderAdapterTvRemark = rootView.findViewById(R.id.order_adapter_tv_remark);
            if (orderAdapterTvRemark == null) {
                break missingId;
            }

            missingId = "orderDetail";
            TextView orderDetail = rootView.findViewById(R.id.order_detail);
            if (orderDetail == null) {
                break missingId;
            }

            missingId = "payAdapterLl";
            LinearLayout payAdapterLl = rootView.findViewById(R.id.pay_adapter_ll);
            if (payAdapterLl == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout and runs only after all fourteen
            // lookups succeed.
            return new OrderAdapterBinding((LinearLayout) rootView, orderAdapterBtnPay,
                    orderAdapterBtnRefund, orderAdapterDeviceName, orderAdapterFee,
                    orderAdapterIvDeviceImg, orderAdapterLlEndTime, orderAdapterNo,
                    orderAdapterStatus, orderAdapterTvCreateTime, orderAdapterTvEndStr,
                    orderAdapterTvEndTime, orderAdapterTvRemark, orderDetail, payAdapterLl);
        }
        // Example: a layout without pay_adapter_ll passes thirteen checks and then throws "Missing
        // required view with ID: payAdapterLl".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
