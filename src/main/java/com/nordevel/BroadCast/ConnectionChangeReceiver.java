/*
 * Listens for connectivity-change broadcasts and toggles a no-network hint on the MainActivity
 * passed in at construction. On each broadcast it looks up ConnectivityManager afresh and reads
 * the active network: if one exists and is available the hint is hidden, otherwise it is shown.
 * The manager and netInfo fields only hold the latest lookup.
 */
package com.nordevel.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordevel.activitys.main.MainActivity;

/**
 * @title 网络变化监听
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	private MainActivity mainActivity;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;
    
    /**
     * mainActivity may be null; both calls on it below are guarded, so a receiver built with null
     * still runs but changes no view.
     */
    public ConnectionChangeReceiver(MainActivity mainActivity){
    	this.mainActivity = mainActivity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION )){
        	mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        	netInfo = mConnectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network at all, so it falls to the else
            // branch and shows the hint.
            if (netInfo != null && netInfo.isAvailable()) {
                String name = netInfo.getTypeName();
            	if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    /*WIFI网络*/
            	} else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    /*有线网络*/
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    /*移动网络*/
                }
            	
            	//有网络时隐藏无网络提示
            	if(mainActivity != null){
                	mainActivity.setGoneView();
                }
			} else {
				//无网络时显示提示
				if(mainActivity != null){
	            	mainActivity.setVisibleView();
	            }
			}
        }
        
    }
    
    /** 获取string资源 */
	private String getResourcesString(Context context, int id) {
		return context.getResources().getString(id);
	}
}
