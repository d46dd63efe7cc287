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
            }
        }
        return instance;
    }

    public void uploadNow(){
        uploadLog();
    }

}
