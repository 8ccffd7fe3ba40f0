/*
 * Lists repair persons in pages, with pull-to-refresh, load-more, swipe-to-delete, and a tap that
 * opens RepairPersonInfoActivity to edit a row. Loading and deleting go through two presenters,
 * which report back through the View callbacks below. Paging uses currentSearchId, the id of the
 * last row loaded, as a cursor: refresh resets it to 0, each page moves it, and load-more stops
 * once it equals minId. mRepairManList is the shown list that delete and click positions index
 * into.
 */
package com.sylaria.ems.ui.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylaria.ems.R;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.adapter.RepairPersonalAdapter;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.RepairManList;
import com.sylaria.ems.event.LoadingEvent;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.presenter.repairperson.DelRepairPersonContract;
import com.sylaria.ems.presenter.repairperson.DelRepairPersonPresenter;
import com.sylaria.ems.presenter.repairperson.RepairPersonListContract;
import com.sylaria.ems.presenter.repairperson.RepairPersonListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RepairPersonalActivity extends BaseActivity implements RepairPersonListContract.View, DelRepairPersonContract.View {

    TextView tvSetTitle;
    RecyclerView rlvPerson;
    SmartRefreshLayout srlPerson;

    private RepairPersonalAdapter repairPersonalAdapter;

    private RepairPersonListContract.Presenter mRepairPresenter;
    private DelRepairPersonContract.Presenter mDelPresenter;
    private List<RepairManList> mRepairManList;
    /**
     * Cursor for the next page request; 0 asks for the first page.
     */
    private long currentSearchId = 0;
    /**
     * Value taken from the last page's getMinId; when the cursor equals it, load-more ends without
     * a request.
     */
    private long minId;
    private int pageSize = 15;
    /**
     * Position of the row being deleted, carried from the swipe to deleteRepairPersonSuccess.
     */
    private int mCurrentPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_personal);
        ButterKnife.bind(this);
        tvSetTitle.setText(R.string.title_repair_person);
        initView();
    }

    private void initView() {
        mRepairPresenter = new RepairPersonListPresenter(this);
        mDelPresenter = new DelRepairPersonPresenter(this);
        srlPerson.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentSearchId = 0;
                mRepairPresenter.getRepairPersonList(pageSize, currentSearchId);
            }
        });
        srlPerson.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example with pages of 15 and minId 11: a first page with ids 40 down to 26
                // leaves the cursor at 26, so another request runs; after the page ending at 11
                // the cursor equals minId, and the next pull only ends the load-more.
                if (currentSearchId != minId) {
                    mRepairPresenter.getRepairPersonList(pageSize, currentSearchId);
                } else {
                    srlPerson.finishLoadMore(true);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlvPerson.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider_shape));
        rlvPerson.addItemDecoration(itemDecoration);
        rlvPerson.setHasFixedSize(true);
        // The adapter starts with no data, so the empty view shows until the first page arrives.
        repairPersonalAdapter = new RepairPersonalAdapter(R.layout.list_item_repair_personal, null);
        repairPersonalAdapter.setEmptyView(View.inflate(this, R.layout.layout_emptydata_view, null));
        repairPersonalAdapter.setOnSwipeListener(new RepairPersonalAdapter.OnSwipeListener() {
            @Override
            public void onDelete(int position) {
                // Ignores positions outside the shown list; the loading event is posted before the
                // request, and the position is kept for the success callback.
                if (position >= 0 && position < mRepairManList.size()) {
                    EventBus.getDefault().post(new LoadingEvent(true));
                    mDelPresenter.deleteRepairPerson(mRepairManList.get(position).getId());
                    mCurrentPos = position;
                }
            }
        });
        repairPersonalAdapter.setOnItemClickListener(new RepairPersonalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("repair_person_info", mRepairManList.get(position));
                // Request code 1 matches onActivityResult, which reloads the list when the edit
                // screen returns RESULT_OK.
                startActivityForResult(RepairPersonInfoActivity.class, bundle,  1);
            }
        });
        rlvPerson.setAdapter(repairPersonalAdapter);
        // Starts a refresh, which fires the refresh listener above and loads the first page.
        srlPerson.autoRefresh();
    }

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
    public void getRepairPersonListSuccess(ListEntity<RepairManList> repairManLists) {
        // Both refresh and load-more are ended first, so an empty or null result still stops the
        // indicator and leaves the list and cursor unchanged.
        srlPerson.finishRefresh(true);
        srlPerson.finishLoadMore(true);
        if (repairManLists == null || repairManLists.getDatas().size() == 0) return;
        // Load-more appends the page to the shown list; a refresh or reload replaces it.
        if (srlPerson.getState() == RefreshState.Loading) {
            mRepairManList.addAll(repairManLists.getDatas());
        } else {
            mRepairManList = repairManLists.getDatas();
        }
        KLog.i("维修人员信息：", repairManLists.getDatas().toArray());
        // The cursor becomes the id of the last row in this page.
        currentSearchId = repairManLists.getDatas().get(repairManLists.getDatas().size() - 1).getId();
        minId = repairManLists.getMinId();
        repairPersonalAdapter.setNewData(mRepairManList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from the first page after a successful edit; the layout is not loading more, so
        // the success callback replaces the list.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            currentSearchId = 0;
            mRepairPresenter.getRepairPersonList(pageSize, currentSearchId);
        }
    }

    @Override
    public void getRepairPersonListFailed() {
        srlPerson.finishRefresh(false);
        srlPerson.finishLoadMore(false);
    }

    @Override
    public void deleteRepairPersonSuccess() {
        // Removes the row at the position saved when it was swiped and tells the adapter only that
        // row is gone.
        mRepairManList.remove(mCurrentPos);
        repairPersonalAdapter.notifyItemRemoved(mCurrentPos);
    }

    @Override
    public void deleteRepairPersonFailed() {

    }
}
