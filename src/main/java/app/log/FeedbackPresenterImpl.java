/*
 * Sends a log file to the feedback server in two steps and reports each outcome to a FeedbackView.
 * requestUploadId posts an encrypted request through EasyHttp and passes the returned ID to
 * view.showUploadId. uploadLogFile then posts the file under that ID with OkHttp and reports
 * showUploadSuccess or showUploadFailure. The upload's OkHttp callbacks are moved to the main
 * thread with RxJava before the view is touched. No request state is kept between calls.
 */
package app.log;

import android.text.TextUtils;

import app.bridge.http.HttpClientHolder;
import app.bridge.http.HttpRequestBuilder;
import app.util.AesUtil;
import app.util.ConfigReader;
import app.util.Logger;

import com.zenroza.requestapi.OkHttpHelper;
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
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FeedbackPresenterImpl implements FeedbackPresenter {
	
	/**
	 * Receives every result. Both public requests return without doing anything while this is
	 * null.
	 */
	public FeedbackView view;
	/**
	 * Base for both endpoints: collect/logcollector.do for the ID and collect/logupload.do for the
	 * file.
	 */
	private final String SERVER_URL = "http://feedback.service.example/";
	public FeedbackPresenterImpl(FeedbackView view) {
		this.view = view;
	}

	@Override
	public void requestUploadId() {
		String msg = "gettUploadID......";
		Logger.info("LogFeedBackPresenterIml",msg);
		if (isViewDetached()) {
			return;
		}

		final String httpRequestData = HttpRequestBuilder.buildHttpErrorLogRequest();
		Logger.info("LogFeedBackPresenterIml","getHttpErrorLogEntityRequest=>" + httpRequestData);

		// An empty request body ends the call with no view callback at all.
		if (!TextUtils.isEmpty(httpRequestData)) {
			// Only the body is encrypted. The md5 query parameter below is computed from the plain
			// text.
			String encryptRequest = AesUtil.encryptByMd5Key("ENCRYPTION_KEY_PLACEHOLDER",
					httpRequestData);

			final HttpHeaders headers = new HttpHeaders();
			headers.put("User-Agent", "Mozilla_myiptv/5.0");

			// The header and base URL are set on the shared EasyHttp instance, so they also apply
			// to other requests made through it. The header is added again on every call.
			EasyHttp.getInstance().addCommonHeaders(headers);//设置header,不需要可以不传
			EasyHttp.getInstance().setBaseUrl(SERVER_URL);
			BaseBodyRequest postRequest = EasyHttp.post("collect/logcollector.do?md5=" + ConfigReader.md5(httpRequestData));
			postRequest.requestBody(HttpRequestBuilder.buildPlainTextBody(encryptRequest));
			((PostRequest) postRequest).execute(new SimpleCallBack<ResponseBean>() {
				@Override
				public void onError(ApiException e) {
					if (e != null) {
						view.showError(e.getMessage());
						String msg = "onError..." + e.getMessage();
						Logger.info("LogFeedBackPresenterIml",msg);
					}
				}

				@Override
				public void onSuccess(ResponseBean responseBean) {
					String responseStr = responseBean.getData();
					String msg = "onSuccess..." + responseStr;
					Logger.info("LogFeedBackPresenterIml",msg);
					try {
						JSONObject response = new JSONObject(responseStr);
						// A result of "0" means an ID was issued, and any other value goes to
						// showError. A missing result or id key makes getString throw
						// JSONException, which the catch also turns into showError.
						String result = response.getString("result");

						if (result != null) {
							if (result.equals("0")) {
								String upload_id = response.getString("id");
								if (upload_id != null) {
									// LogUploader, as a view, answers this by calling
									// uploadLogFile with the same ID.
									view.showUploadId(upload_id);
								}
							} else {
								view.showError("ID  Gain failure");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						view.showError(e.getMessage());
					}
				}
			});
		}
		
	}

	public final boolean isViewDetached() {
		if (view == null) {
			String msg = " loginView=NULL,页面已经销毁";
			Logger.info("LogFeedBackPresenterIml",msg);
			return true;
		}
		return false;
	}

	@Override
	public void uploadLogFile(String uploadID, String logPath) {

		if (isViewDetached()) {
			return;
		}
		
		String url = "";
		try {
			// The ID is appended as is. For example, an ID of 42 gives SERVER_URL followed by
			// collect/logupload.do?id=42.
			url = SERVER_URL + "collect/logupload.do?id=" + uploadID;

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String msg = "HttpRequestBase.getHttpErrorLogEntityRequest=>" + url;
		Logger.info("LogFeedBackPresenterIml",msg);

		File logFile = new File(logPath);

		// The whole file at logPath is sent as a text/plain body.
		RequestBody mRequestBody = RequestBody.create(MediaType.parse("text/plain"),logFile);
		Request.Builder mBuilder = new Request.Builder();
		mBuilder.removeHeader("User-Agent");
		mBuilder.addHeader("User-Agent", "Mozilla_myiptv/5.0");
		mBuilder.url(url);
		mBuilder.post(mRequestBody);
		Request mRequest = mBuilder.build();
		// The derived client keeps the shared client's settings and adds a 50-second read timeout
		// and the server override interceptor. Building it this way leaves the shared client
		// unchanged.
		OkHttpClient.Builder mOkHttpClientBuilder = 
				HttpClientHolder.getInstance().client.newBuilder();
		mOkHttpClientBuilder.readTimeout(50, TimeUnit.SECONDS);
		// The host setting (stv.server) applies here as on the app's other clients.
		mOkHttpClientBuilder.addInterceptor(OkHttpHelper.serverOverrideInterceptor);
		OkHttpClient mOkHttpClient = mOkHttpClientBuilder.build();
		Call call = mOkHttpClient.newCall(mRequest);
		// OkHttp calls back on a background thread, so both branches hop to the main thread before
		// calling the view.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call failedCall, IOException error) {
				Observable.
		          create(new ObservableOnSubscribe<Boolean>() {
					@Override
					public void subscribe(ObservableEmitter<Boolean> subscriber) {
						String msg = "startUpload::" + error.toString();
						Logger.info("LogFeedBackPresenterIml",msg);
						view.showUploadFailure("startUpload::" + error.getMessage());
					}
		        }).subscribeOn(AndroidSchedulers.mainThread())
		          .subscribe();
				
			}

			@Override
			public void onResponse(Call finishedCall, final Response response) {
				Observable.
		          create(new ObservableOnSubscribe<String>() {
					@Override
					public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
						// A failed HTTP status or a missing body is signalled by an empty string,
						// which onNext turns into showUploadFailure.
						if ((response == null) || (!response.isSuccessful())) {
							String text = "response ----->上传失败";
							Logger.info("LogFeedBackPresenterIml",text);
							subscriber.onNext("");
						} else {
							if ((response.body() == null)) {
								String text = "response ----->上传失败";
								Logger.info("LogFeedBackPresenterIml",text);
								subscriber.onNext("");
							} else {
								// The body is read on an io thread. If reading throws, the error
								// reaches onError, which only logs it and gives the view no
								// callback.
								subscriber.onNext(response.body().string());
							}
						}
					}
		        }).subscribeOn(Schedulers.io())
		          .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Observer<String>() {
					     @Override
					     public void onSubscribe(Disposable d) {
					        String msg = "onSubscribe: ";
							Logger.info("LogFeedBackPresenterIml",msg);
					     }
					    
					     @Override
					     public void onNext(String value) {
					    	 if (TextUtils.isEmpty(value)) {
					    		 view.showUploadFailure("response ----->上传失败");
					    		 return; 
					    	 }
					    	 try {
					    		String text = "isSuccessful_response ----->" + value;
								 Logger.info("LogFeedBackPresenterIml",text);
								JSONObject jObject = new JSONObject(value);
								String result = jObject.getString("result");
								// Unlike the ID request, success here is a result of "1". Any
								// other value, or JSON without a result key, is reported as a
								// failure.
								if ((result != null) && result.equals("1")) {
									view.showUploadSuccess();
								} else {
									view.showUploadFailure("startUpload error");
								}
					    	 } catch (Exception e) {
					    		 e.printStackTrace();
					    		 view.showUploadFailure(e.getMessage());
					    	 }
					     }
					    
					     @Override
					     public void onError(Throwable e) {
					    	 if (e != null) {
					    		 String msg = "setPlaySearchInfoView Error: " + e.toString();
					    		 Logger.info("LogFeedBackPresenterIml",msg);
						     }
					     }
					    
					     @Override
					     public void onComplete() {
					        String msg = "onComplete: ";
							 Logger.info("LogFeedBackPresenterIml",msg);
					     }
				 });
				Observable.create(new ObservableOnSubscribe<Boolean>() {
					@Override
					public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
				    }
		        }).subscribeOn(AndroidSchedulers.mainThread())
		          .subscribe();
			}
		});
	}

	/**
	 * Nothing is held between requests (no subscriptions are kept), so there is nothing to cancel.
	 */
	@Override
	public void onDestroy() {
		Logger.info("LogFeedBackPresenterIml", "onDestroy");
	}
}
