/*
 * Defines how a banner view receives the fetched BannerInfo list or a failure signal, and the
 * presenter call that starts the fetch.
 */
package com.sylaria.ems.presenter.banner;

import com.sylaria.ems.bean.entity.BannerInfo;
import com.sylaria.ems.presenter.IPresenter;

import java.util.List;

/**
 * 约束View和Presenter的交互。
 */

public class BannerListContract {
    public interface View {
        void getBannerListSuccess(List<BannerInfo> bannerList);

        void getBannerListFailed();
    }

    public interface Presenter extends IPresenter {

        void getBannerList();

    }
}
