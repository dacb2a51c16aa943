/*
 * Lets the user edit a single-choice or multiple-choice question, made of a title and a list of
 * option texts, and hands it back to the caller as an EventOptionBean. onCreate builds the views
 * and action bar, then reads the incoming type and bean, then wires the listeners. The bundle read
 * must follow initView because it fills input_text and the option rows. The field brief_list is
 * the shared model: each option row's watcher writes its text back into it by position, and every
 * add or delete edits the list and then rebuilds all rows from it. The confirm menu checks that
 * list and returns the result.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventChoiceActivity extends BaseSimpleActivity {

    private EditText input_text;    //输入标题
    private LinearLayout choice_ll; //选项layout
    /**
     * Holds one inflated row per entry of brief_list, in list order.
     */
    private LinearLayout choice_child_ll;
    private TextView choice_add_tv; //增加选项内容

    /**
     * Menu id registered in initMyActionBar and matched in onMenuClick.
     */
    private final int CONFIRM = 9;      //确认
    private int maxLength = -1;         //标题长度
    private int type;                   //0：单选 1：多选
    /**
     * True when the incoming bean already has a title; it is sent back under UPDATE so the caller
     * can tell an edit from a new question.
     */
    private boolean is_update = false;  //选项是否修改
    private EventOptionBean bean = new EventOptionBean();
    /**
     * Replaced by whatever list is passed to addViews2Layout and held by reference, so row edits
     * write straight into that list.
     */
    private List<String> brief_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_settings_describeinfo_layout);
        initView();
        initMyActionBar();
        getBundleData();
        setListener();
    }

    private void initView() {
        input_text = (EditText) findViewById(R.id.input_text);
        choice_ll = (LinearLayout) findViewById(R.id.choice_ll);
        choice_child_ll = (LinearLayout) findViewById(R.id.choice_child_ll);
        choice_add_tv = (TextView) findViewById(R.id.choice_add_tv);
        Drawable d = getResources().getDrawable(R.drawable.event_add_choice);
        // Draws the add icon at two thirds of its natural size, e.g. a 48x48 image is shown at
        // 32x32.
        d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
        choice_add_tv.setCompoundDrawables(d, null, null, null);
        choice_add_tv.setText(" " + "增加选项");
        input_text.setHintTextColor(0xffe9e9e9);
    }

    private void getBundleData() {
        type = bundle.getInt(EventConstants.TYPE, 0);
        // May be null when the caller passes no bean; it is only read in the update branches,
        // which require a non-null bean with a title.
        bean = bundle.getParcelable(EventConstants.CHOICE_BEAN);
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            is_update = false;
        } else {
            is_update = true;
        }

        // Minimum height is a fraction of Variable.WIDTH, e.g. a value of 1080 gives 300.
        input_text.setMinHeight((int) (Variable.WIDTH / 3.6));
        // A new question starts with two empty rows, the fewest that confirm accepts.
        List<String> list = new ArrayList<>();      //单选、多项初始状态
        list.add("");
        list.add("");

        switch (type) {
            case 0:     //单选
                maxLength = 100;
                actionBar.setTitle("单选");
                input_text.setHint("输入单选标题" + "（限" + maxLength + "字）");
                if (!is_update) {
                    addViews2Layout(list);
                } else {
                    input_text.setText(bean.getTitle());
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        input_text.setSelection(bean.getTitle().length());
                    }
                    // If an existing bean carries no options, no rows are built and brief_list
                    // stays the empty list from its initializer.
                    if (null != bean.getSingle_options() && bean.getSingle_options().size() > 0) {
                        addViews2Layout(bean.getSingle_options());
                    }
                }
                break;
            case 1:     //多选
                maxLength = 100;
                actionBar.setTitle("多选");
                input_text.setHint("输入多选标题" + "（限" + maxLength + "字）");
                if (!is_update) {
                    addViews2Layout(list);
                } else {
                    input_text.setText(bean.getTitle());
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        input_text.setSelection(bean.getTitle().length());
                    }
                    if (null != bean.getMuilt_options() && bean.getMuilt_options().size() > 0) {
                        addViews2Layout(bean.getMuilt_options());
                    }
                }
                break;
        }

        // Caps the title at maxLength characters, so typing or pasting past the limit is cut off.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        input_text.setFilters(filters);
    }

    private void addViews2Layout(List<String> brief_list) {
        addViews2Layout(brief_list, false);
    }

    /**
     * Clears and re-inflates every row so each row's captured index equals its list position.
     * Delete icons only work when there are more than two entries, so deleting can never leave
     * fewer than two rows. When need_focus is set, only the last row takes focus.
     */
    private void addViews2Layout(final List<String> brief_list, final boolean need_focus) {
        this.brief_list = brief_list;
        if (choice_child_ll.getChildCount() > 0) {
            choice_child_ll.removeAllViews();
        }

        for (int i = 0; i < brief_list.size(); i++) {
            String brief = brief_list.get(i);
            // The container was just cleared, so getChildCount() here equals i.
            addView2Index(brief, choice_child_ll.getChildCount(), brief_list.size() > 2, i == (brief_list.size() - 1) && need_focus);
        }

        Util.setVisibility(choice_child_ll, View.VISIBLE);
        Util.setVisibility(choice_ll, View.VISIBLE);
    }

    private void addView2Index(String brief, final int index, boolean can_delete, boolean need_focus) {
        View ll = mLayoutInflater.inflate(R.layout.event_settings_choice_item, null);
        final EditText et = (EditText) ll.findViewById(R.id.choice_brief);
        ImageView iv = (ImageView) ll.findViewById(R.id.choice_delete);
        et.setHint("选项" + (index + 1));
        // The text is set before the watcher is attached, so loading the initial value does not
        // trigger a write-back.
        et.setText(brief);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        if (can_delete) {
            ThemeUtil.setImageResource(mContext, iv, R.drawable.event_settings_delete_red);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.hideSoftInput(view);
                    // Removes by the captured index and rebuilds so later rows get new indexes and
                    // hints, e.g. deleting the second row of [a, b, c] leaves [a, c] with "c" now
                    // hinted 选项2.
                    brief_list.remove(index);
                    addViews2Layout(brief_list);
                }
            });
        } else {
            ThemeUtil.setImageResource(mContext, iv, R.drawable.event_settings_delete_grey);
        }

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Replaces the entry at this row's position so brief_list always mirrors what is
                // typed.
                brief_list.remove(index);
                brief_list.add(index, editable.toString());

                // The filter stops input at 15 characters, so this toast fires on any edit that
                // leaves exactly 15.
                if (editable.length() == 15) {
                    CustomToast.showToast(mContext, "选项描述字数已达15(不能超过15字)", 100);
                }
            }
        });
        choice_child_ll.addView(ll);
        if (need_focus) {
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // The base handler runs first for every menu id, including CONFIRM.
        super.onMenuClick(menuId, view);
        if (menuId == CONFIRM) {
            String title = input_text.getText().toString();
            if (TextUtils.isEmpty(title)) {
                CustomToast.showToast(mContext, "标题不能为空", 100);
                return;
            }

            // This local list hides the field. It keeps the non-empty options in order, and the
            // set collapses equal texts so that duplicates can be detected.
            List<String> brief_list = new ArrayList<>();
            Set<String> set = new HashSet<>();
            for (int i = 0; i < this.brief_list.size(); i++) {
                if (!TextUtils.isEmpty(this.brief_list.get(i))) {
                    brief_list.add(this.brief_list.get(i));
                    set.add(this.brief_list.get(i));
                }
            }

            if (brief_list.size() < 2) {
                CustomToast.showToast(mContext, "请设置至少2个答案选项", 100);
                return;
            }

            // E.g. rows [a, "", a] give the list [a, a] and the set {a}: two options pass the
            // minimum, but sizes 2 and 1 differ, so the duplicate toast is shown.
            if (set.size() != brief_list.size()) {
                CustomToast.showToast(mContext, "选项重复", 100);
                return;
            }

            // A fresh bean is built instead of changing the incoming one, and only the option list
            // matching type is filled.
            EventOptionBean bean = new EventOptionBean();
            bean.setTitle(title);
            if (type == 0) {
                bean.setSingle_options(brief_list);
            } else if (type == 1) {
                bean.setMuilt_options(brief_list);
            }

            Intent it = new Intent();
            Bundle bd = new Bundle();
            bd.putBoolean(EventConstants.UPDATE, is_update);
            bd.putParcelable(EventConstants.CHOICE_BEAN, bean);
            it.putExtras(bd);
            setResult(RESULT_OK, it);
            goBackFI_SR();
        }
    }

    private void setListener() {
        choice_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideSoftInput(view);
                // Appends an empty entry, then rebuilds with focus on the new last row.
                brief_list.add("");
                addViews2Layout(brief_list, true);
            }
        });

        input_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The title filter stops at maxLength, so reaching exactly that length triggers
                // the warning.
                if (editable.length() == maxLength) {
                    CustomToast.showToast(mContext, "选项标题字数已达" + maxLength + "(不能超过" + maxLength + "字)", 100);
                }
            }
        });
    }

    private void initMyActionBar() {
        TextView tv = Util.getNewTextView(mContext);
        tv.setText("完成");
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(0, 0, Util.toDip(15), 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));

        // Registers the 完成 text under CONFIRM so a tap reaches onMenuClick.
        actionBar.addMenu(CONFIRM, tv, false);

        tv = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(Util.toDip(15), 0, 0, 0);
        tv.setText("取消");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setLayoutParams(lp);
        tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        // Replaces the default left views with a 取消 text used as the back view.
        actionBar.removeAllLeftView();
        actionBar.setBackView(tv);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through goBackFI_SR without setting a result here, so no edited question is
        // returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackFI_SR();
                break;
        }
        return true;
    }
}
