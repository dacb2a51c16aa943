/*
 * Screen with four radio buttons for choosing a font level. It restores the saved choice from the
 * local database under the key myFontUrl. Each change posts the level as news_font_size for the
 * current sign and saves it back.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

import net.tsz.afinal.db.FinalDb;

public class CompShareStyle5ChooseFontActivity extends HogeActionBarActivity implements RadioGroup.OnCheckedChangeListener {
    protected RadioGroup rg_font;
    protected RadioButton rb_font_01;
    protected RadioButton rb_font_02;
    protected RadioButton rb_font_03;
    protected RadioButton rb_font_04;
    protected DBDetailBean bean;
    protected FinalDb fdb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_comp_style5_choose_font);
        InitActionBar();
        InitView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so InitView has already found the buttons that the switch below
        // checks.
        fdb = Util.getFinalDb();
        bean = Util.find(fdb, DBDetailBean.class, "myFontUrl");
        if (bean != null) {
            // Stored "0", "2" and "3" select the first, third and fourth buttons; any other value,
            // including "4", selects the second. The listener is already attached, so this restore
            // also posts the event and saves the same value again.
            switch (bean.getData()) {
                case "0":
                    rb_font_01.setChecked(true);
                    break;
                case "2":
                    rb_font_03.setChecked(true);
                    break;
                case "3":
                    rb_font_04.setChecked(true);
                    break;
                default:
                    rb_font_02.setChecked(true);
                    break;
            }
        }
    }

    public void InitActionBar() {
        actionBar.setTitle(Util.getString(R.string.share_function_font_2));
    }

    protected void InitView() {
        rg_font = (RadioGroup) findViewById(R.id.rg_font);
        // The listener is attached before the buttons are looked up, but it fires only when a
        // check changes, which happens after InitView returns.
        rg_font.setOnCheckedChangeListener(this);
        rb_font_01 = (RadioButton) findViewById(R.id.rb_font_01);
        rb_font_02 = (RadioButton) findViewById(R.id.rb_font_02);
        rb_font_03 = (RadioButton) findViewById(R.id.rb_font_03);
        rb_font_04 = (RadioButton) findViewById(R.id.rb_font_04);
    }

    /**
     * 改变字体
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Buttons map to levels as first 0, second 4, third 2, fourth 3; 4 is also used for an
        // unknown id. For example, picking the third button posts 2 and saves "2", which the
        // restore switch maps back to the third button.
        int fontSize = 4;
        if (checkedId == R.id.rb_font_01) {
            fontSize = 0;
            Log.i("TAG", fontSize + "");
        } else if (checkedId == R.id.rb_font_02) {
            fontSize = 4;
        } else if (checkedId == R.id.rb_font_03) {
            fontSize = 2;
        } else if (checkedId == R.id.rb_font_04) {
            fontSize = 3;
        }
        //通知字体大小变化
        EventUtil.getInstance().post(sign, "news_font_size", fontSize);
        Util.save(fdb, DBDetailBean.class, fontSize + "", "myFontUrl");
    }
}
