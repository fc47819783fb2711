/*
 * Shows the genre grid. onCreateView finds the progress bar, retry button and empty text, and sets
 * up a two-column RecyclerView with a CategoryAdapter. onActivityCreated starts a
 * GenresListPresenter, which loads the genres and answers through the GenresListContract.View
 * methods. Each of the four status methods sets all three status views, so one of them or none is
 * visible. Retry taps go to the presenter. A tapped genre starts GenresActivity with its id and
 * title.
 */
package cms.tube.player.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cms.tube.player.R;
import cms.tube.player.model.youtube.category.CategoryItem;
import cms.tube.player.ui.activity.GenresActivity;
import cms.tube.player.ui.activity.GenresListPresenter;
import cms.tube.player.ui.adapter.CategoryAdapter;
import cms.tube.player.ui.contract.GenresListContract;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The genre grid of the New tab. A tapped genre opens its feed in GenresActivity.
 */
public class GenresListFragment extends Fragment implements GenresListContract.View, CategoryAdapter.Callback {

    private CategoryAdapter adapter;
    private GenresListContract.Presenter presenter;

    private ProgressBar progressBar1;
    private Button retryButton1;
    private TextView noItemsFoundTextView1;

    public GenresListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        Context context = view.getContext();

        // Kept as fields because the four status methods below switch their visibility.
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        retryButton1 = (Button) view.findViewById(R.id.retryButton1);
        noItemsFoundTextView1 = (TextView) view.findViewById(R.id.noItemFoundTextView1);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Two columns, so genres fill the grid row by row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new CategoryAdapter(new ArrayList<CategoryItem>(), this, Glide.with(this));
        recyclerView.setAdapter(adapter);

        // Retry can be tapped before onActivityCreated has made the presenter or after onDetach
        // has cleared it; both cases are ignored.
        retryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onClickRetryView();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Made after the views exist, so showProgressView and the others can run from onStart.
        presenter = new GenresListPresenter(getActivity(), this);
        presenter.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Guards a detach that happens without onActivityCreated having run.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void loadData(List<CategoryItem> data) {
        // Null only before onCreateView.
        if (adapter != null) {
            adapter.addItems(data);
        }
    }

    @Override
    public void showProgressView() {
        progressBar1.setVisibility(View.VISIBLE);
        retryButton1.setVisibility(View.GONE);
        noItemsFoundTextView1.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingViews() {
        progressBar1.setVisibility(View.GONE);
        retryButton1.setVisibility(View.GONE);
        noItemsFoundTextView1.setVisibility(View.GONE);
    }

    @Override
    public void showNoItemsFoundView() {
        progressBar1.setVisibility(View.GONE);
        retryButton1.setVisibility(View.GONE);
        noItemsFoundTextView1.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetryView() {
        progressBar1.setVisibility(View.GONE);
        retryButton1.setVisibility(View.VISIBLE);
        noItemsFoundTextView1.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickItem(CategoryItem categoryItem, int adapterPosition) {
        // The snippet title becomes the feed screen's title; the id is the category id that feed
        // filters by.
        startActivity(GenresActivity.getNewActivityIntent(getActivity(), categoryItem.getId(),
                categoryItem.getSnippet().getTitle()));
    }
}
