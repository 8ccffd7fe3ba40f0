/*
 * Declares the request for one device's details by id and the view callbacks for the loaded detail
 * or a failure.
 */
package com.sylaria.ems.presenter.checkdata;

import com.sylaria.ems.bean.entity.DeviceDetail;
import com.sylaria.ems.presenter.IPresenter;

public class DeviceDetailContract {
    // 接收显示
    public interface View {
        void getDeviceDetailSuccess(DeviceDetail entity);

        void getDeviceDetailFailed();
    }

    // 传出请求
    public interface Presenter extends IPresenter {
        void getDeviceDetail(long id);
    }
}
