package com.sylaria.ems.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.ListPartsRequest;
import com.alibaba.sdk.android.oss.model.ListPartsResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.PartSummary;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads one file in parts, blocking the calling thread. Given the id of an upload that was
 * started before, it asks OSS which parts already arrived and sends only the rest, so a stopped
 * upload resumes where it left off.
 */
public class PauseableUploadTask {
  private OSS oss;
  private PauseableUploadRequest request;
  private OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback;
  /**
   * The id that initUpload just created: OSS holds no parts for it yet, so listing is skipped.
   */
  private String newUploadId;

  public PauseableUploadTask(OSS oss, PauseableUploadRequest request,
      OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback) {
    this.oss = oss;
    this.request = request;
    this.callback = callback;
  }

  /**
   * Starts a new multipart upload and returns its id. Failures are thrown, not reported to the
   * callback, because no upload exists yet.
   */
  public String initUpload() throws ClientException, ServiceException {
    InitiateMultipartUploadRequest init = new InitiateMultipartUploadRequest(request.getBucket(),
        request.getObjectKey());
    newUploadId = oss.initMultipartUpload(init).getUploadId();
    return newUploadId;
  }

  /**
   * Sends the parts still missing under uploadId, then completes the upload. The result or the
   * failure goes to the callback.
   */
  public void upload(String uploadId) {
    try {
      File file = new File(request.getLocalPath());
      long fileLength = file.length();
      int partSize = request.getPartSize();
      // OSS needs at least one part, so an empty file is sent as one empty part.
      int partCount = (int) Math.max(1, (fileLength + partSize - 1) / partSize);
      Map<Integer, Long> uploadedParts = new HashMap<>();
      Map<Integer, String> uploadedETags = new HashMap<>();
      if (!uploadId.equals(newUploadId)) {
        listUploadedParts(uploadId, uploadedParts, uploadedETags);
      }

      List<PartETag> partETags = new ArrayList<>();
      long uploadedSize = 0;
      try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
        for (int partNumber = 1; partNumber <= partCount; partNumber++) {
          long offset = (long) (partNumber - 1) * partSize;
          int size = (int) Math.min(partSize, fileLength - offset);
          Long sentSize = uploadedParts.get(partNumber);
          String eTag;
          if (sentSize != null && sentSize == size) {
            eTag = uploadedETags.get(partNumber);
          } else {
            byte[] content = new byte[size];
            raf.seek(offset);
            raf.readFully(content);
            eTag = uploadPart(uploadId, partNumber, content, uploadedSize, fileLength);
          }
          partETags.add(new PartETag(partNumber, eTag));
          uploadedSize += size;
          reportProgress(uploadedSize, fileLength);
        }
      }

      CompleteMultipartUploadResult result = oss.completeMultipartUpload(
          new CompleteMultipartUploadRequest(request.getBucket(), request.getObjectKey(), uploadId,
              partETags));
      callback.onSuccess(request, new PauseableUploadResult(result));
    } catch (ClientException e) {
      callback.onFailure(request, e, null);
    } catch (ServiceException e) {
      callback.onFailure(request, null, e);
    } catch (IOException e) {
      callback.onFailure(request, new ClientException(e), null);
    }
  }

  /**
   * Fills the sizes and ETags of the parts OSS already holds for this upload, page by page.
   */
  private void listUploadedParts(String uploadId, Map<Integer, Long> sizes,
      Map<Integer, String> eTags) throws ClientException, ServiceException {
    ListPartsRequest listParts = new ListPartsRequest(request.getBucket(), request.getObjectKey(),
        uploadId);
    ListPartsResult result;
    do {
      result = oss.listParts(listParts);
      for (PartSummary part : result.getParts()) {
        sizes.put(part.getPartNumber(), part.getSize());
        eTags.put(part.getPartNumber(), part.getETag());
      }
      listParts.setPartNumberMarker(result.getNextPartNumberMarker());
    } while (result.isTruncated());
  }

  private String uploadPart(String uploadId, int partNumber, byte[] content, final long sentBefore,
      final long totalSize) throws ClientException, ServiceException {
    UploadPartRequest part = new UploadPartRequest(request.getBucket(), request.getObjectKey(),
        uploadId, partNumber);
    part.setPartContent(content);
    // The part's own progress is shifted by the bytes of earlier parts, so the user sees one
    // growing total for the whole file.
    part.setProgressCallback(new OSSProgressCallback<UploadPartRequest>() {
      @Override
      public void onProgress(UploadPartRequest partRequest, long currentSize, long partTotal) {
        reportProgress(sentBefore + currentSize, totalSize);
      }
    });
    UploadPartResult result = oss.uploadPart(part);
    return result.getETag();
  }

  private void reportProgress(long currentSize, long totalSize) {
    if (request.getProgressCallback() != null) {
      request.getProgressCallback().onProgress(request, currentSize, totalSize);
    }
  }
}
