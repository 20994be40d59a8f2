/*
 * Fetches settings for the settings framework with a blocking Retrofit call and turns the reply
 * into a Response. request() passes a reply that passes its a() check to constructSettingsData. A
 * thrown exception or a failed check gives a Response with success set to false.
 */
package com.bytedance.ttgame.module.asr.settings;

import com.bytedance.news.common.settings.api.RequestService;
import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.asr.api.ASRSettingsApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import g.optional.voice.e;

import org.json.JSONException;
import org.json.JSONObject;

public class ASRSettingsRequestServiceImpl implements RequestService {

    private static final String CALLER_NAME = "gsdk";

    @Override
    public Response request() {
        //执行网络请求，获取settings结果
        ASRSettingsApi apiClient = ServiceManager.get().getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(ASRSettingsApi.class);
        Call<e> call = apiClient.fetchSettings(true, CALLER_NAME);

        e response = null;
        try {
            // execute() blocks the calling thread, and a new client is built on every request().
            // Any exception is only printed, which leaves response null so the failure branch
            // below runs.
            response = call.execute().Bf();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((response != null) && response.a()) {
            return constructSettingsData(response);
        } else {
            Response ret = new Response();
            ret.success = false;
            return ret;
        }
    }

    /**
     * 构造返回给客户端的settings数据以及该接口返回的vid 信息
     */
    private Response constructSettingsData(e settingsResp) {
        // Returns null rather than a failed Response when settingsResp.b is null. Each nested
        // value is re-parsed from its toString() text, and a null one becomes an empty JSONObject.
        if (settingsResp.b != null) {
            Response ret = new Response();
            try {
                JSONObject sets = settingsResp.b.a != null ?
                        new JSONObject(settingsResp.b.a.toString()) : new JSONObject();
                ret.success = settingsResp.a();
                ret.settingsData = new SettingsData(sets, null);
                ret.vidInfo = settingsResp.b.b != null ?
                        new JSONObject(settingsResp.b.b.toString()) : new JSONObject();

            } catch (JSONException e) {
                // If parsing throws, ret is still returned, holding only the fields set before the
                // throw.
                e.printStackTrace();
            }

            return ret;
        } else {
            return null;
        }
    }
}
