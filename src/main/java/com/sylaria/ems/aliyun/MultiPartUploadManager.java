/*
 * Turns a stored photo record into a resumable multi-part upload to OSS and returns it as an
 * RxJava Observable. The object key comes from the file's MD5 and extension. A
 * PauseableUploadRequest and PauseableUploadTask are built around that key, and the task either
 * starts a fresh upload or resumes the upload id saved on the record. Nothing runs until the
 * Observable is subscribed, and the work then runs on the io scheduler.
 */
package com.sylaria.ems.aliyun;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.dao.PhotoUploadInfo;
import com.personal.framework.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MultiPartUploadManager {
  private OSS oss;
  private String bucket;
  private int partSize;

  /**
   * partSize is passed unchanged into every PauseableUploadRequest this manager builds.
   */
  public MultiPartUploadManager(OSS oss, String bucket, int partSize) {
    this.oss = oss;
    this.bucket = bucket;
    this.partSize = partSize;
  }

  /**
   * 异步上传
   */
  public Observable<String> asyncUpload(
      PhotoUploadInfo info,
      OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> userCallback,
      OSSProgressCallback<PauseableUploadRequest> userProgressCallback) {

    return Observable.just(info)
        .flatMap(new Function<PhotoUploadInfo, ObservableSource<String>>() {
          @Override
          public ObservableSource<String> apply(PhotoUploadInfo info) throws Exception {
            // 获取文件扩展名
            String fileExtension = FileUtils.getFileExtension(info.getLocalPath());
            // The key depends on file content, so the same bytes with the same extension map to
            // the same object name; a read failure here reaches the subscriber as onError.
            String fileMd5 = BinaryUtil.calculateMd5Str(info.getLocalPath());
            String objectKey = String.format(AppApplication.getApp().getString(
                R.string.format_upload_pic_name), fileMd5 + "." + fileExtension);

            Log.d("AsyncMultiPartUpload", "Begin");
            Log.d("Object", objectKey);
            Log.d("LocalFile", info.getLocalPath());

            // 创建可暂停上传请求
            PauseableUploadRequest pauseableUploadRequest = new PauseableUploadRequest(bucket,
                objectKey, info.getLocalPath(), partSize);
            pauseableUploadRequest.setPicId(info.getId());
            if (userProgressCallback != null) {
              pauseableUploadRequest.setProgressCallback(userProgressCallback);
            }

            PauseableUploadTask pauseableUploadTask = new PauseableUploadTask(oss,
                pauseableUploadRequest, userCallback);

            // 获取uploadId
            String uploadId = info.getUploadId();
            // An empty or null stored id means no upload was begun, so a new one is started;
            // otherwise the paused one is continued.
            if (TextUtils.isEmpty(uploadId)) {
              uploadId = pauseableUploadTask.initUpload();
              Log.d("InitUploadId", uploadId);
            } else {
              Log.d("GetPausedUploadId", uploadId);
            }
            pauseableUploadTask.upload(uploadId);
            // The emitted id is the one used for this run, whether it is new or resumed, and is
            // emitted only after upload returns.
            return Observable.just(uploadId);
          }
        }).subscribeOn(Schedulers.io());
  }

}
