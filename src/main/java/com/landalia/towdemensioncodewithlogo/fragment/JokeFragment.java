/*
 * Shows a scrolling list of jokes fetched page by page from a cloud service, with a search box and
 * native ads placed into the list. requestJokes builds a request and sends it through
 * CloudRequestUtils.queryJoke. Its callback posts the raw reply to a main-looper handler, which
 * runs parseCloudData. Parsing then posts success or failure back to the same handler, which
 * updates the adapter. The paging fields are overwritten from each reply, and the requesting flag
 * stops scroll events from sending a second page request while one is pending. The first request
 * goes out when the fragment first becomes visible, so initViews must already have created the
 * adapter and search box.
 */
package com.landalia.towdemensioncodewithlogo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.ad.nativeexpress.NativeAdListener;
import com.landalia.pluginmain.ad.nativeexpress.NativeExpressAdHelper;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.joke.JokeQueryRequest;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.adapter.JokeAdapter;
import com.landalia.towdemensioncodewithlogo.room.entity.JokeEntity;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Joke Fragment
 */

public class JokeFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG_JOKE = "LOG_JokeFragment";
    /**
     * Keys under which parseCloudData saves the server's current page and total pages through
     * TimeUtils. requestJokes reads the saved current page back to choose its query.
     */
    private static final String SP_CURRENT_PAGE = "SP_CURRENT_PAGE";
    private static final String SP_TOTAL_PAGE = "SP_TOTAL_PAGE";

    /* handler message codes */
    private static final int QUERY_CLOUD_RECORD_FROM_SERVER_SUCCESS = 1004;
    /**
     * Codes posted to handler and handled on the main looper, so adapter updates and toasts run
     * there whichever thread posts them.
     */
    private static final int CLOUD_DATA_PARSE_SUCCESS = 10001;
    private static final int CLOUD_DATA_PARSE_FAILURE = 10002;
    private static final int LOAD_MORE_DATA_COMPLETE = 10003;

    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private EditText searchInput;
    private Button searchButton;

    /* handler */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // A server reply arrives as QUERY_CLOUD_RECORD_FROM_SERVER_SUCCESS and is parsed here. The
        // parse result comes back as a second message, so the view refresh happens in a later pass
        // of the loop.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case CLOUD_DATA_PARSE_SUCCESS:
                    // Clearing the flag only after the list is updated is what lets the next
                    // bottom scroll ask for another page. On failure it is cleared as well, so
                    // scrolling can retry.
                    requesting = false;
                    refreshView();
                    break;
                case CLOUD_DATA_PARSE_FAILURE:
                    requesting = false;
                    showLoadFailure();
                    break;
                case LOAD_MORE_DATA_COMPLETE:
                    // Sent when no page is left. requesting is left unchanged because no request
                    // was made.
                    adapter.markEndReached();
                    Toast.makeText(activity, activity.getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    break;
                case QUERY_CLOUD_RECORD_FROM_SERVER_SUCCESS:
                    // The reply body as a String, set by the queryJoke success callback.
                    String serverResponse = (String) msg.obj;
                    parseCloudData(serverResponse);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /* common */
    private List<Object> jokeList;
    private JokeAdapter adapter;//适配器
    private NativeExpressAdHelper itemHelper;

    /**
     * member variable for query joke data
     */
    private boolean firstLoad = true;

    /**
     * 1 for the plain listing and 4 for a keyword search. requestJokes also switches it to 4 while
     * no page has been saved.
     */
    private int queryType = 1;
    /**
     * These are defaults until the first reply, after which parseCloudData overwrites pageSize,
     * currentPage and totalPages with the server's values. With currentPage 0 and totalPages 2,
     * the first scroll-triggered request asks for page 1 and is allowed.
     */
    private int pageSize = 8;
    private int currentPage = 0;
    private int totalPages = 2;
    /**
     * Set by requestJokes for each request and read when that reply is parsed. When true,
     * parseCloudData empties the list before adding the new page.
     */
    private boolean refreshing = false;
    // True while a page request has not been answered; more scrolling then asks nothing.
    private boolean requesting = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_joke, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        view.findViewById(R.id.iv_back);

        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Page 1 of the plain listing is loaded only the first time the fragment becomes visible
        // with an attached activity. Later visits keep the list already shown.
        if (getActivity() != null && getUserVisibleHint() && firstLoad) {
            queryType = 1;
            requestJokes(queryType, false);

            firstLoad = false;
        }

        // Leaving the tab resets the adapter's end-of-list marker, so one set by a no-more-data
        // message does not remain.
        if (getActivity() != null && !getUserVisibleHint()) {
            if (adapter != null) {
                adapter.clearEndReached();
            }
        }
    }

    /**
     * parse cloud data json string
     *
     * @param data jason string
     */
    private void parseCloudData(String data) {
        Log.i(LOG_TAG_JOKE, "paresCloudData: " + data);
        // An empty reply is handled as a failed load.
        if (TextUtils.isEmpty(data)) {
            handler.sendEmptyMessage(CLOUD_DATA_PARSE_FAILURE);

        } else {
            Gson gson = new Gson();
            try {
                JSONObject tmpJo = new JSONObject(data);
                JSONObject dataObj = tmpJo.getJSONObject("data");
                JSONObject resultObj = dataObj.getJSONObject("result");

                int count = resultObj.getInt("count");
                // The server's paging values replace the local ones. For example, a reply with
                // currentPage 3 and totalPages 5 makes the next scroll ask for page 4.
                totalPages = resultObj.getInt("totalPages");
                pageSize = resultObj.getInt("pageSize");
                currentPage = resultObj.getInt("currentPage");

                // Saved so that a later requestJokes can tell whether any page has been received.
                // It checks this saved value, not the field.
                TimeUtils.putInt(activity, SP_CURRENT_PAGE, currentPage);
                TimeUtils.putInt(activity, SP_TOTAL_PAGE, totalPages);
                JSONArray dataArray = resultObj.getJSONArray("data");
                JokeEntity jokeEntity = new JokeEntity();

                // Only a refresh replaces the list. Otherwise the new page is appended after the
                // rows already shown.
                if (refreshing) {
                    jokeList.clear();
                }

                // Each element is converted to a JokeEntity with Gson and added. An element that
                // is not a JSON object fails the cast, and the whole reply is then treated as a
                // failure, though entities added before it stay in the list.
                for (int i = 0; i < dataArray.length(); ++i) {
                    JSONObject jsonObject = (JSONObject) dataArray.get(i);
                    jokeEntity = gson.fromJson(jsonObject.toString(), JokeEntity.class);//解析

                    jokeList.add(jokeEntity);
                }

                handler.sendEmptyMessage(CLOUD_DATA_PARSE_SUCCESS);

            } catch (Exception e) {
                // A missing key or wrong value type anywhere in the reply ends up here, as a
                // failure from getJSONObject, getInt or getJSONArray.
                handler.sendEmptyMessage(CLOUD_DATA_PARSE_FAILURE);
                Log.i(LOG_TAG_JOKE, "onSuccess: " + e.getStackTrace());
            }

        }
    }

    /**
     * judge recycle view scrolled to bottom
     * @param recyclerView view
     * @return true for scrolled to bottom false not
     */
    protected boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        // True when the visible height plus the scrolled distance reaches the content height. With
        // extent 800, offset 1200 and range 2000, the check is 2000 >= 2000, so the list is at its
        // bottom.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                recyclerView.computeVerticalScrollRange();
    }

    /**
     * request the next page of jokes from the cloud
     *
     * @param search query type
     * @param refresh true to start again from the first page
     */
    private void requestJokes(int search, boolean refresh) {
        // Paging stops when the next page would go past the server's total. For example,
        // currentPage 2 with totalPages 2 asks for page 3, which is refused. The footer then
        // shows the end of the list with a "no more data" toast. A refresh starts from page 1.
        if (!refresh && currentPage + 1 > totalPages) {
            Log.i(LOG_TAG_JOKE, "requestMoreData: currentPage + 1 > totalPages");
            handler.sendEmptyMessage(LOAD_MORE_DATA_COMPLETE);
            return;
        }
        // A refresh skips this check and the paging limit above, so it is sent even while another
        // request is pending.
        if (!refresh && requesting) {
            return;
        }
        requesting = true;

        refreshing = refresh;
        // The footer shows loading until the reply arrives.
        adapter.clearEndReached();

        JokeQueryRequest queryRequest = new JokeQueryRequest();

        // Resetting before pageNo is set makes a refresh always ask for page 1.
        if (refresh) {
            currentPage = 0;
        }

        queryRequest.setPageNo(currentPage + 1);
        queryRequest.setPageSize(pageSize);

        // While the saved page is zero or less, the request is forced to a keyword search with the
        // fixed default keyword. queryType also becomes 4, so later pages keep that type.
        long current_page = TimeUtils.getInt(activity, SP_CURRENT_PAGE);

        if (current_page <= 0) {
            queryType = 4;
            queryRequest.setQueryType(queryType);
            queryRequest.setKeyWord("恋爱");

        } else {
            queryRequest.setQueryType(search);

            // A keyword search with an empty box falls back to the default keyword. Any other case
            // sends the trimmed box text, which may be empty for the plain listing.
            if (search == 4 &&
                    TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                queryRequest.setKeyWord("恋爱");
            } else {
                queryRequest.setKeyWord(searchInput.getText().toString().trim());
            }
        }

        // Both callbacks only post to handler, so parsing and all view work run on the main
        // thread.
        CloudRequestUtils.queryJoke(queryRequest, new CloudCallback() {
            @Override
            public void onSuccess(int i, Object o) {
                String str = (String) o;
                /* 返回响应结果，进行解析  */
                Log.i(LOG_TAG_JOKE, "queryLoveStory result data = " + str);

                Message msg = handler.obtainMessage();
                msg.what = QUERY_CLOUD_RECORD_FROM_SERVER_SUCCESS;
                msg.obj = str;

                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int i, Object o) {
                // A request failure goes straight to the failure branch, which clears requesting
                // and shows a toast.
                handler.sendEmptyMessage(CLOUD_DATA_PARSE_FAILURE);

            }
        });
    }

    /**
     * inits views
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_joke_content);
        // Asks for the next page whenever a scroll leaves the list at its bottom.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isBottom = isScrolledToBottom(recyclerView);

                if (isBottom) {//判断是否滑动的屏幕最后一页
                    // This fires on every scroll callback at the bottom. currentPage advances only
                    // when a response is parsed, and requestJokes sends no second request before.
                    requestJokes(queryType, false);
                }
            }
        });

        searchInput = view.findViewById(R.id.et_joke_search);
        searchButton = view.findViewById(R.id.bt_search_joke);
        searchButton.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the search box returns to the plain listing from page 1. Typing text
                // sends nothing until the search button is pressed.
                String string = searchInput.getText().toString().trim();

                if (TextUtils.isEmpty(string)) {
                    queryType = 1;
                    requestJokes(queryType, true);
                }
            }
        });

        layoutManager = new LinearLayoutManager(activity);//创建线性管理器
        layoutManager.setOrientation(OrientationHelper.VERTICAL);//设置垂直排列方式
        recyclerView.setLayoutManager(layoutManager);//设置管理器

        jokeList = new ArrayList<>();//创建数据集合
        adapter = new JokeAdapter(activity, jokeList);//创建适配器

        recyclerView.setAdapter(adapter);//设置适配器
        recyclerView.setHasFixedSize(true);//设高度固定true,若不可变则为false
        recyclerView.setFocusable(false);

        /* init member variables */
        currentPage = 0;

        // Each ad view delivered is placed into the list through the adapter, and a closed ad is
        // removed from it.
        itemHelper = new NativeExpressAdHelper(activity, new NativeAdListener() {
            @Override
            public void onLoaded(NativeExpressADView view) {
                if (null != view) {
                    // With 8 jokes in jokeList, idx is 7, the index of the last joke loaded so
                    // far.
                    int idx = jokeList.size() - 1;
                    adapter.insertView(idx, view);
                }

                // The list is redrawn even when no ad view was delivered.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNoAD(int i, String s) {
                //  do nothing
            }

            @Override
            public void onClosed(NativeExpressADView view) {
                if (null != adapter) {
                    adapter.removeAdView(view);
                }
            }

            @Override
            public void onClicked(String s) {
                // do nothing
            }

            @Override
            public void onLeftApplication(String s) {
                // do nothing
            }

            @Override
            public void onOpenOverlay(String s) {
                // do nothing
            }

            @Override
            public void onCloseOverlay(String s) {
                // do nothing
            }

            @Override
            public void onExposure(String s) {
                // do nothing
            }

            @Override
            public void onRenderSuccess(String s) {
                // do nothing
            }

            @Override
            public void onRenderFail(String s) {
                // do nothing
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_search_joke:
                // The button always starts a fresh keyword search from page 1 with the box text,
                // or with the default keyword when the box is empty.
                queryType = 4;
                requestJokes(queryType, true);

                break;
        }
    }

    /**
     * show load to new page failure message
     */
    private void showLoadFailure() {
        // Resetting the footer after a failure lets the next bottom scroll retry the same page,
        // since currentPage was not advanced.
        adapter.clearEndReached();
        Toast.makeText(activity, activity.getString(R.string.load_more_data_failure),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * refresh ui
     */
    private void refreshView() {
        Log.i(LOG_TAG_JOKE, "refreshView: ");
        adapter.clearEndReached();
        // Each successful parse asks for one more native ad. onLoaded inserts it into the
        // list.
        itemHelper.loadAd();

        adapter.notifyDataSetChanged();
    }
}
