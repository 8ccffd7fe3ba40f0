/*
 * Wraps a finished multi-part upload result by copying its bucket, key, ETag, location, request
 * id, headers and status code into this subclass, which the pausable upload's callbacks are typed
 * on.
 */
package com.sylaria.ems.aliyun;

import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;

public class PauseableUploadResult extends CompleteMultipartUploadResult {
  public PauseableUploadResult(CompleteMultipartUploadResult completeMultipartUploadResult) {
    super();
    this.setBucketName(completeMultipartUploadResult.getBucketName());
    this.setObjectKey(completeMultipartUploadResult.getObjectKey());
    this.setETag(completeMultipartUploadResult.getETag());
    this.setLocation(completeMultipartUploadResult.getLocation());
    this.setRequestId(completeMultipartUploadResult.getRequestId());
    this.setResponseHeader(completeMultipartUploadResult.getResponseHeader());
    this.setStatusCode(completeMultipartUploadResult.getStatusCode());
  }
}
