/*
 * Wraps a stream and reports the bytes read to an OSS progress callback, about once per hundredth
 * of the expected total.
 */
package com.sylaria.ems.aliyun;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
  private InputStream stream;
  private OSSProgressCallback progressCallback;
  private long currentSize = 0;
  private long totalSize;
  private long step = 1;

  public ProgressInputStream(InputStream stream, OSSProgressCallback callback, long totalSize) {
    this.stream = stream;
    this.progressCallback = callback;
    this.totalSize = totalSize;
    // For 1000 bytes the step is 10, so reports come at 10, 20, ... 1000; totals of 100 or less
    // report every byte.
    if (totalSize > 100) {
      this.step = totalSize / 100;
    }
  }

  @Override
  public int read() throws IOException {
    int result = stream.read();
    // The end marker -1 is not a byte read.
    if (result == -1) {
      return result;
    }
    currentSize += 1;
    if (currentSize % step == 0 || currentSize == totalSize) {
      // The request argument passed to the callback is always null here.
      progressCallback.onProgress(null, currentSize, totalSize);
    }
    return result;
  }
}
