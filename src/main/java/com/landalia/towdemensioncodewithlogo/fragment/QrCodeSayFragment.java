/*
 * Shows a paged, two-column staggered list of entries of one image type, mixing cached rows,
 * server pages and native ads. onViewCreated shows the AppDatabase rows that match the type given
 * to newInstance and fetches page one if none match. Scrolling to the last item, or the first
 * visible hint, fetches the next page. Cloud callbacks post to a main-looper handler, which parses
 * the reply, rewrites the cache, merges the entries into dataList and refreshes the adapter. After
 * each later page an ad is loaded and inserted at the last data index.
 */
package com.landalia.towdemensioncodewithlogo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.pluginmain.ad.nativeexpress.NativeAdListener;
import com.landalia.pluginmain.ad.nativeexpress.NativeExpressAdHelper;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.qrcodesay.QrcodeSayRequest;
import com.landalia.pluginmain.commonui.view.CustomStaggeredGridLayoutManager;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.adapter.QrCodeSayAdapter;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.landalia.towdemensioncodewithlogo.room.entity.QrCodeSayEntity;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QrCodeSayFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    /**
     * The same instance is handed to QrCodeSayAdapter. It holds cached and downloaded entities,
     * and the ad callback indexes into it.
     */
    private List<Object> dataList;

    private RecyclerView recyclerView;
    private QrCodeSayAdapter adapter;
    private NativeExpressAdHelper dataLoader;
    protected LayoutManagerType layoutManagerType;
    private int lastVisibleItemPosition;
    private int[] lastVisibleItemPositions;
    /**
     * The next request asks for currentPage + 1, so the first one asks for page 1; parseResponse
     * overwrites all three values from each reply.
     */
    private int totalPages = 2;
    private int pageSize = 8;
    private int currentPage = 0;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Lets showData tell the first refresh, which shows initial content, apart from later ones,
     * which end a load.
     */
    private boolean firstLoad = true;
    private int type;

    /**
     * Runs on the main looper, so adapter and list changes happen on the UI thread whichever
     * thread delivers the callback. 1004 carries the reply text, 10001 refreshes the list and
     * 10002 ends a load with no new data; both 1004 and 10002 clear loading.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1004:
                    loading = false;
                    String result = (String) msg.obj;
                    parseResponse(result);
                    break;
                case 10001:
                    showData();
                    break;
                case 10002:
                    loading = false;
                    showLoadError();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cleared once the first visible hint has made a request, so later hints do not ask again.
     */
    private boolean pendingFirstLoad = true;

    // True while a page request has not been answered; scrolling to the bottom then asks nothing.
    private boolean loading = false;

    /**
     * The first call, posted for the cached rows, only shows initial data; every later call
     * follows a page load and also requests an ad, which onLoaded inserts.
     */
    private void showData() {
        if (firstLoad) {
            firstLoad = false;
            adapter.showInitialData();
        } else {
            adapter.hideLoading();
            dataLoader.loadAd();
        }

    }

    private void requestMoreData() {
        Log.i("LOG_QrCodeSayFragment", "requestMoreData: ");
        // Past the last page nothing is sent, and the error message only hides the loading row.
        // For example, after a reply with currentPage 2 and totalPages 2, the check 3 > 2 stops
        // here.
        if (currentPage + 1 > totalPages) {
            Log.i("LOG_QrCodeSayFragment", "requestMoreData: currentPage + 1 > totalPages");
            handler.sendEmptyMessage(10002);
            return;
        }
        // Checked after the page limit, so a scroll while a request is pending neither adds a
        // second loading row nor sends a duplicate.
        if (loading) {
            return;
        }
        loading = true;

        adapter.showLoading();

        QrcodeSayRequest param = new QrcodeSayRequest();
        param.setPageNo(currentPage + 1);
        param.setPageSize(pageSize);
        param.setQueryType(0);
        // Types 1 to 3 map to the same image type; any other type, including the default -1,
        // leaves it unset.
        if (type == 1) {
            param.setImgType(1);
        } else if (type == 2) {
            param.setImgType(2);
        } else if (type == 3) {
            param.setImgType(3);
        }

        CloudRequestUtils.queryQrCodeSay(param, new CloudCallback() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                String jsonStr = (String) result;
                Log.i("LOG_QrCodeSayFragment", "queryQrCodeSay result data = " + jsonStr);
                Message msg = handler.obtainMessage();
                msg.what = 1004;
                msg.obj = jsonStr;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int requestCode, Object result) {
                // Failure goes through the handler, so loading is cleared and the loading row is
                // hidden on the main thread.
                handler.sendEmptyMessage(10002);
            }
        });
    }

    private void showLoadError() {
        adapter.hideLoading();
    }


    private void loadCachedData() {



        // getArguments() must be non-null, which newInstance ensures; a missing TYPE key gives -1.
        type = getArguments().getInt("TYPE", -1);
        // Read synchronously on the caller's thread; null rows are skipped and only rows whose
        // img_type equals type are kept.
        List<QrCodeSayEntity> cached = (List< QrCodeSayEntity>) AppDatabase.getInstance(activity).qrCodeSayDao().getAll();
        for(int i=0;i<cached.size();i++) {
             QrCodeSayEntity current = cached.get(i);
             if(current != null) {
                 int pos = current.getImg_type();
                 if(pos == type){
                     dataList.add(current);
                 }
             }
        }
        // Posted rather than run directly, so showData runs after onViewCreated returns, when both
        // adapter and dataLoader are set.
        handler.sendEmptyMessage(10001);

        // With no cached rows for this type, page 1 is fetched at once instead of waiting for a
        // scroll or a hint.
        if(dataList.size() <= 0) {
            requestMoreData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_qrcode1, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = getActivity();

        dataList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.content_recycler_view);
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items by itself to
        // close gaps.
        final CustomStaggeredGridLayoutManager staggeredManager = new CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManagerType = LayoutManagerType.StaggeredGridLayout;
        recyclerView.setLayoutManager(staggeredManager);
        adapter = new QrCodeSayAdapter(activity, dataList);
        recyclerView.setAdapter(adapter);

        //添加recyclerview滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Drops the cached item-to-span mapping on every state change so that the next
                // layout reassigns spans.
                staggeredManager.invalidateSpanAssignments();
                scrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Loads more only when the list has children, has come to rest, and the last
                // visible position reached the last item. For example, with 16 items a last
                // visible position of 15 passes 15 >= 15.
                if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition >= totalItemCount - 1) {

                    Log.i("LOG_QrCodeSayFragment", "onScrollStateChanged: ...");
                    requestMoreData();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // onViewCreated already sets StaggeredGridLayout, so this detection is skipped and
                // the staggered branch is taken.
                if (layoutManagerType == null) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        layoutManagerType = LayoutManagerType.LinearLayout;
                    } else if (layoutManager instanceof GridLayoutManager) {
                        layoutManagerType = LayoutManagerType.GridLayout;
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        layoutManagerType = LayoutManagerType.StaggeredGridLayout;
                    } else {
                        throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }
                }

                switch (layoutManagerType) {
                    case LinearLayout:
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case GridLayout:
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case StaggeredGridLayout:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        if (lastVisibleItemPositions == null) {
                            lastVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
                        // The staggered manager reports one last position per span, and the
                        // largest of them is the bottom of the list.
                        lastVisibleItemPosition = findMaxValue(lastVisibleItemPositions);
                        break;
                    default:
                        break;
                }
            }


        });

        loadCachedData();



        // Created after loadCachedData. Because showData only arrives through the handler,
        // dataLoader is set before any call to it can run.
        dataLoader = new NativeExpressAdHelper(getActivity(), new NativeAdListener() {
            @Override
            public void onLoaded(NativeExpressADView view) {
                if (view != null) {
                    // Placed at the last index of dataList as it stands now; with 16 entries that
                    // is index 15.
                    int targetIndex = dataList.size() - 1;
                    adapter.addAdView(targetIndex, view);
                }
                // Runs even when view is null, redrawing the whole list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClosed(NativeExpressADView view) {
                if (adapter != null) {
                    adapter.removeAdView(view);
                }
            }

            @Override
            public void onClicked(String s) {

            }

            @Override
            public void onExposure(String s) {

            }

            @Override
            public void onCloseOverlay(String s) {

            }

            @Override
            public void onOpenOverlay(String s) {

            }

            @Override
            public void onRenderSuccess(String s) {

            }

            @Override
            public void onRenderFail(String s) {

            }

            @Override
            public void onLeftApplication(String s) {

            }

            @Override
            public void onNoAD(int res, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before attachment are ignored and leave pendingFirstLoad set, so a
        // later visible hint can still make the request.
        if (getActivity() == null) return;
        if (getUserVisibleHint() && pendingFirstLoad) {
            //可见且需要第一次请求
            requestMoreData();
            // Cleared after the call, so no later hint asks again, even if this call stopped at
            // the page limit.
            pendingFirstLoad = false;
        }
    }

    public static Fragment newInstance(int type) {
        Fragment fragment = new QrCodeSayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }



    private void parseResponse(String result) {
        // Empty or null text is handled like a failure: the loading row is hidden and the page
        // state is unchanged.
        if (TextUtils.isEmpty(result)) {
            //应该处理显示错误页面
            handler.sendEmptyMessage(10002);
            return;
        }

        Gson gson = new Gson();
        //获取到的效果图返回的数据
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Expects the paging fields and the entity array under data.result; a missing key or a
            // wrong type jumps to the catch, which reports an error.
            jsonObject = jsonObject.getJSONObject("data");
            jsonObject = jsonObject.getJSONObject("result");
            int sumCount = jsonObject.getInt("count");
            // These replace the paging state before the array is read, so a reply that fails later
            // still advances currentPage.
            totalPages = jsonObject.getInt("totalPages");
            pageSize = jsonObject.getInt("pageSize");
            currentPage = jsonObject.getInt("currentPage");
            JSONArray jsonArray = jsonObject.getJSONArray("data");



            AppExecutors.background().execute(new Runnable() {
                @Override
                public void run() {
                    // This delete for the type is submitted to the background executor before any
                    // insert task is submitted.
                    AppDatabase.getInstance(activity).qrCodeSayDao().deleteOne(type, 0);
                }
            });
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                final QrCodeSayEntity entity = gson.fromJson(item.toString(), QrCodeSayEntity.class);
                // The server id is copied into cloudId before the entity is cached and listed.
                entity.setCloudId(entity.getId());

                AppExecutors.background().execute(new Runnable() {
                    @Override
                    public void run() {
                        AppDatabase.getInstance(activity).qrCodeSayDao().insertOne(entity);
                    }
                });


                // Added to the shared list at once, so an exception on a later item leaves the
                // earlier ones both listed and queued for caching.
                dataList.add(entity);

            }


            // Rebuilds dataList so that each entry equal by equals keeps its first position but
            // holds the newest object. For example, [A, B, A'] with A equal to A' becomes [A', B].
            ArrayList list = new ArrayList<QrCodeSayEntity>();
            for(int i=0;i<dataList.size();i++){
                if(list.contains(dataList.get(i))){
                    list.set(list.indexOf(dataList.get(i)),dataList.get(i));
                }else{
                    list.add(dataList.get(i));
                }
            }

            dataList.clear();
            dataList.addAll(list);

            // Once the cached refresh has run, this hides the loading row and requests an ad.
            handler.sendEmptyMessage(10001);
        } catch (Exception e) {
            handler.sendEmptyMessage(10002);
            Log.i("LOG_QrCodeSayFragment", "onSuccess: ", e);
        }

    }

    /**
     * Assumes at least one element. For spans reporting [7, 9] it returns 9, and an empty span
     * reports -1, so it never beats a filled span.
     */
    private int findMaxValue(int[] values) {
        int max = values[0];
        for (int v : values) {
            if (v > max) {
                max = v;
            }
        }
        return max;
    }

    public enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout

    }
}
