/*
 * Checks for an app upgrade and, when the server reports a download address, builds a QR-code link
 * from it and stores it in preferences. requestUpgrade posts encrypted account info, decrypts the
 * reply into an UpgradeBean, then zips the bean's url with the token reply from fetchQrCodeToken.
 * The combined link is saved under "qr_code_img". All network work runs on the RxJava io scheduler
 * and nothing is returned, so the stored preference is the only visible result.
 */
package app.menu;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.player.PlayerManager;
import app.net.device.PlatformUtil2;
import app.util.AesUtil;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.PrefsUtil;

import com.google.gson.Gson;

import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.BaseResp;
import com.brivetor.stv.live.bean.UpgradeBean;
import com.brivetor.stv.live.bean.UploadInfo2;
import com.brivetor.stv.live.login.bean.QRCodeBean;
import com.zenroza.requestapi.OkHttpHelper;
import com.zenroza.requestapi.bean.LoginInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApkInfoRequest extends BaseResp {
    private static final String TAG = "ApkInfoRequest";

    /**
     * The chain is subscribed here with no consumer, so callers get no result or error callback.
     * It returns at once when PlayerManager has no user info, because fetchQrCodeToken later wraps
     * that same user info.
     */
    public static void requestUpgrade() {
        if (PlayerManager.getInstance().getUserInfo() == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<UpgradeBean>() {
            @Override
            public void subscribe(ObservableEmitter<UpgradeBean> emitter) throws Exception {
                // Runs on an io thread once subscribed. Account info is turned into JSON and
                // encrypted with the flag-2 AES variant before sending, while the reply is
                // decrypted with decryptAes, a different call.
                String jsonString = JsonUtils.toJson(new UploadInfo2(LocalApplication.mContext).updateAccountInfo());
                String data = AesUtil.encryptAesBase64Flag2(jsonString, "AES_KEY_PLACEHOLDER");
                Logger.debug(TAG, "requestUpgrade request json=>" + jsonString + "   encodeData=>" + data);

                Request.Builder build_new = new Request.Builder();
                build_new.header("NoEncryption", "NoEncryption");
                build_new.url("https://appupd.example/app_manager/appinfo");
                // The encrypted Base64 string is sent as a raw text/plain body, not as JSON.
                build_new.post(RequestBody.create(MediaType.parse("text/plain"), data));
                Request request = build_new.build();
                // execute() blocks, which works here only because subscribeOn(Schedulers.io())
                // moves this subscribe body off the caller's thread. An IOException thrown here is
                // passed downstream as an error by Observable.create.
                Response responseFlag2 = OkHttpHelper.getInterceptedClient().newCall(request).execute();
                if (responseFlag2.isSuccessful()) {
                    String responseData = responseFlag2.body().string();
                    Logger.debug(TAG, "upLoadAppInfo data=>" + responseData);
                    String decodeData = AesUtil.decryptAes(responseData, "AES_KEY_PLACEHOLDER");
                    Logger.debug(TAG, "getUpgradeBeanBlock response data=>" + responseData + "   decodeData=>" + decodeData);
                    UpgradeBean upgradeBean = JsonUtils.fromJson(decodeData, UpgradeBean.class);
                    // A reply that does not parse ends the stream without an item, so the QR step
                    // never runs. A non-2xx reply ends the same way.
                    if (upgradeBean == null) {
                        emitter.onComplete();
                    } else {
                        emitter.onNext(upgradeBean);
                    }
                } else {
                    Logger.debug(TAG, "getUpgradeBeanBlock response response.code=>" + responseFlag2.code());
                    emitter.onComplete();
                }
            }
        }).flatMap(new Function<UpgradeBean, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(UpgradeBean upgradeBean) {
                if (TextUtils.isEmpty(upgradeBean.getUrl())) {
                    return null;
                }
                // zip waits for one item from each side: the url and the token reply, which
                // fetchQrCodeToken requests on its own io thread. If the token call emits nothing,
                // no link is built.
                return Observable.zip(Observable.just(upgradeBean.getUrl()), fetchQrCodeToken(), new BiFunction<String, QRCodeBean, Bitmap>() {

                    @Override
                    public Bitmap apply(String url, QRCodeBean qrCode) {
                        Logger.debug(TAG, "url >> " + url);
                        Logger.debug(TAG, "qrCodeBean >> " + new Gson().toJson(qrCode));
                        // A non-zero result means the token call failed. Throwing sends the error
                        // down the chain, and the stored link is left unchanged.
                        if (qrCode.getResult() != 0) {
                            throw new IllegalStateException("getQrcodeToken result=" + qrCode.getResult() + "  message=>" + qrCode.getMessage());
                        }
                        String qrcodetoken = qrCode.getQRCodeToken();
                        // The token is encrypted with the three-argument encryptAesBase64 variant
                        // and used as the param query value.
                        String param = AesUtil.encryptAesBase64(qrcodetoken, "AES_KEY_PLACEHOLDER", 10);
                        // Example: "host/update/" becomes "host/update" and then
                        // "host/update?param=<encrypted token>". A url without the trailing slash
                        // just gets the query appended.
                        if (url.endsWith("/")) {
                            url = url.substring(0, url.length() - 1);

                        }
                        url += "?param=" + param;
                        Logger.info(TAG, "path=>" + url);
                        // Stored under "qr_code_img", overwriting any earlier link.
                        PrefsUtil.putString(LocalApplication.mContext, "qr_code_img", url);
                        return null;
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Reads the user info at call time. The stored "zenroza_mac" value is sent as accountId, and
     * empty strings are sent when prefs hold nothing.
     */
    public static Observable<QRCodeBean> fetchQrCodeToken() {
        // The LoginInfo passed into the function is not read. The body is built from preference
        // values plus the device id from PlatformUtil2.
        return Observable.just(PlayerManager.getInstance().getUserInfo()).flatMap(new Function<LoginInfo, ObservableSource<QRCodeBean>>() {
            @Override
            public ObservableSource<QRCodeBean> apply(LoginInfo userInfo) {
                String andoirdID = PrefsUtil.getString(LocalApplication.mContext, "zenroza_mac", "");
                String token = PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", "");
                Logger.debug(TAG, "andoirdID >> " + andoirdID);
                Logger.debug(TAG, "token >> " + (TextUtils.isEmpty(token) ? "" : "***"));
                // String.format inserts the three values exactly as they are. For example, sn "A",
                // accountId "B" and token "C" give {"sn":"A", "accountId": "B","token": "C"}.
                String body = String.format("{\"sn\":\"%s\", \"accountId\": \"%s\",\"token\": \"%s\"}", PlatformUtil2.getS905Id(), andoirdID, token);
                // PlayerManager.post yields the raw reply as a String, which is mapped into a
                // QRCodeBean. requestUpgrade then checks that bean's result field.
                return PlayerManager.getInstance().post("/bs/getQRCodeToken", body).map(new Function<String, QRCodeBean>() {
                    @Override
                    public QRCodeBean apply(String responseJson) {
                        return JsonUtils.fromJson(responseJson, QRCodeBean.class);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());

    }
}
