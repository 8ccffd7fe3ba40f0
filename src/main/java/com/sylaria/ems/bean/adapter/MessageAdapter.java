/*
 * Binds messages to rows, showing the creation time formatted by DateUtil and the content text. It
 * also logs each item through KLog every time a row is bound.
 */
package com.sylaria.ems.bean.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;
import com.sylaria.ems.bean.entity.Message;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.utils.DateUtil;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    public MessageAdapter(int layoutResId, List<Message> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        KLog.i("单个信息：", item);
        helper.setText(R.id.tv_message_time, DateUtil.MsTransferDate(item.getCreateTime()));
        helper.setText(R.id.tv_message_content, item.getContent());
    }
}
