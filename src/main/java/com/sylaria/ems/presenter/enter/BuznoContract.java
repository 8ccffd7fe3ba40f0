/*
 * Declares a plain lookup and a lookup by latitude and longitude. Each has a success callback
 * carrying a ListEntity and a bare failure callback.
 */
package com.sylaria.ems.presenter.enter;

import com.sylaria.ems.bean.entity.Buzno;
import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.presenter.IPresenter;

public class BuznoContract {
    public interface View{
        void getBuznoSuccess(ListEntity<Buzno> data);
        void getBuznoFailed();
        void getBuznoByLocSuccess(ListEntity<Buzno.BuznoDetail> data);
        void getBuznoByLocFailed();
    }

    public interface Presenter extends IPresenter{
        void getBuzno();
        void getBuznoByLoc(double latitude, double longitude);
    }
}
