/*
 * Looks up the device's public IP address by sending GET requests on the io thread and stores the
 * first usable answer in preferences under ip_address. requestIp picks the address from
 * requestCount, counts the attempt, cancels earlier requests and starts a new one. A failure goes
 * through onUrlFailed and switchToNextUrl back into requestIp. The first attempt expects JSON and
 * reads its ip field; later attempts take the whole body as the address.
 */
package app.diagnosis;

import android.text.TextUtils;

import app.util.JsonUtils;
import app.util.Logger;
import app.util.PrefsUtil;

import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.UtcTimeBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.exception.ApiException;

import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/*
 * 获取终端外网IP地址：请求失败时切换到下一个地址重试
 */
public class TerminalIpProbe {

    /**
     * All state is static, so one probe sequence is shared by the whole process. Once requestCount
     * passes 2, requestIp does nothing more until resetSwitch.
     */
    public static String currentUrl;
    /**
     * The handle of each started request is appended here, and cancelPendingRequests disposes
     * every entry.
     */
    public static ArrayList<Disposable> disposables = new ArrayList<>();

    //请求次数
    public static int requestCount = 0;


    public static void requestIp() {
        // Checked before the count is raised, so counts 0, 1 and 2 each allow one attempt.
        if (!hasRetriesLeft()) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {

                // The count chooses the address: 0 gives the one parsed as UtcTimeBean JSON, 1 the
                // plain-text one, and 2 sets nothing, so the third attempt reuses the second
                // address. If every attempt fails, requestIp returns early once the count reaches
                // 3.
                if (getRequestCount() == 0) {
                    setCurrentUrl("http://clock-host.example/time");
                } else if (getRequestCount() == 1) {
                    setCurrentUrl("http://ifconfig.co/ip");
                }
                // Raised before the request is sent, so the count records attempts started, not
                // attempts finished.
                incrementRequestCount();
                // Disposes every handle stored so far; the new request's handle is added only
                // afterwards, so it stays live.
                cancelPendingRequests();
                Logger.info("TerminalIpAddressRequest", "startRequest=>" + getCurrentUrl());
                if (getCurrentUrl().startsWith("http")) { // 若网址是合法的，则进行请求
                    Disposable disposable = EasyHttp.get(getCurrentUrl()).execute(new SimpleCallBack<ResponseBean>() {
                        @Override
                        public void onError(ApiException e) {
                            // An HTTP error follows the same retry path as an empty or unusable
                            // answer.
                            onUrlFailed(getCurrentUrl());
                        }

                        @Override
                        public void onSuccess(ResponseBean booleanResponseBean) {
                            String responseString = booleanResponseBean.getData();
                            Logger.info("TerminalIpAddressRequest", "onSuccess=>" + getCurrentUrl() + "###=>" + responseString);
                            // An empty body counts as a failed address.
                            if (TextUtils.isEmpty(responseString)) {
                                onUrlFailed(getCurrentUrl());
                            } else {
                                // Plain-text answers are stored exactly as received, without
                                // trimming or a format check.
                                if (getCurrentUrl().startsWith("http://ifconfig.co/ip") || getCurrentUrl().startsWith("http://cdn-host.example/myip")) {
                                    onIpResolved(responseString);
                                } else if (getCurrentUrl().startsWith("http://clock-host.example/time")) {
                                    // The JSON is mapped to UtcTimeBean; a null bean or an empty
                                    // ip counts as a failure.
                                    UtcTimeBean utcTimeBean = JsonUtils.fromJson(responseString, UtcTimeBean.class);
                                    if (utcTimeBean != null && !TextUtils.isEmpty(utcTimeBean.getIp())) {
                                        onIpResolved(utcTimeBean.getIp());
                                    } else {
                                        onUrlFailed(getCurrentUrl());
                                    }

                                }

                            }
                        }
                    });
                    getDisposables().add(disposable);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();

    }

    // 请求失败
    public static void onUrlFailed(String url) {
        switchToNextUrl(url);
    }

    // 进行切换到 下一个请求地址请求IP
    public static void switchToNextUrl(String url) {
        // The branch only decides whether to retry; requestIp picks the next address from
        // requestCount. A URL that matches none of these prefixes ends the sequence.
        if (url.startsWith("http://cdn-host.example/myip")) {
            Logger.info("TerminalIpAddressRequest", "CDN地址失效...请求clock-host.example");
            requestIp(); // 递归调用进行下一次尝试

        } else if (url.startsWith("http://clock-host.example/time")) {
            Logger.info("TerminalIpAddressRequest", "clock-host.example地址失效...请求ifconfig.co/ip");
            requestIp(); // 递归调用进行下一次尝试

        } else if (url.startsWith("http://ifconfig.co/ip")) {
            Logger.info("TerminalIpAddressRequest", "ifconfig.co地址失效...请求cdn-host.example/myip");
            requestIp(); // 递归调用进行下一次尝试

        }
    }


    // 请求成功
    public static void onIpResolved(String result) {
        saveIpAddress(result);
    }

    // 保存IP地址
    public static void saveIpAddress(String ipAddress) {
        // Each success overwrites the previous value under ip_address.
        PrefsUtil.putString(LocalApplication.mContext, "ip_address", ipAddress);
    }


    public static String setCurrentUrl(String currentUrl_) {
        currentUrl = currentUrl_;
        return currentUrl_;
    }

    public static int getRequestCount() {
        return requestCount;
    }

    public static int incrementRequestCount() {
        // Post-increment returns the old value, so 0 is returned while the field becomes 1;
        // requestIp ignores the result.
        return requestCount++;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 停止正在发送中的请求
     */
    public static void cancelPendingRequests() {
        disposeSubscriptions();
    }

    /**
     * Returns the live list rather than a copy, so handles added through it are the ones
     * disposeSubscriptions cancels.
     */
    public static ArrayList getDisposables() {
        return disposables;
    }

    // 判断是否还剩重试次数
    public static boolean hasRetriesLeft() {
        return requestCount <= 2;
    }

    /**
     * BaseProgramView advances to the next play line on a stream failure while switching is
     * allowed, and resets it after the last line.
     */
    public static boolean isAutoSwitch() {
        return hasRetriesLeft();
    }

    public static void resetSwitch() {
        // Clears only the count; currentUrl and the stored handles keep their values.
        requestCount = 0;
    }

    public static void disposeSubscriptions() {
        if (disposables != null) {
            for (int i = 0; i < disposables.size(); i++) {
                EasyHttp.cancelSubscription(disposables.get(i));
            }
        }
    }
}
