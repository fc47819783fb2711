/*
 * Binds RowItem entries to list rows. Each row holds a title and an inline VideoView that loops
 * its clip once prepared. Tapping a row's card opens FullScreenVideoActivity and passes the clip
 * address under the "URL" extra. Rows reuse inflated views through a tag-stored holder.
 */
package cms.tube.player.offline;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cms.tube.player.R;

import java.util.ArrayList;

public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

    Context context;
    /**
     * The constructor replaces this with the caller's list, which is the same list the
     * ArrayAdapter parent was given, so getView and getCount read one collection.
     */
    private ArrayList<RowItem> mData = new ArrayList<>(0);

    public CustomListViewAdapter(Context context, int resourceId,
                                 ArrayList<RowItem> items) {
        super(context, resourceId, items);
        this.context = context;
        this.mData = items;
    }

    /* private view holder class */
    private class ViewHolder {
        TextView titleTextView1;
        VideoView videoView;
        RelativeLayout card;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RowItem rowItem = mData.get(position);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        // A null convertView means no recycled row exists yet, so the row is inflated and its
        // views are looked up once. Later binds read them back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_offline_one, null);
            holder = new ViewHolder();

            holder.titleTextView1 = (TextView) convertView.findViewById(R.id.titleTextView1);
            holder.videoView = (VideoView) convertView.findViewById(R.id.videoView);
            holder.card = (RelativeLayout) convertView.findViewById(R.id.card);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The URI and listeners are set on every bind. A recycled row therefore drops its previous
        // clip and prepares the new one from the start.
        final Uri videoUri = Uri.parse(rowItem.url);
        holder.videoView.setVideoURI(videoUri);
        holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only after preparation, and looping keeps the preview playing in
                // the row.
                mp.setLooping(true);
                holder.videoView.start();
            }
        });

        holder.titleTextView1.setText(rowItem.name);

        // rowItem is final and captured per bind, so a recycled card opens the clip it currently
        // shows.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CustomListViewAdapter.this.context, FullScreenVideoActivity.class);
                i.putExtra("URL", rowItem.url);
                CustomListViewAdapter.this.context.startActivity(i);
            }
        });
        return convertView;
    }
}
