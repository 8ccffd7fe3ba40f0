/*
 * Fetches temporary OSS credentials from the app's own API whenever the OSS SDK asks this provider
 * for a token. The request carries the app version code, encoded by ParamsEncode, and runs
 * synchronously on the calling thread.
 */
package com.sylaria.ems.aliyun;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.OssConfig;
import com.sylaria.ems.http.ApiService;
import com.sylaria.ems.http.OkClientWithHeader;
import com.sylaria.ems.http.ParamsEncode;
import com.personal.framework.http.NetClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class StsGetter extends OSSFederationCredentialProvider {
  @Override
  public OSSFederationToken getFederationToken() {
    Map<String, String> map = new HashMap<>();
    map.put("version", AppApplication.getVersionCode());
    Call<OssConfig> ossConfigCall =
        NetClient.getRetrofit(OkClientWithHeader.headerClient())
        .create(ApiService.class).getToken(ParamsEncode.getParamsEncode(map));


    try {
      Response<OssConfig> response = ossConfigCall.execute();
      if (response.isSuccessful()) {
        OssConfig ossConfig = response.body();
        // The body of a successful response supplies the key id, secret, security token and
        // expiration for the token.
        return new OSSFederationToken(
            ossConfig.getAccessKeyId(), ossConfig.getAccessKeySecret(), ossConfig.getSecurityToken(), ossConfig.getExpiration());
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Both a non-success status and a network IOException end here with a null token.
    return null;
  }
}
