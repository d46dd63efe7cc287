/*
 * Runs the login lifecycle for a session. The account, device-id and third-party entry points each
 * call logout first, then run the request built by loginManager on a single-thread executor.
 * handleLoginSuccess, handleHeartbeat and handleBeatFailed are the inbound paths, and they feed
 * the inner AutoLogin. AutoLogin keeps the last credentials, watches connectivity through a
 * broadcast receiver, and runs login attempts and timers on its own background HandlerThread.
 * Failed attempts are retried with a growing delay until the stored time without login passes five
 * minutes, and then the module logs out. Results reach subclasses through the abstract callbacks,
 * while loginState carries an integer status posted at each step.
 */
package com.zenroza.requestapi;

import androidx.lifecycle.MutableLiveData;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import app.net.AppLog;
import app.net.LoginPrefs;
import app.net.LoginRequest;
import app.net.Task;

import com.zenroza.requestapi.bean.HeadInfo;
import com.zenroza.requestapi.bean.LoginInfo;
import com.zenroza.requestapi.bean.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录模块控制类
 */
public abstract class LoginModule {
    /**
     * A single thread, so requests from loginByDeviceId, loginByAccount and loginByThirdParty run
     * one after another in submission order.
     */
    public final ExecutorService executor;
    /**
     * Looper of the main thread, handed to every LoginRequest created here.
     */
    public final Handler mainHandler;
    public final Context context;
    public final AutoLogin autoLogin;
    public LoginManager loginManager;
    /**
     * Written only with postValue, so any thread may update it. The codes used are: 1 when a login
     * starts or is observed, 2 after success, 0 on logout, 3 after errors, 4 after a non-zero
     * result and 5 on a server logout. The failure paths call logout first, so observers see 0
     * before 3, 4 or 5.
     */
    public final MutableLiveData<Integer> loginState = new MutableLiveData<>();


    /**
     * 创建登录模块：构造LoginManager并准备自动登录任务
     *
     * @param context maybe activity ,but recommend ServiceContext
     */
    public LoginModule(boolean isRegion, LoginManager.AppType tcpType,
                       Context context, String appKey, String appSecret, String functionMask) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor();
        // This is passed while the constructor is still running, and autoLogin is assigned only
        // afterwards. Any callback from create that reaches autoLogin would find it null.
        this.loginManager = LoginManager.create(isRegion, tcpType, this, context, appKey, appSecret, functionMask);

