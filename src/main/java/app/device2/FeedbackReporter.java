package app.device2;

import app.bridge.http.HttpRequestBuilder;
import app.util.AesUtil;
import app.util.ConfigReader;
import app.util.Logger;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.BaseBodyRequest;
import com.zhouyou.http.request.PostRequest;

import org.json.JSONObject;

/**
 * Sends a user feedback to the log collector, in the form of the error-log report: the device
 * details, the feedback type as exception_type and the text with the playing channel as
 * exception_desc, encrypted like FeedbackPresenterImpl's request.
 */
public class FeedbackReporter {
    public static final String SERVER_URL = "http://feedback.service.example/";

    public void submit(DeviceInfo info) {
        LogCollectorInfo report = new LogCollectorInfo(info.context);
        report.exceptionType = info.feedbackType;
        JSONObject desc = new JSONObject();
        try {
            desc.put("content", info.feedbackContent);
            desc.put("type", info.type);
            desc.put("category_name", info.categoryName);
            desc.put("channel_name", info.channelName);
            desc.put("play_url", info.playUrl);
            desc.put("decode_type", info.decodeType);
            desc.put("play_state", info.playState);
        } catch (Exception e) {
            Logger.error("FeedbackReporter", "submit", e);
        }
        report.setExceptionDesc(desc.toString());
        String json = ErrorLogBuilder.build(report);
        BaseBodyRequest postRequest = EasyHttp.post(SERVER_URL + "collect/logcollector.do?md5=" + ConfigReader.md5(json));
        postRequest.requestBody(HttpRequestBuilder.buildPlainTextBody(AesUtil.encryptByMd5Key("ENCRYPTION_KEY_PLACEHOLDER", json)));
        ((PostRequest) postRequest).execute(new SimpleCallBack<ResponseBean>() {
            @Override
            public void onError(ApiException e) {
                Logger.info("FeedbackReporter", "submit onError=>" + e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                Logger.info("FeedbackReporter", "submit onSuccess=>" + responseBean.getData());
            }
        });
    }
}
