/*
 * Wraps one Baidu LocationClient that reports a single address-bearing fix to a caller's Handler,
 * plus a distance helper. The constructor builds the client and options and calls locate, which
 * applies high-accuracy bd09ll settings and registers the listener. Nothing here starts the
 * client, so the caller must start mLocClient. On each fix the listener fills the public fields,
 * passes a message to the Handler and stops the client, so each start yields one report.
 */
package com.eldero.android.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtils {
	public LocationClientOption option;
	public LocationClient mLocClient;
	public Vibrator mVibrator;
	private Context mContext;
	private Handler mHandler;
	public double longitude;
	public double latitude;
	public String locationName;
	public String locationCity;
	
	public LocationUtils(Context context, Handler mHandler){
		mLocClient = new LocationClient(context);
		option = new LocationClientOption();
		mContext = context;
		this.mHandler=mHandler;
		locate();
		
	}
	
	public void locate(){
		option.setAddrType("all");//返回的定位结果包含地址信息
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式 高精度
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setIgnoreKillProcess(true);//stop时不杀死定位进程
		option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
		option.setIsNeedLocationDescribe(true);//返回位置描述
		option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
		option.setPriority(2);//设置定位优先级
		option.setTimeOut(5000);
		option.setCoorType("bd09ll"); 
		mLocClient.setLocOption(option);
		// A new listener is registered on every locate call, so calling it again adds a second
		// listener that also receives each fix.
		mLocClient.registerLocationListener(new MyLocationListenner());
		mVibrator =(Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onConnectHotSpotMessage(String s, int i) {
		}
		
		/**
		 * what 123 means no location and carries no data; what 456 carries latitude, longitude,
		 * addrStr, city and district in its Bundle. handleMessage is called directly rather than
		 * sent, so the Handler code runs on this callback's thread before the client is stopped.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			Message msg = new Message();
			if (location == null) {
				msg.what = 123;
			}else{
				latitude = location.getLatitude();
		        longitude = location.getLongitude();
		        locationName=location.getAddrStr();
		        locationCity = location.getCity();
				Bundle bundle = new Bundle();
				bundle.putDouble("latitude", latitude);
				bundle.putDouble("longitude", longitude);
				bundle.putString("addrStr", location.getAddrStr());
				bundle.putString("city", location.getCity());
				bundle.putString("district", location.getDistrict());
				msg.what = 456;
				msg.setData(bundle);
			}
			
			mHandler.handleMessage(msg);
			if (mLocClient != null)
	        	mLocClient.stop();
		}
	}
	
	/**
	 * Haversine distance in kilometres, taking longitude before latitude for each point, with R
	 * the Earth's equatorial radius in metres. lo holds the latitude difference and lat the
	 * longitude difference, both in radians. For example, (0,0) to (1,0) gives about 111.32.
	 */
	public double compusedistance(double long1, double lat1, double long2, double lat2){
		double dis = 0.0;
		double R = 6378137.0;
		double latone = (lat1 * Math.PI) / 180;
		double lattwo = (lat2 * Math.PI) / 180;
		double lo = latone - lattwo;
		double lat = ((long1 - long2) * Math.PI) / 180;
		double d = 2 * R
				* Math.asin(Math.sqrt(Math.pow(Math.sin(lo / 2), 2)+ Math.cos(latone) * Math.cos(lattwo)* Math.pow(Math.sin(lat / 2), 2)));
		dis = d / 1000;
		return dis;
	}
	
}
