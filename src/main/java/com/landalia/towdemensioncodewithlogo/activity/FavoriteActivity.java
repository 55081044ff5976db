/*
 * Lists the user's saved favorites from the local Room database in a two-column staggered grid and
 * mixes in one native express ad. initViews sets up the grid and adapter, fills dataList through
 * loadFavorites, then starts the ad load. When the ad arrives it is handed to the adapter at the
 * last data index, and a closed ad is removed again. A scroll listener tracks the highest visible
 * item position, and when scrolling stops at the end of the list it only writes a log line.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.ad.nativeexpress.NativeExpressAdHelper;
import com.landalia.pluginmain.ad.nativeexpress.NativeAdListener;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.adapter.QrCodeSayAdapter;
import com.landalia.towdemensioncodewithlogo.fragment.QrCodeSayFragment;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.landalia.towdemensioncodewithlogo.room.entity.FavoritePictureEntity;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity {

    private Activity activity;

    private RecyclerView recyclerView;
    /**
     * Passed to the adapter at construction; entries are added here and each change is followed by
     * notifyDataSetChanged.
     */
    private List<Object> dataList;
    private QrCodeSayAdapter adapter;
    /**
     * Preset to StaggeredGridLayout to match the manager installed in initViews, so the detection
     * branch in onScrolled is skipped.
     */
    protected QrCodeSayFragment.LayoutManagerType layoutType;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Highest adapter position currently visible, refreshed on every scroll; for the staggered
     * grid it is derived from lastVisiblePositions, which holds one value per column.
     */
    private int lastVisiblePosition;
    private int[] lastVisiblePositions;
    private CustomTitle titleBar;
    private NativeExpressAdHelper loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        initViews(this);
    }

    private void initViews(Activity activity) {
        // The field is set from this, not from the parameter; both are the same instance because
        // onCreate passes this.
        this.activity = this;
        dataList = new ArrayList<>();
        recyclerView = activity.findViewById(R.id.my_favorites_imgs);
        // Two columns with vertical scrolling; GAP_HANDLING_NONE keeps the manager from moving
        // items on its own to fill gaps between columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutType = QrCodeSayFragment.LayoutManagerType.StaggeredGridLayout;
        recyclerView.setLayoutManager(layoutManager);

        adapter = new QrCodeSayAdapter(this.activity, dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();
                // This branch only runs while layoutType is null: it infers the type from the
                // manager class and throws for any other manager.
                if (layoutType == null) {
                    if (recyclerViewLayoutManager instanceof LinearLayoutManager) {
                        layoutType = QrCodeSayFragment.LayoutManagerType.LinearLayout;
                    } else if (recyclerViewLayoutManager instanceof GridLayoutManager) {
                        layoutType = QrCodeSayFragment.LayoutManagerType.GridLayout;
                    } else if (recyclerViewLayoutManager instanceof StaggeredGridLayoutManager) {
                        layoutType = QrCodeSayFragment.LayoutManagerType.StaggeredGridLayout;
                    } else {
                        throw new RuntimeException(
                                "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }
                }
                switch (layoutType) {
                    case LinearLayout:
                        lastVisiblePosition = ((LinearLayoutManager) recyclerViewLayoutManager)
                                .findLastVisibleItemPosition();
                        break;
                    case GridLayout:
                        lastVisiblePosition = ((GridLayoutManager) recyclerViewLayoutManager)
                                .findLastVisibleItemPosition();
                        break;
                    case StaggeredGridLayout:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerViewLayoutManager;
                        // The array is sized by the span count (2 here) on the first scroll and
                        // then reused, and findLastVisibleItemPositions writes each column's last
                        // visible position into it.
                        if (lastVisiblePositions == null) {
                            lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                        // Example: columns ending at positions 7 and 8 give lastVisiblePosition 8.
                        lastVisiblePosition = findMax(lastVisiblePositions);
                        break;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This layoutManager is the staggered manager captured from initViews, because the
                // local of the same name is only declared below; the call makes the grid recompute
                // column assignments on its next layout.
                layoutManager.invalidateSpanAssignments();
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The end is reached when the list has children, scrolling has stopped and the
                // last visible position is the final index: with 10 items, position 9 qualifies.
                if (layoutManager.getChildCount() > 0
                        && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= layoutManager
                        .getItemCount() - 1) {
                    Log.i("FavoriteActivity", "onScrollStateChanged: ...");
                }
            }
        });
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Favorites load only after the adapter exists, because loadFavorites notifies it.
        loadFavorites();
        loader = new NativeExpressAdHelper(this, new NativeAdListener() {
            @Override
            public void onLoaded(NativeExpressADView adView) {
                if (adView != null){
                    // The ad is inserted at the last index of the data list: with five favorites
                    // it is passed position 4.
                    int adPosition = dataList.size() - 1;
                    adapter.addAdView(adPosition, adView);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClosed(NativeExpressADView err) {
                // The adapter is checked for null before the closed ad is removed from it.
                if (adapter != null) {
                    adapter.removeAdView(err);
                }
            }

            @Override
            public void onNoAD(int err, String errMsg) {

            }

            @Override
            public void onExposure(String callback) {

            }

            @Override
            public void onClicked(String callback) {

            }

            @Override
            public void onLeftApplication(String callback) {

            }

            @Override
            public void onRenderSuccess(String callback) {

            }

            @Override
            public void onOpenOverlay(String callback) {

            }

            @Override
            public void onCloseOverlay(String callback) {

            }

            @Override
            public void onRenderFail(String callback) {

            }
        });
        loader.loadAd();
    }

    @Override
    public void onClick(View v) {

    }

    private int findMax(int[] lastPositions) {
        // The loop starts from the first element, so the array must hold at least one value; with
        // the two-column grid it holds two.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void loadFavorites(){
        List<FavoritePictureEntity> entities = new ArrayList<>();
        // getAll runs directly on the calling thread, which here is the main thread during
        // onCreate.
        entities.addAll(AppDatabase.getInstance(activity).favoritePictureDao().getAll());
        for (int i=0;i<entities.size();i++){
            // Only the embedded qrCodeSayEntity of each row is shown, in the order the DAO returns
            // them.
            dataList.add(entities.get(i).qrCodeSayEntity);
        }
        adapter.notifyDataSetChanged();
    }
}
