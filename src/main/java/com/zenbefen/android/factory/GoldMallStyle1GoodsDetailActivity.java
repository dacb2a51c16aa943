/*
 * Loads one gold mall goods item, picked by the "id" extra, and fills the detail layout with it.
 * onCreate builds the goldMall_goodsDetail URL and requests it. The success listener parses the
 * response as a list and passes only its first entry to show; a failed request shows the error
 * instead. show writes each field into its view and hides the price, market price and remaining
 * count when their values are empty.
 */
package com.zenbefen.android.factory;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * A goods item of the gold mall (stem "GoldMallStyle1GoodsDetail", opened by
 * ModGoldMallUtil.goToGoodsDetail from a goods row with its "id"): its picture, title, cost, price,
 * market price and remaining count from goldMall_goodsDetail.
 */
public class GoldMallStyle1GoodsDetailActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goldmall_goods_detail);
        // The id extra is appended as is. When it is absent, the query carries id=null, because
        // Java string concatenation prints null.
        String url = ConfigureUtils.getUrl(api_data, "goldMall_goodsDetail") + "&id=" + bundle.getString("id");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // A response that the validator rejects ends here, and the layout stays unfilled.
                if (!ValidateHelper.isValidData(mActivity, result)) {
                    return;
                }
                ArrayList<GoodsInfoBean> goods = JsonUtil.getJsonList(result, GoodsInfoBean.class);
                // The detail arrives as a list. An empty list leaves the screen blank, and any
                // entries after the first are ignored.
                if (!goods.isEmpty()) {
                    show(goods.get(0));
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private void show(GoodsInfoBean goods) {
        // The picture is square, screen width by screen width. A goods item without indexpic
        // passes null to the loader.
        ModGoldMallUtil.loadImage(mContext, goods.getIndexpic() == null ? null : goods.getIndexpic().getPicData(),
                (ImageView) findViewById(R.id.goldmall_detail_pic), Variable.WIDTH, Variable.WIDTH, 0);
        ((TextView) findViewById(R.id.goldmall_detail_title)).setText(goods.getTitle());
        ((TextView) findViewById(R.id.goldmall_detail_cost)).setText(goods.getCost());
        ((TextView) findViewById(R.id.goldmall_detail_unit)).setText(ModGoldMallModuleData.getGoldMallCurrencyUnit(module_data));
        TextView price = (TextView) findViewById(R.id.goldmall_detail_price);
        price.setVisibility(ModGoldMallUtil.isEmpty(goods.getPrice()) ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden. For example, a price of "5" reads "+￥5".
        price.setText("+￥" + goods.getPrice());
        TextView marketPrice = (TextView) findViewById(R.id.goldmall_detail_market_price);
        marketPrice.setVisibility(ModGoldMallUtil.isEmpty(goods.getMarket_price()) ? View.GONE : View.VISIBLE);
        marketPrice.setText("￥" + goods.getMarket_price());
        // The market price is drawn with a line struck through it.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView remain = (TextView) findViewById(R.id.goldmall_detail_remain);
        // The remaining count is tested with TextUtils.isEmpty, while the two prices use
        // ModGoldMallUtil.isEmpty. The string resource formats the count into its sentence.
        remain.setVisibility(TextUtils.isEmpty(goods.getRemain_num()) ? View.GONE : View.VISIBLE);
        remain.setText(getString(R.string.goldmall_goods_remain, goods.getRemain_num()));
    }
}
