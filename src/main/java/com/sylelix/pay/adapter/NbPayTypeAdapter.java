/*
 * RecyclerView adapter that lists NBPayType options, each shown as its years plus the year label
 * and its fee prefixed with ¥, with one option highlighted as selected. The selection lives in
 * selectedFee and selectedId: the constructor seeds both from the first item, item clicks
 * overwrite them, and callers read them through the getters. Bound item containers are collected
 * in itemLayouts so that a click can repaint every row, black_box for the chosen one and
 * shadow_box for the rest.
 */
package com.sylelix.pay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.hoursekeeper.library.protocol.bean.NBPayType;
import com.sylelix.pay.R;

import java.util.ArrayList;
import java.util.List;

public class NbPayTypeAdapter extends RecyclerView.Adapter<NbPayTypeAdapter.PayTypeViewHolder> {
    private List<NBPayType> payTypes;
    private Context context;
    private List<LinearLayout> itemLayouts;
    private double selectedFee;

    public int getSelectedId() {
        return selectedId;
    }

    private int selectedId;




    /**
     * The list must hold at least one entry: get(0) seeds the default selection and throws
     * IndexOutOfBoundsException on an empty list.
     */
    public NbPayTypeAdapter(Context context, List<NBPayType> payTypes) {
        this.context = context;
        this.payTypes = payTypes;
        selectedFee = payTypes.get(0).getFee();
        selectedId = payTypes.get(0).getId();
        itemLayouts = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }

    @Override
    public PayTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_pay_type, null);
        return new PayTypeViewHolder(view);
    }

    public double getSelectedFee() {
        return selectedFee;
    }



    @Override
    public void onBindViewHolder(PayTypeViewHolder holder, int position) {
        NBPayType payType = payTypes.get(position);
        holder.bind(payType, position);
    }

    /**
     * Repaints by index, e.g. position 1 among three stored rows gives rows 0 and 2 shadow_box and
     * row 1 black_box.
     */
    private void highlightItem(int position) {
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).setBackgroundResource(position == i ? R.drawable.black_box : R.drawable.shadow_box);
        }
    }

    public class PayTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView detailsView;
        private TextView feeView;

        private LinearLayout containerView;

        public PayTypeViewHolder(View itemView) {
            super(itemView);
            detailsView = itemView.findViewById(R.id.pay_adapter_tv_details);
            feeView = itemView.findViewById(R.id.pay_adapter_tv_fee);
            containerView = itemView.findViewById(R.id.pay_adapter_ll);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("dev", "点击iem");
                    // getAdapterPosition is read at click time, so the chosen entry follows the
                    // row's current place in the list.
                    NBPayType payType = payTypes.get(getAdapterPosition());
                    selectedFee = payType.getFee();
                    selectedId = payType.getId();
                    highlightItem(getAdapterPosition());
                }
            });
        }

        public void bind(NBPayType payType, int position) {
            // For example, years 3 and fee 298.0 display as 3 followed by the year string, and
            // ¥298.0.
            detailsView.setText(payType.getYears() + context.getString(R.string.year));
            feeView.setText("¥" + payType.getFee());
            // Only the first row is painted as selected on bind, which matches the constructor's
            // default of item 0.
            if (position == 0) {
                containerView.setBackgroundResource(R.drawable.black_box);
            }
            itemLayouts.add(position,containerView);

        }
    }
}
