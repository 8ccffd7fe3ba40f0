/*
 * Background service that keeps the local address database in step with the server. onCreate loads
 * the stored version, builds both presenters with this service as their view, and asks for the
 * server version. The presenter callbacks drive the rest: a differing version requests the full
 * address list, and a non-empty list rebuilds the tables on a new thread. currentVersion holds the
 * server value during the download but is saved only after every row is inserted, so a failure
 * leaves the old version stored and the next start tries again. Every path ends in stopSelf, and
 * onBind returns null, so it can only be started, not bound.
 */
package com.sylaria.ems.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.dao.Address;
import com.sylaria.ems.dao.DaoMaster;
import com.sylaria.ems.dao.DaoSession;
import com.sylaria.ems.log.KLog;
import com.sylaria.ems.presenter.address.AddressContract;
import com.sylaria.ems.presenter.address.AddressPresenter;
import com.sylaria.ems.presenter.address.NpsContract;
import com.sylaria.ems.presenter.address.NpsPresenter;

import java.util.List;

/**
 * Compares the locally stored address database version with the server's. When they differ, it
 * downloads the full address list and replaces the local tables. It stops itself once done.
 */
public class UploadAddressService extends Service implements NpsContract.View, AddressContract.View {

    private NpsContract.Presenter mNpsPresenter;
    private AddressContract.Presenter mAddressPresenter;
    private String currentVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        currentVersion = AppApplication.getNpsVersion();
        KLog.i("从本地获取的数据库版本：", currentVersion);
        mNpsPresenter = new NpsPresenter(this);
        mAddressPresenter = new AddressPresenter(this);
        mNpsPresenter.getNps();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void getAddressSuccess(final List<Address> addressList) {
        // A null or empty reply keeps the old tables and the old stored version.
        if (addressList != null && addressList.size() != 0) {
            //更新地址信息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Dropping and then recreating every table of the address DaoMaster leaves
                    // them empty before the full list is inserted.
                    DaoMaster.dropAllTables(AppApplication.getAddressDaoMaster().getDatabase(), true);
                    DaoMaster.createAllTables(AppApplication.getAddressDaoMaster().getDatabase(), true);

                    DaoSession daoSession = AppApplication.getAddressDaoSession();
                    for (Address address : addressList) {
                        daoSession.getAddressDao().insert(address);
                    }
                    KLog.i("数据保存完成");
                    // Saving only here means an interrupted insert loop keeps the old version, so
                    // the download repeats next time.
                    AppApplication.saveNpsVersion(currentVersion);
                    stopSelf();
                }
            }).start();

        } else {
            stopSelf();
        }

    }

    @Override
    public void getAddressFailed() {
        stopSelf();
    }

    @Override
    public void getNpsSuccess(String version) {

        KLog.i("从网络获取的数据库版本：", version);
        // Any difference, newer or older, triggers a full download.
        if (!currentVersion.equals(version)) {
            //需要更新数据库
            currentVersion = version;
            mAddressPresenter.getAddress();
        } else {
            stopSelf();
        }
    }

    @Override
    public void getNpsFailed() {
        stopSelf();
    }
}
