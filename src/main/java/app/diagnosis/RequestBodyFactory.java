/*
 * Builds text/plain OkHttp request bodies from HttpRequestBuilder strings. Each static method
 * reads stored values through PrefsUtil, mostly the MAC under zenroza_mac and the token under
 * zenroza_login_token. It passes them with its own arguments to one builder method and wraps the
 * resulting string. A missing preference yields an empty string, so the builder is still called.
 * Three of the methods strip line feeds from the text first.
 */
package app.diagnosis;

import app.bridge.http.HttpRequestBuilder;
import app.util.DateUtil;
import app.util.PrefsUtil;

import com.brivetor.stv.live.application.LocalApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * RequestBody构建类
 */
public class RequestBodyFactory {
    /**
     * Carries no charset, so OkHttp's RequestBody.create encodes each string as UTF-8.
     */
    public static MediaType plainTextType = MediaType.parse("text/plain");


    public static RequestBody buildSessionBody() {
        // Calls buildEpgCategoryRequest with empty first and last arguments and the fixed value
        // 2134. It then removes every line feed, so the body is a single line; carriage returns
        // are left in place.
        String body = HttpRequestBuilder.buildEpgCategoryRequest("",
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , "2134"
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
                , "")
                .replace("\n", "");
        return RequestBody.create(plainTextType, body);
    }

    public static RequestBody buildCheckBody() {
        // Unlike buildSessionBody, the text from buildEpgTagsRequest is sent with its line feeds
        // kept.
        String body = HttpRequestBuilder.buildEpgTagsRequest(
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , ""
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
                , "1");
        return RequestBody.create(plainTextType, body);
    }


    public static RequestBody buildDeviceBody(String userId) {
        // userId goes in as the third argument, after two empty strings and before the stored MAC
        // and token.
        String body = HttpRequestBuilder.buildSearchRequest("", "", userId,
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , ""
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
                , "");
        return RequestBody.create(plainTextType, body);
    }

    public static RequestBody buildLogoutBody() {
        // Only the stored MAC and token are passed to buildSubdeviceQueryRequest.
        String body = HttpRequestBuilder.buildSubdeviceQueryRequest(
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
        );
        return RequestBody.create(plainTextType, body);
    }


    public static RequestBody buildKeepAliveBody() {
        String body = HttpRequestBuilder.buildChannelListRequest(
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , "2134"
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
                , ""
        );

        return RequestBody.create(plainTextType, body);
    }


    public static RequestBody buildSwitchBody(String streamid, boolean keepalive) {
        // The keepalive flag, the MAC and the stream id are the only inputs; no token is read.
        String body = HttpRequestBuilder.buildCurrentEpgRequest(keepalive
                , PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "")
                , streamid
        );

        return RequestBody.create(plainTextType, body);
    }

    public static RequestBody buildAccessBody(String ac_info, String userId) {
        // The MAC is passed twice, next to the stored AC_INFO value and the ac_info argument. The
        // DateUtil timezone offset becomes a string by concatenation with an empty string.
        String checkEpgRequest = HttpRequestBuilder.buildChannelDayEpgRequest(
                PrefsUtil.getString(LocalApplication.mContext, "AC_INFO", ""),
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", ""),
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", ""),
                ac_info,
                userId,
                DateUtil.getTimezoneOffsetHours() + "",
                "");
        return RequestBody.create(plainTextType, checkEpgRequest);
    }


    public static RequestBody buildPlayBody(String agentId, String userId) {
        String unbind = HttpRequestBuilder.buildUnbindSubdeviceRequest(PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", ""),
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", ""),
                agentId,
                userId
        );
        return RequestBody.create(plainTextType, unbind);
    }


    public static RequestBody buildTokenBody(String mUser, String mSubuserId, String time) {
        // Only the token comes from preferences; the caller supplies user, sub-user and time, and
        // line feeds are removed from the result.
        String body = HttpRequestBuilder.buildBarrageRequest(
                PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "")
                , mUser
                , mSubuserId
                , time
        ).replace("\n", "");

        return RequestBody.create(plainTextType, body);
    }

    public static RequestBody buildRawBody(String finalmessage) {
        // 构建结果未使用，直接发送去掉换行的原始消息
        HttpRequestBuilder.buildBarrageSendRequest(finalmessage);
        String body = finalmessage.replace("\n", "");
        return RequestBody.create(plainTextType, body);
    }
}
