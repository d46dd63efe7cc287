/*
 * Receives the outcomes of the upload-ID request and of the log file upload.
 */
package app.log;

public interface FeedbackView {

    void showUploadId(String uploadID);
    void showError(String message);

    void showUploadSuccess();
    void showUploadFailure(String message);
}
