/*
 * Edits one text value for an event sign-up setting, chosen by type: a participant limit (type 0),
 * the label of a single-line or multi-line text field, or a description for an uploaded image or
 * video. The incoming BRIEF string pre-fills the box and decides is_update. On confirm, the text
 * goes back to the caller as BRIEF together with UPDATE. getBundleData must run before
 * setListener, because the length watcher is only added once getBundleData has set a limit.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

public class EventDescribeInfoActivity extends BaseSimpleActivity {

    private EditText input_text;

    private final int CONFIRM = 9;

    private String brief;
    /**
     * -1 means no length limit. This holds for type 0 and for any type not listed in
     * getBundleData, and it skips both the filter and the watcher.
     */
    private int maxLength = -1;
    private int type;
    /**
     * True when a non-empty BRIEF was passed in; it is returned under UPDATE.
     */
    private boolean is_update = false;
    private TextView choice_add_tv;
    private LinearLayout choice_ll;
    private LinearLayout choice_child_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_settings_describeinfo_layout);
        input_text = (EditText) findViewById(R.id.input_text);
        input_text.setHintTextColor(0xffe9e9e9);
        initMyActionBar();
        getBundleData();
        setListener();
    }

    private void getBundleData() {
        type = bundle.getInt(EventConstants.TYPE, 0);
        brief = bundle.getString(EventConstants.BRIEF);
        if (TextUtils.isEmpty(brief)) {
            is_update = false;
        } else {
            is_update = true;
        }

        switch (type) {
            case 0:     //人数限制
                actionBar.setTitle("人数限制");
                input_text.setSingleLine();
                // The participant limit uses a phone-style keypad; an empty box is shown with the
                // hint 不限.
                input_text.setInputType(InputType.TYPE_CLASS_PHONE);
                input_text.setHint("不限");
                if (!TextUtils.isEmpty(brief)) {
                    input_text.setText(brief);
                } else {
                    input_text.setText("");
                }
                break;
            case 1:     //单行文本
                maxLength = 10;
                actionBar.setTitle("单行文本");
                input_text.setHint("单行文本报名填写项" + "（限" + maxLength + "字）");
                input_text.setSingleLine();
                break;
            case 2:     //多行文本
                maxLength = 100;
                actionBar.setTitle("多行文本");
                input_text.setHint("多行文本报名填写项" + "（限" + maxLength + "字）");
                input_text.setMinHeight((int) (Variable.WIDTH / 3.6));
                break;
            case 3:     //图片
                maxLength = 100;
                actionBar.setTitle("图片");
                input_text.setHint("输入对上传图片的描述" + "（限" + maxLength + "字）");
                input_text.setMinHeight((int) (Variable.WIDTH / 3.6));
                break;
            case 4:     //视频
                maxLength = 100;
                actionBar.setTitle("视频");
                input_text.setHint("输入对上传视频的描述" + "（限" + maxLength + "字）");
                input_text.setMinHeight((int) (Variable.WIDTH / 3.6));
                break;
        }
        // For every type, a non-empty brief is shown with the cursor placed at its end.
        if (!TextUtils.isEmpty(brief)) {
            input_text.setText(brief);
            input_text.setSelection(brief.length());
        }

        // With no limit set, no length filter is applied.
        if (-1 == maxLength) return;
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        input_text.setFilters(filters);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // The keyboard is hidden on every menu click, before the menu id is checked.
        Util.hideSoftInput(view);
        if (menuId == CONFIRM) {
            String describeinfo = input_text.getText().toString();
            Intent it = new Intent();
            Bundle bd = new Bundle();
            // Non-empty text is returned together with the update flag.
            if (!TextUtils.isEmpty(describeinfo)) {
                bd.putString(EventConstants.BRIEF, describeinfo);
                bd.putBoolean(EventConstants.UPDATE, is_update);
                it.putExtras(bd);
                setResult(RESULT_OK, it);
            } else {
                // With empty text, type 0 returns RESULT_OK with no extras, which clears the
                // limit. Types 1 and 2 stay open with a toast. Types 3 and 4 close without setting
                // a result here.
                if (type == 0) {
                    setResult(RESULT_OK, it);
                }
                if (type == 1 || type == 2) {
                    showToast("内容不能为空");
                    return;
                }
            }
            goBackFI_SR();
        } else {
            // Any other menu id goes to the base handler.
            super.onMenuClick(menuId, view);
        }
    }

    private void setListener() {
        // No watcher is added when there is no limit, so maxLength here is always positive.
        if (-1 == maxLength) return;
        input_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter stops input at maxLength, so this fires whenever an edit leaves
                // exactly that many characters.
                if (editable.length() == maxLength) {
                    CustomToast.showToast(mContext, "字数已达" + maxLength + "(不能超过" + maxLength + "字)", 100);
                }
            }
        });
    }

    /**
     * 初始化自己的actionbar
     */
    private void initMyActionBar() {
        TextView tv = Util.getNewTextView(mContext);
        tv.setText("完成");
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(0, 0, Util.toDip(15), 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        // The 完成 text is bound to CONFIRM so taps are handled in onMenuClick.
        actionBar.addMenu(CONFIRM, tv, false);
        tv = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(Util.toDip(15), 0, 0, 0);

        tv.setText("取消");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setLayoutParams(lp);
        tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        // The default left views are swapped for a 取消 text that acts as the back view.
        actionBar.removeAllLeftView();
        actionBar.setBackView(tv);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes through goBackFI_SR without setting a result here.
                goBackFI_SR();
                break;
        }
        return true;
    }

}
