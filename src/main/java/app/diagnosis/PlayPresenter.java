/*
 * Talks to the content servers of a live-TV client: category columns, a category's program list, a
 * channel's one-day EPG, a column's current EPG, search, filter tags, and listing or unbinding
 * bound subdevices, plus network checks and reordering of play links by line-probe results. Each
 * request method builds an RxJava Observable whose subscribe step reads the server URL from
 * preferences, configures the shared EasyHttp singleton under a class-wide lock and posts. A
 * flatMap then decodes and parses the reply, and main-thread consumers turn the server's result
 * code into RxBus events instead of returning values. Methods that may be re-issued keep their
 * last outer stream and HTTP task in fields and dispose both before starting again, and task
 * disposables are gathered in one list that onDestroy cancels.
 */
package app.diagnosis;

import android.text.TextUtils;

import app.config.LiveConstants;
import app.event.ColumnEvent;
import app.event.EpgEvent;
import app.event.EpgProgramEvent;
import app.event.IntEvent;
import app.event.ProgramEvent;
import app.event.SearchEvent;
import app.event.SubdeviceEvent;
import app.event.TagEvent;
import app.event.ToggleEvent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.request.PostRequest;
import app.net.ProxyHelper;
import app.player.PlayerManager;
import app.util.AesUtil;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;

