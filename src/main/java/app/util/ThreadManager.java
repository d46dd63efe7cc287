/*
 * Provides a lazily created shared ThreadManager that holds an optional reference to a worker
 * thread.
 */
package app.util;

import java.text.SimpleDateFormat;

public class ThreadManager {

    public static ThreadManager instance = null;

    public static ThreadManager getInstance() {
        // The instance is created on the first call and the same object is returned afterwards.
        if(instance == null){
            instance = new ThreadManager();
        }
        return instance;
    }

    /**
     * Starts null, and stop does nothing while it stays null.
     */
    public WorkerThread worker = null;

    public ThreadManager() {
        new SimpleDateFormat("yyyyMMdd");
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        android.os.Process.myPid();
    }


    public void stop() {
        if (worker != null) {
            worker.runTask();
            throw null;
        }
    }

    public class WorkerThread extends Thread
    {

        public void runTask(){
            throw null;
        }
    }

}
