/*
 * Declares one request, which fetches a single HistoryDetail by its long id. It is answered by a
 * callback carrying the record or by a bare failure callback.
 */
package com.sylaria.ems.presenter.history;

import com.sylaria.ems.bean.entity.HistoryDetail;
import com.sylaria.ems.presenter.IPresenter;

public class HistoryDetailContract {

    public interface View{
        void getHistoryDetailSuccess(HistoryDetail historyDetail);

        void getHistoryDetailFailure();
    }

    public interface Presenter extends IPresenter{
        void getHistoryDetail(long id);
    }
}
