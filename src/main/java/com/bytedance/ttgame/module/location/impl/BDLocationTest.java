/*
 * Debug helper that fakes a device position from the given coordinates and shows, as a toast, what
 * the location client then reports. mockLocation geocodes the coordinates, passes the result
 * through further BDLocation steps and installs it with BDLocationConfig.setMockLocation. Because
 * it runs first, the mock is already set when testGetCountryCode starts the client.
 */
package com.bytedance.ttgame.module.location.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.BaseLocate;
import com.bytedance.bdlocation.LocationUtil;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.BDLocationException;

import g.main.mn;
import g.main.ms;

import java.io.IOException;

public class BDLocationTest {

  /**
   * The result reaches the user only through the toast, and the returned string is always a single
   * space. Exceptions from creating or starting the client are printed and swallowed.
   */
  public static String testGetCountryCode(Context context,double lat,double lon) {
    mockLocation(context,lat,lon);
    try {
      final BDLocationClient client = new BDLocationClient("projectG");

      client.startLocation(new BDLocationClient.Callback() {

        @Override
        public void onLocationChanged(@Nullable BDLocation bdLocation) {
          if (bdLocation != null) {
            String country = bdLocation.getCountry();
            String countryCode = null;
            String administrativeArea = bdLocation.getAdministrativeArea();
            String city = bdLocation.getCity();

            String result = "是否争议地区：" + bdLocation.getIsDisputed() + "  country: " + country + "   city: " + city + "     province: " + administrativeArea + "  countryCode: " + countryCode;
            // Toasts need a Looper thread, so the text is posted to the main looper rather than
            // shown from the callback's thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
              }
            });
            // The client is stopped only after a non-null location, so a null update leaves it
            // running.
            client.stopLocation();
          }

        }

        @Override
        public void onError(@Nullable BDLocationException e) {

          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              Toast.makeText(context, "查询失败", Toast.LENGTH_LONG).show();
              // On error, the client is stopped inside the posted runnable, so it stops only once
              // the main thread handles the failure.
              client.stopLocation();
            }
          });
        }
      });

    } catch (Exception e) {
      e.printStackTrace();
    }
    return " ";
  }

  private static void mockLocation(Context context,double lat,double lon){
    //模拟GPS 信息
    BDLocation mBDLocation = new BDLocation("Android","Android");
    mBDLocation.setLatitude(lat);
    mBDLocation.setLongitude(lon);
    // Stays null if geocoding throws. The exception is only printed, and the null value flows on
    // to isEmpty and the later steps.
    BDLocation geocodeLocation = null;
    try {
      geocodeLocation = LocationUtil.geocode(context, mBDLocation);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (!LocationUtil.isEmpty(geocodeLocation)) {
      try {
        // Further geocoding is merged only when isEmpty reports that the first result has content.
        // Any failure here is ignored and leaves the first result in place.
        BDLocation geocodeResult = mn.a(geocodeLocation);
        if (geocodeResult != null) {
          geocodeLocation = LocationUtil.addGisGeocodeLocation(geocodeLocation,
              geocodeResult);
        }
      } catch (Exception e) {
      }
    }

    ms mCoordResult = null;
    try {
      mCoordResult = BaseLocate.getAndUploadLocation(geocodeLocation, BDLocationConfig.getContext());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Falls back to the unmerged geocode result when the call above threw or returned null.
    geocodeLocation = mCoordResult != null ?
            LocationUtil
                    .locationResultToBDLocation(geocodeLocation, mCoordResult) : geocodeLocation;
    BDLocationConfig.setMockLocation(geocodeLocation);

  }
}
