/*
 * Callback interface for playback events: pause and resume, start and stop, plus delivery of a
 * prompt message and a title string.
 */
package c.f.a.a.w.callback;

/**
 * 播放过程中暂停状态通知
 *
 */
public interface StatusListener {
    /**
     * 暂停
     */
    public void onPause2();
    /**
     * 恢复
     */
    public void onResume2();

    /**
     * 播放开始
     */
    public void onStart3();

    /**
     * 播放结束
     */
    public void onStop3();


    /**
     * 提示语
     */
    public void onMessage(String message);

    public void onTitle(String title);
}
