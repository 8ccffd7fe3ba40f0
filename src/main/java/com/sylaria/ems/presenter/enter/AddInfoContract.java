/*
 * Declares the requests for loading device types and saving a device, and the view callbacks that
 * report each result. The presenter answers every request through one success or one failure
 * callback.
 */
package com.sylaria.ems.presenter.enter;

import com.sylaria.ems.bean.entity.DeviceInfo;
import com.sylaria.ems.bean.entity.DeviceType;
import com.sylaria.ems.presenter.IPresenter;

import java.util.List;

public class AddInfoContract {

    public interface View{
        void getDeviceTypeSuccess(List<DeviceType> list);

        void getDeviceTypeFailed();

        void saveDeviceSuccess();

        void saveDeviceFailed();
    }

    public interface Presenter extends IPresenter{
        void getDeviceType();

        void saveDevice(DeviceInfo deviceInfo);
    }
}
