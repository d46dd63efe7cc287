package app.log;

import android.text.TextUtils;

import app.bridge.http.HttpClientHolder;
import app.bridge.http.HttpRequestBuilder;
import app.util.AesUtil;
import app.util.ConfigReader;
import app.util.Logger;

import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.BaseBodyRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import g.a0;
import g.b0;
import g.e_2;
import g.f_2;
import g.v;
import g.x;
import g.z;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Requests an upload id with an encrypted POST, then sends the log file as text/plain to the
 * upload endpoint with that id.
 */
public class FeedbackPresenterImpl implements FeedbackPresenter {
	
	public FeedbackView view;
	private final String SERVER_URL = "http://feedback.service.example/";
	public FeedbackPresenterImpl(FeedbackView view) {
		this.view = view;
	}

	@Override
	public void requestUploadId() {
		String msg = "gettUploadID......";
		Logger.info("LogFeedBackPresenterIml",msg);
		// With no view attached, no request is made and no callback follows.
		if (isViewDetached()) {
			return;
		}

		final String httpRequestData = HttpRequestBuilder.buildHttpErrorLogRequest();
		Logger.info("LogFeedBackPresenterIml","getHttpErrorLogEntityRequest=>" + httpRequestData);

		// If the request data is empty, nothing is sent and the view gets no callback at all.
		if (!TextUtils.isEmpty(httpRequestData)) {
			String encryptRequest = AesUtil.encryptByMd5Key("ENCRYPTION_KEY_PLACEHOLDER",
					httpRequestData);

			final HttpHeaders headers = new HttpHeaders();
			headers.put("User-Agent", "Mozilla_myiptv/5.0");

			c.k.a.a_2.k().a(headers);//设置header,不需要可以不传
			c.k.a.a_2.k().a(SERVER_URL);
			// The md5 query parameter is computed over the plain request text, while the body
			// carries the encrypted form.
			BaseBodyRequest postRequest = c.k.a.a_2.d("collect/logcollector.do?md5=" + ConfigReader.md5(httpRequestData));
			postRequest.a(HttpRequestBuilder.buildPlainTextBody(encryptRequest));
			((c.k.a.j.d_2) postRequest).a(new c.k.a.e.a_2<ResponseBean>() {
				@Override
				public void a(ApiException e) {
					// A null exception produces no view callback.
					if (e != null) {
						view.showError(e.getMessage());
						String msg = "onError..." + e.getMessage();
						Logger.info("LogFeedBackPresenterIml",msg);
					}
				}

				@Override
				public void a(ResponseBean responseBean) {
					String responseStr = responseBean.getData();
					String msg = "onSuccess..." + responseStr;
					Logger.info("LogFeedBackPresenterIml",msg);
					try {
						JSONObject response = new JSONObject(responseStr);
						// "0" means an id was issued and any other value is reported as an error.
						// A missing "result" or "id" key throws and is reported through the catch
						// below.
						String result = response.getString("result");

						if (result != null) {
							if (result.equals("0")) {
								String upload_id = response.getString("id");
								if (upload_id != null) {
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
			// uploadID is appended to the query without encoding.
			url = SERVER_URL + "collect/logupload.do?id=" + uploadID;

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String msg = "HttpRequestBase.getHttpErrorLogEntityRequest=>" + url;
		Logger.info("LogFeedBackPresenterIml",msg);

		File logFile = new File(logPath);

		a0 mRequestBody = a0.a(v.a("text/plain"),logFile);
		z.a_2 mBuilder = new z.a_2();
		mBuilder.a("User-Agent");
		mBuilder.a("User-Agent", "Mozilla_myiptv/5.0");
		mBuilder.b(url);
		mBuilder.a(mRequestBody);
		z mRequest = mBuilder.a();
		x.b_2 mOkHttpClientBuilder = 
				HttpClientHolder.getInstance().client.p();
		mOkHttpClientBuilder.c(50, TimeUnit.SECONDS);
		x mOkHttpClient = mOkHttpClientBuilder.a();
		e_2 call = mOkHttpClient.a(mRequest);
		call.a(new f_2() {
			@Override
			public void onFailure(e_2 failedCall, IOException error) {
				// Moves the failure report onto the main thread before calling the view.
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
			public void onResponse(e_2 finishedCall, final b0 response) {
				// The body is read on the io scheduler and the result handled on the main thread.
				// An empty string signals failure: an unsuccessful response or no body.
				Observable.
		          create(new ObservableOnSubscribe<String>() {
					@Override
					public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
						if ((response == null) || (!response.q())) {
							String text = "response ----->上传失败";
							Logger.info("LogFeedBackPresenterIml",text);
							subscriber.onNext("");
						} else {
							if ((response.l() == null)) {
								String text = "response ----->上传失败";
								Logger.info("LogFeedBackPresenterIml",text);
								subscriber.onNext("");
							} else {
								subscriber.onNext(response.l().string());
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
								// Upload success is "1", unlike the "0" that marks success in the
								// id request.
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
}
