/*
 * Presenter contract: request an upload ID, then upload a log file under that ID.
 */
package app.log;

import app.diagnosis.BasePresenter;

public interface FeedbackPresenter extends BasePresenter {

    void requestUploadId();

    void uploadLogFile(String uploadId, String logPath);
}
