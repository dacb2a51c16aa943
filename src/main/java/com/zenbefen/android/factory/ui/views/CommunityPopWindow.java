/*
 * Provides a title view with a down arrow that opens a dropdown list of string options and reports
 * the chosen index. initTitleView inflates the title and must be called before setList or
 * setCurrentTitle can change the displayed text. The first tap builds the PopupWindow and its
 * adapter, and later taps reuse it. The adapter reads the list and currentId fields each time it
 * renders, and it highlights the row at currentId. Choosing a row other than the current one
 * updates currentId and the title, then calls CallBackInterface.callBack with the position.
 */
package com.zenbefen.android.factory.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.modcommunitybase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CommunityPopWindow {

    private TextView titleView;
    private Context mContext;
    private ImageView titleImage;
    private ArrayList<String> list;
    private PopupWindow mPop;
    private int button_backgroundcolor;
    private CallBackInterface listener;
    /**
     * Index of the selected option, 0 unless a constructor sets it; it decides the highlighted
     * row, the initial title, and whether a click counts as a change.
     */
    private int currentId;
    private View infoContent;

    public CommunityPopWindow(Context context, CallBackInterface listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public CommunityPopWindow(Context context, CallBackInterface listener, int button_backgroundcolor) {
        this.mContext = context;
        this.listener = listener;
        this.button_backgroundcolor = button_backgroundcolor;

    }


    public CommunityPopWindow(Context context, int current_id, CallBackInterface listener) {
        this.mContext = context;
        this.listener = listener;
        this.currentId = current_id;
    }


    public CommunityPopWindow(Context context, int current_id, int button_backgroundcolor, CallBackInterface listener) {

        this.mContext = context;
        this.button_backgroundcolor = button_backgroundcolor;
        this.listener = listener;
        this.currentId = current_id;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
        // titleView is dereferenced here, so initTitleView must run first. The title is filled
        // only while it is still empty and currentId is inside the list: with currentId 2, a
        // three-item list shows item 2, while a two-item list leaves the title blank.
        if (TextUtils.isEmpty(titleView.getText().toString()) && currentId < list.size()) {
            setCurrentTitle(list.get(currentId));
        }
    }

    public void setCurrentTitle(String title) {
        if (titleView != null) {
            Util.setVisibility(titleView, View.VISIBLE);
            Util.setVisibility(titleImage, View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * currentId is updated even when no title view exists yet, so the next dropdown highlights
     * this index.
     */
    public void setCurrentTitle(String title, int current_id) {
        if (titleView != null) {
            Util.setVisibility(titleView, View.VISIBLE);
            Util.setVisibility(titleImage, View.VISIBLE);
            titleView.setText(title);
        }
        this.currentId = current_id;
    }

    /**
     * Returns the inflated header for the caller to place. Tapping it opens the dropdown only once
     * a non-empty list has been set.
     */
    public View initTitleView(int currentcolor) {
        infoContent = LayoutInflater.from(mContext).inflate(R.layout.community_pop_center, null);
        LinearLayout layout1 = (LinearLayout) infoContent.findViewById(R.id.post_header_pop_layout);
        titleView = (TextView) infoContent.findViewById(R.id.post_header_center_title);
        titleView.setTextColor(currentcolor);
        titleImage = (ImageView) infoContent.findViewById(R.id.post_header_1_column);
        titleImage.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, R.drawable.community_post_down));
        // The arrow is resized to a 15 by 15 dp square via its existing LinearLayout parameters.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) titleImage.getLayoutParams();
        ll.height = Util.toDip(15);
        ll.width = Util.toDip(15);
        titleImage.setLayoutParams(ll);

        layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0)
                    showPop();
            }
        });
        return infoContent;
    }

    private void initPop() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.community_popwindow, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.community_pop_list);
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dropdown closes on every click. Choosing the row that is already current
                // returns without changing the title or calling the listener.
                mPop.dismiss();
                if (currentId == position) {
                    return;
                }
                currentId = position;
                setCurrentTitle(list.get(position));
                listener.callBack(position);

            }
        });
        // 创建一个PopuWidow对象
        mPop = new PopupWindow(contentView, (int) (Variable.WIDTH * 0.343), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集,要想监听菜单里控件的事件就必须要调用此方法
        mPop.setFocusable(true);
        // 设置允许在外点击消失，普通框体才需要
        mPop.setOutsideTouchable(true);
        // 设置背景 ，不设置不能关闭pop窗口
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setAnimationStyle(R.style.popAnimation);
        mPop.update();

    }


    private void showPop() {
        // The window and adapter are created once, on the first tap, then reused. A list replaced
        // later through setList is read from the field when the adapter next renders.
        if (mPop == null) {
            initPop();
        }
        // Anchored below the title, shifted 40 px to the left.
        mPop.showAsDropDown(titleView, -40, 0);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; the click handler works from the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = Util.getNewTextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, Util.toDip(10), 0, Util.toDip(10));
            // The current row takes button_backgroundcolor, and all other rows are white.
            // Constructors without that argument leave it at 0.
            if (currentId == position) {
                textView.setTextColor(button_backgroundcolor);
            } else {
                textView.setTextColor(Color.WHITE);
            }

            textView.setText(list.get(position));
            return textView;
        }


    }

    public interface CallBackInterface {
        public void callBack(int id);
    }

}
