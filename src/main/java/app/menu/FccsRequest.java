/*
 * Fetches the list of FCCS servers from the CMS address kept in preferences and caches it to a
 * file. requestFccs sends a POST with token and client headers through EasyHttp, and a non-HTML
 * reply goes to parseFccsData, which hands it to saveFccsServers. That step runs on an io thread:
 * it turns the reply into JSON text with AesUtil.encryptFccsRequest, splits the servers value into
 * entries and rewrites the cache file under LocalApplication.mCacheDir. Nothing is returned, so
 * callers see the outcome only through that file.
 */
package app.menu;

import android.text.TextUtils;

import app.bridge.http.HttpRequestBuilder;
import app.net.ProxyHelper;
import app.util.AesUtil;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.StorageUtil;

import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.FccsBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.BaseBodyRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FccsRequest extends PrefsLoader {


    public static void parseFccsData(String fccsString) {
        saveFccsServers(fccsString);
    }

    /**
     * The chain is subscribed with no consumer, so callers cannot tell whether the list was saved.
     * A JSONException, for example from a missing "result" or "servers" key that getString
     * rejects, is caught and leaves the existing cache file as it was.
     */
    public static void saveFccsServers(String data) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // The output of this call is parsed as JSON below. A null or empty output skips
                // parsing entirely.
                String encryptResultFccsRequest = AesUtil.encryptFccsRequest(data);
                if (!TextUtils.isEmpty(encryptResultFccsRequest)) {
                    try {
                        FccsBean fccsBean = new FccsBean();
                        Logger.info("FccsRequest", "AESUtil.encryptResultFccsRequest###===>" + encryptResultFccsRequest);
                        JSONObject jsonObject = new JSONObject(encryptResultFccsRequest);
                        // result is read before servers, so a reply without a result key never
                        // reaches the server list.
                        String result = jsonObject.getString("result");
                        if (result != null && !result.equals("")) {
                            fccsBean.setResult(result);
                        }
                        String servers = jsonObject.getString("servers");
                        if (servers != null && !servers.equals("")) {
                            fccsBean.setServers(servers);

                            // The servers text is split by hand. For ["x","y"], the brackets are
                            // removed to give "x","y"; the comma split gives "x" and "y" still in
                            // quotes; the quotes are then stripped to give x and y. Spaces after
                            // commas are kept, and a comma inside an entry would split it.
                            String replace = servers.replace("[", "");
                            String replace1 = replace.replace("]", "");
                            String[] s = replace1.split(",");
                            ArrayList<String> fccsList = new ArrayList<>();
                            if (s != null) {
                                for (int i = 0; i < s.length; i++) {
                                    fccsList.add(s[i].replace("\"", "").replace("\"", ""));
                                    Logger.info("FccsRequest", "result SERVER###=>" + s[i].replace("\"", "").replace("\"", ""));
                                }
                                // The old file is deleted before writing, so the cache holds only
                                // this list, written as an ArrayList<String> object.
                                File file = new File(LocalApplication.mCacheDir + LocalApplication.CACHE_FCCS_LIST);
                                file.delete();
                                StorageUtil.writeObjectToFile(fccsList, LocalApplication.mCacheDir + LocalApplication.CACHE_FCCS_LIST);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Logged whether or not parsing and saving succeeded.
                Logger.info("FccsRequest", "添加FCCS数据成功" + encryptResultFccsRequest);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    /**
     * A login token is required; without one nothing is sent. A non-empty socket_cms_url that does
     * not start with "http" ends the call. An empty one falls through but sends nothing, because
     * the send block below needs the http prefix.
     */
    public static void requestFccs() {
        String zenroza_login_token = PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "");
        String acInfo = PrefsUtil.getString(LocalApplication.mContext, "AC_INFO", "");
        if (TextUtils.isEmpty(zenroza_login_token)) {
            return;
        }
        String mSocket_url = PrefsUtil.getString(LocalApplication.mContext, "socket_cms_url", "");
        if (!TextUtils.isEmpty(mSocket_url) && !mSocket_url.startsWith("http")) {
            Logger.info("FccsRequest", "FccsRequest URL =>" + mSocket_url);
            return;
        }

        Logger.info("FccsRequest", "FccsRequest.getHttpProxy=>" + mSocket_url);
        // The body is built from the stored AC_INFO, which may be empty, a fixed code and the
        // token. Newlines are removed before it is sent as plain text.
        String body = HttpRequestBuilder.buildEpgFccsRequest(acInfo, "2134", zenroza_login_token);
        body = body.replace("\n", "");
        Logger.info("FccsRequest", "HttpRequestBase.geEntityTagsRequest=>" + mSocket_url + "###" + body);
        String encode1 = body;
        if (!TextUtils.isEmpty(mSocket_url) && mSocket_url.startsWith("http")) {
            MediaType JSON = MediaType.parse("text/plain");
            // The proxy address replaces the CMS url when ProxyHelper returns one; null keeps the
            // original.
            String proxyUrl = ProxyHelper.resolveProxyUrl(mSocket_url);
            if (proxyUrl != null) {
                mSocket_url = proxyUrl;
            }
            Logger.info("FccsRequest", "FccsRequestBack_TcpProxyHelper.getHttpProxy=>" + mSocket_url);

            HttpHeaders httpHeader = new HttpHeaders();
            // The Access-Token is derived from the full endpoint url, so it is computed after any
            // proxy swap.
            String accessToken = AesUtil.parseAndStoreToken(mSocket_url + "/client/fccs");
            httpHeader.put("Access-Token", accessToken);
            httpHeader.put("Content-Version", "");
            httpHeader.put("Client-ID", AesUtil.getClientId());
            httpHeader.put("Client-MID", AesUtil.getClientMid());
            String socket_agent = PrefsUtil.getString(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1");
            httpHeader.put("User-Agent", socket_agent);

            // These calls change the shared EasyHttp instance. The common headers, base url and
            // certificate setting stay in effect for later EasyHttp requests, not just this one.
            EasyHttp.getInstance().addCommonHeaders(httpHeader);
            EasyHttp.getInstance().setBaseUrl(mSocket_url + "/");
            EasyHttp.getInstance().setCertificates(new InputStream[0]);
            // The relative path is resolved against the base url set just above, so that call must
            // come first.
            BaseBodyRequest request = EasyHttp.post("client/fccs");
            request.requestBody(RequestBody.create(JSON, encode1));
            ((PostRequest) request).execute(new SimpleCallBack<ResponseBean>() {
                @Override
                public void onError(ApiException e) {
                    Logger.info("FccsRequest", "FccsRequestBack_onError=>" + e.toString());
                }

                @Override
                public void onSuccess(ResponseBean str) {
                    String result = str.getData();
                    Logger.info("FccsRequest", "FccsRequest=>" + result);
                    // Replies that are empty or contain "<html>", such as an HTML page returned
                    // instead of data, are dropped before parsing.
                    if (!TextUtils.isEmpty(result) && !result.contains("<html>")) {
                        parseFccsData(result);
                    }
                }
            });
        }

    }
}
