/*
 * Holds the flag image and the name and code text views of one country row, looked up once from
 * the row layout so binding need not search again.
 */
package com.sylelix.countrypicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class CountryViewHolder extends RecyclerView.ViewHolder {

    ImageView flagView;
    TextView nameView,codeView;

    CountryViewHolder(View itemView) {
        super(itemView);

        flagView =  itemView.findViewById(R.id.iv_flag);
        nameView =  itemView.findViewById(R.id.tv_name);
        codeView = itemView.findViewById(R.id.tv_code);
    }

}
