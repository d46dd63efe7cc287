package app.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.live.program.FrameColumnView;
import app.net.LoginPrefs;
import app.net.LoginRequest;
import app.net.Task;
import app.util.PrefsUtil;

import com.brivetor.stv.live.login.bean.ResultBean;
import com.google.gson.Gson;
import com.zenroza.requestapi.LoginManager;
import com.zenroza.requestapi.LoginModule;
import com.zenroza.requestapi.OkHttpHelper;
import com.zenroza.requestapi.bean.HeadInfo;
import com.zenroza.requestapi.bean.LoginInfo;
import com.zenroza.requestapi.bean.UserInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * The session: the one LoginModule of the app. LocalApplication creates it on the main thread after
 * OkHttpHelper.setup and starts the first login. It holds the login state, the remaining days, the
 * last login reply and the error that ended the last login, and gives the server clock to the rest
 * of the app.
 */
public class PlayerManager extends LoginModule {
    public static final String KEY_ACCOUNT = "key_login_account";
    public static final String KEY_PASSWORD = "key_login_account_password";
    public static final String PATH_CHANGE_PASSWORD = "/bs/change_password";

    public static PlayerManager instance;

    /**
     * loginType of the last successful login: 1 device (trial), 4 account, 6 third party.
     */
    public static final AtomicInteger accountType = new AtomicInteger();

    /**
     * The account of the last account login, kept in LoginPrefs.
     */
    public static String savedAccount;

    public final MutableLiveData<Integer> remainingDays = new MutableLiveData<>();

    /**
     * key_action/key_data of the last failure, null after a successful login.
     */
    public volatile Bundle errorBundle;

    public volatile LoginInfo loginInfo;

    /**
     * The kind of the last login started (1 device, 4 account); setStage starts that kind again.
     */
    public int stage;

    public PlayerManager(Context context, String channelCode, String version) {
        super(false, LoginManager.AppType.ATV, context, OkHttpHelper.userAgent, channelCode, version);
        instance = this;
        loginState.setValue(0);
        remainingDays.setValue(0);
        savedAccount = LoginPrefs.get(KEY_ACCOUNT, "");
    }

    public static PlayerManager getInstance() {
        return instance;
    }

    public static <T extends Serializable> T readCache(String key, T defaultValue) {
        return LoginPrefs.get(key, defaultValue);
    }

    /**
     * The first login after start: the saved account if there is one, else the device (trial) login.
     */
    public void startLogin() {
        setStage(!TextUtils.isEmpty(savedAccount) && !TextUtils.isEmpty(readCache(KEY_PASSWORD, "")) ? 4 : 1);
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
        if (stage == 4) {
            observeLogin(loginByAccount(savedAccount, readCache(KEY_PASSWORD, "")));
        } else {
            observeLogin(loginByDeviceId());
        }
    }

    /**
     * Account login from the login screen; account and password are kept for the next start.
     */
    public LoginRequest login(String account, String password) {
        savedAccount = account;
        LoginPrefs.put(KEY_ACCOUNT, account);
        LoginPrefs.put(KEY_PASSWORD, password);
        stage = 4;
        LoginRequest request = loginByAccount(account, password);
        observeLogin(request);
        return request;
    }

    public MutableLiveData<Integer> getRemainingDays() {
        return remainingDays;
    }

    public MutableLiveData<Integer> getSubscription() {
        return remainingDays;
    }

    public Bundle getErrorBundle() {
        return errorBundle;
    }

