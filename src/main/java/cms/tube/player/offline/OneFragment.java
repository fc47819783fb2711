/*
 * Shows a fixed list of online clips in a ListView. Each time the view is created, onCreateView
 * refills the fragment's RowItem list with the same entries. It then wraps that list in a
 * CustomListViewAdapter, which plays each clip inline and opens it full screen on tap. The list
 * and the adapter share one ArrayList instance, so changing mData changes what the adapter shows.
 */
package cms.tube.player.offline;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cms.tube.player.R;

import java.util.ArrayList;

public class OneFragment extends Fragment {

    /**
     * Kept across view recreations while the fragment instance lives. That is why onCreateView
     * clears it before adding entries, which keeps rows from being doubled.
     */
    private ArrayList<RowItem> mData = new ArrayList<>(0);

    /**
     * Looked up from the inflated layout on each onCreateView, so it always points at the current
     * view hierarchy.
     */
    ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here would add it twice.
        View rootView = inflater.inflate(R.layout.fragment_offline_one, container, false);


        // Each entry holds a clip address and the title shown in its row. Rows appear in the order
        // they are added here; a recreated view starts from an empty list.
        mData.clear();
        // RowItem takes the clip address first and the title second; the adapter parses the first
        // as a URI and shows the second as text.
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/005/625/original/Road_at_Sunrise.mp4", "Sunrise"));
        mData.add(new RowItem("http://www.coverr.co/s3/mp4/Bee.mp4", "Bee on a Flower"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/006/406/original/couple_feet_in_shorebreak2.mp4", "Couples Feet In Shore Break"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/004/161/original/hawaii-beach-timelapse-1080.mp4", "Hawaii Beach Timelapse"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/006/991/original/MR8_8098.mp4", "Descending Hot Air Balloon"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/013/160/original/PinkWhiteBalloons.mp4", "White And Pink Balloons For Valentine's Day Party"));
        mData.add(new RowItem("http://www.coverr.co/s3/mp4/Skate-park.mp4", "Skate Park"));
        mData.add(new RowItem("http://www.coverr.co/s3/mp4/Mini-boat.mp4", "Mini Boat"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/013/060/original/Rock_Formations_16_1_-_4K_res.mp4", "Beautiful Traveling Shot Of Red Rock Cave Eroded By The Water And Wind"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/007/365/original/focusing_clothes.mp4", "Focusing Clothes"));
        mData.add(new RowItem("http://www.coverr.co/s3/mp4/schnitzel.mp4", "Schnitzel"));
        mData.add(new RowItem("https://s3.amazonaws.com/androidvideostutorial/862014159.mp4", "Horse Riding"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/005/621/original/Coffee_Smokey_BRoll.mp4", "Steaming Coffee And Conversation"));
        mData.add(new RowItem("https://s3.amazonaws.com/androidvideostutorial/862014834.mp4", "Work Buldings"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/013/163/original/MakingValentinesOverhead.mp4", "Overhead Shot Of Hands Making Valentine's Day Cards "));
        mData.add(new RowItem("https://s3.amazonaws.com/androidvideostutorial/862017385.mp4", "City in Night"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/004/129/original/Clip_21.mp4", "Grass in wind"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/002/327/original/love-word.mp4", "Flower Love Royalty"));
        mData.add(new RowItem("https://static.videezy.com/system/resources/previews/000/011/575/original/Beach_03_-_4K_res.mp4", "Static Shot Of A Colorful Umbrella With Sea Waves"));

        // The layout must contain a ListView with id list, or the cast result is null and
        // setAdapter throws.
        list = (ListView)rootView.findViewById(R.id.list);

        // The activity is passed as the context because the adapter uses it for inflation and to
        // start the full-screen activity. The layout id here is also the one the adapter inflates
        // itself.
        CustomListViewAdapter adapter = new CustomListViewAdapter(getActivity(),
                R.layout.list_item_offline_one, mData);
        list.setAdapter(adapter);
        return rootView;
    }

}
