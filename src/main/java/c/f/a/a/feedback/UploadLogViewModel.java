package c.f.a.a.feedback;

import a.l.n;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.device2.LogCollectorInfo;
import app.util.AesUtil;
import app.util.Logger;

import com.brivetor.stv.live.application.LocalApplication;
import com.zenroza.requestapi.OkHttpHelper;
import com.yoostar.fileloggingutil.FileTreeIo;

import e.a.j_2;
import e.a.k_2;
import e.a.l_2;
import e.a.w.f_2;
import e.a.w.g_2;

import g.a0;
import g.b0;
import g.v;
import g.w;
import g.z;

import java.io.File;
import java.util.List;

public class UploadLogViewModel extends n {

    public e.a.u.b_2 disposable;
    public Handler mainHandler;
    public UploadCallback callback;
    public File logFile;

    public UploadLogViewModel() {
        super();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void notifyPrepare() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPrepare();
                }
            }
        });
    }

    public final void notifyStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    public final void notifyProgress(final int percent, final long uploadLength, final long contentLength, final String speed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(percent, uploadLength, contentLength, speed);
                }
            }
        });
    }

    public final void finish() {
        logFile = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public final void notifyError(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    @Override
    public void a() {
        callback = null;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (logFile != null) {
            logFile.delete();
        }
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void uploadLog(String exceptionDesc, final List<String> imageFiles) {
        notifyPrepare();
        disposable = j_2.a(
                j_2.b(exceptionDesc)
                        .b(e.a.a0.a_2.b())
                        .c(new g_2<String, String>() {
                            @Override
                            public String apply(String exceptionDesc) {
                                LogCollectorInfo collectorInfo = new LogCollectorInfo(LocalApplication.getmContext());
                                collectorInfo.setExceptionDesc(exceptionDesc);
                                String buildXml = collectorInfo.buildLogJson();
                                Logger.info("UploadLogViewModel", "logCollectorJson " + buildXml);
                                return AesUtil.encryptByMd5Key("zenroza_iptv", buildXml);
                            }
                        }),
                j_2.a(new l_2<File>() {
                    @Override
                    public void subscribe(final k_2<File> emitter) {
                        if (logFile != null) {
                            emitter.onNext(logFile);
                        } else {
                            FileTreeIo.getInstance().getCollectFile(new FileTreeIo.OnFileCollectListener() {
                                @Override
                                public void onError(String message) {
                                    emitter.onError(new Exception(message));
                                }

                                @Override
                                public void onNext(File file) {
                                    logFile = file;
                                    emitter.onNext(file);
                                }
                            });
                        }
                    }
                }), new e.a.w.b_2<String, File, a0>() {
                    @Override
                    public a0 a(String buildXml, File file) {
                        notifyStart();
                        Logger.debug("UploadLogViewModel", "file=>" + file.getName() + "   buildXml=>" + buildXml);
                        w.a_2 builder = new w.a_2();
                        builder.a(w.f);
                        builder.a("params", buildXml);
                        if (imageFiles != null) {
                            for (String path : imageFiles) {
                                File imageFile = new File(path);
                                builder.a("file", imageFile.getName(), a0.a(v.a("image/jpeg"), imageFile));
                            }
                        }
                        builder.a("file", file.getName(), a0.a(v.a("application/octet-stream"), file));
                        return buildRequestBody(builder.a());
                    }
                })
                .c(new g_2<a0, Boolean>() {
                    @Override
                    public Boolean apply(a0 requestBody) throws Exception {
                        z.a_2 builder = new z.a_2();
                        builder.b("http://feedback.logs.example/collect/fbcollector_v2.do");
                        builder.a("NoEncryption", "NoEncryption");
                        builder.a(requestBody);
                        z request = builder.a();
                        b0 response = OkHttpHelper.getInterceptedClient().a(request).execute();
                        if (response.q()) {
                            int result = c.a.a.a_2.parseObject(response.l().string()).getIntValue("result");
                            if (result != 1) {
                                throw new IllegalStateException("response result: " + result);
                            }
                            return Boolean.TRUE;
                        } else {
                            throw new IllegalStateException("response code: " + response.n());
                        }
                    }
                })
                .b(e.a.a0.a_2.b())
                .a(new f_2<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        finish();
                    }
                }, new f_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("UploadLogViewModel", "doUploadLog" + " throwable=>", throwable);
                        notifyError(throwable.getMessage());
                    }
                });
    }

    public final a0 buildRequestBody(a0 requestBody) {
        return new ProgressRequestBody(this, requestBody);
    }

    public interface UploadCallback {
        void onPrepare();
        void onStart();
        void onProgress(int percent, long uploadLength, long contentLength, String speed);
        void onFinish();
        void onError(String message);
    }
}
