/*
 * Stand-in for Aliyun OSS (the object store behind BuildConfig.END_POINT) as the OSS Android SDK
 * 2.9.5 uses it: PutObject and multipart upload (initiate, upload part, list parts, complete), on
 * 127.0.0.1. Objects and parts are files in a temp folder. Every request must carry a security
 * token issued through allowToken (header x-oss-security-token); others get 403.
 *
 * Where the bucket is, as the SDK 2.9.5 sends it: for an endpoint it takes for an IP address (under
 * Robolectric that includes http://localhost:PORT) the path is "//" + key and the Host header is
 * ClientConfiguration's ipWithHeader (null unless set, and OkHttp then refuses the request), meant as
 * "bucket.endpoint-host": the bucket is that Host's first label, or DEFAULT_BUCKET when the Host is an
 * IP. A path "/bucket/key" (curl, with an IP Host or /DEFAULT_BUCKET/...) is path style; any other
 * path "/key" (the SDK's CNAME form) is a key in DEFAULT_BUCKET.
 *
 * It speaks HTTP/1.1 over a plain ServerSocket rather than the JDK HttpServer: the SDK looks response
 * headers up by exact or lower-case name ("ETag", "x-oss-request-id", "x-oss-hash-crc64ecma"), and
 * the JDK HttpServer rewrites names to "Etag", "X-oss-request-id", which the SDK then cannot find.
 */
