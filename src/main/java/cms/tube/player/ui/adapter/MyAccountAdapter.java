package cms.tube.player.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cms.tube.player.model.MyAccountItem;

import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * SKELETON (being written).
 */
public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.ViewHolder> {

    private final List<MyAccountItem> mValues;

    public MyAccountAdapter(Context context, List<MyAccountItem> items, Callback listener, RequestManager requestManager) {
        mValues = items;
    }

    public void addItems(List<MyAccountItem> items) {
        mValues.clear();
        mValues.addAll(items);
        notifyDataSetChanged();
    }

    public List<MyAccountItem> getValues() {
        return mValues;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface Callback {
        void onClickItem(MyAccountItem myAccountItem, int position);

        boolean onClickFeedMenu(MenuItem menuItem, MyAccountItem myAccountItem, int position);
    }
}
