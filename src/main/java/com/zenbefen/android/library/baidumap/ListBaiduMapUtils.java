/*
 * Wraps one Baidu TextureMapView and its BaiduMap, setting zoom bounds, gestures, a starting
 * centre and a map click handler on construction. It then offers calls to move and zoom the map,
 * toggle gestures and layers, show info windows, place one or many markers, show the device
 * location and draw the first line of a route search result. Icons passed to the marker methods
 * are kept in fields so onDestroy can recycle them. The route style fields set through the setters
 * are read by the inner overlay subclasses through their overridden getters. The host screen is
 * expected to forward onPause, onResume and onDestroy, with onDestroy last because it destroys the
 * view.
 */
package com.zenbefen.android.library.baidumap;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MarkerOptions.MarkerAnimateType;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.MarkViewInterface;
import com.baidu.mapapi.overlayutil.MassTransitRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.CommonUtil;
import com.zenbefen.android.library.baidumap.util.LocationUtil;

import java.util.ArrayList;
import java.util.Map;

public class ListBaiduMapUtils {

	/**
	 * Indexed by 21 minus the zoom level, so zoom 21 maps to index 0 (5) and zoom 3 to index 18
	 * (2000000); for example zoom 16 gives index 5 and a scale of 200.
	 */
	private static final int[] SCALES = { 5, 10, 20, 50, 100, 200, 500, 1000,
			2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000,
			1000000, 2000000 };
	/**
	 * initBaseMap also uses this for the zoom bounds 21 and 21 - 18 = 3, the same span that SCALES
	 * covers.
	 */
	private static final int MAX_LEVEL = 21;
	/**
	 * Icon of the last addSingleMapMarker call, kept so onDestroy can recycle it.
	 */
	private BitmapDescriptor mapIcon;
	/**
	 * The caller's icon list from the last addMultiMapMarker call; the reference is stored, not
	 * copied, so onDestroy recycles and empties that same list.
	 */
	private ArrayList<BitmapDescriptor> bdIcons;
	private Context mContext;

	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;

	private TextureMapView mMapView;
	/**
	 * When true, getLocation shows a toast before each location request.
	 */
	private boolean openToastShow = false;// 定位提示开关
	/**
	 * Read only by addMultiMapMarker; addSingleMapMarker animates to its point whatever this
	 * holds.
	 */
	private boolean isMapFocus = true;// 定位点是否居中，默认居中

	/** 覆盖物 */
	private BitmapDescriptor startMark = null;
	/**
	 * startMark, endMark and the style fields below are returned by the getters of the inner route
	 * overlays, so set them before calling showRouteResultOnMap.
	 */
	private BitmapDescriptor endMark = null;
	private int lineColor = 0;
	/**
	 * lineWidth and showNodeIcon are read only by the walking, transit and driving overlays; the
	 * mass transit overlay does not override their getters.
	 */
	private int lineWidth = 0;
	private boolean showNodeIcon = true;
	private MarkViewInterface markViewInterface = null;

	/**
	 * Used only for the initial location configuration; setCustomLocationMarker does not update
	 * it.
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;

	/**
	 * Builds a new helper on every call; nothing is cached, so two calls set up the same view
	 * twice.
	 */
	public static ListBaiduMapUtils getInstance(TextureMapView mMapView) {
		return new ListBaiduMapUtils(mMapView);
	}

	public ListBaiduMapUtils(TextureMapView mMapView) {
		super();
		this.mMapView = mMapView;
		// The application context of the view is what showToast and getLocation use.
		this.mContext = mMapView.getContext().getApplicationContext();

		// 不显示百度自带的放大缩小
		mMapView.showZoomControls(false);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		// 初始化地图
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		// 禁用俯仰角
		mUiSettings.setOverlookingGesturesEnabled(false);
		// initBaseMap turns buildings back on, so this setting does not last past the constructor.
		mBaiduMap.setBuildingsEnabled(false);

		// Both init steps use mBaiduMap and mUiSettings, which must be assigned above first;
		// initBaseMap runs before initLocationMarker.
		initBaseMap();
		initLocationMarker();
	}