        autoLogin = new AutoLogin();
    }

    /**
     * A non-static inner class, so it uses the outer context, loginManager and loginState and
     * calls the outer logout and callbacks. Its login attempts and timers run on its own handler
     * thread.
     */
    public class AutoLogin {
        public final Handler handler;
        //连接失败上报的错误集合
        public List<Exception> exceptions = new ArrayList<>();
        /**
         * Last known connectivity. The receiver triggers a retry only when this goes from false to
         * true.
         */
        public boolean networkAvailable;
        public int appType;
        public String accountId, account, token;
        /**
         * elapsedRealtime of the last immediate attempt. Each later delayed retry grows with the
         * time since this point.
         */
        public long lastLoginTime;
        // Point up to which no-login time has already been added to the stored total.
        private long lastCountedTime;
        /**
         * Makes one blocking login attempt on the handler thread, either posted directly or run
         * from the delayed poller. A non-zero result ends auto login through logout, onLoginFailed
         * and state 4. An exception leads to retryLogin(false), which schedules a delayed attempt.
         */
        public Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    //通过LoginManager创建登录任务并同步执行
                    loginTask = loginManager.loginByToken(appType, accountId, account, token);
                    loginInfo = loginTask.execute();
                    if (loginInfo.getResult() != 0) {
                        AppLog.warn("LoginModule", "logout by loginTask_loginInfo.getResult() != 0");
                        // logout runs stopAutoLogin, which drops every pending callback on the
                        // handler, so nothing retries after this.
                        logout();
                        onLoginFailed(appType, loginInfo);
                        loginState.postValue(4);
                    }
                } catch (Exception e) {
                    retryLogin(false, e);
                }
            }
        };

        //在异步线程开启定时任务
        public AutoLogin() {
            // A dedicated background looper, so the blocking execute call in retryRunnable stays
            // off the main thread.
            HandlerThread thread = new HandlerThread("AutoLoginTask", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public LoginInfo loginInfo;
        public BroadcastReceiver networkReceiver;
        /**
         * Guards the receiver and the retries. retryLogin ignores calls while this is false, and
         * stopAutoLogin unregisters only when it is true.
         */
        public boolean autoLoginStarted;

        //监听网络状态，网络恢复时重新登录
        public final void startListeningNetwork() {
            // Registers at most once per start. stopAutoLogin clears the flag, so a later start
            // registers again.
            if (!autoLoginStarted) {
                autoLoginStarted = true;
                //判断当前网络是否可用
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // Seeding the flag from the current network means a network that is already up
                // does not count as a recovery.
                networkAvailable = info != null && info.isAvailable();
                //网络连接状态变化监听器
                context.registerReceiver(networkReceiver = networkReceiver == null ? new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        //网络连接状态改变
                        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                            AppLog.debug("LoginModule", "BroadcastReceiver info=>" + info);
                            // Losing the network only clears the flag. The pending delayed retry
                            // keeps running.
                            if (info == null || !info.isAvailable()) {
                                networkAvailable = false;
                            } else if (info.isAvailable() && !networkAvailable) {
                                networkAvailable = true;
                                retryLogin(true, new IllegalStateException("reTryLogin by onReceive connectivity"));
                            }
                        }
                    }
                } : networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }

        /**
         * 开始自动登录：保存登录参数，监听网络并立即尝试登录
         */
        public void startAutoLogin(int appType, String accountId, String account, String password) {
            // The password argument is stored in token, the same field that retryRunnable sends
            // through loginByToken.
            this.appType = appType;
            this.accountId = accountId;
            this.account = account;
            this.token = password;
            // Listening must start first, because it sets autoLoginStarted, and retryLogin returns
            // early while that flag is false.
            startListeningNetwork();
            AppLog.info("LoginModule", "AutoLoginTask startAutoLogin");
            //接着调用reTryLogin
            retryLogin(true, new IllegalStateException("reTryLogin by startAutoLogin"));
        }

        public Task<LoginInfo> loginTask;

        /**
         * 重新登录。立即登录，或按未登录的累计时间延迟重试，超过上限则注销
         *
         * @param userCalling 是否立即登录
         * @param cause       异常来源
         */
        public synchronized void retryLogin(boolean userCalling, Exception cause) {
            // Calls made before startAutoLogin or after stopAutoLogin are only logged. This holds
            // even when a late exception from retryRunnable arrives.
            if (!autoLoginStarted) {
                AppLog.errorStack("LoginModule", cause, "reTryLogin but no_startedAutoLogin");
                return;
            }
            //记录异常来源
            exceptions.add(cause);
            // Drops any pending attempt, poller or 8-hour timer, so only one schedule is active at
            // a time.
            handler.removeCallbacksAndMessages(null);
            if (userCalling) {

                // An immediate attempt resets both clocks, so the next failure counts only the
                // time from this point.
                lastLoginTime = SystemClock.elapsedRealtime();
                lastCountedTime = lastLoginTime;
                handler.post(retryRunnable);
            }
            //登录失败后延迟重试，累计未登录时间超过5分钟则注销
            else {
                final long now = SystemClock.elapsedRealtime();
                final long useTime = now - lastLoginTime;
                // Adds only the span since the previous count to the stored total, so the total
                // keeps growing across consecutive failures until startKeepAlive writes 0.
                long totalTime = LoginPrefs.get("key_total_no_login_time", 0L) + (now - lastCountedTime);
                lastCountedTime = now;
                LoginPrefs.put("key_total_no_login_time", totalTime);
                // Example: the first failure comes 10 s after an immediate attempt with a stored
                // total of 0. Then useTime is 10000, totalTime is 10000, and delay is min(30000 +
                // 5000, 1800000) = 35000 ms. The cap applies once useTime reaches 3540000 ms.
                final long delay = Math.min(30 * 1000 + useTime / 2, 1000 * 30 * 60);
                if (totalTime > 1000 * 60 * 5) {
                    // The copy is taken before logout, because logout reaches stopAutoLogin, which
                    // clears this.exceptions. Without the copy, onLoginErrors would receive an
                    // empty list.
                    final List<Exception> exceptions = new ArrayList<>(this.exceptions);
                    AppLog.warn("LoginModule", "logout by loginTask_reTryLogin total>limit");
                    logout();
                    onLoginErrors(appType, exceptions);
                    loginState.postValue(3);
                } else {
                    // Rather than one long delay, this checks every 15 s and runs retryRunnable
                    // once delay has passed since it was created. With delay 35000 it fires on the
                    // third check, at about 45 s.
                    handler.postDelayed(new Runnable() {
                        long startTime = SystemClock.elapsedRealtime();

                        @Override
                        public void run() {
                            final long time = SystemClock.elapsedRealtime();
                            if (time - startTime < delay) {
                                handler.postDelayed(this, 1000L * 15);
                            } else retryRunnable.run();
                        }
                    }, 1000L * 15);

                }
            }
        }

        // 登录成功后保存登录信息，启动心跳，并定时检查是否需要强制重新登录
        public void startKeepAlive(int appType, final LoginInfo loginInfo) {
            // Replaces the stored credentials with those from loginInfo, so later retries send the
            // token the login returned.
            this.appType = appType;
            accountId = loginInfo.getAccountId();
            account = loginInfo.getAccount();
            token = loginInfo.getToken();
            this.loginInfo = loginInfo;

            // Does nothing if listening already started, for example when startAutoLogin ran
            // first.
            startListeningNetwork();

            // A successful login resets the total time without login, so the five-minute limit
            // counts from the next failure.
            LoginPrefs.put("key_total_no_login_time", 0L);
            OkHttpHelper.setUserAgent(this.loginInfo.getUserAgent());
            loginManager.startHeartbeat(appType, loginInfo);

            //以下是到8小时，强制再登录
            handler.removeCallbacksAndMessages(null);
            // Checks once a minute instead of posting a single 8-hour delay. At 8 h it makes an
            // immediate retry, and that retry clears this poller through
            // removeCallbacksAndMessages.
            handler.postDelayed(new Runnable() {
                long startTime = SystemClock.elapsedRealtime();

                @Override
                public void run() {
                    final long time = SystemClock.elapsedRealtime();
                    if (time - startTime < 1000L * 60 * 60 * 8) {
                        handler.postDelayed(this, 1000L * 60);
                    } else {
                        AppLog.info("LoginModule", "AutoLoginTask login >8h");
                        retryLogin(true, new IllegalStateException("reTryLogin by login timer >8h"));
                    }
                }
            }, 1000L * 60);
        }

        public void dispatchHeartbeat(HeadInfo headInfo, String json) {
            // 23、26：服务器通知注销；24：服务器通知重新登录
            if (headInfo.getCmd() == 23
                    || headInfo.getCmd() == 26) {
                AppLog.warn("LoginModule", "logout by heart_server");
                logout();
                onHeartbeat(appType, headInfo, json);
                loginState.postValue(5);
            } else if (headInfo.getCmd() == 24) {
                AppLog.warn("LoginModule", "reconnectLogin by server");
                // The connection is reset before the retry is queued, so the new attempt does not
                // reuse the old link.
                loginManager.resetConnection();
                autoLogin.retryLogin(true, new IllegalStateException("reTryLogin by heart=h|->reconnectLogin"));
            } else onHeartbeatIgnored(appType, headInfo, json);
        }

        /**
         * Exceptions from unregisterReceiver or cancel are swallowed. Even when auto login was not
         * started, the finally block clears pending callbacks and stored causes, so the next run
         * starts empty.
         */
        public void stopAutoLogin() {
            try {
                if (autoLoginStarted) {
                    autoLoginStarted = false;
                    //注销广播
                    context.unregisterReceiver(networkReceiver);
                    //结束当前登录任务
                    if (loginTask != null) loginTask.cancel();
                }
            } catch (Exception e) {
            } finally {
                //移除handler回调
                handler.removeCallbacksAndMessages(null);
                //清空异常集合
                exceptions.clear();
            }
        }
    }


    /**
     * 开始自动登录
     */
    public final void startAutoLogin(int appType, String accountId, String account, String token) {
        autoLogin.startAutoLogin(appType, accountId, account, token);
        // State 1 is posted as soon as the attempt is queued, without waiting for its result.
        loginState.postValue(1);
    }

    /**
     * 记录登录异常
     */
    public final void logLoginError(int appType, Exception e) {
        AppLog.errorStack("LoginModule", e, "onLoginFailed");
    }

    /**
     * 注销：停止自动登录并退出登录
     */
    public final void logout() {
        // Called from the retry limit, server logout, failed results and every login entry point.
        // Each call posts state 0.
        autoLogin.stopAutoLogin();
        loginManager.logout();
        loginState.postValue(0);
    }

    /**
     * 手动重新登录
     */
    public final void retryLogin() {
        // Ignored unless auto login is running, because retryLogin checks autoLoginStarted.
        autoLogin.retryLogin(true, new IllegalStateException("reTryLogin by call_reTryLogin"));
    }

    /**
     * 记录登录失败信息
     */
    public final void logLoginFailed(int appType, LoginInfo loginInfo) {
        AppLog.error("LoginModule", "onLoginFailed loginInfo=>" + loginInfo);
    }

    /**
     * 设备id登录
     *
     * @return 登录请求
     */
    public final LoginRequest loginByDeviceId() {
        //注销
        AppLog.warn("LoginModule", "logout by loginByDeviceID");
        // Stops any running auto login and clears its handler before the new request starts.
        logout();
        final LoginRequest request = new LoginRequest(loginManager.loginByDeviceId(), mainHandler);
        //在单线程池中执行登录请求
        executor.execute(request.createRunnable());
        return request;
    }

    /**
     * 登陆接口。
     *
     * @param accountName 账户名
     * @param accountPwd  密码
     */
    public final LoginRequest loginByAccount(String accountName, String accountPwd) {
        //注销
        AppLog.warn("LoginModule", "logout by loginByAccount");
        logout();
        LoginRequest request = new LoginRequest(loginManager.loginByAccount(accountName, accountPwd), mainHandler);
        executor.execute(request.createRunnable());
        return request;
    }

    /**
     * @param partyType 第三方登录类型
     * @param openId    第三方id
     * @param token     第三方token
     * @param nickname  第三方昵称
     */
    public final LoginRequest loginByThirdParty(UserInfo.ThirdParty partyType, String openId, String token, String nickname) {
        AppLog.warn("LoginModule", "logout by loginByThirdParty");
        logout();
        LoginRequest request = new LoginRequest(loginManager.loginByThirdParty(partyType, openId, token, nickname), mainHandler);
        executor.execute(request.createRunnable());
        return request;
    }

    /**
     * 观察登录请求的结果，失败时回调
     *
     * @param request 登录请求
     */
    public final void observeLogin(final LoginRequest request) {
        // Posts 1 straight away. Only failures report back here: a non-zero result gives state 4
        // and an exception gives state 3, each with request.getTaskPriority() passed as the
        // cmdType argument.
        loginState.postValue(1);
        request.setCallback(new LoginRequest.LoginCallback() {
            @Override
            public void onSuccess(LoginInfo info) {
                if (info.getResult() != 0) {
                    onLoginFailed(request.getTaskPriority(), info);
                    loginState.postValue(4);
                }
            }

            @Override
            public void onFailure(Exception e) {
                onLoginErrors(request.getTaskPriority(), Arrays.asList(e));
                loginState.postValue(3);
            }
        });
    }


    public abstract void onLoginSuccess(int cmdType, UserInfo userInfo, LoginInfo loginInfo, String data);

    /**
     * Has an empty default, so subclasses override it only if they want commands that
     * dispatchHeartbeat does not handle.
     */
    public void onHeartbeatIgnored(int cmdType, HeadInfo headInfo, String json) {
    }

    public abstract void onHeartbeat(int cmdType, HeadInfo headInfo, String json);

    public abstract void onLoginFailed(int cmdType, LoginInfo loginInfo);

    public abstract void onLoginErrors(int cmdType, List<Exception> exceptions);


    /**
     * 处理登录成功
     *
     * @param appType   应用类型
     * @param userInfo  user
     * @param loginInfo 登录对象 结果数据对象
     * @param json      登录的response-json
     */
    public final void handleLoginSuccess(int appType, UserInfo userInfo, LoginInfo loginInfo,
                                         String json) {

        // The user agent is set before the subclass callback. startKeepAlive then sets it again,
        // and state 2 is posted last.
        OkHttpHelper.setUserAgent(loginInfo.getUserAgent());
        onLoginSuccess(appType, userInfo, loginInfo, json);
        autoLogin.startKeepAlive(appType, loginInfo);
        loginState.postValue(2);
    }


    public final void handleHeartbeat(HeadInfo headInfo, String data) {
        AppLog.info("LoginModule", "handleHeartbeat json=>" + data);
        autoLogin.dispatchHeartbeat(headInfo, data);
    }

    public final void handleBeatFailed(int appType, String json) {
        AppLog.error("LoginModule", "onBeatFailed  heart=h|n->" + appType);
        // A heartbeat failure triggers an immediate attempt, which resets the retry clocks.
        autoLogin.retryLogin(true, new IllegalStateException("reTryLogin by heart=h|n->" + appType));
    }

    /**
     * 发送节目id
     *
     * @param programId 节目id
     */
    public final void sendProgramId(int programId) {
        loginManager.sendMessage(NativeLogin.SEND_MSG_TYPE_PROGRAM_ID, programId, null);
    }

    /**
     * state is the int sent through sendAppStatus.
     */
    public enum AppStatus {
        APP_IDLE(0), APP_SLEEP(1);
        public int state;

        AppStatus(int state) {
            this.state = state;
        }
    }


    /**
     * 发送APP状态消息
     *
     * @param appStatus APP状态
     */
    public final void sendAppStatus(final AppStatus appStatus) {
        loginManager.sendMessage(32, appStatus.state, null);
    }
}
