/*
 * Pairs a presenter that loads overview data with a view receiving an OverviewInfo or a failure
 * signal.
 */
package com.sylaria.ems.presenter.overview;

import com.sylaria.ems.bean.entity.OverviewInfo;
import com.sylaria.ems.presenter.IPresenter;

public class OverviewContract {
    public interface Presenter extends IPresenter {
        void getOverviewList();
    }

    public interface View {
        void getOverviewListSuccess(OverviewInfo data);
        void getOverviewListFailed();
    }
}
