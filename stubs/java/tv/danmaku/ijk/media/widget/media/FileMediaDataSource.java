// Stand-in for FileMediaDataSource of ijkplayer's widget package (tv.danmaku.ijk.media.widget.media):
// a local file given to the player as an IMediaDataSource.
package tv.danmaku.ijk.media.widget.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {
    private final File file;
    private RandomAccessFile randomAccessFile;

    /**
     * Opens nothing here; ijkplayer's constructor opens the file at once and throws IOException if
     * it cannot.
     */
    public FileMediaDataSource(File file) {
        this.file = file;
    }

    private RandomAccessFile open() throws IOException {
        if (randomAccessFile == null) {
            randomAccessFile = new RandomAccessFile(file, "r");
        }
        return randomAccessFile;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        RandomAccessFile raf = open();
        if (position >= raf.length()) {
            return -1;
        }
        raf.seek(position);
        return raf.read(buffer, offset, size);
    }

    @Override
    public long getSize() throws IOException {
        return file.length();
    }

    @Override
    public void close() throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.close();
            randomAccessFile = null;
        }
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
