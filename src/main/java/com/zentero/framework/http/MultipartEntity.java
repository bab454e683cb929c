/*
 * Builds a multipart/form-data request body for Apache HttpClient and reports upload progress to a
 * listener. Text and stream parts are written into an in-memory buffer as soon as they are added.
 * File parts only store a prebuilt header and are read from disk each time the body is written.
 * The body is always emitted in this order: the buffer, then the file parts in the order they were
 * added, then the closing boundary. As a result, text and stream fields precede every file field
 * whatever the order of the add calls.
 */
package com.zentero.framework.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import com.zentero.framework.LogUtil;

class MultipartEntity implements HttpEntity {
    private static final byte[] CRLF = "\r\n".getBytes();
    private static final byte[] contentTransferHeader = "Content-Transfer-Encoding: 8bit\r\n".getBytes();
    private byte[] boundaryLine;
    /**
     * A fresh random UUID per entity; closingBoundaryLine below reads it during field
     * initialization, so this declaration must stay above that one.
     */
    private String boundary = UUID.randomUUID().toString();
    private HttpResponseHandler listener;
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private byte[] closingBoundaryLine = ("--" + this.boundary + "--\r\n").getBytes();
    private List<FileParam> parts = new ArrayList<>();
    /**
     * sentBytes and totalBytes are progress counters, reset by each writeTo.
     */
    private int sentBytes;
    private int totalBytes;

    private class FileParam {
        private File file;
        private byte[] header;

        public FileParam(String fieldName, File file, String fileName, String contentType) {
            // The header uses boundaryLine, which the constructor has already set by the time any
            // FileParam can be created.
            this.header = createHeader(fieldName, fileName, contentType);
            this.file = file;
        }

        private byte[] createHeader(String fieldName, String fileName, String contentType) {
            ByteArrayOutputStream boas = new ByteArrayOutputStream();
            try {
                boas.write(MultipartEntity.this.boundaryLine);
                boas.write(MultipartEntity.this.fileDispositionHeader(fieldName, fileName));
                boas.write(MultipartEntity.this.contentTypeHeader(contentType));
                boas.write(MultipartEntity.contentTransferHeader);
                boas.write(MultipartEntity.CRLF);
            } catch (IOException e) {
                LogUtil.error("HttpMultipartEntity", "FileParam createHeader to RequestParamBufferStream exception", e);
            }
            return boas.toByteArray();
        }

        public long getLength() {
            // Example: a 100-byte header and a 1000-byte file give 1000 + 2 + 100 = 1102.
            return this.file.length() + ((long) MultipartEntity.CRLF.length) + ((long) this.header.length);
        }

        public void writeTo(OutputStream out) throws IOException {
            out.write(this.header);
            MultipartEntity.this.addSentBytes(this.header.length);
            // The file is reopened on every write, which lets the entity be repeatable.
            InputStream in = new FileInputStream(this.file);
            try {
                byte[] tmp = new byte[4096];
                while (true) {
                    int l = in.read(tmp);
                    if (l == -1) {
                        break;
                    }
                    out.write(tmp, 0, l);
                    MultipartEntity.this.addSentBytes(l);
                }
                out.write(MultipartEntity.CRLF);
                MultipartEntity.this.addSentBytes(MultipartEntity.CRLF.length);
                out.flush();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.warn("HttpMultipartEntity", "Cannot close input stream", e);
                }
            }
        }
    }

    MultipartEntity(HttpResponseHandler listener) {
        this.boundaryLine = ("--" + this.boundary + "\r\n").getBytes();
        this.listener = listener;
    }

    /**
     * Accumulates the running total and notifies the listener after every increment, so progress
     * arrives per buffer, per file chunk, per CRLF and for the closing line.
     */
    private void addSentBytes(int sentBytes) {
        this.sentBytes += sentBytes;
        if (this.listener != null) {
            this.listener.sendRequestProgressMessage(this.sentBytes, this.totalBytes);
        }
    }

    private byte[] contentTypeHeader(String contentType) {
        return ("Content-Type: " + contentType + "\r\n").getBytes();
    }

    private byte[] dispositionHeader(String fieldName) {
        return ("Content-Disposition: form-data; name=\"" + fieldName + "\"\r\n").getBytes();
    }

    private byte[] fileDispositionHeader(String fieldName, String fileName) {
        return ("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"\r\n").getBytes();
    }

    void addFileParam(String fieldName, File file, String fileName, String contentType) {
        this.parts.add(new FileParam(fieldName, file, fileName, contentType));
    }

    void addParam(String key, String value) {
        addTextParam(key, value, "text/plain; charset=UTF-8");
    }

    /**
     * Reads the entire stream into memory now and closes it; read errors are rethrown unchecked.
     */
    void addStreamParam(String fieldName, String fileName, InputStream in, String contentType) {
        try {
            this.buffer.write(this.boundaryLine);
            this.buffer.write(fileDispositionHeader(fieldName, fileName));
            this.buffer.write(contentTypeHeader(contentType));
            this.buffer.write(contentTransferHeader);
            this.buffer.write(CRLF);
            byte[] tmp = new byte[4096];
            while (true) {
                int l = in.read(tmp);
                if (l == -1) {
                    break;
                }
                this.buffer.write(tmp, 0, l);
            }
            this.buffer.write(CRLF);
            this.buffer.flush();
            try {
                in.close();
            } catch (IOException e) {
                LogUtil.warn("HttpMultipartEntity", "Cannot close input stream", e);
            }
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    /**
     * value must be non-null, since getBytes is called on it.
     */
    void addTextParam(String fieldName, String value, String contentType) {
        try {
            this.buffer.write(this.boundaryLine);
            this.buffer.write(dispositionHeader(fieldName));
            this.buffer.write(contentTypeHeader(contentType));
            this.buffer.write(CRLF);
            this.buffer.write(value.getBytes());
            this.buffer.write(CRLF);
        } catch (IOException e) {
            LogUtil.error("HttpMultipartEntity", "addParam to RequestParamBufferStream exception", e);
        }
    }

    public void consumeContent() {
    }

    /**
     * Serializes the whole body into memory, which also fires progress callbacks.
     */
    public InputStream getContent() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeTo(body);
        return new ByteArrayInputStream(body.toByteArray());
    }

    public Header getContentEncoding() {
        return null;
    }

    /**
     * Example: a 200-byte buffer, one 1102-byte file part and a 42-byte closing line (2 dashes, a
     * 36-character UUID, 2 dashes and CRLF) give 1344.
     */
    public long getContentLength() {
        long length = (long) this.buffer.size();
        for (FileParam param : this.parts) {
            long len = param.getLength();
            if (len < 0) {
                LogUtil.debug("HttpMultipartEntity", "get FileParam length failed.");
                return -1;
            }
            length += len;
        }
        return ((long) this.closingBoundaryLine.length) + length;
    }

    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + this.boundary);
    }

    public boolean isChunked() {
        return false;
    }

    public boolean isRepeatable() {
        return true;
    }

    public boolean isStreaming() {
        return false;
    }

    public void writeTo(OutputStream out) {
        try {
            this.sentBytes = 0;
            // The long length is narrowed to int for the progress total.
            this.totalBytes = (int) getContentLength();
            this.buffer.writeTo(out);
            addSentBytes(this.buffer.size());
            for (FileParam param : this.parts) {
                param.writeTo(out);
            }
            out.write(this.closingBoundaryLine);
            addSentBytes(this.closingBoundaryLine.length);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so no throws clause is needed. The
        // erased cast lets the original checked exception pass through unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)" so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
