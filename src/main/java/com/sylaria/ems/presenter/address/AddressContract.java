/*
 * Pairs the address view's success and failure callbacks with a presenter that adds a getAddress
 * request to the IPresenter lifecycle.
 */
package com.sylaria.ems.presenter.address;

import com.sylaria.ems.dao.Address;
import com.sylaria.ems.presenter.IPresenter;

import java.util.List;

public class AddressContract {
    public interface View {
        void getAddressSuccess(List<Address> addressList);

        void getAddressFailed();
    }

    public interface Presenter extends IPresenter {

        void getAddress();
    }
}
