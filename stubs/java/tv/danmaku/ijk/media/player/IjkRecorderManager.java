// Stand-in for the recorder of the custom ijkplayer build (tv.danmaku.ijk.media.player): one
// recording at a time, written as a file into the folder it is given and reported (status, seconds
// recorded) through the listeners of the live IjkMediaPlayers. The stand-in captures no stream: each
// second it appends MPEG-TS null packets, so the file grows with the recorded time.
package tv.danmaku.ijk.media.player;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IjkRecorderManager {
    public static final int STATUS_RECORDING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_WRITE_ERROR = -1;

    /** recCall value given with every status. */
    private static final int REC_CALL = 0;
    private static final int TS_PACKET_SIZE = 188;
    private static final int PACKETS_PER_SECOND = 10;
    private static final byte[] NULL_PACKETS = nullPackets(PACKETS_PER_SECOND);

    private static IjkRecorderManager instance;
    private static final List<IjkMediaPlayer> players = new CopyOnWriteArrayList<IjkMediaPlayer>();

    private volatile Recording current;
    private volatile String currentKey = "";
    private volatile boolean timeShift;

    private IjkRecorderManager() {
    }

    public static synchronized IjkRecorderManager getInstans(Context context) {
        if (instance == null) {
            instance = new IjkRecorderManager();
        }
        return instance;
    }

    static void attachPlayer(IjkMediaPlayer player) {
        players.add(player);
    }

    static void detachPlayer(IjkMediaPlayer player) {
        players.remove(player);
    }

    /**
     * Starts recording url into recordPath/fileName for the given seconds (0 or less: until
     * stopped). key names the recording (the subscription it belongs to); it stays readable after
     * the recording ends, until the next one starts. Any running recording is stopped first.
     */
    public synchronized void addCorderChannl(String url, int seconds, long reserved, String recordPath,
                                             String fileName, String key) {
        stopCurrentRecording();
        currentKey = key == null ? "" : key;
        Recording recording = new Recording(url, new File(recordPath, fileName), seconds);
        current = recording;
        Thread thread = new Thread(recording, "IjkRecorder");
        recording.thread = thread;
        thread.start();
    }

    /** Ends the running recording; it reports STATUS_STOPPED. */
    public synchronized void stopCurrentRecording() {
        Recording recording = current;
        if (recording != null && recording.running) {
            recording.cancel();
        }
    }

    public boolean isCurrentRecording() {
        Recording recording = current;
        return recording != null && recording.running;
    }

    /** The key of the last recording started, "" if none. */
    public String getCurrentRecordingKey() {
        return currentKey;
    }

    /** The file name of the running recording, "" when nothing records. */
    public String getCurrentRecordingName() {
        Recording recording = current;
        return recording != null && recording.running ? recording.file.getName() : "";
    }

    public boolean isCurrentTimeShift() {
        return timeShift;
    }

    public void setmTimeShift(boolean timeShift) {
        this.timeShift = timeShift;
    }

    private static void reportStatus(int status) {
        for (IjkMediaPlayer player : players) {
            player.notifyRecordingStatus(REC_CALL, status);
        }
    }

    private static void reportProgress(int seconds) {
        for (IjkMediaPlayer player : players) {
            player.notifyRecordingProgress(seconds);
        }
    }

    private static byte[] nullPackets(int count) {
        byte[] packets = new byte[TS_PACKET_SIZE * count];
        Arrays.fill(packets, (byte) 0xFF);
        for (int i = 0; i < count; i++) {
            int at = i * TS_PACKET_SIZE;
            packets[at] = 0x47;           // sync byte
            packets[at + 1] = 0x1F;       // PID 0x1FFF (null packet)
            packets[at + 2] = (byte) 0xFF;
            packets[at + 3] = 0x10;       // payload only
        }
        return packets;
    }

    private final class Recording implements Runnable {
        final String url;
        final File file;
        final int seconds;
        volatile boolean running = true;
        volatile boolean cancelled;
        Thread thread;

        Recording(String url, File file, int seconds) {
            this.url = url;
            this.file = file;
            this.seconds = seconds;
        }

        void cancel() {
            cancelled = true;
            if (thread != null) {
                thread.interrupt();
            }
        }

        @Override
        public void run() {
            int status;
            File dir = file.getParentFile();
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                running = false;
                reportStatus(STATUS_WRITE_ERROR);
                return;
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file, false);
                reportStatus(STATUS_RECORDING);
                int recorded = 0;
                while (true) {
                    if (cancelled) {
                        status = STATUS_STOPPED;
                        break;
                    }
                    out.write(NULL_PACKETS);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        status = STATUS_STOPPED;
                        break;
                    }
                    recorded++;
                    reportProgress(recorded);
                    if (seconds > 0 && recorded >= seconds) {
                        status = STATUS_FINISHED;
                        break;
                    }
                }
            } catch (IOException e) {
                status = STATUS_WRITE_ERROR;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            running = false;
            reportStatus(status);
        }
    }
}
