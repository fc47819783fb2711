/*
 * Binds FeedItem records to video rows in a RecyclerView and reports taps through a Callback, like
 * the popular-feed adapter but with a menu resource chosen by the caller. The constructor takes
 * the list, listener, Glide RequestManager and menu id. addItems swaps the list contents and
 * notifies the RecyclerView. Each bind fills the text fields, duration and thumbnail and sets
 * click listeners. The more button opens a popup from menuResId, and the choice is passed to
 * onClickFeedMenu.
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
import cms.tube.player.model.youtube.video.FeedItem;
import cms.tube.player.util.DurationFormatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class VideoFeedAdapter extends RecyclerView.Adapter<VideoFeedAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference; addItems changes it in place, and getValues returns
     * it.
     */
    private final List<FeedItem> mValues;
    private final Callback mListener;
    private final RequestManager requestManager;
    /**
     * Inflated into every more-button popup, so each screen using this adapter can offer its own
     * actions.
     */
    private final int menuResId;

    public VideoFeedAdapter(Context context, List<FeedItem> items, Callback listener,
                            RequestManager requestManager, int menuResId) {
        mValues = items;
        mListener = listener;
        this.requestManager = requestManager;
        this.menuResId = menuResId;
        this.context = context;
    }

    /**
     * Clears and refills the list. The size from before the clear decides how to notify: from
     * empty, 0 old and 4 new gives notifyItemRangeInserted(0, 4); with 3 old and 4 new, old rows
     * changed, so notifyDataSetChanged runs. Passing the held list itself would leave it empty,
     * because it is cleared before addAll.
     */
    public void addItems(List<FeedItem> feedItemList) {
        int size = mValues.size();
        mValues.clear();
        mValues.addAll(feedItemList);
        if (size > 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(0, feedItemList.size());
        }
    }

    public int getSize() {
        return mValues.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click handlers read this field when tapped, so they always act on the item bound
        // last.
        holder.mItem = mValues.get(position);
        // Both branches set text, because a recycled holder would otherwise keep the previous
        // row's values.
        if (TextUtils.isEmpty(holder.mItem.getSnippet().getTitle())) {
            holder.titleTextView.setText("");
        } else {
            holder.titleTextView.setText(holder.mItem.getSnippet().getTitle());
        }
        if (TextUtils.isEmpty(holder.mItem.getSnippet().getChannelTitle())) {
            holder.userNameTextView.setText("");
        } else {
            holder.userNameTextView.setText(holder.mItem.getSnippet().getChannelTitle());
        }
        // Statistics may be null and is guarded; the other nested parts are read unguarded, so
        // items must include them. "58" becomes "58 views".
        if (holder.mItem.getStatistics() != null && !TextUtils.isEmpty(holder.mItem.getStatistics().getViewCount())) {
            holder.viewCountTextView.setText(String.format("%s views", holder.mItem.getStatistics().getViewCount()));
        } else {
            holder.viewCountTextView.setText("");
        }

        // The ISO 8601 duration reads m:ss or h:mm:ss, so "PT1H2M3S" becomes "1:02:03" and "PT45S"
        // becomes "0:45". An empty duration hides the view, so the other branch restores visibility.
        if (TextUtils.isEmpty(holder.mItem.getContentDetails().getDuration())) {
            holder.durationTextView.setVisibility(View.GONE);
        } else {
            holder.durationTextView.setVisibility(View.VISIBLE);
            holder.durationTextView.setText(DurationFormatter.format(holder.mItem.getContentDetails().getDuration()));
        }
        // With no URL, Glide.clear cancels any pending load on the reused view and blanks it.
        // Otherwise the medium thumbnail loads, with its source cached on disk, center-cropped and
        // faded in.
        if (TextUtils.isEmpty(holder.mItem.getSnippet().getThumbnails().getMedium().getUrl())) {
            Glide.clear(holder.thumbImageView);
        } else {
            requestManager.load(holder.mItem.getSnippet().getThumbnails().getMedium().getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .crossFade()
                    .into(holder.thumbImageView);
        }
        // getAdapterPosition is called on tap, not at bind time, so the index matches the row's
        // current place after list changes.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClickItem(holder.mItem, holder.getAdapterPosition());
                }
            }
        });

        // The popup opens only when a listener exists to receive its choice.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    showPopup(v, holder.mItem, holder.getAdapterPosition());
                }
            }
        });

        holder.moreButtonImageView.setImageResource(R.drawable.ic_more);


    }


    /**
     * Creates a new PopupMenu on each tap, anchored to the button. With no listener the menu click
     * returns false; otherwise the callback's result decides whether the click counts as handled.
     */
    private void showPopup(View v, final FeedItem feedItem, final int position) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenuInflater().inflate(menuResId, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                return null != mListener && mListener.onClickFeedMenu(item, feedItem, position);
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView titleTextView;
        public final TextView userNameTextView;
        public final TextView viewCountTextView;
        public final TextView durationTextView;
        public final ImageView thumbImageView;
        public final View moreButton;
        public final ImageView moreButtonImageView;

        public FeedItem mItem;

        /**
         * Finds each child view once per row, so binding only sets values.
         */
        public ViewHolder(View view) {
            super(view);

            mView = view;
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            userNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
            viewCountTextView = (TextView) view.findViewById(R.id.viewCountTextView);
            durationTextView = (TextView) view.findViewById(R.id.durationTextView);
            thumbImageView = (ImageView) view.findViewById(R.id.thumbImageView);
            moreButton = view.findViewById(R.id.moreButton);
            moreButtonImageView = (ImageView) view.findViewById(R.id.moreButtonImageView);
        }
    }

    public interface Callback {

        void onClickItem(FeedItem feedItem, int adapterPosition);

        /**
         * Its return value becomes the popup's handled result.
         */
        boolean onClickFeedMenu(MenuItem menuItem, FeedItem feedItem, int adapterPosition);
    }

    Context context;

    /**
     * Hands out the live list, not a copy.
     */
    public List<FeedItem> getValues() {
        return mValues;
    }
}
