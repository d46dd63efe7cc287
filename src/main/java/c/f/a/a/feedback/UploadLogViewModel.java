/*
 * Collects diagnostic data and a log file, uploads them with optional images as one multipart
 * POST, and reports each stage to a callback on the main thread. uploadLog zips an encrypted
 * device-info payload with the collected log file and builds the form body. It wraps that body in
 * a ProgressRequestBody for progress reports, sends it on an io thread, and checks both the HTTP
 * status and a result field in the reply. The collected file stays in logFile so a later upload
 * reuses it; finish drops that reference, and onCleared cancels the upload, removes pending posts
 * and deletes the file.
 */
package c.f.a.a.feedback;

import androidx.lifecycle.ViewModel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.device2.LogCollectorInfo;
import app.util.AesUtil;
import app.util.Logger;

import com.brivetor.stv.live.application.LocalApplication;
import com.zenroza.requestapi.OkHttpHelper;
import com.yoostar.fileloggingutil.FileTreeIo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;

import java.io.File;
import java.util.List;

public class UploadLogViewModel extends ViewModel {

    /**
     * Subscription of the running upload; onCleared disposes it so the chain stops when the view
     * model is cleared.
     */
    public io.reactivex.disposables.Disposable disposable;
    /**
     * Every callback is posted through this main-looper handler, since the upload stages run on io
     * threads.
     */
    public Handler mainHandler;
    public UploadCallback callback;
    /**
     * Log file collected for an upload; set once collection succeeds and reused by later calls
     * until finish clears it.
     */
    public File logFile;

    public UploadLogViewModel() {
        super();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void notifyPrepare() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // callback may be cleared by onCleared before a posted runnable runs, so each
                // notify checks it at run time, not at post time.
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
        // Only the reference is dropped; the file itself is deleted in onCleared, and only while
        // logFile is still set.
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
    protected void onCleared() {
        // The callback is cleared first and pending posts are removed below, so nothing reaches a
        // screen that is being torn down.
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
        // zip waits for one item from each source, the encrypted payload and the log file; an
        // error in either ends the chain in the error consumer.
        disposable = Observable.zip(
                Observable.just(exceptionDesc)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String exceptionDesc) {
                                LogCollectorInfo collectorInfo = new LogCollectorInfo(LocalApplication.getmContext());
                                collectorInfo.setExceptionDesc(exceptionDesc);
                                String buildXml = collectorInfo.buildLogJson();
                                Logger.info("UploadLogViewModel", "logCollectorJson " + buildXml);
                                // The device info JSON is encrypted through
                                // AesUtil.encryptByMd5Key before it becomes the "params" form
                                // field.
                                return AesUtil.encryptByMd5Key("zenroza_iptv", buildXml);
                            }
                        }),
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(final ObservableEmitter<File> emitter) {
                        // A file from an earlier attempt is reused instead of being collected
                        // again.
                        if (logFile != null) {
                            emitter.onNext(logFile);
                        } else {
                            // FileTreeIo reports through a listener; its result or error is
                            // forwarded to the emitter, and a successful file is cached in
                            // logFile.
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
                }), new io.reactivex.functions.BiFunction<String, File, RequestBody>() {
                    @Override
                    public RequestBody apply(String buildXml, File file) {
                        // Runs only once both items are ready, so onStart fires after collection
                        // and encryption and before any bytes are sent.
                        notifyStart();
                        Logger.debug("UploadLogViewModel", "file=>" + file.getName() + "   buildXml=>" + buildXml);
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.FORM);
                        builder.addFormDataPart("params", buildXml);
                        // Each image path adds a "file" part sent as JPEG, and the log file is
                        // added last under the same field name as an octet stream.
                        if (imageFiles != null) {
                            for (String path : imageFiles) {
                                File imageFile = new File(path);
                                builder.addFormDataPart("file", imageFile.getName(), RequestBody.create(MediaType.parse("image/jpeg"), imageFile));
                            }
                        }
                        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                        // The wrapper makes every byte written by OkHttp feed progress updates
                        // back to this view model.
                        return buildRequestBody(builder.build());
                    }
                })
                .map(new Function<RequestBody, Boolean>() {
                    @Override
                    public Boolean apply(RequestBody requestBody) throws Exception {
                        Request.Builder builder = new Request.Builder();
                        builder.url("http://feedback.logs.example/collect/fbcollector_v2.do");
                        builder.addHeader("NoEncryption", "NoEncryption");
                        builder.post(requestBody);
                        Request request = builder.build();
                        // execute blocks; it runs on the io scheduler set below, not on the main
                        // thread.
                        Response response = OkHttpHelper.getInterceptedClient().newCall(request).execute();
                        if (response.isSuccessful()) {
                            // A 2xx reply still fails unless its JSON has result equal to 1; any
                            // other value, or a non-2xx code, throws and routes to the error
                            // consumer.
                            int result = com.alibaba.fastjson.JSON.parseObject(response.body().string()).getIntValue("result");
                            if (result != 1) {
                                throw new IllegalStateException("response result: " + result);
                            }
                            return Boolean.TRUE;
                        } else {
                            throw new IllegalStateException("response code: " + response.code());
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("UploadLogViewModel", "doUploadLog" + " throwable=>", throwable);
                        // The throwable's message is passed on as is and can be null.
                        notifyError(throwable.getMessage());
                    }
                });
    }

    public final RequestBody buildRequestBody(RequestBody requestBody) {
        return new ProgressRequestBody(this, requestBody);
    }

    /**
     * Stage callbacks, all run on the main thread: onPrepare first, onStart and repeated
     * onProgress once sending begins, ending in onFinish or onError.
     */
    public interface UploadCallback {
        void onPrepare();
        void onStart();
        void onProgress(int percent, long uploadLength, long contentLength, String speed);
        void onFinish();
        void onError(String message);
    }
}
