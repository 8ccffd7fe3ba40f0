/*
 * Pairs a presenter that submits a device token for registration with a view told of success or
 * failure.
 */
package com.sylaria.ems.presenter.login;

import com.sylaria.ems.presenter.IPresenter;

public class SaveRegistrationContract {

    public interface Presenter extends IPresenter {
        void saveRegistration(String deviceToken);
    }

    public interface View {
        void saveRegistrationSuccess();
        void saveRegistrationFailure();
    }
}
