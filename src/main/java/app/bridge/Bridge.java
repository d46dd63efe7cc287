package app.bridge;

import android.content.Context;

/**
 * 桥接协议
 */
public interface Bridge{

     //启动bridge
     void start( Context appContext);

     //退出bridge
    void stop();
}
