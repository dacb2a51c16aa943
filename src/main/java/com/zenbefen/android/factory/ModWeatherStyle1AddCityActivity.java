/*
 * Shows one text field whose trimmed text becomes the result. The keyboard's done or enter action
 * and the confirm button both go through addCity. addCity rejects blank input, hides the keyboard
 * and finishes with RESULT_OK and the name. Leaving any other way sets no result.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Adds a weather city: the user types the city name; it is returned to the city list as the
 * result extra "city". The intent extra "bg" is the weather page background shown behind.
 */
public class ModWeatherStyle1AddCityActivity extends BaseSimpleActivity {

    private EditText cityEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_add_city_layout);
        String bg = getIntent().getStringExtra("bg");
        // Without "bg" the layout's own background stays.
        if (!TextUtils.isEmpty(bg)) {
            ImageLoaderUtil.loadingImg(mContext, bg, (ImageView) findViewById(R.id.weather_add_city_bg), R.drawable.weather_default_icon);
        }
        cityEdit = (EditText) findViewById(R.id.weather_add_city_edit);
        cityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Catches both the done action and an enter key event; returning true marks it
                // handled, while any other action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    addCity();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.weather_add_city_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCity();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("添加城市");
    }

    private void addCity() {
        // Trimmed, so "  Beijing " is returned as "Beijing" and spaces alone count as empty.
        String city = cityEdit.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            showToast("请输入城市名称");
            return;
        }
        // The keyboard is hidden before finishing so it isn't left open over the screen below.
        Util.hideSoftInput(cityEdit);
        Intent data = new Intent();
        data.putExtra("city", city);
        setResult(RESULT_OK, data);
        finish();
    }
}
