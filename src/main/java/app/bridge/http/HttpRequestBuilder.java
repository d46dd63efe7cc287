/*
 * Turns the arguments of each server call into a request string. Some methods join fields with a
 * pipe, others serialize a map with Gson or write a JSON string by hand, and most then pass the
 * text to an AesUtil method that produces the final request. Each method logs its text before that
 * conversion. When the conversion throws, every method returns an empty string except
 * buildChannelDayEpgRequest, which returns the unconverted text. Several methods read shared
 * values from preferences and the application context.
 */
package app.bridge.http;

import app.device2.ErrorLogBuilder;
import app.device2.LogCollectorInfo;
import app.util.AesUtil;
import app.util.AppUtil;
import app.util.Logger;
import app.util.PrefsUtil;

import com.google.gson.Gson;

import com.brivetor.stv.live.application.LocalApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//构建各接口的请求内容
public class HttpRequestBuilder {
    public static String logTag = "HttpRequest";

    /**
     * Joins seven fields with | in a fixed order, and a null or empty field becomes an empty slot,
     * so there are always six separators; account a1, channel 5 and only islive 1 give a1|5|||||1.
     * If the AES step throws, the plain pipe text is returned.
     */
    public static String buildChannelDayEpgRequest(String account, String channelid, String epgtime,String pointEpgID,String nextEpgID,String leftTime,String islive) {

        String zenrozaAccount="";
        String zenrozaCode = "";
        String entity = "";
        if(account!=null&&!account.equals("")){
            zenrozaAccount = account;
        }
        if(channelid!=null&&!channelid.equals("")){
            zenrozaCode = channelid;
        }
        entity += zenrozaAccount+"|";
        entity += zenrozaCode+"|";
        entity += (epgtime==null||epgtime.equals("") ? "" : epgtime)+"|";
        entity += (pointEpgID==null||pointEpgID.equals("") ? "" : pointEpgID)+"|";
        entity += (nextEpgID==null||nextEpgID.equals("") ? "" : nextEpgID)+"|";
        entity += (leftTime==null||leftTime.equals("") ? "" : leftTime)+"|";
        entity += (islive==null||islive.equals("") ? "" : islive);
        Logger.info(logTag, "  加密之前 getChannelIdOndDayEpg: \n" + entity);
        try {
            entity = AesUtil.buildRequestUrl(entity);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static String buildCurrentEpgRequest(boolean singleRequest, String zenrozaAccount, String channelids) {
        //设置Map表
        Map<String, Object> map = new HashMap<>();
        // With singleRequest the ids string goes as-is under columnId. Otherwise it is split on #
        // and each part is parsed as an integer into channelIds, so 12#34 gives [12, 34], while an
        // empty or non-numeric part throws NumberFormatException out of this method.
        if(singleRequest){
            map.put("columnId", channelids);
        }
        else{
            String[] columnids_ary = channelids.split("#");
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < columnids_ary.length; i++) {
                list.add(Integer.valueOf(columnids_ary[i]));
                Logger.info("getCurrentEpgEntity", "columnids_ary:" + columnids_ary[i]);
                // The same list is put again on every pass, so the map ends with the full list; if
                // the split yields no parts, as for the input #, the key is never added.
                map.put("channelIds", list);
            }
        }
        map.put("account", zenrozaAccount);
        // Code and mac come from preferences and default to empty strings when unset.
        String zenrozaCode = PrefsUtil.getString(LocalApplication.mContext, "AC_INFO", "");
        map.put("code", zenrozaCode);

        String zenrozaMac = PrefsUtil.getString(LocalApplication.mContext,"zenroza_mac","");
        map.put("mac", zenrozaMac);

        String packgeName = AppUtil.getPackageName(LocalApplication.mContext);
        map.put("pkg", packgeName);
        String entity = new Gson().toJson(map);
        Logger.info("getCurrentEpgEntity", "  加密之前 getCurrentEpgEntity: \n" + entity);
        try {
            entity = AesUtil.buildRequestUrl(entity);

        } catch (Exception e) {
            e.printStackTrace();
            entity = "";
        }
        return entity;
    }

    /**
     * Wraps the text as a text/plain body; no conversion is applied here.
     */
    public static RequestBody buildPlainTextBody(String str) {
        return RequestBody.create(MediaType.parse("text/plain"),str );
    }

    /**
     * Returns the ErrorLogBuilder text without AES conversion; this method only adds logging.
     */
    public static String buildHttpErrorLogRequest() {
        LogCollectorInfo logCollector = new LogCollectorInfo(LocalApplication.mContext);
        String entity = ErrorLogBuilder.build(logCollector);
        Logger.info(logTag, "加密之前 getHttpErrorLogEntityRequest: \n" + entity);
        return entity;
    }

    /**
     * Three pipe-terminated slots plus labels. Unlike the other fields, id is appended as given,
     * so a null id becomes the text null; s1, k2, 7 and no labels give s1|k2|7|.
     */
    public static String buildEpgTagsRequest(String shopId, String boxKeyCode, String id,String labels) {
        String entity = "";
        if(shopId==null||shopId.equals("")){
            shopId = "";
        }
        if(boxKeyCode==null||boxKeyCode.equals("")){
            boxKeyCode = "";
        }
        entity += shopId+"|";
        entity += boxKeyCode+"|";
        entity += id+"|";
        entity += (labels==null||labels.equals("") ? "" : labels);
        Logger.info(logTag, "  加密之前 geEntityTagsRequest: \n" + entity);
        try {
            // Uses the tags-specific AesUtil builder rather than buildRequestUrl.
            entity = AesUtil.buildTagsRequestUrl(entity);

        } catch (Exception e) {
            e.printStackTrace();
            entity = "";
        }
        return entity;
    }

    public static String buildBarrageRequest(String token, String channelId, String timePoint, String type) {
        //设置Map表
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("channelid", channelId);
        map.put("timePoint", timePoint);
        // type must parse as an integer, or NumberFormatException leaves this method; the JSON is
        // returned without AES conversion.
        map.put("type", Integer.valueOf(type));

        String entity = new Gson().toJson(map);
        Logger.info(logTag, "  加密之前 getBarrageEntity: \n" + entity);
        return entity;
    }

    /**
     * Returns the caller's JSON unchanged apart from logging it.
     */
    public static String buildBarrageSendRequest(String toJson) {
        Logger.info(logTag, "加密之前 getBarrageSendEntity: \n" + toJson);
        return toJson;
    }

    public static String buildSearchRequest(String pwd, String userID, String dtype, String startTime, String endTime, String token,String keyword) {

        String disPos = PrefsUtil.getString(LocalApplication.mContext, "lock_switch", "");
        //设置Map表
        Map<String, Object> map = new HashMap<>();
        String entity = "";
        // channelids is added only when keyword is non-empty, and keyword must then parse as an
        // integer.
        if (keyword != null && !keyword.equals("")) {
            List<Object> list = new ArrayList<>();
            list.add(Integer.valueOf(keyword));
            map.put("channelids", list);
        }
        // Keys are filled from the parameters by position as written: account from startTime,
        // dtype from endTime and keyword from dtype.
        map.put("account", startTime);
        map.put("dtype", endTime);
        map.put("Type", "live ");
        map.put("keyword", dtype);
        map.put("token", token);
        map.put("pkg", AppUtil.getPackageName(LocalApplication.mContext));
        map.put("isUnlock", false);
        entity = new Gson().toJson(map);
        Logger.info(logTag, "  加密之前 getSearchEntity: \n" + entity);
        try {
            entity = AesUtil.buildRequestUrl(entity);

        } catch (Exception e) {
            e.printStackTrace();
            entity = "";
        }
        return entity;
    }

    /**
     * phoneCode takes the third argument and phoneMac the fourth; all four values are strings in
     * the JSON.
     */
    public static String buildUnbindSubdeviceRequest(String account, String token, String mMacAddress, String id2) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("token", token);
        map.put("phoneCode", mMacAddress);
        map.put("phoneMac", id2);
        String entity = new Gson().toJson(map);
        Logger.info(logTag, "  加密之前 getUnBindSubdeviceRequest: \n" + entity);
        try {
            entity = AesUtil.buildUnBindSubdeviceUrl(entity);

        } catch (Exception e) {
            e.printStackTrace();
            entity = "";
        }
        return entity;
    }

