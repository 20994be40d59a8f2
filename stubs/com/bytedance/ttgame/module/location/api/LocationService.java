// Stand-in for the vendor SDK's location service: fixes from the device's LocationManager, POIs kept in memory; locating by IP needs the vendor server.
package com.bytedance.ttgame.module.location.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Answers on the main looper. Points are kept per data set and primary key; distances are in metres. */
public class LocationService implements ILocationService {
    /** The code on which the location agent shows its GPS guide. */
    public static final GSDKError LOCATION_OFF = new GSDKError(-210005, "location is off", 0, "");
    public static final GSDKError NO_PERMISSION = new GSDKError(-4, "no location permission", 0, "");
    private static final int UNKNOWN_FILTER = -5;
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private final Map<String, Map<String, NearPoiDataResult.Point>> points = new HashMap<>();

    @Override
    public void initLocationSDK(Application application) {
    }

    @Override
    public void reportCountry(Context context) {
    }

    @Override
    public void reportCountryCache(Context context) {
    }

    /** The newest last-known fix with its address where the geocoder has one, or null without a fix. */
    @Override
    public Location getLocationInfo(Context context) {
        android.location.Location fix = lastKnown(context);
        if (fix == null) {
            return null;
        }
        Location location = new Location();
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        try {
            List<Address> found = Geocoder.isPresent() ? new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1) : null;
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                location.country = address.getCountryName();
                location.countryCode = address.getCountryCode();
                location.administrativeArea = address.getAdminArea();
                location.city = address.getLocality();
                location.district = address.getSubLocality();
            }
        } catch (IOException e) {
            // no address: the fix alone
        }
        return location;
    }

    /** Locating by IP needs the vendor server: nothing here. */
    @Override
    public Location getLocationByIp(Context context) {
        return null;
    }

    @Override
    public void requestAndUpdateCurrentLocation(Activity act, LbsCallback<LocationDataResult> callback) {
        fix(act, callback, fix -> callback.onSuccess(new LocationDataResult(fix.getLongitude(), fix.getLatitude())));
    }

    /** Reports the point at the device's place. */
    @Override
    public void reportPoiData(Activity act, String dataSet, String primaryKey, Map<String, String> dataMap, LbsCallback<NoDataResult> callback) {
        fix(act, callback, fix -> reportPoiData(act, dataSet, primaryKey, dataMap, fix.getLongitude(), fix.getLatitude(), callback));
    }

    @Override
    public synchronized void reportPoiData(Activity act, String dataSet, String primaryKey, Map<String, String> dataMap, double longitude, double latitude, LbsCallback<NoDataResult> callback) {
        points.computeIfAbsent(dataSet, set -> new HashMap<>()).put(primaryKey, new NearPoiDataResult.Point(primaryKey, longitude, latitude, dataMap));
        Rocket.post(() -> callback.onSuccess(new NoDataResult()));
    }

    /** Searches around the device's place. */
    @Override
    public void getNearPoiData(Activity act, String dataSet, double minDistance, double maxDistance, int limit, List<PoiFilter> filters, LbsCallback<NearPoiDataResult> callback) {
        fix(act, callback, fix -> getNearPoiData(dataSet, minDistance, maxDistance, fix.getLongitude(), fix.getLatitude(), limit, filters, callback));
    }

    /** The points of the set between the two distances that pass every filter, nearest first, at most limit of them (all when limit <= 0). */
    @Override
    public synchronized void getNearPoiData(String dataSet, double minDistance, double maxDistance, double longitude, double latitude, int limit, List<PoiFilter> filters, LbsCallback<NearPoiDataResult> callback) {
        NearPoiDataResult result = new NearPoiDataResult();
        try {
            for (NearPoiDataResult.Point point : points.getOrDefault(dataSet, Collections.emptyMap()).values()) {
                double distance = distance(latitude, longitude, point.latitude, point.longitude);
                if (distance >= minDistance && distance <= maxDistance && matches(point.data, filters)) {
                    NearPoiDataResult.Point near = new NearPoiDataResult.Point(point.primaryKey, point.longitude, point.latitude, point.data);
                    near.distance = distance;
                    result.points.add(near);
                }
            }
        } catch (IllegalArgumentException e) {
            Rocket.post(() -> callback.onFailed(new GSDKError(UNKNOWN_FILTER, e.getMessage(), 0, "")));
            return;
        }
        result.points.sort(Comparator.comparingDouble(point -> point.distance));
        if (limit > 0 && result.points.size() > limit) {
            result.points.subList(limit, result.points.size()).clear();
        }
        Rocket.post(() -> callback.onSuccess(result));
    }

    @Override
    public synchronized void deletePoiPoint(String dataSet, List<String> primaryKeys, LbsCallback<NoDataResult> callback) {
        points.getOrDefault(dataSet, new HashMap<>()).keySet().removeAll(primaryKeys);
        Rocket.post(() -> callback.onSuccess(new NoDataResult()));
    }

    /** The device's place: the newest last-known fix, else one update from the first enabled provider. */
    private static void fix(Context context, LbsCallback<?> callback, Consumer<android.location.Location> then) {
        if (!permitted(context)) {
            Rocket.post(() -> callback.onFailed(NO_PERMISSION));
            return;
        }
        List<String> providers = providers(context);
        android.location.Location last = lastKnown(context);
        if (providers.isEmpty()) {
            Rocket.post(() -> callback.onFailed(LOCATION_OFF));
        } else if (last != null) {
            Rocket.post(() -> then.accept(last));
        } else {
            context.getSystemService(LocationManager.class).requestSingleUpdate(providers.get(0), then::accept, Looper.getMainLooper());
        }
    }

    private static boolean permitted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> providers(Context context) {
        List<String> providers = context.getSystemService(LocationManager.class).getProviders(true);
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }

    private static android.location.Location lastKnown(Context context) {
        android.location.Location newest = null;
        if (permitted(context)) {
            for (String provider : providers(context)) {
                android.location.Location fix = context.getSystemService(LocationManager.class).getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        }
        return newest;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double sinLatitude = Math.sin(Math.toRadians(latitude2 - latitude1) / 2);
        double sinLongitude = Math.sin(Math.toRadians(longitude2 - longitude1) / 2);
        double haversine = sinLatitude * sinLatitude + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2)) * sinLongitude * sinLongitude;
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(haversine));
    }

    private static boolean matches(Map<String, String> data, List<PoiFilter> filters) {
        for (PoiFilter filter : filters) {
            String value = data == null ? null : data.get(filter.key);
            if (value == null) {
                return false;
            }
            int order;
            try {
                order = Double.compare(Double.parseDouble(value), Double.parseDouble(filter.value));
            } catch (NumberFormatException | NullPointerException e) {
                order = value.compareTo(String.valueOf(filter.value));
            }
            boolean kept;
            switch (String.valueOf(filter.op)) {
                case "=": kept = order == 0; break;
                case "!=": kept = order != 0; break;
                case ">": kept = order > 0; break;
                case ">=": kept = order >= 0; break;
                case "<": kept = order < 0; break;
                case "<=": kept = order <= 0; break;
                default: throw new IllegalArgumentException("unknown filter op " + filter.op);
            }
            if (!kept) {
                return false;
            }
        }
        return true;
    }
}
