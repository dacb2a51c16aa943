/*
 * Loads the saved cities once from fdb into a copy for the adapter and shows them in a grid; the
 * adapter also gets fdb, while added cities are saved here. The edit menu flips isDelete and the
 * adapter's delete status together through setDeleteMode, and cancel() leaves that mode from
 * outside. Any change sets the changed flag, which finish() turns into RESULT_OK for the caller.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.WeatherAddAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's weather cities (kept in FinalDb as WeatherCityBean) as a grid with a trailing add
 * cell. "编辑" switches the grid to delete mode; the add cell opens ModWeatherStyle1AddCityActivity
 * (request 4098), whose "city" result is stored and added. When the list changed, the screen
 * finishes with RESULT_OK.
 */
public class ModWeatherStyle1CityActivity extends BaseSimpleActivity {
    private static final int MENU_EDIT = 1;
    /**
     * The request code the add cell must use; onActivityResult ignores results under any other
     * code.
     */
    private static final int REQUEST_ADD_CITY = 4098;

    private WeatherAddAdapter adapter;
    private TextView editMenu;
    private boolean isDelete;
    /**
     * Set by isChange and never cleared, so once anything has changed the result stays RESULT_OK.
     */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_city_layout);
        String bg = getBgUrl();
        if (!TextUtils.isEmpty(bg)) {
            ImageLoaderUtil.loadingImg(mContext, bg, (ImageView) findViewById(R.id.weather_city_bg), R.drawable.weather_default_icon);
        }
        List<WeatherCityBean> citys = fdb.findAll(WeatherCityBean.class);
        // Copied into a new list so the adapter's edits don't touch the list findAll returned; a
        // null result is treated as no cities.
        adapter = new WeatherAddAdapter(this, citys != null ? new ArrayList<>(citys) : new ArrayList<WeatherCityBean>(), fdb);
        ((GridView) findViewById(R.id.weather_city_grid)).setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("城市管理");
        editMenu = new TextView(this);
        editMenu.setText("编辑");
        editMenu.setTextSize(15);
        editMenu.setGravity(Gravity.CENTER_VERTICAL);
        editMenu.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        actionBar.addMenu(MENU_EDIT, editMenu, false);
    }

    @Override
    public void onMenuClick(int id, View v) {
        if (id == MENU_EDIT) {
            // Each tap toggles the mode: 编辑 enters delete mode and 完成 leaves it.
            setDeleteMode(!isDelete);
            return;
        }
        super.onMenuClick(id, v);
    }

    private void setDeleteMode(boolean delete) {
        isDelete = delete;
        // editMenu only exists once initActionBar has run, hence the null check.
        if (editMenu != null) {
            editMenu.setText(delete ? "完成" : "编辑");
        }
        adapter.setStatus(delete);
    }

    /**
     * Leaves delete mode (the grid asks for it when only one city is left). The grid calls this
     * while drawing, so the redraw is posted.
     */
    public void cancel() {
        // Already out of delete mode: nothing changes and no redraw is posted.
        if (!isDelete) {
            return;
        }
        isDelete = false;
        if (editMenu != null) {
            editMenu.setText("编辑");
        }
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                adapter.setStatus(false);
            }
        });
    }

    /**
     * Marks the city list as changed (a city was deleted or added).
     */
    public void isChange() {
        changed = true;
    }

    /**
     * Background picture of the weather page, handed on to the add-city screen.
     */
    public String getBgUrl() {
        // A "bg" in the bundle takes precedence; the raw intent extra is the fallback.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("bg"))) {
            return bundle.getString("bg");
        }
        return getIntent().getStringExtra("bg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ADD_CITY || resultCode != RESULT_OK || data == null) {
            return;
        }
        String city = data.getStringExtra("city");
        if (TextUtils.isEmpty(city)) {
            return;
        }
        // A name that is already listed (exact, case-sensitive match) is ignored: nothing is saved
        // and the changed flag stays as it was.
        for (WeatherCityBean bean : adapter.getData()) {
            if (TextUtils.equals(city, bean.getCity_name())) {
                return;
            }
        }
        WeatherCityBean bean = new WeatherCityBean();
        bean.setCity_name(city);
        // Saved to fdb first, then shown in the grid, and the list is marked changed.
        fdb.save(bean);
        adapter.updateCity(bean, true, 0);
        isChange();
    }

    @Override
    public void finish() {
        // Without a change no result is set, so the caller gets RESULT_CANCELED.
        if (changed) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
