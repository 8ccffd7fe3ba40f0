/*
 * Shows a paged list of history records for one device in a pull-to-refresh list, and opens a
 * detail screen when a record is tapped. onCreate reads the device id from the launching intent,
 * then initView wires the refresh and load-more gestures to the presenter and starts an automatic
 * refresh. The presenter answers through getHistoryListSuccess or getHistoryListFailure, which
 * close whichever gesture is running. On success, the reply's page number and total page count
 * become the state the next load-more reads. Whether a reply is appended or replaces the list
 * depends on the refresh layout's state when the reply arrives.
 */
package com.sylaria.ems.ui.activity.history;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylaria.ems.R;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.adapter.HistoryAdapter;
import com.sylaria.ems.bean.entity.History;
import com.sylaria.ems.bean.entity.ListWithPageEntity;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.presenter.history.HistoryListContract;
import com.sylaria.ems.presenter.history.HistoryListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements HistoryListContract.View {

    @BindView(R.id.tv_set_title)
    TextView tvSetTitle;
    @BindView(R.id.rlv_history)
    RecyclerView rlvHistory;
    @BindView(R.id.srl_history)
    SmartRefreshLayout srlHistory;

    private HistoryListContract.Presenter mPresenter;
    private HistoryAdapter historyAdapter;
    /**
     * Page number of the last non-empty page shown, counting from 1; it is reset to 1 on refresh
     * and otherwise only set from a reply.
     */
    private int currentPageNumber = 1;
    private int pageSize = 15;
    /**
     * Stays -1 when the intent has no "device_id" extra, and is passed to the presenter unchanged
     * in every request.
     */
    private long deviceId = -1;
    /**
     * Zero until the first non-empty reply, and while it is zero a load-more gesture ends at once
     * without a request.
     */
    private int totalPage;
    /**
     * Rows currently shown: a refresh reply replaces this field with the reply's own list, and a
     * load-more reply appends to it.
     */
    private List<History> mHistoryList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        tvSetTitle.setText(R.string.title_history);

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null){
            deviceId = mBundle.getLong("device_id", -1);
        }

        initView();

    }

    private void initView(){
        mPresenter = new HistoryListPresenter(this);

        srlHistory.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After a reply the adapter is given this same list, so clearing it and notifying
                // the adapter removes the old rows from the screen before page 1 is requested.
                if (mHistoryList != null && mHistoryList.size() > 0){
                    mHistoryList.clear();
                    historyAdapter.notifyDataSetChanged();
                }
                currentPageNumber = 1;
                mPresenter.getHistoryList(pageSize, currentPageNumber,deviceId);
            }
        });

        srlHistory.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 4 and currentPageNumber 4 the gesture ends with no
                // request, while with currentPageNumber 2 page 3 is requested.
                if (totalPage == 0 || currentPageNumber >= totalPage){
                    srlHistory.finishLoadMore(true);
                    return;
                }
                // The counter is not advanced here: getHistoryListSuccess sets it from the reply,
                // so a failed request skips no page.
                mPresenter.getHistoryList(pageSize, currentPageNumber + 1,deviceId);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlvHistory.setLayoutManager(layoutManager);
        rlvHistory.setHasFixedSize(true);
        rlvHistory.setNestedScrollingEnabled(false);

        historyAdapter = new HistoryAdapter(R.layout.list_item_history,null);
        historyAdapter.setEmptyView(View.inflate(this,R.layout.layout_emptydata_view, null));
        rlvHistory.setAdapter(historyAdapter);
        // The first load goes through the same onRefresh path, so page 1 is fetched with no
        // separate call.
        srlHistory.autoRefresh();
    }

    /**
     * Reached through the click listener the view binding puts on ll_back; the back row finishes
     * the activity, and any other id is ignored.
     */
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getHistoryListSuccess(ListWithPageEntity<History> historyListWithPageEntity) {
        // The same callback serves refresh and load-more, so both are finished and whichever
        // gesture started the request is closed.
        srlHistory.finishRefresh(true);
        srlHistory.finishLoadMore(true);
        List<History> historyList = historyListWithPageEntity.getDatas();
        // An empty page returns before anything is updated, so totalPage, currentPageNumber and
        // the shown list stay as they were (a refresh has already emptied the list).
        if (historyList.size() == 0){
            return;
        }
        totalPage = historyListWithPageEntity.getTotalPage();
        currentPageNumber = historyListWithPageEntity.getPageNumber();
        List<History> historyListItem = historyList;
        KLog.i("History的刷新或加载状态：",srlHistory.getState());
        // Loading means the request came from load-more, so rows are appended; any other state
        // replaces them. Example: 15 rows shown and a 15-row page 2 arriving while loading gives
        // 30 rows.
        if (srlHistory.getState() == RefreshState.Loading){
            mHistoryList.addAll(historyListItem);
            historyListItem = mHistoryList;
        }else {
            mHistoryList = historyListItem;
        }
        historyAdapter.setNewData(historyListItem);


        // The click listener is set again on each reply so that it captures the latest list; the
        // tapped position indexes that list, and the History item is passed as "device_info".
        final List<History> finalList = historyListItem;
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("device_info",finalList.get(position));
                startActivity(mBundle,HistoryInfoActivity.class);
            }
        });
    }

    @Override
    public void getHistoryListFailure() {
        // No paging state changes on failure, so the next load-more asks for the same page again.
        srlHistory.finishRefresh(false);
        srlHistory.finishLoadMore(false);
    }
}
