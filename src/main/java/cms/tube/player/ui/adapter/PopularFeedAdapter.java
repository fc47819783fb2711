/*
 * Binds a caller-supplied list of FeedItem records to RecyclerView rows, filling title, channel,
 * view count, duration and thumbnail, and sends taps back through a Callback. addItems and
 * clearItems change that same list and then notify the RecyclerView so it rebinds. A row tap goes
 * straight to onClickItem. The more button opens a popup built from the popular-feed menu, and the
 * chosen entry reaches onClickFeedMenu with the item and its adapter position.
 */
package cms.tube.player.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class PopularFeedAdapter extends RecyclerView.Adapter<PopularFeedAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so addItems and clearItems also change the caller's list, and
     * getValues returns this same object.
     */
    public List<FeedItem> mValues;
    /**
     * May be null; each click path checks it before use, and with no listener the more button
     * opens no menu.
     */
    private final Callback mListener;
    private final RequestManager requestManager;

    public PopularFeedAdapter(Context context, List<FeedItem> items, Callback listener,
                              RequestManager requestManager) {
        mValues = items;
        mListener = listener;
        this.requestManager = requestManager;
        this.context = context;
    }

    /**
     * Replaces the contents rather than appending, and the size taken before clearing picks the
     * notification. From empty, 0 old and 10 new gives notifyItemRangeInserted(0, 10), so the rows
     * can animate in. With 5 old and 10 new, existing rows were replaced in place, so only a full
     * refresh is correct. feedItemList must not be the held list itself, because clearing first
     * would empty it before addAll.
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
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_popular_feed, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder so the click handlers read whatever item the holder shows at tap
        // time.
        holder.mItem = mValues.get(position);

        // Holders are recycled, so each text field is set in both branches; skipping the empty
        // case would leave the previous row's text showing.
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
        // Only statistics is checked for null; snippet, content details and the medium thumbnail
        // are read unchecked, so every item must carry them. A count of "1234" shows as "1234
        // views".
        if (holder.mItem.getStatistics() != null && !TextUtils.isEmpty(holder.mItem.getStatistics().getViewCount())) {
            holder.viewCountTextView.setText(String.format("%s views", holder.mItem.getStatistics().getViewCount()));
        } else {
            holder.viewCountTextView.setText("");
        }

        // The ISO 8601 duration reads m:ss or h:mm:ss, so "PT1H2M3S" becomes "1:02:03" and "PT4M5S"
        // becomes "4:05". Without a duration the view is hidden, so the other branch has to make it
        // visible again.
        if (TextUtils.isEmpty(holder.mItem.getContentDetails().getDuration())) {
            holder.durationTextView.setVisibility(View.GONE);
        } else {
            holder.durationTextView.setVisibility(View.VISIBLE);
            holder.durationTextView.setText(DurationFormatter.format(holder.mItem.getContentDetails().getDuration()));
        }
        // An empty URL clears the view through Glide, which drops the old image and any load still
        // pending for this recycled holder. Otherwise the source data is cached on disk, and the
        // image is cropped to fill the view and faded in.
        if (TextUtils.isEmpty(holder.mItem.getSnippet().getThumbnails().getMedium().getUrl())) {
            Glide.clear(holder.thumbImageView);
        } else {
            requestManager.load(holder.mItem.getSnippet().getThumbnails().getMedium().getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .crossFade()
                    .into(holder.thumbImageView);
        }

        // The position is read at click time through getAdapterPosition, so inserts or removals
        // after binding do not leave a stale index.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClickItem(holder.mItem, holder.getAdapterPosition());
                }
            }
        });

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
     * Builds a new menu anchored to the tapped button on each tap. The item and position are the
     * ones read at the tap, not when a menu entry is chosen. The callback's boolean tells the menu
     * whether the choice was handled, and it is false when there is no listener.
     */
    private void showPopup(View v, final FeedItem feedItem, final int position) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenuInflater().inflate(R.menu.menu_popular_feed, popup.getMenu());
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

    /**
     * Empties the held list, which is also the caller's list, and rebinds every row.
     */
    public void clearItems() {
        mValues.clear();
        notifyDataSetChanged();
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
        FrameLayout thumbContainer;
        public FeedItem mItem;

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
            thumbContainer = (FrameLayout) view.findViewById(R.id.thumbContainer);
        }
    }

    /**
     * Receives row taps and menu choices, each with the item and its adapter position at the
     * moment of the tap.
     */
    public interface Callback {

        void onClickItem(FeedItem feedItem, int adapterPosition);

        boolean onClickFeedMenu(MenuItem menuItem, FeedItem feedItem, int adapterPosition);
    }

    Context context;

    /**
     * Returns the live list; changes made through it show only after a matching notify call.
     */
    public List<FeedItem> getValues() {
        return mValues;
    }
}
