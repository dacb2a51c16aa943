/*
 * Fills a two-column grid of gold-mall goods cards with picture, name, point cost, optional pay
 * price, struck-through market price and a sold-out mark. Item data lives in the adapter's own
 * list, filled by appendData and emptied by clearData, but the row count comes from an outside
 * SetCountListener, so that listener must not report more rows than the list holds. The square
 * picture cells are sized once from the screen width, and the currency unit label is read from the
 * module configuration in the constructor. Tapping a card opens the goods detail for its id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class ModGoldMallStyle1HomeGridAdapter extends DataListAdapter {

    private Context mContext;
    private ArrayList<GoodsInfoBean> lists = new ArrayList<GoodsInfoBean>();
    private int width, height;
    /**
     * Cached row count; it stays 0 until a count listener is set.
     */
    private int sizes = 0;
    private String sign;
    /**
     * Supplies getCount's value on every call; set through SetAdapterCountListener.
     */
    SetCountListener mCount = null;
    private Map<String, String> module_data;
    private String goldMallCurrencyUnit;

    public ModGoldMallStyle1HomeGridAdapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
        // Each cell is half of the screen width left after 38dp of margins, and is square; e.g. on
        // a 1080px screen where 38dp is 114px, (1080-114)/2 = 483px.
        this.width = (Variable.WIDTH - Util.dip2px(38)) / 2;
        this.height = width;
        module_data = ConfigureUtils.getModuleData(sign);
        this.goldMallCurrencyUnit = ModGoldMallModuleData.getGoldMallCurrencyUnit(module_data);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void appendData(ArrayList datas) {
        // Adds to the list and refreshes at once.
        lists.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Empties the list without notifying; the grid redraws on the next notify, e.g. from
        // appendData.
        lists.clear();
    }

    @Override
    public int getCount() {
        // Each call replaces the cached size with the listener's answer; without a listener the
        // cached value, initially 0, is returned.
        if (mCount != null) {
            sizes = mCount.setCount();
        }
        return sizes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.goldmall_home_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.gridItemLayout = (LinearLayout) convertView.findViewById(R.id.goldmall_gridview_item);
            viewHolder.goodsName = (TextView) convertView.findViewById(R.id.goldmall_gridview_item_goodsname);
            viewHolder.goodsPayScore = (TextView) convertView.findViewById(R.id.goldmall_gridview_item_goodsgold_num);
            viewHolder.goodsMarketPrice = (TextView) convertView.findViewById(R.id.goldmall_gridview_item_market_price);
            viewHolder.goodsPayMoneyLayout = (LinearLayout) convertView.findViewById(R.id.goldmall_gridview_item_goods_price_ll);
            viewHolder.goodsPayMoney = (TextView) convertView.findViewById(R.id.goldmall_gridview_item_goods_price);
            viewHolder.goodsScoreUnit = (TextView) convertView.findViewById(R.id.goldmall_gridview_item_goodsgold_unit);
            // The unit text is set only once, when the holder is created, because it is the same
            // for every card.
            viewHolder.goodsScoreUnit.setText(goldMallCurrencyUnit);
            viewHolder.goodsPic = (RoundImageView) convertView.findViewById(R.id.goldmall_gridview_item_iv);
            viewHolder.soldOutTag = (ImageView) convertView.findViewById(R.id.sold_out_tag);
            viewHolder.goodsPicRl = (RelativeLayout) convertView.findViewById(R.id.index_rl);
            // Sizes the picture container to the square cell, so the picture matches the width and
            // height passed to the image loader.
            viewHolder.goodsPicRl.getLayoutParams().width = width;
            viewHolder.goodsPicRl.getLayoutParams().height = height;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GoodsInfoBean gridBean = lists.get(position);
        ModGoldMallUtil.loadImage(mContext, gridBean.getIndexpic().getPicData(), viewHolder.goodsPic, width, height, 0);
        // The sold-out mark shows when remain_num is present and converts to 0 or less, with 0 as
        // the conversion default; a missing value hides it.
        if (!TextUtils.isEmpty(gridBean.getRemain_num())) {
            int remain_num = ConvertUtils.toInt(gridBean.getRemain_num(), 0);
            viewHolder.soldOutTag.setVisibility(remain_num > 0 ? View.GONE : View.VISIBLE);
        } else {
            viewHolder.soldOutTag.setVisibility(View.GONE);
        }
        //名称
        viewHolder.goodsName.setText(gridBean.getTitle());
        //需要积分
        viewHolder.goodsPayScore.setText(gridBean.getCost());
        // Both price views are hidden first because rows are reused, so a card without a price
        // does not show an earlier item's value.
        viewHolder.goodsPayMoneyLayout.setVisibility(View.GONE);
        viewHolder.goodsMarketPrice.setVisibility(View.GONE);
        if (!ModGoldMallUtil.isEmpty(gridBean.getPrice())) {
            viewHolder.goodsPayMoneyLayout.setVisibility(View.VISIBLE);
            //支付金额
            viewHolder.goodsPayMoney.setText(gridBean.getPrice());
        }
        if (!ModGoldMallUtil.isEmpty(gridBean.getMarket_price())) {
            viewHolder.goodsMarketPrice.setVisibility(View.VISIBLE);
            // Market price is prefixed with the yuan sign and drawn struck through.
            viewHolder.goodsMarketPrice.setText("￥" + gridBean.getMarket_price());
            //添加删除线
            viewHolder.goodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        viewHolder.gridItemLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Opens the detail screen for the bean captured at bind time, using this adapter's
                // sign.
                ModGoldMallUtil.goToGoodsDetail(mContext, sign, gridBean.getId());
            }
        });

        return convertView;
    }

    class ViewHolder {
        LinearLayout gridItemLayout;
        TextView goodsName;
        TextView goodsPayScore;
        TextView goodsMarketPrice;
        TextView goodsPayMoney;
        TextView goodsScoreUnit;
        LinearLayout goodsPayMoneyLayout;
        RoundImageView goodsPic;
        ImageView soldOutTag;
        RelativeLayout goodsPicRl;
    }

    /**
     * Should be set before the grid is laid out, because getCount returns 0 without it.
     */
    public void SetAdapterCountListener(SetCountListener set) {
        this.mCount = set;
    }

    /**
     * Reports how many rows the grid should show; getCount asks it on every call.
     */
    public interface SetCountListener {
        int setCount();
    }

}
