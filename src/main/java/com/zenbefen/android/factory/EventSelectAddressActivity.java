/*
 * Lets the user type the activity's place while a location request runs in the background; a fix,
 * if one arrives, overwrites the empty coordinate strings. The "完成" menu item added in
 * initActionBar returns the trimmed text and the current coordinates with RESULT_OK, then goes
 * back. Other menu items are handled by the base class.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;

/**
 * The place of an activity (stem "EventSelectAddress", opened by ModEventStyle1EditActivity for
 * result 24). The place is typed; the location service gives its coordinates when it has a fix.
 * "完成" returns address, latitude and longitude.
 */
public class EventSelectAddressActivity extends BaseSimpleActivity {

    /**
     * Menu id of the "完成" item, checked in onMenuClick.
     */
    private static final int CONFIRM = 9;

    private EditText input_text;
    /**
     * Stay empty until a fix arrives, so a late or missing fix returns empty coordinates.
     */
    private String latitude = "";
    private String longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_settings_describeinfo_layout);
        input_text = (EditText) findViewById(R.id.input_text);
        input_text.setHint("请输入活动地点");
        LocationUtil.getLocation(mContext, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // Kept as decimal strings, the form the result extras carry.
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }

            // A failed fix keeps the empty coordinates.
            @Override
            public void onReceiveLocationFail() {
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("活动地点");
        TextView tv = Util.getNewTextView(mContext);
        tv.setText("完成");
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(0, 0, Util.toDip(15), 0);
        actionBar.addMenu(CONFIRM, tv, false);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        if (menuId != CONFIRM) {
            super.onMenuClick(menuId, view);
            return;
        }
        Intent data = new Intent();
        // The typed place is trimmed; an empty field still returns an empty address.
        data.putExtra("address", input_text.getText().toString().trim());
        data.putExtra("latitude", latitude);
        data.putExtra("longitude", longitude);
        setResult(RESULT_OK, data);
        goBack();
    }
}
