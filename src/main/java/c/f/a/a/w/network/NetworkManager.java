/*
 * Lazily created singleton that owns one NetStateReceiver and passes observer add, remove and
 * refresh calls on to it. init must run first: it stores the Application and registers the
 * receiver for connectivity-change broadcasts. getApplication throws when init has not run, so
 * calling unregister before init fails.
 */
package c.f.a.a.w.network;

import android.app.Application;
import android.content.IntentFilter;

import com.brivetor.stv.live.util.networkmonitoring.NetStateReceiver;

/**
 *
 * 简介：网络状态管理类
 */
public class NetworkManager {
    public static volatile NetworkManager instance;
    public Application application;
    public NetStateReceiver receiver = new NetStateReceiver();

    /**
     * 获取单例
     */
    public static NetworkManager getDefault() {
        // Double-checked locking; because instance is volatile, other threads see the object only
        // after it is fully constructed.
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Application
     */
    public Application getApplication() {
        if (application == null)
            throw new RuntimeException("NetworkManager.getDefault().init()没有初始化");
        return application;
    }

    /**
     * 注销
     */
    public void unregister(){
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so call this once, after init.
        getApplication().unregisterReceiver(receiver);
    }

    /**
     * 刷新数据
     */
    public void refresh(){
        receiver.refresh();
    }

    /**
     * 删除观察对象
     */
    public void removeObserver(Object object){
        receiver.removeObserver(object);
    }

    /**
     * 初始化
     */
    public void init(Application application){
        this.application = application;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//注册，当网络连接发生变化的时候就会接收到广播
        application.registerReceiver(receiver, filter);//注册广播
    }

    /**
     * 添加观察对象
     * @param observer 观察对象
     */
    public void addObserver(Object observer){
     receiver.addObserver(observer);
    }
}
