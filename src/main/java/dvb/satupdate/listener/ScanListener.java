package dvb.satupdate.listener;

import com.brivetor.stv.live.dvbbean.ProgramBean;

/**
 * Progress of a satellite channel scan started with DvbClient.startScan.
 */
public interface ScanListener {
    /** The scan started. */
    void onStart();

    /** Scan progress in percent (100 when done). */
    void onProgress(int progress);

    /** A program (service) was found. */
    void onProgram(ProgramBean program);

    /** Status text of the scan, such as the frequency being scanned. */
    void onStatus(String status);

    /** The scan ended. */
    void onFinish();
}
