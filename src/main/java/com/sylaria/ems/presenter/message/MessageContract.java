/*
 * Pairs a presenter that fetches a page of messages by page size and search id with a view
 * receiving the list or a failure.
 */
package com.sylaria.ems.presenter.message;

import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.Message;
import com.sylaria.ems.presenter.IPresenter;

public class MessageContract {
    public interface Presenter extends IPresenter {
        void getMessage(int pageSize, long searchId);
    }

    public interface View {
        void getMessageSuccess(ListEntity<Message> data);
        void getMessageFailed();
    }
}
