package com.sylaria.ems.aliyun;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;

/**
 * One multipart upload of a local file: where it goes, how it is split, and whom to tell about
 * progress. picId is the local photo record the upload belongs to.
 */
public class PauseableUploadRequest extends OSSRequest {
  private String bucket;
  private String objectKey;
  private String localPath;
  private int partSize;
  private Long picId;
  private OSSProgressCallback<PauseableUploadRequest> progressCallback;

  public PauseableUploadRequest(String bucket, String objectKey, String localPath, int partSize) {
    this.bucket = bucket;
    this.objectKey = objectKey;
    this.localPath = localPath;
    this.partSize = partSize;
  }

  public String getBucket() {
    return bucket;
  }

  public String getObjectKey() {
    return objectKey;
  }

  public String getLocalPath() {
    return localPath;
  }

  public int getPartSize() {
    return partSize;
  }

  public void setPicId(Long picId) {
    this.picId = picId;
  }

  public OSSProgressCallback<PauseableUploadRequest> getProgressCallback() {
    return progressCallback;
  }

  public void setProgressCallback(OSSProgressCallback<PauseableUploadRequest> progressCallback) {
    this.progressCallback = progressCallback;
  }
}
