/*
 * Configures one OSS client that gets its credentials from StsGetter and offers two ways to upload
 * photos. asyncPutImage sends a whole file in one request and returns the SDK's task.
 * asyncMultiPartUpload hands a PhotoUploadInfo to MultiPartUploadManager for a resumable upload in
 * 256 KiB parts. Both name the object with the same MD5-plus-extension format, and both return
 * null when the local file is missing.
 */
package com.sylaria.ems.aliyun;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sylaria.ems.BuildConfig;
import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.dao.PhotoUploadInfo;
import com.personal.framework.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;

public class OssService {
  /**
   * 256 * 1024 = 262144 bytes per part in multi-part uploads.
   */
  private static final int partSize = 256 * 1024;
  private OSS oss;
  public static final String OssHttpUrl = BuildConfig.OSS_HTTPURL;
  private String callbackAddress = OssHttpUrl;
  private MultiPartUploadManager multiPartUploadManager;

  public OssService() {
    // The client has to exist before the manager, which keeps this same instance for all
    // multi-part uploads.
    oss = initOssClient();
    multiPartUploadManager = new MultiPartUploadManager(oss, BuildConfig.BUCKET, partSize);
  }

  /**
   * 初始化OSSClient
   */
  private OSSClient initOssClient () {
    ClientConfiguration conf = new ClientConfiguration();
    // 连接超时15秒
    conf.setConnectionTimeout(15 * 1000);
    // socket超时15秒
    conf.setSocketTimeout(15 * 1000);
    // 最大并发请求数5个
    conf.setMaxConcurrentRequest(5);
    // 失败后最大重试次数2次
    conf.setMaxErrorRetry(2);
    // The endpoint can be overridden by the ems.oss.endpoint system property, which is read once
    // when BuildConfig loads.
    return new OSSClient(AppApplication.getApp(),
        BuildConfig.END_POINT,
        new StsGetter(), conf);
  }

  public void setCallbackAddress(String callbackAddress) {
    this.callbackAddress = callbackAddress;
  }

  /**
   * 异步上传，无法暂停
   */
  public OSSAsyncTask asyncPutImage(String localFile,
      OSSCompletedCallback<PutObjectRequest, PutObjectResult> userCallback,
      OSSProgressCallback<PutObjectRequest> userProgressCallback) {

    File uploadFile = new File(localFile);
    // A missing file gives null instead of a task, so callers must check the result before
    // cancelling or waiting on it.
    if (!uploadFile.exists()) {
      Log.w("AsyncPutImage", "FileNotExist");
      Log.w("LocalFile", localFile);
      return null;
    }

    String fileExtension = FileUtils.getFileExtension(localFile);

    String fileMd5 = null;
    try {
      fileMd5 = BinaryUtil.calculateMd5Str(localFile);
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Uses the same key format as MultiPartUploadManager, so either path stores a given file under
    // the same name.
    String objectKey = String.format(AppApplication.getApp().getString(
        R.string.format_upload_pic_name), fileMd5 + "." + fileExtension);

    PutObjectRequest objectRequest = new PutObjectRequest(BuildConfig.BUCKET, objectKey, localFile);

    if (userProgressCallback != null) {
      objectRequest.setProgressCallback(userProgressCallback);
    }

    return oss.asyncPutObject(objectRequest, userCallback);
  }

  /**
   * 分片上传，可暂停
   */
  public Observable<String> asyncMultiPartUpload(PhotoUploadInfo photoUploadInfo,
      OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> userCallback,
      OSSProgressCallback<PauseableUploadRequest> userProgressCallback) {

    File uploadFile = new File(photoUploadInfo.getLocalPath());
    // This check runs at call time and returns null at once, while hashing and the upload itself
    // wait until the returned Observable is subscribed.
    if (!uploadFile.exists()) {
      Log.w("AsyncMultiPartUpload", "FileNotExist");
      Log.w("LocalFile", photoUploadInfo.getLocalPath());
      return null;
    }

    Log.d("MultiPartUpload", photoUploadInfo.getLocalPath());

    return multiPartUploadManager.asyncUpload(photoUploadInfo, userCallback, userProgressCallback);
  }

}
