/*
 * Builds the play menu's labels from string resources, drops the device management entry on
 * platforms outside a fixed set, and hands the list to a MenuCallback.
 */
package app.menu;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.util.PlatformUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class PlayMenu {

    public MenuCallback callback;

    public void buildMenu(){
        // A fresh list of 11 labels is built on each call, in menu order.
        ArrayList<String> list = new ArrayList<>();
        list.add(LocalApplication.mContext.getString(R.string.play_account));
        list.add(LocalApplication.mContext.getString(R.string.play_clear_all));
        list.add(LocalApplication.mContext.getString(R.string.play_qr_code));
        list.add(LocalApplication.mContext.getString(R.string.play_lock_switch));
        list.add(LocalApplication.mContext.getString(R.string.play_lock_password_setting));
        list.add(LocalApplication.mContext.getString(R.string.settings_barrage));
        list.add(LocalApplication.mContext.getString(R.string.sleep_timer));
        list.add(LocalApplication.mContext.getString(R.string.timeshift));
        list.add(LocalApplication.mContext.getString(R.string.menu));
        list.add(LocalApplication.mContext.getString(R.string.play_about_box));
        list.add(LocalApplication.mContext.getString(R.string.device_management));
        // Device management stays only when at least one of these platform checks is true. On any
        // other platform, that entry and any verification_code label are removed, leaving 10
        // items.
        if (!PlatformUtil.is_rk_Platform() && !PlatformUtil.is_S805_Platform() && !PlatformUtil.is_mx_s2_Platform()
                && !PlatformUtil.is_S905_Platform() && !PlatformUtil.is_S905X_Platform()
                && !PlatformUtil.is_S905D_Platform() && !PlatformUtil.is_S905W_Platform()) {

            Iterator<String> it = list.iterator();
            while(it.hasNext()){
                String x = it.next();
                if (x != null && x.equals(LocalApplication.mContext.getString(R.string.device_management))
                        || x.equals(LocalApplication.mContext.getString(R.string.verification_code))) {
                    it.remove();
                }
            }

        }
        // With no callback set, the built list is discarded.
        if(callback != null){
            callback.onMenuBuilt(list);
        }
    }

    public void setCallback(MenuCallback callback){
        this.callback = callback;
    }

    public interface MenuCallback{
        void onMenuBuilt(ArrayList<String> menus);
    }
}