	private void initBaseMap() {

		// 比例尺
		zoomTo(16);
		// 缩放级别
		setMaxAndMinZoomLevel(MAX_LEVEL, MAX_LEVEL - 18);

		// 地图中建筑物是否显示(3D效果)
		setBuildingsEnabled(true);

		// 隐藏地图自带的缩放控件
		int childCount = mMapView.getChildCount();
		View child = null;
		// Any ZoomControls child still in the view is made INVISIBLE rather than removed, so it
		// keeps its place in the layout.
		for (int i = 0; i < childCount; i++) {
			child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}

		// These defaults are used when the lookups below fail or return something other than a
		// String, and they are also passed as the lookup's default text.
		double city_lat = 32.064792;// 城市纬度
		double city_lon = 118.802962;// 城市经度
		try {
			// Calls getMultiValue by reflection on the class named by
			// CommonUtil.CONFIGURATION_CLASS, passing its static baseset_map field, the key and
			// the default; an exception, including a NumberFormatException from Double.valueOf,
			// skips the rest of the block, so a failure on the latitude also keeps the default
			// longitude.
			Object city_latObj = CommonUtil.invokeByStaticMethod(
					CommonUtil.CONFIGURATION_CLASS, "getMultiValue",
					new Class[] { Map.class, String.class, String.class },
					new Object[] {
							CommonUtil.getStaticField(
									CommonUtil.CONFIGURATION_CLASS,
									"baseset_map"), "city_latitude",
							city_lat + "" });
			if (city_latObj != null && city_latObj instanceof String) {
				city_lat = Double.valueOf((String) city_latObj);
			}

			Object city_lonObj = CommonUtil.invokeByStaticMethod(
					CommonUtil.CONFIGURATION_CLASS, "getMultiValue",
					new Class[] { Map.class, String.class, String.class },
					new Object[] {
							CommonUtil.getStaticField(
									CommonUtil.CONFIGURATION_CLASS,
									"baseset_map"), "city_longitude",
							city_lon + "" });
			if (city_lonObj != null && city_lonObj instanceof String) {
				city_lon = Double.valueOf((String) city_lonObj);
			}
		} catch (Exception e) {
		}

		// Animates to the centre instead of jumping, at the zoom set above.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
				city_lat, city_lon));
		mBaiduMap.animateMapStatus(u);

		// Tapping the map hides any open info window; POI taps do nothing here and return false.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {
				hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});

	}

	/**
	 * 初始化定位Marker，初始定位为普通模式
	 */
	private void initLocationMarker() {
		// Shows the my-location marker in mCurrentMode with direction enabled and no custom icon.
		mBaiduMap
				.setMyLocationConfiguration(new MyLocationConfiguration(
						mCurrentMode, true, null));
	}

	/**
	 * 设置定位标注
	 * 
	 * @param mode
	 *            跟随、罗盘、普通
	 * @param drawable
	 *            图标
	 */
	public void setCustomLocationMarker(LocationMode mode,
			BitmapDescriptor drawable) {
		// Replaces the configuration set by initLocationMarker, keeping direction enabled.
		mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mode,
				true, drawable));
	}

	/**
	 * Zoom 21 gives 0 and zoom 3 gives 18; no range check is made here.
	 */
	private static int getScaleIndex(int zoomLevel) {
		return MAX_LEVEL - zoomLevel;
	}

	/**
	 * Levels outside 3 to 21 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getScale(int zoomLevel) {
		return SCALES[getScaleIndex(zoomLevel)];
	}

	/**
	 * 手势总开关/所有手势放开
	 * 
	 * @param enabled
	 */
	public void setAllGesturesEnabled(boolean enabled) {
		mUiSettings.setAllGesturesEnabled(enabled);
	}

	/**
	 * 是否显示地图路况
	 * 
	 * @param enabled
	 */
	public void openNowMap(boolean enabled) {
		mBaiduMap.setTrafficEnabled(enabled);
	}

	/**
	 * 地图的最大或最小缩放级别
	 * 
	 * @param maxLevel
	 * @param minLevel
	 */
	public void setMaxAndMinZoomLevel(int maxLevel, int minLevel) {
		mBaiduMap.setMaxAndMinZoomLevel(maxLevel, minLevel);
	}

	/**
	 * 设置地图为几级
	 * 
	 * @param zoom
	 */
	public void zoomTo(int zoom) {
		// setMapStatus jumps to the new zoom without animation; mapZoomIn and mapZoomOut below do
		// the same, one level per call.
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoom);
		mBaiduMap.setMapStatus(update);
	}

	/**
	 * 地图放大一级
	 */
	public void mapZoomIn() {
		MapStatusUpdate us = MapStatusUpdateFactory.zoomIn();
		mBaiduMap.setMapStatus(us);
	}

	/**
	 * 地图缩小一级
	 */
	public void mapZoomOut() {
		MapStatusUpdate us = MapStatusUpdateFactory.zoomOut();
		mBaiduMap.setMapStatus(us);
	}

	/**
	 * 是否允许缩放手势
	 * 
	 * @param enable
	 */
	public void setZoomEnable(boolean enable) {
		mUiSettings.setZoomGesturesEnabled(enable);
	}

	/**
	 * 是否允许地图滑动
	 * 
	 * @param enable
	 */
	public void setScrollEnable(boolean enable) {
		mUiSettings.setScrollGesturesEnabled(enable);
	}

	/**
	 * 是否允许通过旋转地图手势来旋转地图
	 * 
	 * @param enable
	 */
	public void setRotateEnable(boolean enable) {
		mUiSettings.setRotateGesturesEnabled(enable);
	}

	/**
	 * 是否允许通过俯视地图手势来俯视地图
	 * 
	 * @param enable
	 */
	public void setOverlookEnable(boolean enable) {
		mUiSettings.setOverlookingGesturesEnabled(enable);
	}

	/**
	 * 地图上的建筑物是否显示
	 * 
	 * @param enabled
	 *            true:显示 false:不显示
	 */
	public void setBuildingsEnabled(boolean enabled) {
		mBaiduMap.setBuildingsEnabled(enabled);
	}

	/**
	 * 允许指南针
	 * 
	 * @param enable
	 */
	public void setCompassEnable(boolean enable) {
		mUiSettings.setCompassEnabled(enable);
	}

	/**
	 * Changes made directly on the returned map, such as a marker-click listener, can be replaced
	 * by later calls on this helper.
	 */
	public BaiduMap getBaiduMap() {
		return mBaiduMap;
	}

	public void showInfoWindow(View view, LatLng position,
			OnInfoWindowClickListener listener) {
		// The view is rendered into a bitmap now, so later changes to the view do not show in the
		// window.
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
		showInfoWindow(descriptor, position, listener);
	}

	public void showInfoWindow(View view, LatLng position) {
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
		showInfoWindow(descriptor, position, null);
	}

	public void showInfoWindow(BitmapDescriptor descriptor, LatLng position,
			OnInfoWindowClickListener listener) {
		// -47 is passed as the window's vertical offset from position.
		InfoWindow mInfoWindow = new InfoWindow(descriptor, position, -47,
				listener);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * Removes all overlays, including markers from the marker methods and drawn routes.
	 */
	public void clear() {
		mBaiduMap.clear();
	}

	public void setMapTouchListener(final MapTouchListener mMapTouchListener) {
		// A null listener returns early and leaves any earlier status listener in place.
		if (mMapTouchListener == null) {
			return;
		}
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			public void onMapStatusChangeStart(MapStatus status) {
				mMapTouchListener.touchMapStart(status);
			}

			// The overload carrying a change reason forwards nothing to the listener.
			public void onMapStatusChangeStart(MapStatus status, int reason) {

			}

			public void onMapStatusChange(MapStatus status) {
				mMapTouchListener.touchMaping(status);
			}

			public void onMapStatusChangeFinish(MapStatus status) {
				mMapTouchListener.touchMapFinish(status);
			}
		});
	}

	/**
	 * 隐藏信息窗口
	 */
	public void hideInfoWindow() {
		mBaiduMap.hideInfoWindow();
	}

	/**
	 * 回弹位置信息
	 */
	public void getLocation() {
		getLocation(null);
	}

	/**
	 * 回弹位置信息
	 * 
	 * @param mLocationListener
	 */
	public void getLocation(LocationListener mLocationListener) {
		getLocation(true, mLocationListener);
	}

	public void getLocation(final boolean autoFocus,
			final LocationListener mLocationListener) {
		if (openToastShow) {
			showToast("正在定位...");
		}
		// The my-location layer is switched on before LocationUtil is asked for a fix, so the data
		// set in the callback can be drawn.
		mBaiduMap.setMyLocationEnabled(true);
		LocationUtil.getLocation(mContext, new CurrentLocationListener() {

			@Override
			public void onReceiveLocationSuccess(BDLocation location) {
				// Accuracy comes from the fix's radius, while the direction is a fixed 100 rather
				// than a sensor heading.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// 是否将地图移至定位点
				if (autoFocus) {
					// The map animates to the fix only when autoFocus is true; the listener is
					// called in both cases, after the map has been updated.
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(new LatLng(location.getLatitude(),
									location.getLongitude()));
					mBaiduMap.animateMapStatus(u);
				}

				if (mLocationListener != null) {
					mLocationListener.getLocationSuccess(location);
				}
			}

			// A failed fix does nothing: no toast, and the listener is not called.
			@Override
			public void onReceiveLocationFail() {
			}
		});
	}

	/**
	 * 添加多个Mark时，whether是否将地图移至指定marker true 居中
	 * 
	 * @param whether
	 */
	public void setMapViewFocus(boolean whether) {
		isMapFocus = whether;
	}

	public void setOpenToastShow(boolean show) {
		this.openToastShow = show;
	}

	/**
	 * 移动到指定经纬度
	 * 
	 * @param lat
	 *            纬度
	 * @param lon
	 *            经度
	 */
	public void animateMapStatus(double lat, double lon) {
		animateMapStatus(new LatLng(lat, lon));
	}

	public void animateMapStatus(LatLng latLng) {
		// Moves the centre with animation and leaves the zoom unchanged.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 添加单个Mark
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param mapIcon
	 *            图标
	 * @param listener
	 *            事件
	 * @return
	 */
	public Marker addSingleMapMarker(String latitude, String longitude,
			BitmapDescriptor mapIcon, OnMarkerClickListener listener) {
		// Uses the grow animation.
		return addSingleMapMarker(latitude, longitude, mapIcon,
				MarkerOptions.MarkerAnimateType.grow, listener);
	}

	/**
	 * 添加单个Mark,可带动画效果
	 * 
	 * @param lat
	 *            纬度
	 * @param lon
	 *            经度
	 * @param markIcon
	 *            图标
	 * @param type
	 *            动画效果
	 * @param listener
	 *            事件
	 * @return
	 */
	public Marker addSingleMapMarker(String lat, String lon,
			BitmapDescriptor markIcon, MarkerAnimateType type,
			OnMarkerClickListener listener) {
		// The icon is recorded before the checks, so it is the one onDestroy recycles even when
		// this call returns null, and a null icon clears the record.
		this.mapIcon = markIcon;
		if (mBaiduMap == null || TextUtils.isEmpty(lat)
				|| TextUtils.isEmpty(lon) || markIcon == null) {
			return null;
		}
		// Double.parseDouble throws NumberFormatException for text that is not a number, and
		// nothing here catches it.
		LatLng mLatLng = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lon));

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
		if (u == null) {
			return null;
		}
		mBaiduMap.animateMapStatus(u);
		// clear runs after the animation starts and before the marker is added, so earlier
		// overlays are removed and only this marker remains.
		mBaiduMap.clear();
		// period(1) and zIndex(1) are fixed; only the animation type comes from the caller.
		MarkerOptions oo = new MarkerOptions().position(mLatLng).icon(markIcon)
				.period(1).zIndex(1).animateType(type);

		Marker mMarker = (Marker) mBaiduMap.addOverlay(oo);
		// With a null listener, whatever marker-click listener was set before stays active.
		if (listener != null) {
			mBaiduMap.setOnMarkerClickListener(listener);
		}
		return mMarker;
	}

	/**
	 * 添加多个Mark,默认第一个需要显示marker
	 * 
	 * @param poiInfoList
	 *            地理
	 * @param bundleList
	 *            附加参数
	 * @param mapIcons
	 *            图标
	 * @param listener
	 *            事件
	 */
	public ArrayList<Marker> addMultiMapMarker(ArrayList<LatLng> poiInfoList,
			ArrayList<Bundle> bundleList, ArrayList<BitmapDescriptor> mapIcons,
			OnMarkerClickListener listener) {
		// Uses index 0 and the grow animation, so the map centres on the first point when
		// isMapFocus is true.
		return addMultiMapMarker(0, poiInfoList, bundleList, mapIcons,
				MarkerOptions.MarkerAnimateType.grow, listener);
	}

	/**
	 * 添加多个Mark
	 * 
	 * @param index
	 *            需要显示的marker位置
	 * @param poiInfoList
	 *            地理
	 * @param bundleList
	 *            附加参数
	 * @param mapIcons
	 *            图标
	 * @param type
	 *            动画效果
	 * @param listener
	 *            事件
	 */
	public ArrayList<Marker> addMultiMapMarker(int index,
			ArrayList<LatLng> poiInfoList, ArrayList<Bundle> bundleList,
			ArrayList<BitmapDescriptor> mapIcons, MarkerAnimateType type,
			OnMarkerClickListener listener) {

		// Always clears existing overlays first.
		return addMultiMapMarker(index, true, poiInfoList, bundleList,
				mapIcons, type, listener);
	}

	/**
	 * 添加多个Mark
	 * 
	 * @param index
	 *            需要显示的marker位置
	 * @param isClear
	 *            是否需要清除原来的标注
	 * @param poiInfoList
	 *            地理
	 * @param bundleList
	 *            附加参数
	 * @param mapIcons
	 *            图标
	 * @param type
	 *            动画效果
	 * @param listener
	 *            事件
	 */
	public ArrayList<Marker> addMultiMapMarker(int index, boolean isClear,
			ArrayList<LatLng> poiInfoList, ArrayList<Bundle> bundleList,
			ArrayList<BitmapDescriptor> mapIcons, MarkerAnimateType type,
			OnMarkerClickListener listener) {
		// A null or empty list returns null before anything is cleared or recorded.
		if (poiInfoList == null || poiInfoList.size() == 0
				|| bundleList == null || bundleList.size() == 0
				|| mapIcons == null || mapIcons.size() == 0) {
			return null;
		}
		// Kept for onDestroy, replacing the list from any earlier call.
		this.bdIcons = mapIcons;
		if (mBaiduMap != null && isClear) {
			mBaiduMap.clear();
		}
		LatLng mLatLng = null;
		LatLng mDefault = null;
		ArrayList<Marker> overlayList = new ArrayList<Marker>();
		MarkerOptions ooD = null;
		Bundle mBundle = null;
		BitmapDescriptor mIcon = null;
		// The loop runs over the points' count, so bundleList and mapIcons need at least as many
		// entries, matched by position; a shorter list throws IndexOutOfBoundsException part way,
		// after some markers are already on the map.
		for (int i = 0, len = poiInfoList.size(); i < len; i++) {
			mLatLng = poiInfoList.get(i);
			mBundle = bundleList.get(i);
			mIcon = mapIcons.get(i);
			// zIndex i draws later markers above earlier ones, and the Bundle travels on the
			// marker as extra info for the click listener to read.
			ooD = new MarkerOptions().position(mLatLng).icon(mIcon).zIndex(i)
					.extraInfo(mBundle).period(1).animateType(type);
			overlayList.add((Marker) mBaiduMap.addOverlay(ooD));

			// Example: with three points and index 1, the second point becomes the centre; an
			// index below 0 or at least 3 leaves mDefault null and the map stays where it is.
			if (i == index) {
				mDefault = mLatLng;
			}
		}

		if (isMapFocus && (mDefault != null)) {
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mDefault);
			// Recentering jumps with setMapStatus instead of animating.
			mBaiduMap.setMapStatus(msu);
		}

		if (listener != null) {
			mBaiduMap.setOnMarkerClickListener(listener);
		}
		return overlayList;
	}

	/**
	 * 在地图上显示路线规划结果
	 * 
	 * @param result
	 */
	public void showRouteResultOnMap(SearchResult result) {
		if (mBaiduMap == null) {
			return;
		}

		// The overlay type follows the result's runtime class; any other SearchResult draws
		// nothing.
		if (result instanceof WalkingRouteResult) {
			WalkingRouteOverlay mWalkingOverlay = new MyWalkingRouteOverlay(
					mBaiduMap);
			// The overlay becomes the map's marker-click listener, replacing one set by the marker
			// methods.
			mBaiduMap.setOnMarkerClickListener(mWalkingOverlay);
			// Only the first route line is drawn, so the result must hold at least one line or
			// get(0) throws.
			mWalkingOverlay.setData(((WalkingRouteResult) result).getRouteLines().get(0));
			mWalkingOverlay.addToMap();
			// zoomToSpan fits the map to the drawn route.
			mWalkingOverlay.zoomToSpan();
		} else if (result instanceof TransitRouteResult) {
			TransitRouteOverlay mTransitOverlay = new MyTransitRouteOverlay(
					mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(mTransitOverlay);
			mTransitOverlay.setData(((TransitRouteResult) result).getRouteLines().get(0));
			mTransitOverlay.addToMap();
			mTransitOverlay.zoomToSpan();
		} else if (result instanceof DrivingRouteResult) {
			DrivingRouteOverlay mDrivingOverlay = new MyDrivingRouteOverlay(
					mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(mDrivingOverlay);
			mDrivingOverlay.setData(((DrivingRouteResult) result).getRouteLines().get(0));
			mDrivingOverlay.addToMap();
			mDrivingOverlay.zoomToSpan();
		} else if (result instanceof MassTransitRouteResult) {
			MassTransitRouteOverlay mMassTransitOverlay = new MyMassTransitRouteOverlay(
					mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(mMassTransitOverlay);
			final MassTransitRouteLine line = ((MassTransitRouteResult) result)
					.getRouteLines().get(0);
			mMassTransitOverlay.setData(line);
			mMassTransitOverlay.addToMap();
			mMassTransitOverlay.zoomToSpan();
		}
	}

	public void onPause() {
		// After onDestroy mMapView is null, so this and onResume then do nothing.
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	public void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	/**
	 * The my-location layer is turned off while the map is still alive, then the view is destroyed
	 * and dropped, then the stored icons are recycled; mBaiduMap itself is not set to null.
	 */
	public void onDestroy() {

		if (mBaiduMap != null) {
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}

		if (mapIcon != null) {
			mapIcon.recycle();
			mapIcon = null;
		}

		// The list is emptied after recycling, so a second onDestroy does not recycle the same
		// icons again; since it is the caller's list, the caller sees it empty too.
		if (bdIcons != null) {
			for (BitmapDescriptor bdIcon : bdIcons) {
				bdIcon.recycle();
			}
			bdIcons.clear();
		}
	}

	// 自定义toast
	public void showToast(String info) {
		// Uses the application context stored by the constructor.
		Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each inner overlay returns this helper's current style fields, so values changed through the
	 * setters apply to routes drawn afterwards.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return startMark;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return endMark;
		}

		@Override
		public int getLineColor() {
			return lineColor;
		}

		@Override
		public int getLineWidth() {
			return lineWidth;
		}

		@Override
		public boolean showNodeIcon() {
			return showNodeIcon;
		}

		@Override
		public MarkViewInterface getMarkViewInterface() {
			return markViewInterface;
		}
	}

	/**
	 * Same style overrides as the transit overlay, for walking routes.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return startMark;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return endMark;
		}

		@Override
		public int getLineColor() {
			return lineColor;
		}

		@Override
		public int getLineWidth() {
			return lineWidth;
		}

		@Override
		public boolean showNodeIcon() {
			return showNodeIcon;
		}

		@Override
		public MarkViewInterface getMarkViewInterface() {
			return markViewInterface;
		}
	}

	/**
	 * Same style overrides as the transit overlay, for driving routes.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return startMark;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return endMark;
		}

		@Override
		public int getLineColor() {
			return lineColor;
		}

		@Override
		public int getLineWidth() {
			return lineWidth;
		}

		@Override
		public boolean showNodeIcon() {
			return showNodeIcon;
		}

		@Override
		public MarkViewInterface getMarkViewInterface() {
			return markViewInterface;
		}
	}

	/**
	 * Overrides only the start and end marks, line colour and mark view, so setLineWidth and
	 * setShowNodeIcon have no effect on mass transit routes.
	 */
	private class MyMassTransitRouteOverlay extends MassTransitRouteOverlay {

		public MyMassTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return startMark;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return endMark;
		}

		@Override
		public int getLineColor() {
			return lineColor;
		}

		@Override
		public MarkViewInterface getMarkViewInterface() {
			return markViewInterface;
		}
	}

	// Setter
	/**
	 * 自定义 路线规划覆盖物，设置覆盖物线条颜色
	 * 
	 * @param lineColor
	 *            颜色int
	 */
	public void setLineColor(int lineColor) {
		// Read by every inner overlay when a route is drawn, so call before showRouteResultOnMap.
		this.lineColor = lineColor;
	}

	/**
	 * 自定义 路线规划覆盖物，设置覆盖物线条宽度
	 * 
	 * @param lineWidth
	 *            线条宽度
	 */
	public void setLineWidth(int lineWidth) {
		// Not read by the mass transit overlay.
		this.lineWidth = lineWidth;
	}

	/**
	 * 自定义 路线规划覆盖物，设置公交线路起点中间点是否显示
	 * 
	 * @param showNodeIcon
	 *            是否显示
	 */
	public void setShowNodeIcon(boolean showNodeIcon) {
		// Not read by the mass transit overlay.
		this.showNodeIcon = showNodeIcon;
	}

	/**
	 * 自定义 路线规划覆盖物，覆盖物起点样式
	 * 
	 * @param startMark
	 *            覆盖物起点样式
	 */
	public void setStartMark(BitmapDescriptor startMark) {
		this.startMark = startMark;
	}

	/**
	 * 自定义 路线规划覆盖物，覆盖物终点样式
	 * 
	 * @param endMark
	 *            覆盖物终点样式
	 */
	public void setEndMark(BitmapDescriptor endMark) {
		this.endMark = endMark;
	}

	/**
	 * //自定义 路线规划覆盖物
	 * 
	 * @param markViewInterface
	 */
	public void setMarkViewInterface(MarkViewInterface markViewInterface) {
		this.markViewInterface = markViewInterface;
	}

	/**
	 * Called only after a successful fix, once the location data and any centring have been
	 * applied to the map.
	 */
	public interface LocationListener {
		public void getLocationSuccess(BDLocation location);
	}

	/**
	 * Each method mirrors one callback of the status listener that setMapTouchListener installs:
	 * start, change and finish.
	 */
	public interface MapTouchListener {
		/**
		 * 地图状态开始改变
		 * 
		 * @param status
		 *            当前地图状态
		 */
		public void touchMapStart(MapStatus status);

		/**
		 * 地图状态改变
		 * 
		 * @param status
		 *            当前地图状态
		 */
		public void touchMaping(MapStatus status);

		/**
		 * 地图状态改变结束
		 * 
		 * @param status
		 *            当前地图状态
		 */
		public void touchMapFinish(MapStatus status);
	}
}
