/*
 * Lists lock users as rows showing each user's role name and icon, and opens the user detail
 * screen when a row is tapped. The detail screen gets the user's device id and user id as intent
 * extras. Icons load through Glide with a rounded-corner transform, and the default user picture
 * is shown when there is no icon or the load fails.
 */
package com.sylelix.hoursekeeper.type5.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.UserAdminDetailActivity;

import java.util.List;

public class UserManagerAdapter extends RecyclerView.Adapter<UserManagerAdapter.GridViewHolder> implements View.OnClickListener {


    /**
     * Used to inflate rows, to scope the Glide requests and to start the detail screen.
     */
    private Context mContext;

    private List<LockUser> items;

    public UserManagerAdapter(Context context, List<LockUser> items) {
        super();
        this.mContext = context;
        this.items = items;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int capacity) {
        // Inflated without a parent, so the RecyclerView gives the row default layout params when
        // it attaches it.
        View view = View.inflate(mContext, R.layout.type5_user_manager_adapter, null);
        return new GridViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // Captured by the click lambda, so a tap opens the user that was bound at this moment.
        LockUser user = items.get(position);
        holder.setData(user);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UserAdminDetailActivity.class);
            // The device id and the user id together tell the detail screen which user of which
            // lock to load.
            intent.putExtra("KEY_DEVICE_ID", user.getDeviceId());
            intent.putExtra("KEY_TARGET_USER_ID", user.getUserId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        private ImageView userIcon;
        private TextView userName;

        public GridViewHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
        }

        public void setData(LockUser user){
            // The label shows the user's role name, not a personal name.
            userName.setText(user.getRoleName());

            // With no icon, any pending load is cleared and the default picture is shown.
            if (user.getUserIcon() != null) {
                // Used only when an icon is present; a failed load falls back to the same default
                // picture as the no-icon branch.
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.user_a)
                        .transform(new RoundedCornersTransformation(7, 0));
                Glide.with(mContext).load(user.getUserIcon()).apply(options).into(userIcon);
            } else {
                // A reused holder may still have a request running for an earlier user's icon, and
                // that request would overwrite the default picture if it were not cleared.
                Glide.with(mContext).clear(userIcon);
                userIcon.setImageResource(R.mipmap.user_a);
            }
        }
    }
}
