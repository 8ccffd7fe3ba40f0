/*
 * Uploads 600 KB of random bytes as a photo through OssService while logged in, then reads the
 * object back from the test OSS server and compares it byte for byte. The object key is
 * ems/repair/ plus the MD5 that BinaryUtil computes for the local file, plus .jpg. The second test
 * starts a multipart upload itself through an OSSClient with StsGetter credentials, sends only
 * part 1 and stores that upload id on the PhotoUploadInfo. OssService must then reuse that id and
 * report the first part as done at once. callback records either the result or the exception that
 * came back.
 */
package com.sylaria.ems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.sylaria.ems.aliyun.OssService;
import com.sylaria.ems.aliyun.PauseableUploadRequest;
import com.sylaria.ems.aliyun.PauseableUploadResult;
import com.sylaria.ems.aliyun.StsGetter;
import com.sylaria.ems.dao.PhotoUploadInfo;
import com.sylaria.ems.stub.OssServer;
import com.sylaria.ems.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Multipart upload of a photo to the OSS stand-in, with credentials the app gets from auth/token. */
@RunWith(RobolectricTestRunner.class)
public class MultiPartUploadTest {

    /**
     * Part size in bytes, 262144. 600 KB is 614400 bytes, which splits into 262144 + 262144 +
     * 90112, three parts.
     */
    private static final int PART = 256 * 1024;

    @Test
    public void largeFileGoesUpInPartsByteForByte() throws Exception {
        // Logs in first, because the upload gets its credentials from auth/token as a logged-in
        // user.
        LaunchApp.login("13800000002");
        byte[] bytes = bytes();
        PhotoUploadInfo info = photo(bytes);
        AtomicReference<Object> outcome = new AtomicReference<>();
        // blockingFirst waits for the first upload id the returned stream emits.
        String id = new OssService().asyncMultiPartUpload(info, callback(outcome), null).blockingFirst();
        assertNotNull(id);
        // The class is checked, not just null, because on failure outcome holds a ClientException
        // or ServiceException instead.
        assertEquals(PauseableUploadResult.class, outcome.get().getClass());
        String key = ((PauseableUploadResult) outcome.get()).getObjectKey();
        assertEquals("ems/repair/" + BinaryUtil.calculateMd5Str(info.getLocalPath()) + ".jpg", key);
        assertArrayEquals(bytes, EmsTestApplication.oss.objectBytes(OssServer.DEFAULT_BUCKET, key));
    }

    @Test
    public void storedUploadIdContinuesThatUpload() throws Exception {
        LaunchApp.login("13800000002");
        byte[] bytes = bytes();
        PhotoUploadInfo info = photo(bytes);
        // An earlier upload of this photo stopped after its first part.
        String key = "ems/repair/" + BinaryUtil.calculateMd5Str(info.getLocalPath()) + ".jpg";
        // A separate client with the app's endpoint and credential source, used to leave a
        // half-finished upload on the server.
        OSS oss = new OSSClient(RuntimeEnvironment.getApplication(), BuildConfig.END_POINT, new StsGetter());
        String stored = oss.initMultipartUpload(
                new InitiateMultipartUploadRequest(OssServer.DEFAULT_BUCKET, key)).getUploadId();
        UploadPartRequest first = new UploadPartRequest(OssServer.DEFAULT_BUCKET, key, stored, 1);
        // Part 1 carries the first 262144 bytes.
        first.setPartContent(Arrays.copyOf(bytes, PART));
        oss.uploadPart(first);
        // Because the id is stored on the info, OssService continues this upload instead of
        // starting a new one.
        info.setUploadId(stored);

        List<Long> progress = new CopyOnWriteArrayList<>();
        AtomicReference<Object> outcome = new AtomicReference<>();
        String id = new OssService().asyncMultiPartUpload(info, callback(outcome),
                (request, current, total) -> progress.add(current)).blockingFirst();
        assertEquals(stored, id);
        assertEquals(PauseableUploadResult.class, outcome.get().getClass());
        assertArrayEquals(bytes, EmsTestApplication.oss.objectBytes(OssServer.DEFAULT_BUCKET, key));
        // The first part was not sent again: it counts at once as done.
        assertEquals(PART, (long) progress.get(0));
        assertEquals(bytes.length, (long) progress.get(progress.size() - 1));
    }

    /** 600 KB of random bytes: three parts. */
    private static byte[] bytes() {
        byte[] bytes = new byte[600 * 1024];
        new Random().nextBytes(bytes);
        return bytes;
    }

    private static PhotoUploadInfo photo(byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.jpg");
        Files.write(file.toPath(), bytes);
        PhotoUploadInfo info = new PhotoUploadInfo();
        info.setId(1L);
        info.setLocalPath(file.getPath());
        return info;
    }

    private static OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback(
            AtomicReference<Object> outcome) {
        return new OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult>() {
            @Override
            public void onSuccess(PauseableUploadRequest request, PauseableUploadResult result) {
                outcome.set(result);
            }

            @Override
            public void onFailure(PauseableUploadRequest request, ClientException c, ServiceException s) {
                // Keeps the client exception when there is one, otherwise the service exception.
                outcome.set(c != null ? c : s);
            }
        };
    }
}
