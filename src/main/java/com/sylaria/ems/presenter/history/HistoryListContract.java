/*
 * Declares one paged request for History records, optionally limited to a device. It is answered
 * with a ListWithPageEntity on success or a bare failure callback.
 */
package com.sylaria.ems.presenter.history;

import com.sylaria.ems.bean.entity.History;
import com.sylaria.ems.bean.entity.ListWithPageEntity;
import com.sylaria.ems.presenter.IPresenter;

public class HistoryListContract {

    public interface View{
        void getHistoryListSuccess(ListWithPageEntity<History> list);
        void getHistoryListFailure();
    }

    public interface Presenter extends IPresenter{
        void getHistoryList(int pageSize, int page, long deviceId);

    }

}
