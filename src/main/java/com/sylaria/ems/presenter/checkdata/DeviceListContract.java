package com.sylaria.ems.presenter.checkdata;

import com.sylaria.ems.bean.entity.Device;
import com.sylaria.ems.bean.entity.ListWithPageEntity;
import com.sylaria.ems.presenter.IPresenter;

/**
 * Contract for paged device lists per city. The view receives the whole ListWithPageEntity, not
 * just its items.
 */
public class DeviceListContract {
    // 接收显示
    public interface View {
        void getDeviceListSuccess(ListWithPageEntity<Device> entity);

        void getDeviceListFailed();
    }

    // 传出请求
    public interface Presenter extends IPresenter {
        /**
         * 获取对应城市的设备列表
         *
         * @param city       城市对应ID
         * @param area       区域对应ID，-1表示不限
         * @param pageSize   每页条数
         * @param pageNumber 第几页
         * @param status     状态
         */
        void getDeviceList(long city, long area, int pageSize, int pageNumber, int status);
    }
}
