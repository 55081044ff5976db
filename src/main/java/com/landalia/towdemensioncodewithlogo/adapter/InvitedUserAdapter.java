/*
 * Shows invited users in a RecyclerView, one row per GetInvitedUserListResponse, with avatar,
 * nickname and invite date. onCreateViewHolder inflates every row from one layout, and
 * onBindViewHolder fills it from the list entry at that position. The divider is hidden on the
 * final row. The list is kept by reference, not copied, so the caller must call a notify method
 * after changing it.
 */
package com.landalia.towdemensioncodewithlogo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.pluginmain.room.entity.GetInvitedUserListResponse;
import com.landalia.pluginmain.utils.ImageLoader;
import com.landalia.towdemensioncodewithlogo.R;

import java.util.List;

public class InvitedUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Looks up the four child views of a row once, so each later bind can reuse them.
     */
    public static class InvitedUserViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nickname;
        private TextView inviteDate;
        private ImageView divider;

        public InvitedUserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nick_name);
            inviteDate = itemView.findViewById(R.id.invite_date);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    private List<GetInvitedUserListResponse> users;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The context is kept for image loading, and the inflater is built from it once.
     */
    public InvitedUserAdapter(Context context, List<GetInvitedUserListResponse> users) {
        this.context = context;
        this.users = users;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // There are no header or footer rows, so the count is exactly the list size. The list must
        // not be null.
        return users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only one view type is ever created, so holders from this adapter always pass this check.
        if (holder instanceof InvitedUserViewHolder) {
            final InvitedUserViewHolder userViewHolder = (InvitedUserViewHolder) holder;
            GetInvitedUserListResponse user = users.get(position);
            ImageLoader.load(context, user.getAvatar(), userViewHolder.avatar);
            // Concatenating with "" turns any value into its string form, and a null becomes the
            // text "null".
            userViewHolder.nickname.setText("" + user.getNickname());
            userViewHolder.inviteDate.setText("" + user.getInvited_date());
            // the last row has no divider below it
            if (position == users.size() - 1) {
                // INVISIBLE rather than GONE keeps the last row the same height as the others.
                userViewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                // Rows are recycled, so a holder that was last used for the final row must have
                // its divider shown again here.
                userViewHolder.divider.setVisibility(View.VISIBLE);
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InvitedUserViewHolder(inflater.inflate(R.layout.item_invited_user, parent, false));
    }
}
