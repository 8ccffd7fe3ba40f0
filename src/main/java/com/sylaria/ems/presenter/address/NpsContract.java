/*
 * Declares the NPS view callbacks, success with a version string or failure, and the getNps
 * request.
 */
package com.sylaria.ems.presenter.address;

import com.sylaria.ems.presenter.IPresenter;

public class NpsContract {
    public interface View {
        void getNpsSuccess(String npsVersion);

        void getNpsFailed();
    }

    public interface Presenter extends IPresenter {

        void getNps();
    }
}
