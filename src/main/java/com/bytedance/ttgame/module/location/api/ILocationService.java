/*
 * Declares the location contract: SDK setup, country reporting, location lookup, and the creation,
 * querying and deletion of points of interest in a named data set. Asynchronous operations report
 * through an LbsCallback typed with their result. LocationService rejects bad input through that
 * callback before making any network call.
 */
package com.bytedance.ttgame.module.location.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.List;
import java.util.Map;

public interface ILocationService extends IService {
  /**
   * Takes the Application because LocationService passes it on to BDLocationConfig.init.
   */
  void initLocationSDK(Application application);
  void reportCountry(Context context);
  void reportCountryCache(Context context);
  Location getLocationInfo(Context context);
  void reportPoiData(Activity act,String dataSet, String primaryKey, Map<String,String> dataMap, LbsCallback<NoDataResult> callback);
  void reportPoiData(Activity act,String dataSet, String primaryKey, Map<String,String> dataMap, double longitude, double latitude, LbsCallback<NoDataResult> callback);
  /**
   * In LocationService, radius, longitude and latitude describe the search area. The device's own
   * position is located separately and sent alongside them.
   */
  void getNearPoiData(Activity act,String dataSet,double longitude,double latitude,int radius,List<PoiFilter> filters, LbsCallback<NearPoiDataResult> callback);
  void getNearPoiData(String dataSet,double minDistance,double maxDistance,double longitude,double latitude,int limit,List<PoiFilter> filters, LbsCallback<NearPoiDataResult> callback);
  /**
   * Needs no Activity, because LocationService skips the permission and GPS checks for deletion
   * and does not locate the device.
   */
  void deletePoiPoint(String dataSet, List<String> primaryKeys, LbsCallback<NoDataResult> callback);
  void requestAndUpdateCurrentLocation(Activity act, LbsCallback<LocationDataResult> callback);
  Location getLocationByIp(Context context);
}
