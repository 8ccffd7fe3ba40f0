/*
 * Defines the pair of interfaces linking an assignment request to the view that shows its outcome.
 */
package com.sylaria.ems.presenter.checkdata;

import com.sylaria.ems.presenter.IPresenter;

public class AssignContract {
    // 接收显示
    public interface View {
        void assignSuccess();

        void assignFailed();
    }

    // 传出请求
    public interface Presenter extends IPresenter {
        void assign(long repairManId, long taskId);
    }
}