package com.sylaria.ems.stub;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class OssServer {

    /** The app's bucket (BuildConfig.BUCKET): where CNAME-style requests (path /key) go. */
    public static final String DEFAULT_BUCKET = "media-bucket-01";

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final int port;
    private ServerSocket serverSocket;
    private ExecutorService executor;
    private File root;
    private String endpoint;

    private static class Upload {
        final String id;
        final String bucket;
        final String key;
        final TreeMap<Integer, Part> parts = new TreeMap<>();

        Upload(String id, String bucket, String key) {
            this.id = id;
            this.bucket = bucket;
            this.key = key;
        }
    }

    private static class Part {
        final String etag;
        final long size;
        final long lastModified;

        Part(String etag, long size, long lastModified) {
            this.etag = etag;
            this.size = size;
            this.lastModified = lastModified;
        }
    }

    /** An answer; header names go out exactly as put here. */
    private static class Response {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        Response(int status) {
            this.status = status;
        }
    }

    private static class OssError extends Exception {
        final int status;
        final String code;

        OssError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public OssServer() {
        this(0);
    }

    /** @param port fixed loopback port, 0 for a free one */
    public OssServer(int port) {
        this.port = port;
    }

    /** Starts listening and returns the endpoint "http://127.0.0.1:PORT". */
    public synchronized String start() throws IOException {
        root = Files.createTempDirectory("oss-stub").toFile();
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress("127.0.0.1", port));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "oss-stub");
            t.setDaemon(true);
            return t;
        });
        final ServerSocket listening = serverSocket;
        executor.execute(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    clients.add(socket);
                    executor.execute(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
        endpoint = "http://127.0.0.1:" + serverSocket.getLocalPort();
        return endpoint;
    }

    /** Stops the server and deletes the stored files. */
    public synchronized void stop() {
        if (serverSocket != null) {
            close(serverSocket);
            for (Socket s : clients) {
                close(s);
            }
            executor.shutdownNow();
            serverSocket = null;
        }
        delete(root);
    }

    /** Lets requests carrying this security token in (EmsApiServer calls it when it issues one). */
    public void allowToken(String securityToken) {
        tokens.add(securityToken);
    }

    /** The stored bytes of an object, or null when there is none. */
    public byte[] objectBytes(String bucket, String key) {
        File f = objectFile(bucket, key);
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The keys stored in a bucket. */
    public List<String> keys(String bucket) {
        List<String> keys = new ArrayList<>();
        File[] files = new File(root, "objects/" + bucket).listFiles();
        if (files != null) {
            for (File f : files) {
                keys.add(decode(f.getName()));
            }
        }
        return keys;
    }

    // ---- HTTP/1.1 over the socket (keep-alive, Content-Length or chunked bodies) ---------------

    private void serve(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            while (true) {
                String requestLine = readLine(in);
                if (requestLine == null) {
                    return;
                }
                if (requestLine.isEmpty()) {
                    continue;
                }
                String[] parts = requestLine.split(" ");
                if (parts.length < 3) {
                    return;
                }
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
                if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
                InputStream body = "chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))
                        ? new ChunkedInput(in)
                        : new BoundedInput(in, headers.containsKey("Content-Length")
                        ? Long.parseLong(headers.get("Content-Length")) : 0);
                Response response = handle(parts[0], parts[1], headers, body);
                byte[] rest = new byte[8192];
                while (body.read(rest) >= 0) {
                    // drain what the handler left unread
                }
                write(out, response);
                if ("close".equalsIgnoreCase(headers.get("Connection"))) {
                    return;
                }
            }
        } catch (IOException | RuntimeException e) {
            // connection dropped or garbled: just close it
        } finally {
            clients.remove(socket);
            close(socket);
        }
    }

    private static void write(OutputStream out, Response r) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status))
                .append("\r\nServer: AliyunOSS\r\nDate: ").append(rfc822(System.currentTimeMillis())).append("\r\n");
        if (!r.headers.containsKey("Content-Length")) {
            r.headers.put("Content-Length", String.valueOf(r.body.length));
        }
        for (Map.Entry<String, String> e : r.headers.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.write(r.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Internal Server Error";
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString("ISO-8859-1");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    /** A body of Content-Length bytes. */
    private static class BoundedInput extends InputStream {
        private final InputStream in;
        private long remaining;

        BoundedInput(InputStream in, long length) {
            this.in = in;
            this.remaining = length;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            int n = in.read(b, off, (int) Math.min(len, remaining));
            if (n < 0) {
                throw new IOException("body cut short");
            }
            remaining -= n;
            return n;
        }
    }

    /** A chunked body. */
    private static class ChunkedInput extends InputStream {
        private final InputStream in;
        private long chunk;
        private boolean done;

        ChunkedInput(InputStream in) {
            this.in = in;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (done) {
                return -1;
            }
            if (chunk == 0) {
                String size = readLine(in);
                if (size == null) {
                    throw new IOException("body cut short");
                }
                int semi = size.indexOf(';');
                chunk = Long.parseLong((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (chunk == 0) {
                    for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
                        // trailers are ignored
                    }
                    done = true;
                    return -1;
                }
            }
            int n = in.read(b, off, (int) Math.min(len, chunk));
            if (n < 0) {
                throw new IOException("body cut short");
            }
            chunk -= n;
            if (chunk == 0) {
                readLine(in);
            }
            return n;
        }
    }

    // ---- OSS ----------------------------------------------------------------------------------

    private Response handle(String method, String target, Map<String, String> headers, InputStream body) {
        String requestId = hex(12);
        Response response;
        try {
            int q = target.indexOf('?');
            String path = decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"));
            Map<String, String> query = query(q < 0 ? null : target.substring(q + 1));
            String token = headers.get("x-oss-security-token");
            // The only check is that the token was registered through allowToken; no Authorization
            // signature, expiry or access policy is verified here, whereas real OSS rejects a
            // request whose signature does not match its credentials.
            if (token == null || !tokens.contains(token)) {
                throw new OssError(403, "AccessDenied", "The security token you provided is invalid.");
            }
            String host = headers.containsKey("Host") ? headers.get("Host").replaceFirst(":\\d+$", "") : "";
            String bucket;
            String key;
            if (path.startsWith("//")) {
                int dot = host.indexOf('.');
                bucket = isIp(host) || dot < 0 ? DEFAULT_BUCKET : host.substring(0, dot);
                key = path.substring(2);
            } else if (isIp(host) || path.startsWith("/" + DEFAULT_BUCKET + "/")) {
                int slash = path.indexOf('/', 1);
                bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
                key = slash < 0 ? "" : path.substring(slash + 1);
            } else {
                bucket = DEFAULT_BUCKET;
                key = path.substring(1);
            }
            // Any bucket name is accepted, and its folder is made on the first write, whereas real
            // OSS answers 404 NoSuchBucket for a bucket that does not exist.
            if (bucket.isEmpty() || key.isEmpty()) {
                throw new OssError(400, "InvalidObjectName", "Bucket and object key are required.");
            }
            String uploadId = query.get("uploadId");
            if (method.equals("PUT") && uploadId != null) {
                response = uploadPart(body, upload(uploadId), query.get("partNumber"));
            } else if (method.equals("PUT")) {
                // The request's Content-MD5 header is ignored: real OSS rejects a body whose MD5
                // differs from that header with 400 InvalidDigest, while this stub stores any body
                // and only reports the MD5 it computed.
                response = putObject(body, bucket, key);
            } else if (method.equals("POST") && query.containsKey("uploads")) {
                String id = hex(16);
                uploads.put(id, new Upload(id, bucket, key));
                new File(root, "uploads/" + id).mkdirs();
                response = xmlResponse(200, "<InitiateMultipartUploadResult><Bucket>" + xml(bucket)
                        + "</Bucket><Key>" + xml(key) + "</Key><UploadId>" + id
                        + "</UploadId></InitiateMultipartUploadResult>");
            } else if (method.equals("POST") && uploadId != null) {
                response = complete(body, upload(uploadId));
            } else if (method.equals("GET") && uploadId != null) {
                response = listParts(upload(uploadId));
            } else {
                // Only PutObject and the four multipart calls are answered here; GetObject,
                // HeadObject, DeleteObject, object listing and every other call that real OSS
                // supports get 405 in this stub. Stored data is read back through objectBytes and
                // keys instead.
                throw new OssError(405, "MethodNotAllowed", "The specified method is not allowed.");
            }
        } catch (OssError e) {
            response = error(e.status, e.code, e.getMessage(), requestId);
        } catch (IOException | RuntimeException e) {
            response = error(500, "InternalError", String.valueOf(e), requestId);
        }
        response.headers.put("x-oss-request-id", requestId);
        return response;
    }

    private Response putObject(InputStream body, String bucket, String key) throws IOException {
        File target = objectFile(bucket, key);
        target.getParentFile().mkdirs();
        byte[] md5 = receive(body, target);
        String etag = hexUpper(md5);
        Response r = new Response(200);
        r.headers.put("ETag", "\"" + etag + "\"");
        r.headers.put("Content-MD5", Base64.getEncoder().encodeToString(md5));
        r.headers.put("x-oss-hash-crc64ecma", crc64(target));
        return r;
    }

    private Response uploadPart(InputStream body, Upload upload, String partNumber) throws IOException, OssError {
        int number;
        try {
            number = Integer.parseInt(partNumber);
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (number < 1 || number > 10000) {
            throw new OssError(400, "InvalidArgument", "Part number must be an integer between 1 and 10000.");
        }
        File file = new File(root, "uploads/" + upload.id + "/" + number);
        String etag = hexUpper(receive(body, file));
        synchronized (upload) {
            upload.parts.put(number, new Part(etag, file.length(), System.currentTimeMillis()));
        }
        Response r = new Response(200);
        r.headers.put("ETag", "\"" + etag + "\"");
        r.headers.put("x-oss-hash-crc64ecma", crc64(file));
        return r;
    }

    private Response listParts(Upload upload) throws IOException {
        StringBuilder sb = new StringBuilder("<ListPartsResult><Bucket>").append(xml(upload.bucket))
                .append("</Bucket><Key>").append(xml(upload.key)).append("</Key><UploadId>").append(upload.id)
                .append("</UploadId><PartNumberMarker>0</PartNumberMarker>");
        synchronized (upload) {
            int last = upload.parts.isEmpty() ? 0 : upload.parts.lastKey();
            // All parts go out in one page with IsTruncated false and a fixed MaxParts of 1000,
            // and the max-parts and part-number-marker query parameters are ignored, whereas real
            // OSS returns at most max-parts parts and starts after the marker.
            sb.append("<NextPartNumberMarker>").append(last).append("</NextPartNumberMarker>")
                    .append("<MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>");
            for (Map.Entry<Integer, Part> e : upload.parts.entrySet()) {
                sb.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>")
                        .append(iso(e.getValue().lastModified)).append("</LastModified><ETag>\"")
                        .append(e.getValue().etag).append("\"</ETag><Size>").append(e.getValue().size)
                        .append("</Size></Part>");
            }
        }
        return xmlResponse(200, sb.append("</ListPartsResult>").toString());
    }

    /** Joins the listed parts (ascending, ETags matching) into the object. */
    private Response complete(InputStream body, Upload upload) throws IOException, OssError {
        NodeList partNodes;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body);
            partNodes = doc.getElementsByTagName("Part");
        } catch (Exception e) {
            throw new OssError(400, "MalformedXML", "The XML you provided was not well-formed.");
        }
        if (partNodes.getLength() == 0) {
            throw new OssError(400, "MalformedXML", "At least one part is required.");
        }
        File target = objectFile(upload.bucket, upload.key);
        target.getParentFile().mkdirs();
        File tmp = tempFile();
        ByteArrayOutputStream partMd5s = new ByteArrayOutputStream();
        synchronized (upload) {
            int previous = 0;
            try (OutputStream out = new FileOutputStream(tmp)) {
                for (int i = 0; i < partNodes.getLength(); i++) {
                    Element el = (Element) partNodes.item(i);
                    int number = Integer.parseInt(text(el, "PartNumber"));
                    String etag = text(el, "ETag").replace("\"", "");
                    if (number <= previous) {
                        throw new OssError(400, "InvalidPartOrder", "The list of parts was not in ascending order.");
                    }
                    // Part sizes are not checked, so the parts join whatever their length; real
                    // OSS fails completion with EntityTooSmall when any part other than the last
                    // is under 100 KB.
                    Part part = upload.parts.get(number);
                    if (part == null || !part.etag.equalsIgnoreCase(etag)) {
                        throw new OssError(400, "InvalidPart", "One or more of the specified parts could not be found.");
                    }
                    previous = number;
                    Files.copy(new File(root, "uploads/" + upload.id + "/" + number).toPath(), out);
                    partMd5s.write(unhex(part.etag));
                }
            } catch (OssError | NumberFormatException e) {
                tmp.delete();
                if (e instanceof OssError) {
                    throw (OssError) e;
                }
                throw new OssError(400, "MalformedXML", "Bad PartNumber.");
            }
        }
        Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        uploads.remove(upload.id);
        delete(new File(root, "uploads/" + upload.id));
        String etag = hexUpper(md5().digest(partMd5s.toByteArray())) + "-" + partNodes.getLength();
        Response r = xmlResponse(200, "<CompleteMultipartUploadResult><Location>" + xml(endpoint + "/"
                + upload.bucket + "/" + upload.key) + "</Location><Bucket>" + xml(upload.bucket)
                + "</Bucket><Key>" + xml(upload.key) + "</Key><ETag>\"" + etag
                + "\"</ETag></CompleteMultipartUploadResult>");
        r.headers.put("ETag", "\"" + etag + "\"");
        r.headers.put("x-oss-hash-crc64ecma", crc64(target));
        return r;
    }

    private Upload upload(String uploadId) throws OssError {
        Upload upload = uploads.get(uploadId);
        if (upload == null) {
            throw new OssError(404, "NoSuchUpload", "The specified upload does not exist.");
        }
        return upload;
    }

    private static Response xmlResponse(int status, String xml) {
        Response r = new Response(status);
        r.headers.put("Content-Type", "application/xml");
        r.body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Response error(int status, String code, String message, String requestId) {
        return xmlResponse(status, "<Error><Code>" + code + "</Code><Message>" + xml(message) + "</Message><RequestId>"
                + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>");
    }

    private File tempFile() {
        File dir = new File(root, "tmp");
        dir.mkdirs();
        return new File(dir, hex(8));
    }

    private File objectFile(String bucket, String key) {
        return new File(root, "objects/" + bucket + "/" + encode(key));
    }

    /** Streams the body into the file (through a temp file) and returns its MD5. */
    private byte[] receive(InputStream in, File file) throws IOException {
        MessageDigest md5 = md5();
        File tmp = tempFile();
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                md5.update(buf, 0, n);
            }
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return md5.digest();
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, init and xor-out all ones), unsigned decimal. */
    static String crc64(File file) throws IOException {
        long crc = -1L;
        try (InputStream in = Files.newInputStream(file.toPath())) {
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) {
                for (int i = 0; i < n; i++) {
                    crc = CRC_TABLE[(int) ((crc ^ buf[i]) & 0xff)] ^ (crc >>> 8);
                }
            }
        }
        return Long.toUnsignedString(~crc);
    }

    private static final long[] CRC_TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long c = i;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            }
            CRC_TABLE[i] = c;
        }
    }

    private static boolean isIp(String host) {
        return host.startsWith("[") || host.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return map;
    }

    private static String text(Element el, String tag) throws OssError {
        NodeList list = el.getElementsByTagName(tag);
        if (list.getLength() == 0) {
            throw new OssError(400, "MalformedXML", "Missing " + tag + ".");
        }
        return list.item(0).getTextContent().trim();
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hexUpper(b);
    }

    private static String hexUpper(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String iso(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }

    private static String rfc822(long time) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void delete(File f) {
        if (f == null) {
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
