/*
 * Fills each row of an order list from an OrderDetailsBean: order number, fee, status, times,
 * remark, fee description, and a device name and image loaded through Glide. The adapter only
 * reads the list it is given, so its owner must change that list and notify the adapter itself.
 * Each bind uses the order status to choose which time row and buttons to show. The pay button
 * opens SelectPayMethodActivity with the order's id, fee and description, and the refund button
 * sends a refund request and reports the result in a toast.
 */
package com.sylelix.hoursekeeper.business.mine.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.protocol.bean.OrderDetailsBean;
import com.sylelix.pay.activity.SelectPayMethodActivity;

import app.nbtext.NbMessages;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    /**
     * Used to resolve strings in bind and as the launch context for the payment screen;
     * OrderManageActivity passes itself here.
     */
    private Context context;
    /**
     * Held by reference, not copied, so the owner's later edits appear once it calls a notify
     * method.
     */
    private List<OrderDetailsBean> orderList;

    public OrderAdapter(Context context, List<OrderDetailsBean> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        holder.bind(orderList.get(position), position);
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets the RecyclerView attach the row itself, while the
        // parent still supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_manage, parent, false);
        return new OrderViewHolder(itemView);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNoText;
        TextView feeText;
        TextView deviceNameText;
        TextView statusText;
        ImageView deviceImage;
        TextView endStrText;
        TextView endTimeText;
        LinearLayout endTimeLayout;
        TextView createTimeText;
        Button payButton;
        Button refundButton;
        TextView remarkText;
        TextView detailText;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNoText = itemView.findViewById(R.id.order_adapter_no);
            feeText = itemView.findViewById(R.id.order_adapter_fee);
            deviceNameText = itemView.findViewById(R.id.order_adapter_device_name);
            statusText = itemView.findViewById(R.id.order_adapter_status);
            deviceImage = itemView.findViewById(R.id.order_adapter_iv_device_img);
            endStrText = itemView.findViewById(R.id.order_adapter_tv_end_str);
            endTimeText = itemView.findViewById(R.id.order_adapter_tv_end_time);
            endTimeLayout = itemView.findViewById(R.id.order_adapter_ll_end_time);
            createTimeText = itemView.findViewById(R.id.order_adapter_tv_create_time);
            payButton = itemView.findViewById(R.id.order_adapter_btn_pay);
            refundButton = itemView.findViewById(R.id.order_adapter_btn_refund);
            remarkText = itemView.findViewById(R.id.order_adapter_tv_remark);
            detailText = itemView.findViewById(R.id.order_detail);
        }

        public void bind(OrderDetailsBean orderDetails, int position) {
            // Built on every bind and used for the create, pay and refund times: a four-digit
            // year, month and day, then 24-hour time to the second.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            orderNoText.setText(orderDetails.getOrderNo());
            // The sign is prefixed to the fee as returned, so a fee of 12.5 shows as ¥12.5 with no
            // rounding or padding.
            feeText.setText("\u00A5" + orderDetails.getFee());
            String status = "";
            // Status 0 shows the pay button and hides the time row, 1 shows the time row labelled
            // as pay time, and 2 labels it as refund time; the refund button is hidden in all
            // three. Any other value leaves the status text empty and changes no visibility, so a
            // recycled row keeps what its previous binding set.
            switch (orderDetails.getStatus()) {
                case 0:
                    status = context.getString(R.string.unpaid);
                    endTimeLayout.setVisibility(View.GONE);
                    payButton.setVisibility(View.VISIBLE);
                    refundButton.setVisibility(View.GONE);
                    break;
                case 1:
                    status = context.getString(R.string.prepaid);
                    endTimeLayout.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.GONE);
                    refundButton.setVisibility(View.GONE);
                    endStrText.setText(R.string.pay_time);
                    endTimeText.setText(sf.format(orderDetails.getPayTime()));
                    break;
                case 2:
                    status = context.getString(R.string.refunded);
                    endTimeLayout.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.GONE);
                    refundButton.setVisibility(View.GONE);
                    endStrText.setText(R.string.refunded_time);
                    endTimeText.setText(sf.format(orderDetails.getRefundTime()));
                    break;
            }
            statusText.setText(status);
            createTimeText.setText(sf.format(orderDetails.getCreateTime()));
            remarkText.setText(orderDetails.getRemark());
            // The pay click handler computes the same fee text again and sends it as the detail
            // extra.
            detailText.setText(NbMessages.getNbFeeText(context, orderDetails.getOrderType()));

            // A failed load falls back to the default lock image, and ALL caches both source and
            // transformed images on disk.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.my_device_lock_default);

            // Uses the lock device's name and product image when both exist. Otherwise the name
            // and image come from the lock storage's product, so each order must carry one of the
            // two.
            if (orderDetails.getLockDevice() != null && orderDetails.getLockDevice().getProduct() != null) {
                deviceNameText.setText(orderDetails.getLockDevice().getName());
                Glide.with(context).load(orderDetails.getLockDevice().getProduct().getImage())
                        .apply(options).into(deviceImage);
            } else {
                deviceNameText.setText(orderDetails.getLockStorage().getProduct().getName());
                Glide.with(context).load(orderDetails.getLockStorage().getProduct().getImage())
                        .apply(options).into(deviceImage);
            }

            // Each bind replaces the listener, so the captured orderDetails always matches the
            // order the row currently shows.
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectPayMethodActivity.class);
                    intent.putExtra("orderId", orderDetails.getId());
                    intent.putExtra("fee", orderDetails.getFee());
                    intent.putExtra("detail", NbMessages.getNbFeeText(context, orderDetails.getOrderType()));
                    context.startActivity(intent);
                }
            });
            refundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests a refund of the full fee with an empty third argument; the list is
                    // not reloaded afterwards, so the row keeps its old status until orders are
                    // fetched again.
                    HttpApi.refundOrder(orderDetails.getId(), orderDetails.getFee(), "", new ResultCallback<Object>() {
                        @Override
                        public void onFailure(int ret, String msg) {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Object data, int ret, String msg) {
                            Toast.makeText(context, "退款成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }
}
