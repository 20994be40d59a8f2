/*
 * Provides the location service on top of the BDLocation client and a Retrofit client for the game
 * SDK server. reportPoiData and getNearPoiData follow one pattern: validate arguments, then check
 * permissions, GPS and login, then get a location fix through getLocationPoint on the main thread.
 * They then send a request carrying the app id and access token and map the reply onto the
 * LbsCallback. deletePoiPoint maps its reply the same way but skips the device checks and the fix.
 * Every error code is the ordinal of an ErrorCode constant.
 */
package com.bytedance.ttgame.module.location.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.framework.module.util.PermissionUtil;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.Location;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorCode;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import g.main.amp;
import g.main.anj;
import g.main.axi;
import g.main.axj;
import g.main.azy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class LocationService implements ILocationService {
  /**
   * 30 * 1000 = 30000, passed to setLocationTimeOut for each fix taken in getLocationPoint.
   */
  private static final int LOCATION_TIMEOUT = 30 * 1000;

  ScheduledExecutorService executors;
  /**
   * Built once in the constructor against GSDK_SERVER_URL and shared by the report, query and
   * delete calls. Each call creates a fresh Request proxy from it.
   */
  IRetrofit retrofit;

  public LocationService() {
    retrofit = ServiceManager.get().getService(IRetrofitService.class)
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
  }

  @Override
  public void initLocationSDK(Application application) {
    //关闭CHINESE渠道
    BDLocationConfig.setChineseChannel(false);
    // These setters run before init(application), so new settings belong above that call.
    BDLocationConfig.setIsUploadGPS(false);
    BDLocationConfig.setBaseUrl(ChannelConstants.GSDK_SERVER_URL);
    BDLocationConfig.init(application);
    axj.a(application,this);
  }

  @Override
  public void reportCountry(Context context) {
    axj.h(context, 0);
  }

  @Override
  public void reportCountryCache(Context context) {
    // Nothing is reported when axj.getLocationInfo returns null. Otherwise the ASCII country,
    // province and city names and the country code are passed on, in that order.
    Location location = axj.getLocationInfo(context);
    if (null != location) {
      azy.b(location.getCountryAsci(),location.getProvinceAsci(),location.getCityAsci(),location.getCountryCode());
    }
  }

  @Override
  public Location getLocationInfo(Context context) {
    return axj.getLocationInfo(context);
  }

  @Override
  public void reportPoiData(Activity act,final String dataSet, final String primaryKey, final Map<String, String> dataMap, final LbsCallback<NoDataResult> callback) {
    // Checks stop at the first failure, so an empty dataSet with no permission yields only
    // PARAM_INVALID_ERROR. Reordering ErrorCode constants changes the numeric codes that callers
    // receive.
    if (TextUtils.isEmpty(dataSet) || TextUtils.isEmpty(primaryKey)) {
      callback.onFailed(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR.ordinal(),"dataSet or primaryKey should not be empty"));
      return;
    }
    // true means permission is missing. checkGPSPermission has already asked the user, but this
    // call still fails and must be repeated after the grant.
    if (checkGPSPermission(act)) {
      callback.onFailed(new ErrorRep(ErrorCode.PERMISSION_DENY_ERROR.ordinal(),"please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));
      return;
    }
    if (checkGPSOpen(act)) {
      callback.onFailed(new ErrorRep(ErrorCode.GPS_NOT_OPEN_ERROR.ordinal(),"please open gps"));
      return;
    }
    // An empty unique id is treated as not logged in. The access token is read only later, when
    // the request is built.
    if (TextUtils.isEmpty(GameSdkConfig.getUniqueId())) {
      callback.onFailed(new ErrorRep(ErrorCode.NOT_LOGIN_ERROR.ordinal(),"please login"));
      return;
    }
    getLocationPoint(new axi() {
      @Override
      public void g(BDLocation bdLocation) {
        List<Point> list = new ArrayList<>();
        // Exactly one point is sent, placed at the fresh fix rather than at coordinates from the
        // caller. LatLng is given the longitude first.
        list.add(new Point(primaryKey,dataMap,new LatLng(bdLocation.getLongitude(),bdLocation.getLatitude())));
        ReportDataRequest request = new ReportDataRequest(dataSet, SdkCoreData.getInstance().getConfig().appId,GameSdkConfig.getAccessToken(),list);
        retrofit.create(Request.class).reportPOIData(request).enqueue(new amp<Response<Object>>() {
          @Override
          public void a(Call<Response<Object>> call, anj<Response<Object>> response) {
            if (response == null || !response.isSuccessful()) {
              callback.onFailed(new ErrorRep(ErrorCode.REPORT_LOCATION_ERROR.ordinal(),"report data failed,http status:" + response.Bd()));
            } else if (response.Bf().code != 0) {
              // A successful HTTP reply can still fail. Any body code other than 0 is reported
              // with the code and message joined without a separator, so code 1001 and message
              // "bad" give "1001bad".
              callback.onFailed(new ErrorRep(ErrorCode.REPORT_LOCATION_ERROR.ordinal(),response.Bf().code + response.Bf().message));
            } else {
              callback.onSuccess(new NoDataResult(response.Bf().code,response.Bf().message));
            }
          }

          @Override
          public void a(Call<Response<Object>> call, Throwable throwable) {
            // Failures with no reply all map to NET_ERROR, and the Throwable is not passed on.
            callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR.ordinal(),"network abnormal,request failed"));
          }
        });
      }

      @Override
      public void onFailed(String error) {
        // With a null exception, getLocationPoint sends the text null, so the caller sees "get
        // location failed:null".
        callback.onFailed(new ErrorRep(ErrorCode.GET_LOCATION_FAILED_ERROR.ordinal(),"get location failed:" + error));
      }
    });
  }

  private void getLocationPoint(axi listener) {
    final BDLocationClient client = new BDLocationClient("projectG-lbs");
    client.setLocationMode(2)
        .setLocationTimeOut(LOCATION_TIMEOUT)
        .getLocation(new BDLocationClient.Callback() {
          @Override
          public void onLocationChanged(@Nullable BDLocation location) {
            // The listener runs on the main thread. stopLocation is called right after posting, on
            // the callback's thread, so it does not wait for the listener.
            AppExecutors.getInstance().mainThread().execute(() -> dispatchLocation(location, listener));
            client.stopLocation();
          }

          private void dispatchLocation(BDLocation bdLocation, axi listener){
            // A null location counts as a failure, so listener.g only ever receives a non-null
            // BDLocation.
            if (bdLocation == null) {
              listener.onFailed("get location failed");
            } else {
              listener.g(bdLocation);
            }
          }

          @Override
          public void onError(@Nullable BDLocationException e) {
            AppExecutors.getInstance().mainThread().execute(()-> dispatchError(e, listener));
            client.stopLocation();
          }

          private void dispatchError(BDLocationException e, axi listener){
            if (e!=null) {
              listener.onFailed(e.getMessage());
            }else {
              listener.onFailed("null");
            }
          }
        });
  }

  @Override
  public void getNearPoiData(Activity act,String dataSet,double longitude,double latitude,int radius,List<PoiFilter> filters, LbsCallback<NearPoiDataResult> callback) {
    if (TextUtils.isEmpty(dataSet)) {
      callback.onFailed(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR.ordinal(),"dataSet should not be empty"));
      return;
    }
    if (checkGPSPermission(act)) {
      callback.onFailed(new ErrorRep(ErrorCode.PERMISSION_DENY_ERROR.ordinal(),"please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));
      return;
    }
    if (checkGPSOpen(act)) {
      callback.onFailed(new ErrorRep(ErrorCode.GPS_NOT_OPEN_ERROR.ordinal(),"please open gps"));
      return;
    }
    if (TextUtils.isEmpty(GameSdkConfig.getUniqueId())) {
      callback.onFailed(new ErrorRep(ErrorCode.NOT_LOGIN_ERROR.ordinal(),"please login"));
      return;
    }
    getLocationPoint(new axi() {
      @Override
      public void g(BDLocation bdLocation) {
        // The caller's latitude, longitude and radius set the search, with latitude passed before
        // longitude. The device fix goes in separately as a LatLng.
        GetNearRequest request = new GetNearRequest(dataSet, SdkCoreData.getInstance().getConfig().appId,GameSdkConfig.getAccessToken(),latitude,longitude,radius,new LatLng(bdLocation.getLongitude(),bdLocation.getLatitude()),filters);
        retrofit.create(Request.class).getPOIDataList(request).enqueue(new amp<Response<NearPoiDataResult>>() {
          @Override
          public void a(Call<Response<NearPoiDataResult>> call, anj<Response<NearPoiDataResult>> response) {
            if (response == null || !response.isSuccessful()) {
              callback.onFailed(new ErrorRep(ErrorCode.GET_NEAR_POI_DATA_ERROR.ordinal(),"get near poi data failed,http status:" + response.Bd()));
            } else if (response.Bf().code != 0) {
              callback.onFailed(new ErrorRep(ErrorCode.GET_NEAR_POI_DATA_ERROR.ordinal(),response.Bf().code + response.Bf().message));
            } else {
              // On success, the caller receives the data field of the body rather than the code
              // and message.
              callback.onSuccess(response.Bf().data);
            }
          }

          @Override
          public void a(Call<Response<NearPoiDataResult>> call, Throwable throwable) {
            callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR.ordinal(),"network abnormal,request failed"));
          }
        });
      }

      @Override
      public void onFailed(String error) {
        callback.onFailed(new ErrorRep(ErrorCode.GET_LOCATION_FAILED_ERROR.ordinal(),"get location failed:" + error));
      }
    });
  }

  @Override
  public void deletePoiPoint(String dataSet, List<String> primaryKeys, LbsCallback<NoDataResult> callback) {
    // primaryKeys must be non-null and hold at least one key. Individual keys are not checked for
    // emptiness.
    if (TextUtils.isEmpty(dataSet) || primaryKeys == null || primaryKeys.size() <= 0) {
      callback.onFailed(new ErrorRep(ErrorCode.PARAM_INVALID_ERROR.ordinal(),"dataSet and primaryKeys should not be empty"));
      return;
    }
    // Only login is checked, so no permission prompt or GPS check happens here.
    if (TextUtils.isEmpty(GameSdkConfig.getUniqueId())) {
      callback.onFailed(new ErrorRep(ErrorCode.NOT_LOGIN_ERROR.ordinal(),"please login"));
      return;
    }
    DelDataRequest request = new DelDataRequest(dataSet, SdkCoreData.getInstance().getConfig().appId,GameSdkConfig.getAccessToken(),primaryKeys);
    retrofit.create(Request.class).deletePOIData(request).enqueue(new amp<Response<Object>>() {
      @Override
      public void a(Call<Response<Object>> call, anj<Response<Object>> response) {
        if (response == null || !response.isSuccessful()) {
          callback.onFailed(new ErrorRep(ErrorCode.DEL_POI_DATA_ERROR.ordinal(),"delete poi data failed,http status:" + response.Bd()));
        } else if (response.Bf().code != 0) {
          callback.onFailed(new ErrorRep(ErrorCode.DEL_POI_DATA_ERROR.ordinal(),response.Bf().code + response.Bf().message));
        } else {
          callback.onSuccess(new NoDataResult(response.Bf().code,response.Bf().message));
        }
      }

      @Override
      public void a(Call<Response<Object>> call, Throwable throwable) {
        callback.onFailed(new ErrorRep(ErrorCode.NET_ERROR.ordinal(),"network abnormal,request failed"));
      }
    });
  }



  private boolean checkGPSOpen(Activity act) {
    // Returns true when the GPS provider is disabled, and callers treat true as the failure case.
    // Only GPS_PROVIDER is checked, so network-only location still counts as off.
    LocationManager locationManager = (LocationManager) act
            .getSystemService(Context.LOCATION_SERVICE);
    // 判断GPS模块是否开启
    if (!locationManager
            .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      return true;
    }
    return false;
  }

  private boolean checkGPSPermission(Activity act) {
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    // From API 28 on, coarse location is required as well, which makes three permissions instead
    // of two.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };

    }
    if (!PermissionUtil.hasPermissions(act, permissions)) {
      // 没有授权，进行授权
      ActivityCompat.requestPermissions(act, permissions, 1);
      return true;
    }
    return false;
  }


}