    /**
     * account carries the first argument and token the second.
     */
    public static String buildSubdeviceQueryRequest(String pwd, String userID) {
        Map<String, String> map = new HashMap<>();
        map.put("account", pwd);
        map.put("token", userID);
        String entity = new Gson().toJson(map);
        Logger.info(logTag, "  加密之前 getQuerySubdeviceRequest: \n" + entity);
        try {
            entity = AesUtil.buildSubdeviceQueryUrl(entity);

        } catch (Exception e) {
            e.printStackTrace();
            entity = "";
        }
        return entity;
    }

    public static String buildEpgCategoryRequest(String pwd, String userID, String token, String mac, String time) {

        String entity = "";
        String androidVersionCode = AppUtil.getVersionName(LocalApplication.mContext);
        String pkg = AppUtil.getPackageName(LocalApplication.mContext);
        // Built by hand rather than with Gson, so key order is fixed as written; account takes
        // userID and token takes mac, with version and pkg read from the app.
        String jsonStr = "{" +
                "\"account\": \"" + userID + "\"," +
                "\"token\": \"" + mac + "\"" + "," +
                "\"version\": \"" + androidVersionCode + "\"" + "," +
                "\"pkg\": \"" + pkg + "\"" +
                "}";
        Logger.info(logTag, "  加密之前 getAllEpgEntityCategoryRequest: \n" + jsonStr);
        try {
            // entity stays empty if the category conversion throws, because the JSON is kept in
            // jsonStr.
            entity = AesUtil.buildCategoryRequestUrl(jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static String buildEpgFccsRequest(String pwd, String userID, String dtype) {
        String entity = "";
        Map<String, Object> map = new HashMap<>();
        // account takes pwd, dtype takes userID and token takes dtype.
        map.put("account", pwd);
        map.put("dtype", userID);
        map.put("token", dtype);
        entity = new Gson().toJson(map);
        Logger.info(logTag, "  加密之前 geEntityFccsRequest: \n" + entity);
        try {
            entity = AesUtil.buildFccsRequestUrl(entity);

        } catch (Exception e) {
            e.printStackTrace();
            entity = "";
        }
        return entity;
    }

    public static String buildChannelListRequest(String pwd, String dtype, String token, String mac) {
        String entity = "";
        String androidVersionCode = AppUtil.getVersionName(LocalApplication.mContext);
        String pkg = AppUtil.getPackageName(LocalApplication.mContext);
        // Same hand-built shape as the category request, but here account takes pwd and token
        // takes token.
        String jsonStr = "{" +
                "\"account\": \"" + pwd + "\"," +
                "\"token\": \"" + token + "\"" + "," +
                "\"version\": \"" + androidVersionCode + "\"" + "," +
                "\"pkg\": \"" + pkg + "\"" +
                "}";
        Logger.info(logTag, "  加密之前 getChannelListEntity: \n" + jsonStr);
        try {
            // As in the category request, entity stays empty when the conversion throws.
            entity = AesUtil.buildChannelRequestUrl(jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
