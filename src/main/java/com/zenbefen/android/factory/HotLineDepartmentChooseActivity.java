/*
 * Lets the user pick a department from a list fetched over the network, and hands the chosen id
 * and name back to the calling screen as the activity result. onCreate reads an optional fid,
 * builds the views and listeners, and then sends the request. On success, setData2View turns each
 * bean into a SortModel through filledData. When any title's pinyin starts with a letter A to Z,
 * it also builds the letter side bar and sorts the rows. Typing in the search box narrows the rows
 * through filterData, and leaving the box empty rebuilds the full list from allDataList.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.sort.PinyinComparator;
import com.zenbefen.android.factory.sort.SideBar;
import com.zenbefen.android.factory.sort.SortModel;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HotLineDepartmentChooseActivity extends BaseSimpleActivity {
    private ListView d_list;
    private SideBar d_sidrbar;
    private LinearLayout d_search_ll;
    private TextView dialog;
    private ChooseAdapter adapter;
    private EditText d_edit;
    private TextView d_cancel;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Holds one SortModel per distinct sort letter, filled and sorted by getSortAZ; setData2View
     * resets it so entries from an earlier load do not pile up.
     */
    private List<SortModel> list;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * Raw beans from the last successful load, kept so the full list can be rebuilt when the
     * search box is left empty.
     */
    private ArrayList<HotLineDepartmentBean> allDataList = new ArrayList<>();
    /**
     * SortModels for every bean, in load order unless needSort triggers the pinyin sort;
     * filterData always filters from this list, not from the rows currently shown.
     */
    private ArrayList<SortModel> sourceDateList;
    /**
     * Letters passed to the side bar, taken in sorted order from list; stays null until getSortAZ
     * runs.
     */
    private String[] sts;
    /**
     * Optional filter taken from the launching bundle and appended to the request URL as the fid
     * parameter.
     */
    private String fid;
    /**
     * Distinct sort letters in the order they first appear among the titles, collected by
     * filledData; it must be a fresh list before filledData runs.
     */
    private List<String> sort_list;
    /**
     * Set by filledData when at least one title maps to a letter A to Z; when all map to '#', the
     * side bar is not built and rows keep their server order.
     */
    private boolean needSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_choose_d);
        fid = bundle.getString("fid");
        initBaseViews();
        // Views are bound before listeners are attached and before the request is sent, because
        // setListener and the success callback both use the adapter, the parser and the views
        // created by initView.
        initView();
        initMyActionBar();
        setListener();
        getDataFromNet();
    }

    /**
     * Replaces the default left action-bar items with a text back button whose color comes from
     * the module's navBarTitleColor, falling back to the global setting and then to white.
     */
    private void initMyActionBar() {
        TextView actionCancelBarLeftMenuItem = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLayoutParams.setMargins(Util.dip2px(15), 0, 0, 0);
        actionCancelBarLeftMenuItem.setText("取消");
        actionCancelBarLeftMenuItem.setTextSize(15);
        actionCancelBarLeftMenuItem.setLayoutParams(tvLayoutParams);
        actionCancelBarLeftMenuItem.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.removeAllLeftView();
        actionBar.setBackView(actionCancelBarLeftMenuItem);
        actionBar.setTitle("诉求部门");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard so it is not left open while the activity is paused.
        Util.hideSoftInput(d_edit);
    }

    private void getDataFromNet() {
        // Without an fid the base URL is requested as is; with one, &fid= is appended, which
        // assumes the configured URL already carries a query string.
        String Url = ConfigureUtils.getUrl(api_data, "ghl_forum_index");
        if (!TextUtils.isEmpty(fid)) {
            Url = Url + "&fid=" + fid;
        }
        mDataRequestUtil.request(Url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Even on invalid data the loading layout is hidden, so the screen does not stay
                // in its loading state.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    Util.setVisibility(mRequestLayout, View.GONE);
                    return;
                }
                ArrayList<HotLineDepartmentBean> list = HotLineJsonParse.getBBSBeanList(response);
                // A null or empty parse result leaves the current list untouched.
                if (list != null && list.size() > 0) {
                    setData2View(list);
                }
                Util.setVisibility(mRequestLayout, View.GONE);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                Util.setVisibility(mRequestLayout, View.GONE);
                ValidateHelper.showFailureError(mActivity, message);
            }
        });
    }

    /**
     * Rebuilds all list state from the given beans. allDataList is replaced before addAll, so
     * passing allDataList itself, as the focus listener does, copies from the old list instead of
     * emptying it. sort_list and list must be fresh here because filledData and getSortAZ only
     * append to them.
     */
    protected void setData2View(ArrayList<HotLineDepartmentBean> data) {
        allDataList = new ArrayList<>();
        list = new ArrayList<>();
        sort_list = new ArrayList<>();
        allDataList.addAll(data);
        sourceDateList = filledData(allDataList);
        if (needSort) {
            getSortAZ();
            Collections.sort(sourceDateList, pinyinComparator);
        }
        adapter.updateListView(sourceDateList);
        // Touching the list hides the keyboard and drops focus from the search box; returning
        // false lets the list still scroll and take clicks. Both listeners are set again on every
        // rebuild, replacing the earlier ones.
        d_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideSoftInput(v);
                d_edit.setFocusable(false);
                d_edit.clearFocus();
                return false;
            }
        });
        d_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // The position indexes the adapter's current, possibly filtered, list, so the id
                // and name come from the row actually tapped.
                b.putString("id", ((SortModel) adapter.getItem(position)).getBbsBean().getId());
                b.putString("name", ((SortModel) adapter.getItem(position)).getName());
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                goBackFI_SR();
            }
        });


    }

    /**
     * Builds one row per distinct letter, sorts them with the pinyin comparator and copies their
     * names into sts. The side bar then shows only letters that occur: with sort_list [W, #, A] it
     * gets exactly those three entries.
     */
    private void getSortAZ() {
        for (int i = 0; i < sort_list.size(); i++) {
            String name = sort_list.get(i);
            SortModel sortModel = new SortModel();
            sortModel.setName(name);
            sortModel.setSortLetters(name);
            list.add(sortModel);
        }
        Collections.sort(list, pinyinComparator);
        if (list.size() > 0)
            sts = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            sts[i] = list.get(i).getName();
        }
        // The side bar is looked up only here, so it stays null, and updateSideBar does nothing,
        // until some load needs sorting.
        d_sidrbar = (SideBar) findViewById(R.id.d_sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        d_sidrbar.setTextView(dialog);
        updateSideBar();
        d_sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                char c = s.charAt(0);
                int position = adapter.getPositionForSection(c);
                // A letter with no matching row gives -1 and leaves the list where it is.
                if (position != -1) {
                    d_list.setSelection(position);
                }
            }
        });
    }

    private void updateSideBar() {
        if (d_sidrbar != null) {
            if (sts != null && sts.length > 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) d_sidrbar.getLayoutParams();
                // The top margin shrinks as more letters are shown. With a height of 1920,
                // dip2px(100) of 300 and dip2px(20) of 60, five letters give (1920 - 300 - 6 * 60)
                // / 4 = 315 pixels.
                layoutParams.setMargins(0, (Variable.HEIGHT - Util.dip2px(100) - (sts.length + 1) * Util.dip2px(20)) / 4, 0, 0);
                d_sidrbar.setLayoutParams(layoutParams);
                d_sidrbar.updateData(sts);
                d_sidrbar.setVisibility(View.VISIBLE);
            } else {
                d_sidrbar.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        d_cancel = (TextView) findViewById(R.id.d_cancel);
        d_search_ll = (LinearLayout) findViewById(R.id.d_search_ll);
        d_search_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(10, Color.WHITE, 0, Color.WHITE));
        d_edit = (EditText) findViewById(R.id.d_edit);
        d_list = (ListView) findViewById(R.id.d_list);
        d_list.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        adapter = new ChooseAdapter(mContext, sign);
        d_list.setAdapter(adapter);
        // The search box starts unfocusable so it does not take focus and open the keyboard when
        // the screen appears; the touch listeners in setListener make it focusable again.
        d_edit.setFocusable(false);
        d_edit.clearFocus();
    }

    private void setListener() {
        // Touching anywhere on the search area gives the edit box focus; returning false lets the
        // touch go on to the child views.
        d_search_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                d_edit.setFocusable(true);
                d_edit.setFocusableInTouchMode(true);
                d_edit.requestFocus();
                return false;
            }
        });
        d_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(v);
                // Clearing the text fires onTextChanged, which restores the full source list
                // through filterData. Dropping focus with an empty box then triggers a full
                // rebuild in the focus listener.
                d_edit.setText("");
                d_edit.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                d_cancel.setVisibility(View.GONE);
                d_edit.setFocusable(false);
                d_edit.clearFocus();
            }
        });
        d_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so each change refilters the whole sourceDateList.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        d_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                d_edit.setFocusable(true);
                d_edit.setFocusableInTouchMode(true);
                d_edit.requestFocus();
                return false;
            }
        });
        d_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With focus, the box widens and the cancel button appears. On losing focus the
                // box stays wide while text remains; with an empty box it shrinks, hides cancel
                // and rebuilds the unfiltered list from allDataList.
                if (hasFocus) {
                    d_edit.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    d_cancel.setVisibility(View.VISIBLE);
                } else {
                    if (d_edit.getText().toString().length() > 0) {
                        d_edit.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        d_cancel.setVisibility(View.GONE);
                        d_edit.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        if (allDataList != null && allDataList.size() > 0) {
                            setData2View(allDataList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Wraps each bean in a SortModel named by its title, and takes a sort letter from the first
     * character of the title's pinyin. A letter A to Z is kept in upper case and anything else
     * becomes '#', so pinyin starting with 'b' gives 'B' and sets needSort, while a leading digit
     * gives '#'. Each new letter is added to sort_list once. needSort is reset first, so it
     * reflects only this batch.
     */
    private ArrayList<SortModel> filledData(ArrayList<HotLineDepartmentBean> date) {
        ArrayList<SortModel> mSortList = new ArrayList<>();
        needSort = false;
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setBbsBean(date.get(i));
            sortModel.setName(date.get(i).getTitle());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getTitle());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                needSort = true;
            } else {
                sortModel.setSortLetters("#");
            }
            if (!sort_list.contains(sortModel.getSortLetters())) {
                sort_list.add(sortModel.getSortLetters());
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        if (sourceDateList != null && sourceDateList.size() > 0) {
            ArrayList<SortModel> filterDateList = new ArrayList<>();
            // An empty filter reuses sourceDateList itself, so the sort below reorders the stored
            // list in place.
            if (TextUtils.isEmpty(filterStr)) {
                filterDateList = sourceDateList;
            } else {
                filterDateList.clear();
                for (SortModel sortModel : sourceDateList) {
                    String name = sortModel.getName();
                    // A row matches when the typed text appears anywhere in its name, or when the
                    // name's pinyin starts with it, so a pinyin prefix finds a name without typing
                    // Chinese characters.
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            }
            // 按拼音重新排列
            Collections.sort(filterDateList, pinyinComparator);
            if (adapter != null) {
                adapter.updateListView(filterDateList);
            }
        }
    }

    /**
     * Adapter over the current SortModel rows that also answers section lookups. A section is the
     * char code of a row's first sort letter, so 'A' is section 65 and '#' is section 35.
     */
    public class ChooseAdapter extends DataListAdapter implements SectionIndexer {
        private ArrayList<SortModel> list = new ArrayList<>();
        private Context mContext;
        private String sign;

        public ChooseAdapter(Context context, String sign) {
            this.mContext = context;
            this.sign = sign;
        }

        @Override
        public void appendData(ArrayList by_list) {
            list.addAll(by_list);
            notifyDataSetChanged();
        }

        /**
         * Keeps the given list by reference rather than copying it, so later changes to that list,
         * such as the in-place sort in filterData, show up in the adapter.
         */
        public void updateListView(ArrayList<SortModel> l) {
            list = l;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View rowView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their child views cached in a ViewHolder on the tag;
            // recycled rows reuse them.
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = LayoutInflater.from(mContext).inflate(R.layout.hotline_choose_item, null);
                holder.item_text = (TextView) rowView.findViewById(R.id.d_item_text);
                holder.item_ll = (LinearLayout) rowView.findViewById(R.id.d_item_ll);
                holder.sort_item_flag = (TextView) rowView.findViewById(R.id.sort_item_flag);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            SortModel sortModel = list.get(position);
            // Each row costs a linear scan in getPositionForSection, since the first row of its
            // section is found by searching from the top.
            int section = getSectionForPosition(position);
            // The letter header text is shown only on the first row of each section and cleared
            // on the others.
            if (position == getPositionForSection(section)) {
                holder.sort_item_flag.setText(sortModel.getSortLetters());
            } else {
                holder.sort_item_flag.setText("");
            }
            holder.item_text.setText(sortModel.getBbsBean().getTitle());
            return rowView;
        }


        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the char code of the row's first sort letter, the same key
            // getPositionForSection compares against.
            return list.get(position).getSortLetters().charAt(0);
        }

        private String getAlpha(String str) {
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }

        private class ViewHolder {
            public TextView item_text, sort_item_flag;
            public LinearLayout item_ll;
        }

    }
}
