/*
 * Builds the single BridgeManager, records the HTTP bridge in its map under a string key and hands
 * the same object to BridgeRegistry for later start and stop, then gives the image loader the
 * context. A separate static helper stops the upgrade service.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;

import app.bridge.http.HttpBridge;
import app.util.ImageLoaderUtils;
import app.util.Logger;

import com.brivetor.stv.live.upgrade.UpgradeService;

import java.util.HashMap;

public class BridgeManager {
    public static BridgeManager instance;
    public HashMap<String,Object> bridges = new HashMap<>();

    public static void init(Context context){
        instance = new BridgeManager();
        instance.registerBridges();
        //注册imageloader
        ImageLoaderUtils.getInstance().setContext(context);
    }

    /**
     * Uses the static instance rather than this, so it works only after init has assigned
     * instance.
     */
    public final void registerBridges(){
        HttpBridge httpBridge = new HttpBridge();
        instance.bridges.put("com.brivetor.stv.live.bridge.HTTP", httpBridge);
        BridgeRegistry.getInstance().register(httpBridge);
    }

    //停止upgrade后台
    public static void stopUpgradeServer( Context context){
        Intent intent = new Intent(context, UpgradeService.class);
        context.stopService(intent);
        Logger.info("BridgeFactory","stop upgrade server!!!!!!!!!!!!!!!!!!!!!!");
    }
}
