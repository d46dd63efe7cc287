/*
 * Lazily created singleton that drives a P2P engine through Handler messages and a local HTTP
 * endpoint. Start and play requests are posted as message codes 49 and 50 to p2pHandler, and
 * stop-all is sent as an asynchronous GET. cancelMessages clears pending codes 1029 and 54 from
 * the main and callback handlers. The class itself never gives forceTv or p2pHandler a non-null
 * value, so they must be set from outside; until then the request methods return 0 and do nothing
 * more.
 */
package c.f.a.a.p2p;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.util.Logger;

import com.forcetech.android.ForceTV;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;

/**
 * P2P辅助帮助类
 */
public class P2PHelper {
    public String url = null;
    public Handler p2pHandler = null;
    public Handler mainHandler;
    public Handler callbackHandler = null;
    public HandlerThread workerThread = null;
    public static P2PHelper instance = null;
    public ForceTV forceTv = null;

    public P2PHelper() {
        new ArrayList<>();
    }

    /**
     * 获取P2PHelper单例
     */
    public static P2PHelper getInstance(){
        if (instance==null){
            instance = new P2PHelper();
        }
        return instance;
    }

    /**
    * 注销/释放P2P
    */
    public void release(){
        // Stops the channels first, while forceTv is still set, because stopAllChannels does
        // nothing without it.
        stopAllChannels();
        if(null != workerThread) {
            // Quitting the worker thread and clearing p2pHandler make later startP2P and
            // requestPlayFile calls return early.
            workerThread.quit();
            workerThread = null;
            p2pHandler = null;
        }
         if(null != forceTv) {
             forceTv.a();
             throw null;
        }
    }

    /** 取消所有p2p消息**/
    public void cancelMessages() {
        // Either handler may still be null if none was ever set, so each one is checked.
        if(mainHandler!= null){
            mainHandler.removeMessages(1029);
         }
        if(callbackHandler!= null){
            callbackHandler.removeMessages(54);
         }
        Logger.info("removeP2pMsg","removeP2pMsg...!");
    }

    /**
     * 停止所有在下载通道
     */
    public final int stopAllChannels() {

        if (null == forceTv) {
            return 0;
        }
        // The GET goes to a service on the loopback interface and returns before any response, so
        // the 0 result says nothing about success.
        url = String.format("http://127.0.0.1:9908/api?func=stop_all_chan");
        EasyHttp.get(url).execute(new SimpleCallBack<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean stringResponse) {
                Logger.info("P2PHelper", "openClient onSuccess" + stringResponse.getData());
                Logger.info("P2PHelper", "requestStopAllP2P,停止p2p");

            }

            // Errors are ignored, and only a success is logged.
            @Override
            public void onError(ApiException throwable) {
            }
        });
        return 0;
    }

    /**
     * 请求启动P2P
     *
     * @param file_id  文件id
     * @param handler  回调Handler
     */
    public int startP2P(String file_id, Handler handler) {
        // The handler is stored before the null checks, so it is replaced even when nothing gets
        // started.
        callbackHandler = handler;
        if (null == forceTv) {
            return 0;
        }

        if(null == p2pHandler){
            return 0;
        }
        // Removing any pending 49 first leaves only the newest start request in the queue.
        p2pHandler.removeMessages(49);
        Logger.info("P2PHelper","startP2P............MSG_REQUEST_START_P2P");
        Message msg =  p2pHandler.obtainMessage(49,file_id);
        p2pHandler.sendMessage(msg);
        return 0;
    }

    /**
     * 通过file_id请求播放文件
     */
    public int requestPlayFile(String file_id ) {
        if (null == forceTv) {
            return 0;
        }

        if(null == p2pHandler){
            return 0;
        }
        // The file id is wrapped in a map as the message object, while startP2P sends the plain
        // string.
        Map<String,String> map = new HashMap<String,String>();
        map.put("file_id",file_id);
        Handler handler = p2pHandler;
        if (handler!=null){
            Message msg =  handler.obtainMessage(50,map);
            p2pHandler.sendMessage(msg);
         }
         return 0;
    }
}
