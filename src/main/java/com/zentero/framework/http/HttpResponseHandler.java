package com.zentero.framework.http;

/** Told how far a request body has been written (e.g. by MultipartEntity.writeTo). */
public interface HttpResponseHandler {

    /** bytesWritten of totalSize bytes of the request body are sent. */
    void sendRequestProgressMessage(int bytesWritten, int totalSize);
}
