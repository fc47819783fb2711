/*
 * Renders a mixed list of MyAccountItem rows, choosing layout, text and row menu from each item's
 * type. Title and empty rows get a fixed string and, where their layout has one, a "show more"
 * button. Playlist rows and video rows share item_list_video through bindRow, and their "more"
 * button opens a popup menu chosen by type. Taps on rows or on "show more" go to onClickItem,
 * popup choices go to onClickFeedMenu, and addItems replaces the whole list.
 */
package cms.tube.player.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import cms.tube.player.R;
import cms.tube.player.model.MyAccountItem;
import cms.tube.player.model.PlaylistItem;
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.util.DurationFormatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * Rows of the account lists: section titles (with "show more" when the section has rows), empty
 * rows, and playlist, favourite and queue rows with their own row menu.
 */
public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.ViewHolder> {

    /**
     * Text of title and empty rows, and the row menu of the other rows, by MyAccountItem type.
     */
    private static final int[] TEXTS = {0, 0, 0, 0, R.string.title_playlists, R.string.title_favorites,
            R.string.title_playing_queue, R.string.account_empty_playlists, R.string.account_empty_favorites,
            R.string.account_empty_queue};
    /**
     * Both arrays are indexed directly by type, so every type must lie within their bounds, and a
     * new type needs an entry here.
     */
    private static final int[] MENUS = {0, R.menu.menu_playlist, R.menu.menu_fav_feed, R.menu.menu_queue_feed};

    private final Context context;
    private final List<MyAccountItem> mValues;
    private final Callback mListener;
    private final RequestManager requestManager;

    public MyAccountAdapter(Context context, List<MyAccountItem> items, Callback listener, RequestManager requestManager) {
        this.context = context;
        // The list is stored, not copied, so addItems and getValues work on the caller's list.
        mValues = items;
        mListener = listener;
        this.requestManager = requestManager;
    }

    public void addItems(List<MyAccountItem> items) {
        // Replaces rather than appends, so notifyDataSetChanged redraws every row.
        mValues.clear();
        mValues.addAll(items);
        notifyDataSetChanged();
    }

    public List<MyAccountItem> getValues() {
        // Returns the live list, so callers that change it must notify the adapter themselves.
        return mValues;
    }

    @Override
    public int getItemViewType(int position) {
        return mValues.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.item_list_video;
        // Relies on type order: empty types sit above title types, and both sit above the row
        // types. Any type below the title types gets the video row layout.
        if (viewType >= MyAccountItem.TYPE_EMPTY_PLAYLIST) {
            layout = R.layout.item_account_empty;
        } else if (viewType >= MyAccountItem.TYPE_TITLE_PLAYLIST) {
            layout = R.layout.item_account_title;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MyAccountItem item = mValues.get(position);
        int type = item.getType();
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, after any moves made since binding.
                mListener.onClickItem(item, holder.getAdapterPosition());
            }
        };
        // Title and empty rows stop here, so they never get a row click listener or a popup.
        if (type >= MyAccountItem.TYPE_TITLE_PLAYLIST) {
            holder.titleTextView.setText(TEXTS[type]);
            // Only layouts that contain showMoreButton have it; elsewhere the lookup in ViewHolder
            // returned null.
            if (holder.showMoreButton != null) {
                holder.showMoreButton.setVisibility(item.isShowMore() ? View.VISIBLE : View.GONE);
                holder.showMoreButton.setOnClickListener(onClick);
            }
            return;
        }
        if (type == MyAccountItem.TYPE_PLAYLIST) {
            PlaylistItem playlist = item.getPlaylistItem();
            // The count is both the plural selector and the format argument, so a count of 1 picks
            // the singular form. It is cast to int for the selector.
            String count = context.getResources().getQuantityString(R.plurals.account_playlist_count,
                    (int) playlist.getCount(), playlist.getCount());
            // Playlist rows leave views and duration empty, which makes bindRow hide the duration
            // view.
            bindRow(holder, playlist.getName(), count, "", "", playlist.getThumbMedium());
        } else {
            FeedItem video = item.getFeedItem();
            // The views text appears only when statistics and a view count are present; a count of
            // "1200" becomes "1200 views".
            String views = video.getStatistics() == null || TextUtils.isEmpty(video.getStatistics().getViewCount())
                    ? "" : String.format("%s views", video.getStatistics().getViewCount());
            String duration = video.getContentDetails().getDuration();
            bindRow(holder, video.getSnippet().getTitle(), video.getSnippet().getChannelTitle(), views,
                    duration == null ? "" : DurationFormatter.format(duration),
                    video.getSnippet().getThumbnails().getMedium().getUrl());
        }
        holder.itemView.setOnClickListener(onClick);
        holder.moreButtonImageView.setImageResource(R.drawable.ic_more);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken when the button is tapped and then stays fixed for the
                // popup's menu callback.
                showPopup(v, item, holder.getAdapterPosition());
            }
        });
    }

    private void bindRow(ViewHolder holder, String title, String subtitle, String views, String duration, String thumbUrl) {
        holder.titleTextView.setText(title);
        holder.userNameTextView.setText(subtitle);
        holder.viewCountTextView.setText(views);
        holder.durationTextView.setText(duration);
        // An empty duration hides its view, so a recycled row shows no old value.
        holder.durationTextView.setVisibility(TextUtils.isEmpty(duration) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(thumbUrl)) {
            // Clearing cancels a pending load and drops the image a recycled row still showed.
            Glide.clear(holder.thumbImageView);
        } else {
            requestManager.load(thumbUrl).centerCrop().into(holder.thumbImageView);
        }
    }

    private void showPopup(View v, final MyAccountItem item, final int position) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        // The menu comes from MENUS at the item's type; only non-title, non-empty types reach
        // here.
        popup.getMenuInflater().inflate(MENUS[item.getType()], popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                return mListener.onClickFeedMenu(menuItem, item, position);
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Title and empty rows have only the title (and "show more"); the other rows use item_list_video.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields whose id is missing from the inflated layout are null; title and empty layouts
         * use only the first two.
         */
        final TextView titleTextView;
        final View showMoreButton;
        final TextView userNameTextView;
        final TextView viewCountTextView;
        final TextView durationTextView;
        final ImageView thumbImageView;
        final View moreButton;
        final ImageView moreButtonImageView;

        public ViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            showMoreButton = view.findViewById(R.id.showMoreButton);
            userNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
            viewCountTextView = (TextView) view.findViewById(R.id.viewCountTextView);
            durationTextView = (TextView) view.findViewById(R.id.durationTextView);
            thumbImageView = (ImageView) view.findViewById(R.id.thumbImageView);
            moreButton = view.findViewById(R.id.moreButton);
            moreButtonImageView = (ImageView) view.findViewById(R.id.moreButtonImageView);
        }
    }

    public interface Callback {
        void onClickItem(MyAccountItem myAccountItem, int position);

        boolean onClickFeedMenu(MenuItem menuItem, MyAccountItem myAccountItem, int position);
    }
}
