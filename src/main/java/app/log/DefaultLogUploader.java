package app.log;

public class DefaultLogUploader extends LogUploader{

    public static DefaultLogUploader instance;

    /**
     * Creates one shared instance on first use. Creation is synchronized, so concurrent first
     * calls get the same object.
     */
    public static DefaultLogUploader getInstance() {
        synchronized (DefaultLogUploader.class) {
            if (instance == null) {
                instance = new DefaultLogUploader();
                // A crash.log left by CrashHandler in the last run is sent once the uploader exists.
                instance.uploadCrashLog();
            }
        }
        return instance;
    }

    public void uploadNow(){
        uploadLog();
    }

}
