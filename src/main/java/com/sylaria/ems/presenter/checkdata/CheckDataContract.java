/*
 * Declares the request for the city list with devices and the view callbacks that receive that
 * list or a failure.
 */
package com.sylaria.ems.presenter.checkdata;

import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.presenter.IPresenter;

import java.util.List;

public class CheckDataContract {
    // 接收显示
    public interface View {
        void getCityWithDeviceSuccess(List<TypeAllEntity> entity);

        void getCityWithDeviceFailed();
    }

    // 传出请求
    public interface Presenter extends IPresenter {
        void getCityWithDevice();
    }
}
