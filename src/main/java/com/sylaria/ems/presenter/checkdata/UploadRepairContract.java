/*
 * Declares the upload of a repair result, described by an UploadInfo, and the view callbacks for
 * its success or failure.
 */
package com.sylaria.ems.presenter.checkdata;

import com.sylaria.ems.bean.entity.UploadInfo;
import com.sylaria.ems.presenter.IPresenter;

public class UploadRepairContract {
    // 接收显示
    public interface View {
        void uploadRepairSuccess();

        void uploadRepairFailed();
    }

    // 传出请求
    public interface Presenter extends IPresenter {
        void uploadRepair(UploadInfo uploadInfo);
    }
}
