/*
 * Binds CategoryItem tiles into a RecyclerView, showing each snippet's title. An image, loaded
 * through the given Glide RequestManager, appears only when the snippet carries a custom thumbnail
 * resource. The list passed in is kept as is and grows through addItems, and clicks report the
 * bound item with its current adapter position.
 */
package cms.tube.player.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cms.tube.player.R;
import cms.tube.player.model.youtube.category.CategoryItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * RecyclerView adapter for category and genre tiles: a title, and the item's own image when it
 * has one. Taps go to Callback when it is non-null.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private final List<CategoryItem> mValues;
    private final Callback mListener;
    private final RequestManager requestManager;

    public CategoryAdapter(List<CategoryItem> items, Callback listener, RequestManager requestManager) {
        // The caller's list is stored, not copied, so addItems changes it too.
        mValues = items;
        mListener = listener;
        this.requestManager = requestManager;
    }

    /**
     * Appends to the tiles already shown.
     */
    public void addItems(List<CategoryItem> categoryItemList) {
        // The old size is the first inserted position: with 5 tiles and 3 new ones, positions 5 to
        // 7 are announced.
        int size = mValues.size();
        mValues.addAll(categoryItemList);
        notifyItemRangeInserted(size, categoryItemList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem is reset on each bind, so the click below reports the tile shown now, not one from
        // before recycling.
        holder.mItem = mValues.get(position);
        holder.titleTextView.setText(holder.mItem.getSnippet().getTitle());
        // API categories have no image of their own; a recycled tile drops the old one.
        if (holder.mItem.getSnippet().getCustomThumbResId() != 0) {
            holder.thumbImageView.setVisibility(View.VISIBLE);
            requestManager.load(holder.mItem.getSnippet().getCustomThumbResId())
                    .centerCrop()
                    .into(holder.thumbImageView);
        } else {
            Glide.clear(holder.thumbImageView);
            holder.thumbImageView.setVisibility(View.GONE);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // getAdapterPosition is read at click time, so it follows moves made after
                    // binding; RecyclerView returns NO_POSITION for a row that is being removed.
                    mListener.onClickItem(holder.mItem, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView titleTextView;
        public final ImageView thumbImageView;
        /**
         * Set in onBindViewHolder; it is null until the holder is first bound.
         */
        public CategoryItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            thumbImageView = (ImageView) view.findViewById(R.id.thumbImageView);
        }
    }

    public interface Callback {
        void onClickItem(CategoryItem categoryItem, int adapterPosition);
    }
}
