/*
 * Pairs a presenter that deletes a repair person by id with a view told of success or failure.
 */
package com.sylaria.ems.presenter.repairperson;

import com.sylaria.ems.presenter.IPresenter;

public class DelRepairPersonContract {

    public interface Presenter extends IPresenter {
        void deleteRepairPerson(long id);
    }

    public interface View {
        void deleteRepairPersonSuccess();
        void deleteRepairPersonFailed();
    }

}