import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ChannelEpgBean;
import com.brivetor.stv.live.bean.ColumnBean;
import com.brivetor.stv.live.bean.LinksBean;
import com.brivetor.stv.live.bean.SearchBean;
import com.brivetor.stv.live.bean.SubdeviceBean;
import com.brivetor.stv.live.bean.TagTypesBean;
import com.brivetor.stv.live.events.ExitAppEvent;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.BaseBodyRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class PlayPresenter implements DiagnosisView {

    /**
     * Each pair, such as programEpgDisposable and programEpgTaskDisposable, holds the outer stream
     * and the HTTP task of the latest request of one kind; the owning method disposes both before
     * building a new one, so an older reply can no longer post its event.
     */
    public Disposable programListTaskDisposable;
    public Disposable programListDisposable;
    public Disposable programEpgTaskDisposable;
    public Disposable programGroupEpgTaskDisposable;
    public Disposable programEpgDisposable;
    public Disposable searchDisposable;
    public Disposable searchTaskDisposable;
    public Disposable subdeviceDisposable;
    public Disposable subdeviceTaskDisposable;
    public Disposable programGroupEpgDisposable;
    public boolean responding = true;
    /**
     * Gathers HTTP task disposables, plus the category stream from close, for onDestroy; nothing
     * in this class removes entries, so the list grows with most requests.
     */
    public ArrayList<Disposable> disposables = new ArrayList<>();
    public boolean isdbDisabled = false;

    public PlayPresenter() {
        // The preference "isopen_isdb" defaults to 1; only a stored 0 sets isdbDisabled, and close
        // reads that flag to decide whether to insert the default category into the server's
        // category list.
        int open_isdb = PrefsUtil.get(LocalApplication.mContext, "isopen_isdb", 1);
        if (open_isdb == 0) {
            isdbDisabled = true;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels each disposable in disposables through EasyHttp.cancelSubscription; outer
        // streams held only in the fields, such as searchDisposable, are not in that list and are
        // not touched here.
        Logger.info("PlayPresenterIml", "onDestroy_销毁");
        if (disposables.size() > 0) {
            for (int i = 0; i < disposables.size(); i++) {
                // This loop indexes the live list, so it sees any entry added before it reaches
                // the end.
                EasyHttp.cancelSubscription(disposables.get(i));
            }
        }
    }

    /**
     * 获取栏目当前节目单
     */
    @Override
    public void setFavorite(String columnid, boolean isMark) {
        // Asks the "currentEpg" endpoint of the EPG server for column columnid and posts the
        // outcome as an EpgEvent that carries isMark and columnid. Disposing the previous stream
        // and task first means only the latest call can post.
        if (programGroupEpgDisposable != null && !programGroupEpgDisposable.isDisposed()) {
            programGroupEpgDisposable.dispose();
        }
        if (programGroupEpgTaskDisposable != null && !programGroupEpgTaskDisposable.isDisposed()) {
            programGroupEpgTaskDisposable.dispose();
        }
        // The create block runs on the io scheduler; it emits at most one ResponseBean, from the
        // HTTP success callback, and never calls onComplete.
        programGroupEpgDisposable = Observable.create(new ObservableOnSubscribe<ResponseBean>() {

            @Override
            public void subscribe(ObservableEmitter<ResponseBean> e) {
                // The EPG server URL comes from "login_epg_url", not from "socket_cms_url" used by
                // the CMS requests, and no proxy substitution is applied to it.
                String requestUrl = PrefsUtil.get(LocalApplication.mContext, "login_epg_url", "");
                Logger.info("PlayPresenterIml", "getProgramGroupEpg_requestUrl=>" + requestUrl + "####columnid=>" + columnid);
                // Returning without emitting leaves the stream silent: with no URL, a non-http URL
                // or an unavailable player manager, no EpgEvent is posted.
                if (TextUtils.isEmpty(requestUrl) || !requestUrl.startsWith("http") || !PlayerManager.getInstance().isAvailable()) {
                    return;
                }
                // The static lock spans header setup, base URL and request creation on the shared
                // EasyHttp singleton. Requests from any presenter instance on different io threads
                // therefore cannot interleave one endpoint's token with another's base URL.
                synchronized (PlayPresenter.class) {
                HttpHeaders headers = new HttpHeaders();
                // AesUtil.parseAndStoreToken derives the Access-Token from the full endpoint URL,
                // so the token is tied to the base URL set just below.
                headers.put("Access-Token", AesUtil.parseAndStoreToken(requestUrl + "/currentEpg"));
                headers.put("Content-Version", "");
                headers.put("Client-ID", AesUtil.getClientId());
                headers.put("Client-MID", AesUtil.getClientMid());
                headers.put("User-Agent", PrefsUtil.get(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
                // addCommonHeaders stores these headers on the EasyHttp instance rather than on
                // this one request, which is why they are set inside the same lock as the post.
                EasyHttp.getInstance().addCommonHeaders(headers);
                EasyHttp.getInstance().setBaseUrl(requestUrl + "/");
                EasyHttp.getInstance().setCertificates(new InputStream[0]);
                //请求的数据体
                RequestBody body = RequestBodyFactory.buildSwitchBody(columnid, isMark);
                //开始任务
                BaseBodyRequest request = EasyHttp.post("currentEpg");
                // The body is built by RequestBodyFactory.buildSwitchBody from columnid and
                // isMark.
                request.requestBody(body);
                // execute starts the call asynchronously and returns its Disposable, which is kept
                // so the next setFavorite can cancel a call still in flight.
                programGroupEpgTaskDisposable = ((PostRequest) request)
                        .execute(new SimpleCallBack<ResponseBean>() {

                            @Override
                            public void onSuccess(ResponseBean result) {
                                // Only this success path feeds the stream; the raw response goes
                                // to the flatMap below.
                                e.onNext(result);
                            }

                            @Override
                            public void onError(ApiException e) {
                                // Failures are only logged. Nothing reaches the emitter, so
                                // neither the flatMap nor the error consumer runs, and no EpgEvent
                                // follows.
                                Logger.info("PlayPresenterIml", "getProgramGroupEpg_onError=>" + e.toString());
                            }

                        });
                }
                //添加到集合内
                disposables.add(programGroupEpgTaskDisposable);
            }
        }).flatMap(new Function<ResponseBean, ObservableSource<ChannelEpgBean>>() {
            // Runs on whichever thread the success callback emits from and turns the raw reply
            // into a ChannelEpgBean.
            @Override
            public ObservableSource<ChannelEpgBean> apply(ResponseBean responseBean) {
                String data = responseBean.getData();
                // Empty data, or JSON that JsonUtils parses to null, falls through to the error
                // below.
                if (data != null && !TextUtils.isEmpty(data)) {
                    ChannelEpgBean entity = JsonUtils.fromJson(data, ChannelEpgBean.class);
                    Logger.info("PlayPresenterIml", "getProgramGroupEpg_entity=>" + entity);
                    if (entity != null) {
                        return Observable.just(entity);
                    }
                }
                // This error reaches only the logging consumer, so subscribers get no event for a
                // bad payload.
                return Observable.error(new Exception("getProgramGroupEpg >> 数据异常"));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelEpgBean>() {
                    @Override
                    public void accept(ChannelEpgBean entity) {

                        // A null result counts as success, because only a non-null code other than
                        // "0" takes the first branch.
                        String result = entity.getResult();
                        Logger.info("PlayPresenterIml", "getProgramGroupEpg=> 数据请求成功 result >" + result);

                        // Result codes: null or "0" posts EpgEvent(0) with the entity, "-1" posts
                        // EpgEvent(4) without one, "8" posts ExitAppEvent(false), "3" logs out
                        // through PlayerManager, and any other code, e.g. "5", posts EpgEvent(9).
                        if (result != null && !result.equals("0")) {
                            if (result.equals("-1")) {
                                RxBus.getInstance().post(new EpgEvent(4, null, isMark, columnid));
                            } else if (result.equals("8")) {
                                //退出应用
                                RxBus.getInstance().post(new ExitAppEvent(false));
                            } else if (result.equals("3")) {
                                PlayerManager.getInstance().logout();
                            } else {
                                RxBus.getInstance().post(new EpgEvent(9, null, isMark, columnid));
                            }
                        } else {
                            RxBus.getInstance().post(new EpgEvent(0, entity, isMark, columnid));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Parse errors end here with a log line only.
                        Logger.error("PlayPresenterIml", "getProgramGroupEpg >> ", throwable);
                    }
                });
    }

    /**
     * 获取类别下的节目列表
     * @param categoryid 类别id
     */
    @Override
    public void showError(String categoryid) {
        // Fetches the program list of category categoryid from the CMS and keeps the category's
        // content version in CacheManager in step with the reply. The previous stream and task are
        // disposed first, so a late reply for an earlier category cannot post.
        if (programListDisposable != null && !programListDisposable.isDisposed()) {
            programListDisposable.dispose();
        }
        if (programListTaskDisposable != null && !programListTaskDisposable.isDisposed()) {
            programListTaskDisposable.dispose();
        }
        // As in setFavorite, the subscribe step runs on io, and the stream emits only from the
        // success callback and never completes.
        programListDisposable = Observable.create(new ObservableOnSubscribe<ResponseBean>() {

            @Override
            public void subscribe(ObservableEmitter<ResponseBean> e) {
                // The CMS base URL comes from "socket_cms_url"; ProxyHelper may replace it below.
                String mavisUrl = PrefsUtil.get(LocalApplication.mContext, "socket_cms_url", "");
                Logger.info("PlayPresenterIml", "getProgramList mavisUrl=>" + mavisUrl + "#####categoryId=>" + categoryid);
                // Besides the URL and player checks, an empty categoryid or the id "2018" ends the
                // call without any event.
                if (TextUtils.isEmpty(mavisUrl) || !mavisUrl.startsWith("http")
                        || TextUtils.isEmpty(categoryid) || categoryid.equals("2018")
                        || !PlayerManager.getInstance().isAvailable()) {
                    return;
                }
                // A non-null proxy URL replaces the configured one; everything after this point,
                // the token URL included, uses the replacement.
                String proxyUrl = ProxyHelper.resolveProxyUrl(mavisUrl);
                if (null != proxyUrl) {
                    mavisUrl = proxyUrl;
                }
                Logger.info("PlayPresenterIml", "getProgramList_TcpProxyHelper.getHttpProxy=>" + mavisUrl);
                // Logged outside the lock, so the version read here can differ from the one sent
                // if another thread changes the cache in between.
                Logger.info("PlayPresenterIml", "Content-Version=>" + CacheManager.getInstance().getCategoryVersion(categoryid));
                synchronized (PlayPresenter.class) {
                HttpHeaders headers = new HttpHeaders();
                // The token covers the full subcolumn path with the category id, the same path
                // that is posted below.
                headers.put("Access-Token", AesUtil.parseAndStoreToken(mavisUrl + "/client/column_v3/subcolumn/" + categoryid));
                // Sends the category's cached content version. A "0" reply stores the new version
                // from the response, and a "4" reply or an HTTP error removes the stored one.
                headers.put("Content-Version", CacheManager.getInstance().getCategoryVersion(categoryid));
                headers.put("Client-ID", AesUtil.getClientId());
                headers.put("Client-MID", AesUtil.getClientMid());
                headers.put("User-Agent", PrefsUtil.get(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
                // Only this request adds an Api-Version header.
                headers.put("Api-Version", "3.0");
                EasyHttp.getInstance().addCommonHeaders(headers);
                EasyHttp.getInstance().setBaseUrl(mavisUrl + "/");
                EasyHttp.getInstance().setCertificates(new InputStream[0]);
                //请求的数据体
                RequestBody body = RequestBodyFactory.buildKeepAliveBody();
                //开始任务
                BaseBodyRequest request = EasyHttp.post("client/column_v3/subcolumn/" + categoryid);
                // The body comes from RequestBodyFactory.buildKeepAliveBody and takes no
                // arguments.
                request.requestBody(body);
                // Kept so the next call can cancel this task.
                programListTaskDisposable = ((PostRequest) request)
                        .execute(new SimpleCallBack<ResponseBean>() {

                            @Override
                            public void onSuccess(ResponseBean result) {
                                e.onNext(result);
                            }

                            @Override
                            public void onError(ApiException r) {
                                // An HTTP error here also drops the cached content version, so the
                                // next request for this category no longer sends the old one.
                                Logger.info("PlayPresenterIml", "getProgramList_onError=>" + r.toString());
                                //数据失效
                                CacheManager.getInstance().removeCategoryVersion(categoryid);
                            }
                        });
                }
                //添加到集合内
                disposables.add(programListTaskDisposable);
            }
        }).flatMap(new Function<ResponseBean, ObservableSource<ChannelBean>>() {
            @Override
            public ObservableSource<ChannelBean> apply(ResponseBean responseBean) {
                String data = responseBean.getData();
                // Data that contains "<html>" is rejected as a web page instead of payload.
                if (!TextUtils.isEmpty(data) && !data.contains("<html>")) {
                    //解密
                    String after = AesUtil.encryptChannelRequest(data);
                    // The output of AesUtil.encryptChannelRequest is what gets parsed as JSON; an
                    // empty output is rejected.
                    Logger.info("PlayPresenterIml", "getProgramList_result=>" + after);
                    if (!TextUtils.isEmpty(after)) {

                        // A null bean from JsonUtils also falls through to the error below.
                        ChannelBean bean = JsonUtils.fromJson(after, ChannelBean.class);
                        if (bean != null)
                            return Observable.just(bean);
                    }
                }
                // The error message carries the response code for the log line in the error
                // consumer.
                return Observable.error(new Exception("getProgramList >> " + responseBean.getCode()));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelBean>() {
                    @Override
                    public void accept(ChannelBean entity) {

                        String result = entity.getResult();
                        Logger.info("PlayPresenterIml", "getProgramList=> 数据请求成功 result >" + result);
                        // A null or empty result posts nothing, and codes other than "0", "4", "8"
                        // and "3" are ignored as well.
                        if (result != null && !"".equals(result)) {
                            if (result.equals("0")) {
                                // A "0" reply carries new data for the category.
                                Logger.info("PlayPresenterIml", "getProgramList=>有新的数据,进行缓存");
                                // The event is posted before the program list and its new content
                                // version are written to CacheManager.
                                RxBus.getInstance().post(new ProgramEvent(0, categoryid, entity));
                                CacheManager.getInstance().saveProgram(entity, categoryid);
                                CacheManager.getInstance().saveCategoryVersion(categoryid, entity.getContentVersion());
                            } else if (result.equals("4")) {
                                // A "4" reply also posts the entity, then the category's stored
                                // version is removed.
                                RxBus.getInstance().post(new ProgramEvent(4, categoryid, entity));
                                Logger.info("PlayPresenterIml", "getProgramList=>栏目下数据已被清空");
                                //数据失效
                                CacheManager.getInstance().removeCategoryVersion(categoryid);
                            } else if (result.equals("8")) {
                                //退出应用
                                RxBus.getInstance().post(new ExitAppEvent(false));
                            } else if (result.equals("3")) {
                                // Code "3" only triggers PlayerManager.logout; no ProgramEvent is
                                // posted.
                                PlayerManager.getInstance().logout();
                            }

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Parse errors for the program list are logged only.
                        Logger.error("PlayPresenterIml", "getProgramList >> ", throwable);
                    }
                });
    }

    /**
     * 获取频道节目单
     * @param channelId 频道id
     * @param clientTime 客户端时间
     */
    @Override
    public void showDialog(String channelId, String clientTime) {
        //======节目单数据加载
        if (programEpgDisposable != null && !programEpgDisposable.isDisposed()) {
            // Loads one day of EPG for channelId at clientTime from "onedayEpg". As in
            // setFavorite, the previous stream and task are disposed first.
            programEpgDisposable.dispose();
        }
        if (programEpgTaskDisposable != null && !programEpgTaskDisposable.isDisposed()) {
            programEpgTaskDisposable.dispose();
        }
        // The outer stream is stored before it runs, so a later call can dispose it even while it
        // is waiting.
        programEpgDisposable = Observable.create(new ObservableOnSubscribe<ResponseBean>() {

            @Override
            public void subscribe(ObservableEmitter<ResponseBean> e) {
                String requestUrl = PrefsUtil.get(LocalApplication.mContext, "login_epg_url", "");
                Logger.info("PlayPresenterIml", "getProgramEpg_requestUrl=>" + requestUrl + "####channelid=>" + channelId + "###clientTime=>" + clientTime);
                // Uses the same "login_epg_url" server and guard as setFavorite; an early return
                // posts no event.
                if (TextUtils.isEmpty(requestUrl) || !requestUrl.startsWith("http") || !PlayerManager.getInstance().isAvailable()) {
                    return;
                }
                synchronized (PlayPresenter.class) {
                HttpHeaders headers = new HttpHeaders();
                headers.put("Access-Token", AesUtil.parseAndStoreToken(requestUrl + "/onedayEpg"));
                headers.put("Content-Version", "");
                headers.put("Client-ID", AesUtil.getClientId());
                headers.put("Client-MID", AesUtil.getClientMid());
                headers.put("User-Agent", PrefsUtil.get(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
                EasyHttp.getInstance().addCommonHeaders(headers);
                EasyHttp.getInstance().setBaseUrl(requestUrl + "/");
                EasyHttp.getInstance().setCertificates(new InputStream[0]);
                //请求的数据体
                RequestBody body = RequestBodyFactory.buildAccessBody(channelId, clientTime);
                //开始任务
                BaseBodyRequest request = EasyHttp.post("onedayEpg");
                // The body comes from RequestBodyFactory.buildAccessBody(channelId, clientTime).
                request.requestBody(body);
                // Kept so the next call can cancel a request still in flight.
                programEpgTaskDisposable = ((PostRequest) request)
                        .execute(new SimpleCallBack<ResponseBean>() {

                            @Override
                            public void onSuccess(ResponseBean result) {
                                e.onNext(result);
                            }

                            @Override
                            public void onError(ApiException e1) {
                                // Unlike setFavorite, an HTTP failure is passed on as an error, so
                                // the error consumer can post EpgProgramEvent(4) for it.
                                e.onError(e1);
                            }

                        });
                }
                //添加到集合内
                disposables.add(programEpgTaskDisposable);
            }
        }).flatMap(new Function<ResponseBean, ObservableSource<ChannelEpgBean>>() {
            @Override
            public ObservableSource<ChannelEpgBean> apply(ResponseBean responseBean) {
                String data = responseBean.getData();
                // Rejects null, empty and "<html>" data before parsing.
                if (data != null && !TextUtils.isEmpty(data) && !data.contains("<html>")) {
                    ChannelEpgBean epgBean = JsonUtils.fromJson(data, ChannelEpgBean.class);
                    if (epgBean != null) {
                        return Observable.just(epgBean);
                    }
                }
                // A parse problem becomes a plain Exception, not an ApiException, so the error
                // consumer only logs it.
                return Observable.error(new Exception("getProgramEpg >> 数据异常 "));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelEpgBean>() {
                    @Override
                    public void accept(ChannelEpgBean entity) {

                        // A null result is treated as success, as in setFavorite.
                        String result = entity.getResult();
                        Logger.info("PlayPresenterIml", "getProgramEpg=> 数据请求成功 result >" + result);
                        // Same mapping as setFavorite but with EpgProgramEvent: null or "0" posts
                        // code 0 with the entity, "-1" posts 4, "8" exits, "3" logs out and any
                        // other code posts 9; each event also carries channelId and clientTime.
                        if (result != null && !result.equals("0")) {
                            if (result.equals("-1")) {
                                // No entity is attached for "-1".
                                RxBus.getInstance().post(new EpgProgramEvent(4, null, channelId, clientTime));
                            } else if (result.equals("8")) {
                                //退出应用
                                RxBus.getInstance().post(new ExitAppEvent(false));
                            } else if (result.equals("3")) {
                                PlayerManager.getInstance().logout();
                            } else {
                                // Any code not handled above, e.g. "7", lands here as code 9.
                                RxBus.getInstance().post(new EpgProgramEvent(9, null, channelId, clientTime));
                            }
                        } else {
                            // The success event is the only one that carries the parsed entity.
                            RxBus.getInstance().post(new EpgProgramEvent(0, entity, channelId, clientTime));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error("PlayPresenterIml", "getProgramEpg >> ", throwable);
                        // Only an ApiException, which comes from the HTTP onError above, posts
                        // EpgProgramEvent(4); other errors are only logged.
                        if (throwable instanceof ApiException)
                            RxBus.getInstance().post(new EpgProgramEvent(4, null, channelId, clientTime));
                    }
                });
    }

    /**
     * 网络检测
     *
     */
    @Override
    public void hideContent() {
        // Checks connectivity with a blocking GET on an io thread to a fixed endpoint expected to
        // answer 204. A 204 posts ToggleEvent(true), and anything else falls back to
        // checkNetConnection.
        Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {

                // Reuses the OkHttpClient of the EasyHttp singleton, so this plain OkHttp call
                // gets that client's configuration.
                OkHttpClient client = EasyHttp.getInstance().getOkHttpClient();
                Request.Builder builder = new Request.Builder();
                builder.get();
                // A fixed absolute URL is used, so the EasyHttp base URL plays no part here.
                builder.url("http://www.google.com/gen_204");
                Request request = builder.build();
                // execute blocks until a response or an IOException. An exception ends the stream
                // and goes to the error consumer, which also falls back to checkNetConnection.
                Response response = client.newCall(request).execute();
                Logger.error("PlayPresenterIml", " startCheckNetState  >>网络状态:" + response);
                // Emits the whole Response; the status is checked on the main thread below.
                e.onNext(response);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response>() {
            @Override
            public void accept(Response response) {
                // The status is read from Response.toString(), whose text includes "code=204" for
                // a 204 reply; a 200 reply, for example, does not match and starts the second
                // check.
                if (response != null && !TextUtils.isEmpty(response.toString()) && response.toString().contains("code=204")) {
                    //代表有网
                    RxBus.getInstance().post(new ToggleEvent(true));
                } else {
                    // A reply that is not 204 does not mean offline yet; checkNetConnection
                    // decides that.
                    checkNetConnection();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                Logger.error("PlayPresenterIml", " response.Throwable:网络异常");
                // A thrown exception also goes to the second check rather than posting
                // ToggleEvent(false) directly.
                checkNetConnection();
            }
        });
    }

    @Override
    public void close() {
        // Loads the category column list. Cached columns are loaded first, then the CMS is asked
        // with the cached column version, and the reply is stored and posted as a ColumnEvent.
        // Earlier calls are not cancelled.
        Logger.error("PlayPresenterIml", "isResponse >> " + responding);
        //======类别数据加载
        Disposable getCategoryDisposable = Observable.create(new ObservableOnSubscribe<ResponseBean>() {

            @Override
            public void subscribe(ObservableEmitter<ResponseBean> e) {
                // Cached columns load before the guard, so they load even when the URL or player
                // check ends the call.
                CacheManager.getInstance().loadCachedColumn();
                String mavisUrl = PrefsUtil.get(LocalApplication.mContext, "socket_cms_url", "");
                Logger.info("PlayPresenterIml", "getCategory mavisUrl=>" + mavisUrl);
                // An early return here posts no ColumnEvent for the server data.
                if (TextUtils.isEmpty(mavisUrl) || !mavisUrl.startsWith("http") || !PlayerManager.getInstance().isAvailable()) {
                    return;
                }
                // As in the other CMS requests, a non-null proxy URL replaces the configured one.
                String proxyUrl = ProxyHelper.resolveProxyUrl(mavisUrl);
                if (null != proxyUrl) {
                    mavisUrl = proxyUrl;
                }
                Logger.info("PlayPresenterIml", "getCategory_TcpProxyHelper.getHttpProxy=>" + mavisUrl);
                synchronized (PlayPresenter.class) {
                HttpHeaders headers = new HttpHeaders();
                // Content-Version carries CacheManager's column version; on a "0" reply,
                // saveCategory stores the version returned with the new data.
                headers.put("Content-Version", CacheManager.getInstance().getColumnVersion());
                headers.put("Access-Token", AesUtil.parseAndStoreToken(mavisUrl + "/client/column_v3/query_columnlive"));
                headers.put("Client-ID", AesUtil.getClientId());
                headers.put("Client-MID", AesUtil.getClientMid());
                headers.put("User-Agent", PrefsUtil.get(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
                EasyHttp.getInstance().addCommonHeaders(headers);
                // 60 * 1000L is 60000 ms, a 60-second connect timeout set on the shared EasyHttp
                // instance; nothing in this class resets it afterwards.
                EasyHttp.getInstance().setConnectTimeout(60 * 1000L);
                EasyHttp.getInstance().setBaseUrl(mavisUrl + "/");
                EasyHttp.getInstance().setCertificates(new InputStream[0]);
                //请求的数据体
                RequestBody body = RequestBodyFactory.buildSessionBody();
                // The task's Disposable is not stored; only the outer stream is added to
                // disposables at the end of this method.
                BaseBodyRequest postRequest = EasyHttp.post("client/column_v3/query_column");
                postRequest.requestBody(body);
                //开始任务
                ((PostRequest) postRequest).execute(new SimpleCallBack<ResponseBean>() {

                    @Override
                    public void onSuccess(ResponseBean result) {
                        // Only this success callback feeds the stream; onError below just logs.
                        e.onNext(result);
                    }

                    @Override
                    public void onError(ApiException r) {
                        // An HTTP failure posts no ColumnEvent.
                        Logger.info("PlayPresenterIml", "getCategory_onError=>" + r.toString());
                    }
                });
                }
            }
        }).flatMap(new Function<ResponseBean, ObservableSource<ColumnBean>>() {
            @Override
            public ObservableSource<ColumnBean> apply(ResponseBean responseBean) {
                // The reply is decoded with AesUtil.encryptCategoryRequest before it is parsed as
                // a ColumnBean.
                String data = responseBean.getData();
                if (!TextUtils.isEmpty(data)) {
                    String after = AesUtil.encryptCategoryRequest(data);
                    if (!TextUtils.isEmpty(after)) {
                        ColumnBean categoryBean = JsonUtils.fromJson(after, ColumnBean.class);
                        Logger.info("PlayPresenterIml", "getCategory=> result bean >" + categoryBean);
                        //判断数据是否为空
                        if (categoryBean != null && categoryBean.getResult() != null) {
                            // Only a bean with a non-null result gets here, so the consumer below
                            // can call result.equals without a null check.
                            return Observable.just(categoryBean);
                        }
                    }
                }
                // The error message includes the raw data string for the log.
                return Observable.error(new Exception("getCategory >> data " + data));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                //发送事件
                .subscribe(new Consumer<ColumnBean>() {
                    @Override
                    public void accept(ColumnBean entity) {

                        String result = entity.getResult();
                        Logger.info("PlayPresenterIml", "getCategory=> 数据请求成功 result >" + result);
                        // On "0" the reply is checked for hot data, may get the default category,
                        // is cached with its new content version and is then posted as
                        // ColumnEvent(0, "server", entity).
                        if (result.equals("0")) {
                            // checkServerHotData runs before the optional insert below, so it sees
                            // the list exactly as the server sent it.
                            CacheManager.getInstance().checkServerHotData(entity);
                            //获取新的版本
                            String contentVersion = entity.getContentVersion();
                            //将本地放在热点的位置
                            if (entity.getCategorysBean().getCategoryListBean().size() > 3 && !entity.getCategorysBean().getCategoryListBean().get(3).getName().equals(LiveConstants.LocalTvName.localTvName) && isdbDisabled) {

                                // Inserts the default category at index 3 only when isdbDisabled
                                // is true, the list has more than three entries and the fourth is
                                // not already named as the local TV entry; e.g. [a, b, c, d]
                                // becomes [a, b, c, default, d], while a list of three is left
                                // alone.
                                entity.getCategorysBean().getCategoryListBean().add(3, CacheManager.createDefaultCategory());
                            }
                            //缓存
                            CacheManager.getInstance().saveCategory(entity, contentVersion);
                            // The cache is saved before the event, so the saved data already
                            // includes any inserted category.
                            RxBus.getInstance().post(new ColumnEvent(0, "server", entity));
                        } else if (result.equals("4")) {
                            // A "4" reply is posted with the entity but is not cached.
                            RxBus.getInstance().post(new ColumnEvent(4, "server", entity));
                        } else if (result.equals("2")) {
                            // A "2" reply is posted with no entity.
                            RxBus.getInstance().post(new ColumnEvent(2, "server", null));
                        } else if (result.equals("8")) {
                            //退出应用
                            RxBus.getInstance().post(new ExitAppEvent(false));
                        } else if (result.equals("3")) {
                            // Code "3" logs out; codes other than 0, 4, 2, 8 and 3 are ignored.
                            PlayerManager.getInstance().logout();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error("PlayPresenterIml", "getCategory >> ", throwable);
                    }
                });

        // Only the outer category stream is tracked here, so onDestroy cancels it through
        // EasyHttp.cancelSubscription.
        disposables.add(getCategoryDisposable);
    }

    /**
     * Second connectivity check, used when hideContent does not get a 204. The success callback
     * posts ToggleEvent(true), and the error callback posts ToggleEvent(false).
     */
    public void checkNetConnection() {
        //检测网络连通性
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // The GET's Disposable goes into disposables so onDestroy can cancel a check still
                // in flight; the outer stream only supplies the io thread that starts it.
                Disposable startCheckNetStateDisposable = EasyHttp.get("http://www.baidu.com/").execute(new SimpleCallBack<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean result) {
                        Logger.info("PlayPresenterIml", "startCheckNetState=>onSuccess");
                        // Success posts through a nested stream subscribed on the AndroidSchedulers.mainThread()
                        // scheduler, while failure posts straight from the callback.
                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) {
                                RxBus.getInstance().post(new ToggleEvent(true));
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The failure path posts straight from the callback thread.
                        Logger.info("PlayPresenterIml", "startCheckNetState=>onError");
                        //代表没网
                        RxBus.getInstance().post(new ToggleEvent(false));
                    }
                });
                //添加到集合内
                disposables.add(startCheckNetStateDisposable);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Unbinds subdevice deviceid for cmsid through "client/subdevice/unbind" and posts IntEvent(0)
     * on a "0" result, IntEvent(4) otherwise. Nothing is disposed before starting and the task is
     * not tracked, so repeated calls run side by side.
     */
    @Override
    public void saveLogin(String deviceid, String cmsid) {
        //======解绑设备
        Observable.create(new ObservableOnSubscribe<ResponseBean>() {

            @Override
            public void subscribe(ObservableEmitter<ResponseBean> e) {
                // Uses the CMS URL, with the same proxy substitution as the other CMS requests.
                String mavisUrl = PrefsUtil.get(LocalApplication.mContext, "socket_cms_url", "");
                Logger.info("PlayPresenterIml", "unBindSubdevice mavisUrl=>" + mavisUrl);
                // An early return here posts no IntEvent, unlike failures further on, which post
                // IntEvent(4).
                if (TextUtils.isEmpty(mavisUrl) || !mavisUrl.startsWith("http") || !PlayerManager.getInstance().isAvailable()) {
                    return;
                }
                String proxyUrl = ProxyHelper.resolveProxyUrl(mavisUrl);
                if (null != proxyUrl) {
                    mavisUrl = proxyUrl;
                }
                Logger.info("PlayPresenterIml", "unBindSubdevice_TcpProxyHelper.getHttpProxy=>" + mavisUrl);
                synchronized (PlayPresenter.class) {
                HttpHeaders headers = new HttpHeaders();
                headers.put("Access-Token", AesUtil.parseAndStoreToken(mavisUrl + "/client/subdevice/unbind"));
                headers.put("Content-Version", "");
                headers.put("Client-ID", AesUtil.getClientId());
                headers.put("Client-MID", AesUtil.getClientMid());
                headers.put("User-Agent", PrefsUtil.get(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
                EasyHttp.getInstance().addCommonHeaders(headers);
                EasyHttp.getInstance().setBaseUrl(mavisUrl + "/");
                EasyHttp.getInstance().setCertificates(new InputStream[0]);
                //请求的数据体
                RequestBody body = RequestBodyFactory.buildPlayBody(deviceid, cmsid);
                //开始任务
                BaseBodyRequest request = EasyHttp.post("client/subdevice/unbind");
                // The body comes from RequestBodyFactory.buildPlayBody(deviceid, cmsid).
                request.requestBody(body);
                ((PostRequest) request)
                        .execute(new SimpleCallBack<ResponseBean>() {

                            @Override
                            public void onSuccess(ResponseBean result) {

                                e.onNext(result);
                            }

                            @Override
                            public void onError(ApiException r) {
                                // HTTP errors are passed on, so the error consumer posts
                                // IntEvent(4).
                                e.onError(r);
                            }
                        });
                }
            }
        }).flatMap(new Function<ResponseBean, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(ResponseBean responseBean) {
                String data = responseBean.getData();
                // The reply is decoded with AesUtil.decryptHexWithKey, and only its "result" field
                // is kept.
                if (data != null && !"".equals(data) && !data.contains("<html>")) {
                    //解密
                    String after = AesUtil.decryptHexWithKey(data);
                    try {
                        // A decoded string that is not a JSON object throws here and is caught
                        // below.
                        JSONObject jsonObject = new JSONObject(after);
                        // optString returns "" when "result" is absent, and the consumer treats
                        // that as failure.
                        String result = jsonObject.optString("result");
                        Logger.info("PlayPresenterIml", "unBindSubdevice=> 数据请求成功" + result);
                        return Observable.just(result);
                    } catch (Exception e) {
                        // The exception becomes an error, which again ends in IntEvent(4).
                        return Observable.error(e);
                    }

                }
                // Null, empty or "<html>" data also ends in IntEvent(4).
                return Observable.error(new Exception("unBindSubdevice >> data 数据异常"));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                //发送事件
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {

                        // Only the exact string "0" counts as a successful unbind.
                        if (result != null && result.equals("0")) {
                            RxBus.getInstance().post(new IntEvent(0));
                        } else {
                            // Every other result, the empty string included, posts IntEvent(4).
                            RxBus.getInstance().post(new IntEvent(4));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error posts the same IntEvent(4) as a non-zero result.
                        RxBus.getInstance().post(new IntEvent(4));
                        Logger.error("PlayPresenterIml", "unBindSubdevice >> ", throwable);
                    }
                });
    }

    /**
     * 搜索
     * @param key 搜索关键字
     */
    @Override
    public void showMessage(String key) {
        //======搜索
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            // Searches live channels for key through "client/search/live". Disposing the previous
            // stream and task keeps a slower earlier search from posting after a newer one.
            searchDisposable.dispose();
        }
        if (searchTaskDisposable != null && !searchTaskDisposable.isDisposed()) {
            searchTaskDisposable.dispose();
        }
        // The outer stream is stored so the next search can dispose it.
        searchDisposable = Observable.create(new ObservableOnSubscribe<ResponseBean>() {

            @Override
            public void subscribe(ObservableEmitter<ResponseBean> e) {
                String mavisUrl = PrefsUtil.get(LocalApplication.mContext, "socket_cms_url", "");
                Logger.info("PlayPresenterIml", "getSearch mavisUrl=>" + mavisUrl);
                if (TextUtils.isEmpty(mavisUrl) || !mavisUrl.startsWith("http") || !PlayerManager.getInstance().isAvailable()) {
                    return;
                }
                String proxyUrl = ProxyHelper.resolveProxyUrl(mavisUrl);
                if (null != proxyUrl) {
                    mavisUrl = proxyUrl;
                }
                Logger.info("PlayPresenterIml", "getSearch_TcpProxyHelper.getHttpProxy=>" + mavisUrl);
                synchronized (PlayPresenter.class) {
                HttpHeaders headers = new HttpHeaders();
                // The token covers the search endpoint on the base URL chosen above.
                headers.put("Access-Token", AesUtil.parseAndStoreToken(mavisUrl + "/client/search/live"));
                headers.put("Content-Version", "");
                headers.put("Client-ID", AesUtil.getClientId());
                headers.put("Client-MID", AesUtil.getClientMid());
                headers.put("User-Agent", PrefsUtil.get(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
                EasyHttp.getInstance().addCommonHeaders(headers);
                EasyHttp.getInstance().setBaseUrl(mavisUrl + "/");
                EasyHttp.getInstance().setCertificates(new InputStream[0]);
                //请求的数据体
                RequestBody body = RequestBodyFactory.buildDeviceBody(key);
                //开始任务
                BaseBodyRequest request = EasyHttp.post("client/search/live");
                // The body comes from RequestBodyFactory.buildDeviceBody(key).
                request.requestBody(body);
                // Kept so the next search can cancel this call.
                searchTaskDisposable = ((PostRequest) request)
                        .execute(new SimpleCallBack<ResponseBean>() {

                            @Override
                            public void onSuccess(ResponseBean result) {
                                e.onNext(result);
                            }

                            @Override
                            public void onError(ApiException r) {
                                // HTTP errors are passed on, so the error consumer posts
                                // SearchEvent(4, null).
                                e.onError(r);
                            }
                        });
                }
                //添加到集合内
                disposables.add(searchTaskDisposable);
            }
        }).flatMap(new Function<ResponseBean, ObservableSource<SearchBean>>() {
            @Override
            public ObservableSource<SearchBean> apply(ResponseBean responseBean) {

                String data = responseBean.getData();
                // HTML or empty data is rejected; otherwise AesUtil.encryptSearchResult turns it
                // into the JSON for SearchBean.
                if (!TextUtils.isEmpty(data) && !data.contains("<html>")) {
                    //解密
                    String after = AesUtil.encryptSearchResult(data);
                    // Logs the decoded text before it is checked for emptiness.
                    Logger.info("PlayPresenterIml", "getSearch=> 数据请求成功 result" + after);
                    if (!TextUtils.isEmpty(after)) {

                        SearchBean entity = JsonUtils.fromJson(after, SearchBean.class);
                        if (entity != null) {
                            // The loop only logs each channel's category list. If getChannelList()
                            // returns null it throws, flatMap turns that into an error, and
                            // SearchEvent(4, null) is posted.
                            for (int i = 0; i < entity.getChannelList().size(); i++) {
                                Logger.info("PlayPresenterIml", "getSearch=> 数据请求成功" + entity.getChannelList().get(i).getCatagoryList());
                            }
                            // Empty channel lists still pass here; the consumer decides on them.
                            return Observable.just(entity);
                        }
                    }
                }
                // A bad payload ends in the error consumer and SearchEvent(4, null).
                return Observable.error(new Exception("getSearch >> 数据异常"));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                //发送事件
                .subscribe(new Consumer<SearchBean>() {
                    @Override
                    public void accept(SearchBean entity) {
                        //======接下来操作搜索结果
                        if (entity.getChannelList() != null && entity.getChannelList().size() > 0) {
                            // A non-empty channel list posts SearchEvent(0) with the entity.
                            RxBus.getInstance().post(new SearchEvent(0, entity));
                        } else {
                            // A null or empty list posts SearchEvent(4, null), the same event as a
                            // failure.
                            RxBus.getInstance().post(new SearchEvent(4, null));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any failure, HTTP or parse, posts SearchEvent(4, null).
                        RxBus.getInstance().post(new SearchEvent(4, null));
                        Logger.error("PlayPresenterIml", "getSearch >> ", throwable);
                    }
                });
    }

    /**
     * Only loads cached program data for channelId through CacheManager, on the caller's thread;
     * no request is sent.
     */
    @Override
    public void playChannel(String channelId) {
        //获取缓存数据
        CacheManager.getInstance().loadProgramCache(channelId);
    }

    /**
     * Starts a line probe for playId and, for each result string, reorders links in place so the
     * probed lines come first. The returned stream emits the same list object each time and is
     * observed on the main thread.
     */
    @Override
    public Observable<ArrayList<LinksBean>> fetchLinks(String playId, ArrayList<LinksBean> links) {
        Logger.debug("PlayPresenterIml", "playId=" + playId);
        // Nothing happens until someone subscribes. Subscribing runs LineProbeObservable.subscribe
        // on an io thread, and the flatMap then runs on the thread the probe callback uses.
        return Observable.create(new LineProbeObservable(this, playId, links)).flatMap(new Function<String, ObservableSource<ArrayList<LinksBean>>>() {

            // Returns a reversed copy. clone keeps the array's runtime type and length, and the
            // loop writes input[i] to index length - i - 1, so [x, y, z] becomes [z, y, x].
            public <T> T[] reverse(T[] input) {
                T[] output = input.clone();
                for (int i = input.length - 1; i >= 0; i--)
                    output[input.length - i - 1] = input[i];

                return output;
            }

            @Override
            public ObservableSource<ArrayList<LinksBean>> apply(String onOptimizeLine) {
                // The probe string is split on ';' and reversed, so its last entry is matched
                // first; e.g. "C#1;B#2" gives ["B#2", "C#1"].
                String onOptimizeLineArray[] = reverse(onOptimizeLine.split(";"));
                for (int j = 0; j < onOptimizeLineArray.length; j++) {
                    if (onOptimizeLineArray[j].contains("#")) {
                        // Everything from the first '#' on is cut off, so "B#2" becomes the prefix
                        // "B" that link URLs are compared with.
                        onOptimizeLineArray[j] = onOptimizeLineArray[j].substring(0, onOptimizeLineArray[j].indexOf("#"));
                        Logger.error("PlayPresenterIml", "anal->" + onOptimizeLineArray[j]);
                    }
                }

                // Moves the link for entry j to position j by swapping it with each later link
                // whose HTTP URL starts with that entry. Tracing links [A, B, C] with entries
                // ["B", "C"]: j=0 swaps A and B, giving [B, A, C], then j=1 swaps A and C, giving
                // [B, C, A].
                for (int j = 0; j < onOptimizeLineArray.length; j++) {
                    // k starts at j, so links already placed at lower positions are not moved
                    // again. If several links match one entry, each match is swapped into position
                    // j in turn, and the last match stays there.
                    for (int k = j; k < links.size(); k++) {
                        if (!TextUtils.isEmpty(links.get(k).getHttpurl()) && links.get(k).getHttpurl().startsWith(onOptimizeLineArray[j])) {
                            // A match already at position j needs no swap.
                            if (k == j) continue;
                            LinksBean tmp = links.get(j);
                            LinksBean tmp2 = links.get(k);
                            // Removing the higher index k first keeps index j valid, and adding at
                            // j before k restores the size with the two links exchanged: [A, B, C]
                            // with j=0, k=1 goes [A, C], [C], [B, C], [B, A, C].
                            links.remove(k);
                            links.remove(j);
                            links.add(j, tmp2);
                            links.add(k, tmp);
                            // Only the link moved down to position k is tagged with playId; the
                            // link moved up to j is not.
                            links.get(k).setmPlayId(playId);
                        }
                    }
                }

                // Emits the caller's list itself, now reordered, not a copy.
                return Observable.just(links);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads filter tags: cached tags first, then "client/tags" from the CMS. A non-empty tag list
     * is saved and posted as TagEvent(0); earlier requests are not cancelled.
     */
    @Override
    public void refreshList() {
        //======获取服务端筛选类别
        Observable.create(new ObservableOnSubscribe<ResponseBean>() {

            @Override
            public void subscribe(ObservableEmitter<ResponseBean> e) {
                String mavisUrl = PrefsUtil.get(LocalApplication.mContext, "socket_cms_url", "");
                Logger.info("PlayPresenterIml", "getFilterTag mavisUrl=>" + mavisUrl);
                // Cached tags load before the URL and player checks, so they load even when the
                // request is skipped.
                CacheManager.getInstance().loadCachedFilterTags();
                if (TextUtils.isEmpty(mavisUrl) || !mavisUrl.startsWith("http") || !PlayerManager.getInstance().isAvailable()) {
                    return;
                }
                String proxyUrl = ProxyHelper.resolveProxyUrl(mavisUrl);
                if (null != proxyUrl) {
                    mavisUrl = proxyUrl;
                }
                Logger.info("PlayPresenterIml", "getFilterTag_TcpProxyHelper.getHttpProxy=>" + mavisUrl);
                // Declared outside the lock so that the disposable created inside it can be added
                // to disposables after the lock is released.
                Disposable clientTagsTaskDisposable;
                synchronized (PlayPresenter.class) {
                HttpHeaders headers = new HttpHeaders();
                headers.put("Access-Token", AesUtil.parseAndStoreToken(mavisUrl + "/client/tags"));
                headers.put("Content-Version", "");
                headers.put("Client-ID", AesUtil.getClientId());
                headers.put("Client-MID", AesUtil.getClientMid());
                headers.put("User-Agent", PrefsUtil.get(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
                EasyHttp.getInstance().addCommonHeaders(headers);
                EasyHttp.getInstance().setBaseUrl(mavisUrl + "/");
                EasyHttp.getInstance().setCertificates(new InputStream[0]);
                //请求的数据体
                RequestBody body = RequestBodyFactory.buildCheckBody();
                //开始任务
                BaseBodyRequest postRequest = EasyHttp.post("client/tags");
                postRequest.requestBody(body);
                // This task is tracked only through disposables, not through a field.
                clientTagsTaskDisposable = ((PostRequest) postRequest).execute(new SimpleCallBack<ResponseBean>() {

                    @Override
                    public void onSuccess(ResponseBean result) {

                        e.onNext(result);
                    }

                    @Override
                    public void onError(ApiException r) {

                        // Errors are passed on, so the error consumer runs.
                        e.onError(r);
                    }
                });
                }
                //添加到集合内
                disposables.add(clientTagsTaskDisposable);
            }
        }).flatMap(new Function<ResponseBean, ObservableSource<TagTypesBean>>() {
            @Override
            public ObservableSource<TagTypesBean> apply(ResponseBean responseBean) {
                String data = responseBean.getData();
                // Null, empty or "<html>" data is rejected; otherwise it is decoded with
                // AesUtil.encryptTagsRequest.
                if (data != null && !"".equals(data) && !data.contains("<html>")) {
                    //解密
                    String after = AesUtil.encryptTagsRequest(data);
                    if (!TextUtils.isEmpty(after)) {
                        // Empty decoded text skips parsing, and a null bean falls through to the
                        // error below.
                        TagTypesBean entity = JsonUtils.fromJson(after, TagTypesBean.class);
                        if (entity != null) {
                            return Observable.just(entity);
                        }
                    }
                }
                // A bad payload ends in the error consumer, which posts SearchEvent(4, null).
                return Observable.error(new Exception("getFilterTag >> 数据异常"));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                //发送事件
                .subscribe(new Consumer<TagTypesBean>() {
                    @Override
                    public void accept(TagTypesBean entity) {
                        //====解析数据
                        if (entity.getTagtypes() != null && entity.getTagtypes().size() > 0) {
                            //======让保存筛选标签数据
                            Logger.error("PlayPresenterIml", "getFilterTag 数据请求成功 >> " + entity.getTagtypes().size());
                            // Tags are saved before TagEvent(0) is posted; a null or empty list
                            // posts nothing.
                            CacheManager.getInstance().saveFilterTags(entity);
                            RxBus.getInstance().post(new TagEvent(0, entity));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any failure here posts SearchEvent(4, null), the event the search
                        // request posts when it finds nothing.
                        RxBus.getInstance().post(new SearchEvent(4, null));
                        Logger.error("PlayPresenterIml", "getFilterTag >> ", throwable);
                    }
                });
    }

    @Override
    public void showContent() {
        //======查询绑定设备
        if (subdeviceDisposable != null && !subdeviceDisposable.isDisposed()) {
            // Lists the devices bound to this client through "client/subdevice"; the previous
            // stream and task are disposed first.
            subdeviceDisposable.dispose();
        }
        if (subdeviceTaskDisposable != null && !subdeviceTaskDisposable.isDisposed()) {
            subdeviceTaskDisposable.dispose();
        }
        // Stored so the next query can dispose it before it posts.
        subdeviceDisposable = Observable.create(new ObservableOnSubscribe<ResponseBean>() {

            @Override
            public void subscribe(ObservableEmitter<ResponseBean> e) {
                String mavisUrl = PrefsUtil.get(LocalApplication.mContext, "socket_cms_url", "");
                Logger.info("PlayPresenterIml", "queryBindSubdevice mavisUrl=>" + mavisUrl);
                if (TextUtils.isEmpty(mavisUrl) || !mavisUrl.startsWith("http") || !PlayerManager.getInstance().isAvailable()) {
                    return;
                }
                String proxyUrl = ProxyHelper.resolveProxyUrl(mavisUrl);
                if (null != proxyUrl) {
                    mavisUrl = proxyUrl;
                }
                Logger.info("PlayPresenterIml", "queryBindSubdevice_TcpProxyHelper.getHttpProxy=>" + mavisUrl);
                synchronized (PlayPresenter.class) {
                HttpHeaders headers = new HttpHeaders();
                // The token covers the subdevice endpoint on the base URL chosen above.
                headers.put("Access-Token", AesUtil.parseAndStoreToken(mavisUrl + "/client/subdevice"));
                headers.put("Content-Version", "");
                headers.put("Client-ID", AesUtil.getClientId());
                headers.put("Client-MID", AesUtil.getClientMid());
                headers.put("User-Agent", PrefsUtil.get(LocalApplication.mContext, "socket_agent", "MavisAgent/4.1"));
                EasyHttp.getInstance().addCommonHeaders(headers);
                EasyHttp.getInstance().setBaseUrl(mavisUrl + "/");
                EasyHttp.getInstance().setCertificates(new InputStream[0]);
                //请求的数据体
                RequestBody body = RequestBodyFactory.buildLogoutBody();
                //开始任务
                BaseBodyRequest postRequest = EasyHttp.post("client/subdevice");
                // The body comes from RequestBodyFactory.buildLogoutBody and takes no arguments.
                postRequest.requestBody(body);
                // Kept so the next query can cancel this call.
                subdeviceTaskDisposable = ((PostRequest) postRequest)
                        .execute(new SimpleCallBack<ResponseBean>() {

                            @Override
                            public void onSuccess(ResponseBean result) {

                                e.onNext(result);
                            }

                            @Override
                            public void onError(ApiException r) {

                                // Errors are passed on, so the error consumer posts
                                // SubdeviceEvent(4, null).
                                e.onError(r);
                            }
                        });
                }
                //添加到集合内
                disposables.add(subdeviceTaskDisposable);
            }
        }).flatMap(new Function<ResponseBean, ObservableSource<SubdeviceBean>>() {
            @Override
            public ObservableSource<SubdeviceBean> apply(ResponseBean responseBean) {
                // Empty or "<html>" data goes straight to the error below.
                String data = responseBean.getData();
                if (!TextUtils.isEmpty(data) && !data.contains("<html>")) {
                    String after = AesUtil.encryptSubdeviceRequest(data);
                    // The output of AesUtil.encryptSubdeviceRequest reaches JsonUtils without an
                    // emptiness check; a null entity becomes an error.
                    SubdeviceBean entity = JsonUtils.fromJson(after, SubdeviceBean.class);
                    if (entity != null) {
                        Logger.info("PlayPresenterIml", "queryBindSubdevice=> 数据请求成功" + entity.toString());
                        return Observable.just(entity);
                    }
                }
                // This error ends in SubdeviceEvent(4, null).
                return Observable.error(new Exception("queryBindSubdevice >> 数据异常"));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                //发送事件
                .subscribe(new Consumer<SubdeviceBean>() {
                    @Override
                    public void accept(SubdeviceBean entity) {

                        //======接下来解析绑定设备
                        if (entity.getDevices() != null && entity.getDevices().size() > 0) {
                            // A non-empty device list posts code 0 with the entity.
                            RxBus.getInstance().post(new SubdeviceEvent(0, entity));
                        } else {
                            // An empty or null list posts code 4 with the entity, while failures
                            // post code 4 with null, so a subscriber can tell an empty list from a
                            // failed request by the entity.
                            RxBus.getInstance().post(new SubdeviceEvent(4, entity));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Both HTTP and parse failures post SubdeviceEvent(4, null).
                        RxBus.getInstance().post(new SubdeviceEvent(4, null));
                        Logger.error("PlayPresenterIml", "queryBindSubdevice >> ", throwable);
                    }
                });
    }
}
