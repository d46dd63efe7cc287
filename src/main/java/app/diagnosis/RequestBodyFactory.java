package app.diagnosis;

import app.bridge.http.HttpRequestBuilder;
import app.util.DateUtil;
import app.util.PrefsUtil;

import com.brivetor.stv.live.application.LocalApplication;

import g.a0;
import g.v;

/**
 * RequestBody构建类
 */
public class RequestBodyFactory {
    /**
     * Every body is sent as text/plain. The media type is created once and shared by all builders.
     */
    public static v plainTextType = v.a("text/plain");


    /**
     * The MAC and login token are read from prefs on each call. If they are missing, empty strings
     * are passed and a body is still built.
     */
    public static a0 buildSessionBody() {
        // Newlines are stripped here, in buildTokenBody and in buildRawBody. The other builders
        // send their output unchanged.
        String body = HttpRequestBuilder.buildEpgCategoryRequest("",
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , "2134"
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
                , "")
                .replace("\n", "");
        return a0.a(plainTextType, body);
    }

    public static a0 buildCheckBody() {
        String body = HttpRequestBuilder.buildEpgTagsRequest(
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , ""
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
                , "1");
        return a0.a(plainTextType, body);
    }


    public static a0 buildDeviceBody(String userId) {
        String body = HttpRequestBuilder.buildSearchRequest("", "", userId,
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , ""
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
                , "");
        return a0.a(plainTextType, body);
    }

    public static a0 buildLogoutBody() {
        String body = HttpRequestBuilder.buildSubdeviceQueryRequest(
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
        );
        return a0.a(plainTextType, body);
    }


    public static a0 buildKeepAliveBody() {
        String body = HttpRequestBuilder.buildChannelListRequest(
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , "2134"
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
                , ""
        );

        return a0.a(plainTextType, body);
    }


    public static a0 buildSwitchBody(String streamid, boolean keepalive) {
        String body = HttpRequestBuilder.buildCurrentEpgRequest(keepalive
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , streamid
        );

        return a0.a(plainTextType, body);
    }

    public static a0 buildAccessBody(String ac_info, String userId) {
        String checkEpgRequest = HttpRequestBuilder.buildChannelDayEpgRequest(
                PrefsUtil.getString(LocalApplication.mContext, "AC_INFO", ""),
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", ""),
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", ""),
                ac_info,
                userId,
                DateUtil.getTimezoneOffsetHours() + "",
                "");
        return a0.a(plainTextType, checkEpgRequest);
    }


    public static a0 buildPlayBody(String agentId, String userId) {
        String unbind = HttpRequestBuilder.buildUnbindSubdeviceRequest(PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", ""),
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", ""),
                agentId,
                userId
        );
        return a0.a(plainTextType, unbind);
    }


    public static a0 buildTokenBody(String mUser, String mSubuserId, String time) {
        String body = HttpRequestBuilder.buildBarrageRequest(
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
                , mUser
                , mSubuserId
                , time
        ).replace("\n", "");

        return a0.a(plainTextType, body);
    }

    public static a0 buildRawBody(String finalmessage) {
        // 构建结果未使用，直接发送去掉换行的原始消息
        HttpRequestBuilder.buildBarrageSendRequest(finalmessage);
        // "a\nb" is sent as "ab". A null finalmessage throws NullPointerException at replace.
        String body = finalmessage.replace("\n", "");
        return a0.a(plainTextType, body);
    }
}
