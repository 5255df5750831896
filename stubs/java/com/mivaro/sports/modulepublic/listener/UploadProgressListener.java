// Stub: the maker's common module, progress of an ImageUploader upload (bytes sent of total).
package com.mivaro.sports.modulepublic.listener;

public interface UploadProgressListener {
    void onProgress(long progress, long total, boolean done);
}
