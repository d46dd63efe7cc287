/*
 * Sends and pulls barrage (danmu) messages over HTTP with the EasyHttp singleton and reports
 * results as events. Each call sets global EasyHttp headers, base URL and certificates, then posts
 * a body from RequestBodyFactory to a path relative to that base. Send failures go to RxBus as
 * NameEvent text; pulled barrages go to greenrobot EventBus as BarrageEvent. Each request's
 * Disposable is kept in requests, which onDestroy cancels and empties.
 */
package app.diagnosis;

import android.text.TextUtils;

import app.event.BarrageEvent;
import app.event.NameEvent;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.AesUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.BarrageBean;
import com.brivetor.stv.live.bean.BarrageListBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.BaseBodyRequest;
import com.zhouyou.http.request.PostRequest;

import okhttp3.RequestBody;

import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class DanmuPresenterImpl implements DanmuPresenter {
    /**
     * Holds one entry per request started; it is never pruned when a request finishes, only
     * emptied by onDestroy.
     */
    public ArrayList<Disposable> requests = new ArrayList<>();

    /**
     * Posts the token-built body to barrage/send; only failures are reported back, as NameEvent
     * text.
     */
    @Override
    public void sendBarrage(String token) {
        Logger.info("DanmuPresenterIml", "barrageSend mavisUrl=>" + "https://barrage.example");
        Logger.info("DanmuPresenterIml", "barrageSend_TcpProxyHelper.getHttpProxy=>" + "https://barrage.example");

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Content-Version", "");
        String url = "https://barrage.example" + "/barrage/send";
        // The token is derived from the full request URL, so it is tied to this one endpoint.
        httpHeaders.put("Access-Token", AesUtil.parseAndStoreToken(url));
        httpHeaders.put("Client-ID", AesUtil.getClientId());
        httpHeaders.put("Client-MID", AesUtil.getClientMid());
        httpHeaders.put("User-Agent", PrefsUtil.getString(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
        // Common headers and the base URL live on the shared EasyHttp instance, so they also apply
        // to other EasyHttp requests made later.
        EasyHttp.getInstance().addCommonHeaders(httpHeaders);
        EasyHttp.getInstance().setBaseUrl("https://barrage.example" + "/");
        EasyHttp.getInstance().setCertificates(new InputStream[0]);
        RequestBody body = RequestBodyFactory.buildRawBody(token);
        // The relative path is resolved against the base URL set just above, so the order of these
        // steps matters.
        BaseBodyRequest baseBodyRequest = EasyHttp.post("barrage/send");
        baseBodyRequest.requestBody(body);
        Disposable loadData = ((PostRequest) baseBodyRequest).execute(new SimpleCallBack<ResponseBean>() {
            @Override
            public void onError(ApiException e) {
                Logger.info("DanmuPresenterIml", "barrageSend_onError=>" + e.toString());
                RxBus.getInstance().post(new NameEvent(LocalApplication.mContext.getString(R.string.barrage_failed)));
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                String result = responseBean.getData();
                Logger.info("DanmuPresenterIml", "barrageSend_result=>" + result);
                int resultCode;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        resultCode = jsonObject.getInt("result");
                        // Zero is treated as success and shows nothing. Any other code is shown
                        // with its number. Example: result 3 gives "E 3  " followed by the
                        // failed-send text.
                        if (resultCode != 0) {
                            //不成功统一显示发送失败
                            String msg = "E " + resultCode + "  " + LocalApplication.mContext.getString(R.string.barrage_failed);
                            RxBus.getInstance().post(new NameEvent(msg));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String err = "E " + e.getMessage();
                        RxBus.getInstance().post(new NameEvent(err));
                        Logger.info("DanmuPresenterIml", "Exception=>" + err);
                    }

                }
            }

        });
        // Kept so onDestroy can cancel a send that is still running.
        requests.add(loadData);

    }


    /**
     * Cancels every tracked request and empties the list, which also makes any late getBarrage
     * success drop its result.
     */
    @Override
    public void onDestroy() {
        Logger.info("DanmuPresenterIml", "onDestroy_销毁");
        if (requests.size() > 0) {
            for (int i = 0; i < requests.size(); i++) {
                EasyHttp.cancelSubscription(requests.get(i));
            }
        }
        requests.clear();
    }

    /**
     * Pulls barrages for a channel from a time point; type is passed to the server and carried
     * back in the BarrageEvent.
     */
    @Override
    public void getBarrage(String channelId, String timePoint, String type) {
        Logger.info("DanmuPresenterIml", "getBarrage mavisUrl=>" + "https://barrage.example");
        Logger.info("DanmuPresenterIml", "getBarrage_TcpProxyHelper.getHttpProxy=>" + "https://barrage.example" + "###channelid=>" + channelId + "###timePoint=>" + timePoint + "###type=>" + type);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Content-Version", "");
        String url = "https://barrage.example" + "/barrage/pull";
        httpHeaders.put("Access-Token", AesUtil.parseAndStoreToken(url));
        httpHeaders.put("Client-ID", AesUtil.getClientId());
        httpHeaders.put("Client-MID", AesUtil.getClientMid());
        httpHeaders.put("User-Agent", PrefsUtil.getString(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
        EasyHttp.getInstance().addCommonHeaders(httpHeaders);
        EasyHttp.getInstance().setBaseUrl("https://barrage.example" + "/");
        EasyHttp.getInstance().setCertificates(new InputStream[0]);
        RequestBody body = RequestBodyFactory.buildTokenBody(channelId,timePoint,type);
        BaseBodyRequest baseBodyRequest = EasyHttp.post("barrage/pull");
        baseBodyRequest.requestBody(body);
        Disposable loadData = ((PostRequest) baseBodyRequest).execute(new SimpleCallBack<ResponseBean>() {
            @Override
            public void onError(ApiException e) {
                Logger.info("DanmuPresenterIml", "getBarrage_onError=>" + e.toString());
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                String result = responseBean.getData();
                if (!TextUtils.isEmpty(result)) {
                    Logger.info("DanmuPresenterIml", "getBarrage_responseBean.getData()=>" + result);
                    // A result that does not parse into BarrageBean, or that has no barrage list,
                    // is ignored without any event.
                    BarrageBean barrageBean = JsonUtils.fromJson(result, BarrageBean.class);
                    if (barrageBean != null) {
                        ArrayList<BarrageListBean> tdvsList=barrageBean.getBarrageList();
                        if (tdvsList != null) {
                            // Posts only when barrages came back and the presenter has not been
                            // destroyed; an empty requests list means onDestroy has run.
                            if (tdvsList.size() > 0 && DanmuPresenterImpl.this.requests.size() > 0) {
                                Logger.info("DanmuPresenterIml", "RxBusManager.getInstance().post=>" + barrageBean.toString());
                                org.greenrobot.eventbus.EventBus.getDefault().post(new BarrageEvent(type, barrageBean));
                            }
                        }
                    }
                } else {
                    Logger.info("DanmuPresenterIml", "getBarrage_result_error=>" + result);
                }
            }
        });
        // Tracked like sends, so onDestroy can cancel a pull that is still running.
        this.requests.add(loadData);

    }

}
