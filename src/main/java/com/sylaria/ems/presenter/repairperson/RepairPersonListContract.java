/*
 * Pairs a presenter that loads repair people, paged or without paging arguments, with a view
 * receiving the list or a failure.
 */
package com.sylaria.ems.presenter.repairperson;

import com.sylaria.ems.bean.entity.ListEntity;
import com.sylaria.ems.bean.entity.RepairManList;
import com.sylaria.ems.presenter.IPresenter;

public class RepairPersonListContract {
    public interface Presenter extends IPresenter {
        void getRepairPersonList(int pageSize, long searchId);
        void getRepairPersonList();
    }

    public interface View {
        void getRepairPersonListSuccess(ListEntity<RepairManList> data);
        void getRepairPersonListFailed();
    }

}
