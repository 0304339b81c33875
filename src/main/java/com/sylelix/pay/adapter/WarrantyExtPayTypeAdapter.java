/*
 * Lets the user pick one WarrantyExtPayType from a RecyclerView list, showing each as its year
 * count with the year label and a ¥ fee. The selected fee and id start as those of the first entry
 * and change on each row click. A click also repaints all stored row containers, so the clicked
 * one gets black_box and the others shadow_box. Rows register their containers in itemLayouts when
 * bound, and highlightItem iterates that list.
 */
package com.sylelix.pay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.hoursekeeper.library.protocol.bean.WarrantyExtPayType;
import com.sylelix.pay.R;

import java.util.ArrayList;
import java.util.List;

public class WarrantyExtPayTypeAdapter extends RecyclerView.Adapter<WarrantyExtPayTypeAdapter.WarrantyExtPayTypeViewHolder> {
    private List<WarrantyExtPayType> payTypes;
    private Context context;
    private List<LinearLayout> itemLayouts;
    private double selectedFee;

    public int getSelectedId() {
        return selectedId;
    }

    private int selectedId;

    /**
     * An empty payTypes list throws IndexOutOfBoundsException here, since the default selection is
     * read from index 0.
     */
    public WarrantyExtPayTypeAdapter(Context context, List<WarrantyExtPayType> payTypes) {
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
    public WarrantyExtPayTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_pay_type, null);
        return new WarrantyExtPayTypeAdapter.WarrantyExtPayTypeViewHolder(view);
    }

    public double getSelectedFee() {
        return selectedFee;
    }

    @Override
    public void onBindViewHolder(WarrantyExtPayTypeViewHolder holder, int position) {
        WarrantyExtPayType payType = payTypes.get(position);
        holder.bind(payType, position);
    }

    /**
     * The loop runs over stored containers, not over payTypes, so only rows already bound are
     * repainted.
     */
    private void highlightItem(int position) {
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).setBackgroundResource(position == i ? R.drawable.black_box : R.drawable.shadow_box);
        }
    }

    public class WarrantyExtPayTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView detailsView;
        private TextView feeView;

        private LinearLayout containerView;

        public WarrantyExtPayTypeViewHolder(View itemView) {
            super(itemView);
            detailsView = itemView.findViewById(R.id.pay_adapter_tv_details);
            feeView = itemView.findViewById(R.id.pay_adapter_tv_fee);
            containerView = itemView.findViewById(R.id.pay_adapter_ll);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("dev", "点击item");
                    WarrantyExtPayType payType = payTypes.get(getAdapterPosition());
                    // Fee and id are set together, here and in the constructor, so getSelectedFee
                    // and getSelectedId describe the same entry.
                    selectedFee = payType.getFee();
                    selectedId = payType.getId();
                    highlightItem(getAdapterPosition());
                }
            });
        }

        public void bind(WarrantyExtPayType warrantyExtPayType, int position) {
            detailsView.setText(warrantyExtPayType.getYears() + context.getString(R.string.year));
            // The fee prints in the double's default format, e.g. 50 shows as ¥50.0.
            feeView.setText("¥" + warrantyExtPayType.getFee());
            if (position == 0) {
                containerView.setBackgroundResource(R.drawable.black_box);
            }
            // Stores the container at the row's position so that highlightItem can address it by
            // the same index the click reports.
            itemLayouts.add(position, containerView);

        }
    }
}