    public LoginInfo getUserInfo() {
        return loginInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public boolean isAvailable() {
        Integer state = loginState.getValue();
        Integer days = remainingDays.getValue();
        return state != null && state == 2 && days != null && days > 0;
    }

    public boolean isLoggedIn() {
        return isAvailable();
    }

    public boolean isLogin() {
        return isAvailable();
    }

    public long getCurrentTime() {
        return loginManager.getCurrentTime();
    }

    public long getServerTime() {
        return getCurrentTime();
    }

    public long currentTimeMillis() {
        return getCurrentTime();
    }

    public long getCurrentTimeMillis() {
        return getCurrentTime();
    }

    public long getCurrentPosition() {
        return getCurrentTime();
    }

    public void setChannelId(int channelId) {
        sendProgramId(channelId);
    }

    public void setPlayChannelId(int channelId) {
        sendProgramId(channelId);
    }

    public void setAppStatus(AppStatus appStatus) {
        sendAppStatus(appStatus);
    }

    /**
     * Stops auto login and the login executor and releases the native session.
     */
    public void release() {
        autoLogin.stopAutoLogin();
        autoLogin.handler.getLooper().quit();
        executor.shutdownNow();
        loginManager.ai(loginManager);
    }

    /**
     * An encrypted POST to a portal path, run when subscribed; disposing cancels the call.
     */
    public Observable<String> request(final String path, final String json, final Map.Entry<String, String>... headers) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                final Task<String> task = loginManager.httpGet(path, json, headers);
                e.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        task.cancel();
                    }
                });
                e.onNext(task.execute());
                e.onComplete();
            }
        });
    }

    public Observable<String> post(String path, String body) {
        return request(path, body);
    }

    public Observable<ResultBean> changePassword(String oldPassword, String newPassword) {
        JSONObject json = new JSONObject();
        try {
            LoginInfo info = loginInfo;
            json.put("accountId", info == null ? "" : info.getAccountId());
            json.put("token", info == null ? "" : info.getToken());
            json.put("oldPassword", oldPassword);
            json.put("newPassword", newPassword);
        } catch (Exception ignored) {
        }
        return request(PATH_CHANGE_PASSWORD, json.toString()).map(new Function<String, ResultBean>() {
            @Override
            public ResultBean apply(String data) {
                return new Gson().fromJson(data, ResultBean.class);
            }
        });
    }

    /**
     * Runs on the login thread: keeps the reply and writes the prefs the rest of the app reads.
     */
    @Override
    public void onLoginSuccess(int cmdType, UserInfo userInfo, LoginInfo loginInfo, String data) {
        this.loginInfo = loginInfo;
        errorBundle = null;
        accountType.set(cmdType);
        if (cmdType == 4) {
            savedAccount = loginInfo.getAccount();
        }
        remainingDays.postValue(loginInfo.getDays());
        PrefsUtil.put(context, "zenroza_login_token", loginInfo.getToken());
        PrefsUtil.put(context, "AC_INFO", loginInfo.getAccount());
        PrefsUtil.put(context, "socket_agent", loginInfo.getUserAgent());
        PrefsUtil.put(context, "login_epg_url", loginInfo.getEpgSystem());
        FrameColumnView.addCmsUrls(loginInfo);
        PrefsUtil.put(context, "file_img_url", loginInfo.getFileUrl());
        PrefsUtil.put(context, "servicetype", loginInfo.getServiceType());
        PrefsUtil.put(context, "key_login_service_name", loginInfo.getServiceName());
        PrefsUtil.put(context, "currentTime", loginInfo.getCurrentTime());
        PrefsUtil.put(context, "validityPeriod", String.valueOf(loginInfo.getDays()));
    }

    @Override
    public void onLoginFailed(int cmdType, LoginInfo loginInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("key_action", "LoginError");
        bundle.putInt("key_data", loginInfo.getResult());
        errorBundle = bundle;
    }

    @Override
    public void onLoginErrors(int cmdType, List<Exception> exceptions) {
        Bundle bundle = new Bundle();
        bundle.putString("key_action", "LoginFailed");
        bundle.putSerializable("key_data", exceptions.isEmpty() ? new IllegalStateException() : exceptions.get(exceptions.size() - 1));
        errorBundle = bundle;
    }

    @Override
    public void onHeartbeat(int cmdType, HeadInfo headInfo, String json) {
        Bundle bundle = new Bundle();
        bundle.putString("key_action", "ExitByServer");
        bundle.putInt("key_data", headInfo.getCmd());
        errorBundle = bundle;
    }
}
