/*
 * Wraps DLNA casting for an Activity. initDLNA starts DLNAService and subscribes to device changes
 * in DLNAContainer, which keeps a device list and a matching list of friendly names up to date.
 * openDLNA shows a dialog of those names. Tapping one sends the given path to that device through
 * MultiPointController on a worker thread, then reports back on the UI thread. initDLNA must run
 * before openDLNA, because mDevices is first assigned there, and destoryDLNA stops the service
 * again.
 */
package com.zenbefen.android.factory.compdlna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zenbefen.android.factory.compdlna.engine.DLNAContainer;
import com.zenbefen.android.factory.compdlna.engine.MultiPointController;
import com.zenbefen.android.factory.compdlna.service.DLNAService;
import com.zenbefen.android.factory.compdlna.util.LogUtil;
import com.zenbefen.android.factory.compdlna.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

public class CompDLNAUtil {

    private ListView listView;
    private View view;
    private AlertDialog alertDialog;
    private ArrayAdapter<String>adapter;
    /**
     * mDevices and mDevicesName are index-aligned: row i in the dialog shows the name of
     * mDevices.get(i), and the click handler relies on this to pick the device.
     */
    private List<Device> mDevices;
    private ArrayList<String> mDevicesName;
    private Activity activity;

    /**
     * The context must be an Activity, or this cast fails. The Activity is needed to start
     * services, inflate the layout and post work to the UI thread.
     */
    public CompDLNAUtil(Context context){
        activity = (Activity)context;
    }

    public void initDLNA(){
        //去添加一个，获取相应设备的服务
        Intent serviceDLNA = new Intent(activity,DLNAService.class);
        activity.startService(serviceDLNA);

        // On each change the listener re-reads the whole device list rather than applying only the
        // changed device.
        DLNAContainer.getInstance().setDeviceChangeListener(new DLNAContainer.DeviceChangeListener() {
            @Override
            public void onDeviceChange(Device dev) {
                //设备更新
                refreshDevice();
            }
        });
        refreshDevice();
    }

    private void refreshDevice(){
        mDevices = DLNAContainer.getInstance().getDevices();//一开始就要开启，不开启不回去获取.
        // With no devices the method returns before touching the names, so the name list keeps its
        // previous contents.
        if (mDevices.size() == 0){
            return;
        }
        // The same list object is cleared and refilled rather than replaced, because the adapter
        // built in openDLNA holds this list; notifyDataSetChanged then redraws it.
        if (mDevicesName == null){
            mDevicesName = new ArrayList<String>();
        } else {
            mDevicesName.clear();
        }
        for (int i = 0;i < mDevices.size();i++){
            mDevicesName.add(mDevices.get(i).getFriendlyName());
            LogUtil.d("DLNAService",mDevices.get(i).getFriendlyName());
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public void openDLNA(final String path){
        if (!NetUtil.isWIFIActivate(activity)){
            showToast(activity,"请在WiFi环境下使用投屏功能");
            return;
        }

        // If the dialog is already open, a second call only refreshes the list instead of stacking
        // another dialog.
        if (alertDialog != null && alertDialog.isShowing()){
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            return;
        }
        if (mDevices.size() == 0){
            showToast(activity,"您的附近没有设备");
            return;
        }

        view = activity.getLayoutInflater().inflate(R.layout.compdlna_list,null);
        listView = (ListView)view.findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(activity,android.R.layout.simple_list_item_1,mDevicesName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // play runs off the main thread. Its boolean result is captured as final so the
                // UI-thread runnable can read it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MultiPointController mpc = new MultiPointController();
                        //是否投屏成功
                        final boolean isSuccess = mpc.play(mDevices.get(position),path);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isSuccess){
                                    showToast(activity,"投屏播放失败");
                                }
                                // The dialog is dismissed whether or not play succeeded; a failure
                                // only adds a toast.
                                alertDialog.dismiss();
                            }
                        });
                    }
                }).start();
            }
        });
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle("附近设备")
                .setView(view)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Stops the DLNAService that initDLNA started.
     */
    public void destoryDLNA(){
        Intent serviceDLNA = new Intent(activity,DLNAService.class);
        activity.stopService(serviceDLNA);
    }

    private void showToast(Activity activity, String str){
        Toast.makeText(activity,str,Toast.LENGTH_SHORT).show();
    }
}
