/*
 * Shows the user's messages in a list with pull-to-refresh and load-more paging through a
 * MessagePresenter. A refresh resets the cursor to 0 and asks for pageSize items. Each non-empty
 * success moves the cursor to the id of the page's last message and records the server's minId,
 * and load-more asks again from that cursor until it equals minId. The presenter reports back
 * through getMessageSuccess and getMessageFailed, which end the refresh or load animation.
 */
package com.sylaria.ems.ui.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylaria.ems.R;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.adapter.MessageAdapter;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.Message;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.presenter.message.MessageContract;
import com.sylaria.ems.presenter.message.MessagePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements MessageContract.View {

    @BindView(R.id.tv_set_title)
    TextView tvSetTitle;
    @BindView(R.id.rlv_message)
    RecyclerView rlvMessage;
    @BindView(R.id.srl_message)
    SmartRefreshLayout srlMessage;

    private MessageContract.Presenter messagePresenter;
    /**
     * Cursor sent with each request; 0 means start from the newest page.
     */
    private long currentSearchId = 0;
    private int pageSize = 15;
    private MessageAdapter messageAdapter;
    private List<Message> mMessageList = new ArrayList<>();
    /**
     * Smallest id the server reports; paging stops once the cursor reaches it.
     */
    private long minId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        tvSetTitle.setText(R.string.title_message);
        initView();

        messagePresenter = new MessagePresenter(this);
        // autoRefresh fires onRefresh, which calls the presenter, so it must come after the
        // presenter is created.
        srlMessage.autoRefresh();
    }

    private void initView() {
        // SmartRefreshLayout 分页加载以及刷新
        srlMessage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentSearchId = 0;
                messagePresenter.getMessage(pageSize, currentSearchId);
            }
        });
        srlMessage.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before any data arrives both values are 0, so load-more only closes its
                // indicator. For example, a page ending at id 86 with minId 1 requests more from
                // 86, and once a page ends at id 1, load-more stops asking.
                if (currentSearchId != minId) {
                    messagePresenter.getMessage(pageSize, currentSearchId);
                } else {
                    srlMessage.finishLoadMore(true);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rlvMessage.setLayoutManager(linearLayoutManager);
        rlvMessage.setHasFixedSize(true);
        // Starts with no data, so the empty view shows until the first page arrives.
        messageAdapter = new MessageAdapter(R.layout.list_item_message, null);
        messageAdapter.setEmptyView(View.inflate(this, R.layout.layout_emptydata_view, null));
        rlvMessage.setAdapter(messageAdapter);
    }

    @OnClick({R.id.ll_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void getMessageSuccess(ListEntity<Message> listEntity) {
        // One response can answer either gesture, so both indicators are closed.
        srlMessage.finishRefresh(true);
        srlMessage.finishLoadMore(true);
        List<Message> datas = listEntity.getDatas();
        KLog.i("message 信息：", listEntity);
        // An empty page leaves the cursor, minId and the shown list unchanged.
        if (listEntity.getDatas().size() == 0) {
            return;
        }
        currentSearchId = datas.get(datas.size() - 1).getId();
        minId = listEntity.getMinId();
        // A refresh starts the list over. A load-more appends the new page to the kept list and
        // shows the whole list, and any other state replaces the list with this page.
        if (srlMessage.getState() == RefreshState.Refreshing) {
            mMessageList.clear();
        }
        if (srlMessage.getState() == RefreshState.Loading) {
            mMessageList.addAll(listEntity.getDatas());
            datas = mMessageList;
        } else {
            mMessageList = datas;
        }
        messageAdapter.setNewData(datas);
    }

    @Override
    public void getMessageFailed() {
        srlMessage.finishRefresh(false);
        srlMessage.finishLoadMore(false);
    }
}
