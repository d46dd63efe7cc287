/*
 * Keeps one lazily created registry of bridges in a synchronized list and skips duplicates on
 * register. start passes the context to each registered bridge in insertion order. stop calls stop
 * on each bridge and removes it, which leaves the list empty, so a later start does nothing until
 * bridges register again.
 */
package app.bridge;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

//bridge容器，保留每一个bridge，方便调用和启动
public class BridgeRegistry implements Bridge {
    public static BridgeRegistry instance;
    public List<Bridge> bridges = Collections.synchronizedList(new ArrayList<Bridge>());

    public static BridgeRegistry getInstance() {
        BridgeRegistry br = instance;
        if(br == null){
            br = new BridgeRegistry();
            instance = br;
        }
        return br;
    }

    public void register(Bridge bridge) {
        // contains relies on equals, and HttpBridge does not override it, so registering the same
        // object twice adds it once.
        if(bridges != null && !bridges.contains(bridge)){
            bridges.add(bridge);
        }
    }

    @Override
    public void start(Context appContext) {
        for(Bridge b :bridges){
            b.start(appContext);
        }
    }

    @Override
    public void stop() {
        if(bridges != null){
            Iterator<Bridge> it = bridges.iterator();
            while(it.hasNext()){
                Bridge b = it.next();
                b.stop();
                it.remove();
            }
        }
    }
}
