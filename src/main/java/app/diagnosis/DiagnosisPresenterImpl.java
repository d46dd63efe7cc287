/*
 * Runs a three-step network check and reports each step to a ResultListener: router reachability
 * from the local address, then an HTTP GET to a public site, then a ping of the current play URL.
 * A step starts the next only when it succeeds, so a failed router check ends the run after one
 * callback. The listener is held in view, which every callback checks for null because onDestroy
 * clears it while requests may still be running. HTTP request handles collect in subscriptions so
 * onDestroy can cancel them. setView must be called before checkRouterConnection for any result to
 * be delivered.
 */
package app.diagnosis;

import android.text.TextUtils;

import app.util.AppUtil;
import app.util.ConfigUtils;
import app.util.Logger;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.live.application.LocalApplication;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.exception.ApiException;

import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.util.ArrayList;

public class DiagnosisPresenterImpl implements LifecyclePresenter {
    /**
     * Receiver of results; it is null before setView and after onDestroy, and results are then
     * dropped.
     */
    public ResultListener view;
    /**
     * Handles of internet-check requests, added from the io thread; onDestroy cancels every entry.
     */
    public ArrayList<Disposable> subscriptions = new ArrayList<>();


    @Override
    public void onDestroy() {
        Logger.info("DiagnosisPresenterIml", "onDestroy_销毁");
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                EasyHttp.cancelSubscription(subscriptions.get(i));
            }
        }
        // Cleared after the cancels so that callbacks still arriving find no view and skip
        // notifying it.
        view = null;
    }

    public void setView(ResultListener resultListener) {
        // Only the first listener is kept; a later call is ignored until onDestroy sets view back
        // to null.
        if (view == null) {
            view = resultListener;
        }
    }


    public void checkRouterConnection() {
        int connect;
        boolean isRouterAccess;
        // The network type code selects how the local side is checked; any value other than 1 or 2
        // counts as no router access.
        connect = ConfigUtils.getNetworkType(LocalApplication.mContext);
        Logger.info("DiagnosisPresenterIml", "checkConnectRouter......start");
        if (connect == 1) {// WIFI
            String wifiAddress = AppUtil.getWifiIp();
            Logger.info("DiagnosisPresenterIml", "checkConnectRouter_getWifiRouteIPAddress==>" + wifiAddress);
            isRouterAccess = !(TextUtils.isEmpty(wifiAddress) || wifiAddress.equals("0.0.0.0"));
        } else if (connect == 2) {// 其他网卡
            String routeAddress = AppUtil.getRouteIp();
            Logger.info("DiagnosisPresenterIml", "checkConnectRouter_getGateWay==>" + routeAddress);
            // An empty gateway or the literal "dev" is treated as no route.
            isRouterAccess = !(TextUtils.isEmpty(routeAddress) || routeAddress.equals("dev"));
        } else {
            isRouterAccess = false;
        }
        // The router result is reported before the internet check starts, so the listener sees
        // onRouterResult first.
        if (view != null) {
            view.onRouterResult(isRouterAccess);
        }
        if (isRouterAccess) {
            checkInternetConnection();
        }
    }


    public void checkInternetConnection() {
        Logger.info("DiagnosisPresenterIml", "checkConnectInternet......http://www.baidu.com..._...start");

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // These settings are applied to the instance returned by EasyHttp.getInstance(),
                // not to the request builder; the connect timeout is 5000 ms, about 5 seconds.
                EasyHttp.getInstance().setCertificates(new InputStream[0]);
                EasyHttp.getInstance().setConnectTimeout(5000L);
                // The request runs asynchronously: subscribe only starts it on the io thread, and
                // the outcome arrives in one of the two callbacks below.
                Disposable disposable = EasyHttp.get("http://www.baidu.com")
                        .execute(new SimpleCallBack<ResponseBean>() {
                            @Override
                            public void onError(ApiException e) {
                                // A null exception produces no callback, so the listener then gets
                                // no internet result.
                                if (e != null) {
                                    if (view != null) {
                                        view.onInternetResult(false);
                                    }
                                    Logger.info("DiagnosisPresenterIml", "网络是不通的_startCheckNetState....=>" + e.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(ResponseBean booleanResponseBean) {
                                // On success, the code moves to the AndroidSchedulers.mainThread()
                                // scheduler before notifying the view and starting the server
                                // check.
                                Observable.create(new ObservableOnSubscribe<Boolean>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Boolean> e) {
                                        Logger.info("DiagnosisPresenterIml", "baidu网络是通的....");
                                        if (view != null) {
                                            view.onInternetResult(true);
                                        }
                                        // Only a successful internet check leads on to the server
                                        // check.
                                        checkServerConnection();
                                    }
                                }).subscribeOn(AndroidSchedulers.mainThread())
                                        .subscribe();
                            }
                        });
                // Kept so that onDestroy can cancel the request if the view goes away first.
                subscriptions.add(disposable);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();

    }

    public void checkServerConnection() {
        Logger.info("DiagnosisPresenterIml", "checkConnectServer......start");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                Logger.info("DiagnosisPresenterIml", "linePing...start..");
                // Runs on the io thread through subscribeOn; an empty ping result emits nothing,
                // so the listener then gets no server result at all.
                String value = ConfigUtils.pingLine(ColumnManager.getInstance().getPlayUrl());
                Logger.info("DiagnosisPresenterIml", "linePing_返回的结果数据:" + value + "###address=>" + ColumnManager.getInstance().getPlayUrl());
                if (!TextUtils.isEmpty(value)) {
                    emitter.onNext(value);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        Logger.info("DiagnosisPresenterIml", "linePing_返回的结果数据:" + s);
                        boolean isServerAccess;
                        if (TextUtils.isEmpty(s)) {
                            isServerAccess = true;
                        } else {
                            String[] values = s.split(",");
                            // The text is split on commas and its second field parsed as an
                            // integer; access holds when there is no second field or the field is
                            // below 95. For example "a,12" gives true, "a,95" gives false, and "a"
                            // alone gives true.
                            isServerAccess = values.length < 2 || Integer.valueOf(values[1]) < 95;
                        }
                        if (view != null) {
                            view.onServerResult(isServerAccess);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            Logger.info("DiagnosisPresenterIml", "linePing onError: " + e.toString());
                        }
                        // Any error in the ping chain reports the server as unreachable.
                        if (view != null) {
                            view.onServerResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.info("DiagnosisPresenterIml", "linePing onComplete: ");
                    }
                });

    }

    /**
     * One callback per step; onRouterResult runs on the thread that called checkRouterConnection,
     * and onServerResult on the Android main thread because of observeOn.
     */
    public interface ResultListener {
        void onServerResult(boolean isAccess);

        void onInternetResult(boolean isAccess);

        void onRouterResult(boolean isAccess);
    }
}
