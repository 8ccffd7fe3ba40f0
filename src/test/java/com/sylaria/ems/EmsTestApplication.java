package com.sylaria.ems;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.http.UrlConstant;
import com.sylaria.ems.stub.EmsApiServer;
import com.sylaria.ems.stub.OssServer;

/**
 * The app under Robolectric: points the server settings at fresh stand-in servers on this
 * machine, then starts the real application.
 */
public class EmsTestApplication extends AppApplication {

    /** Kept for the whole run: BuildConfig reads the OSS endpoint once. */
    public static OssServer oss;
    public static EmsApiServer api;

    @Override
    public void onCreate() {
        try {
            if (oss == null) {
                oss = new OssServer();
                System.setProperty("ems.oss.endpoint", oss.start().replace("127.0.0.1", "OSS.LOCALTEST"));
            }
            if (api != null) {
                api.stop();
            }
            api = new EmsApiServer(oss);
            UrlConstant.BASE_URL = api.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
