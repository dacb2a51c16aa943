/*
 * Shows an image-set row: one large picture with two smaller stacked pictures beside it, taken
 * from the item's child URLs. Below them comes either the new or the old bottom bar, plus an
 * optional picture-count badge. resetView computes the large and small sizes from config ratios
 * and the screen width and stores them in fields. setData loads up to three URLs at those stored
 * sizes. initView attaches the three picture views to the holder.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/***
 * 图集模式-一大两小三图
 */

public class ItemView32 extends BaseItemView {

    public ItemView32(Context context) {
        super(context);
        init();
    }

    public static ItemView32 getInstance(Context context) {
        return new ItemView32(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_32, null);
        View v = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view);
        addView(v);

        default_line_color = "#cccccc";
        default_out_topDiatance = 0;
        commentNumDisplayMode = 1;
        showTujiNum = 1;

    }

    @Override
    public void initView(ListViewHolder viewHolder, View view, FinalDb fb) {
        super.initView(viewHolder, view, fb);
        viewHolder.pic_1 = (ImageView) view.findViewById(R.id.pic_1);
        viewHolder.pic_2 = (ImageView) view.findViewById(R.id.pic_2);
        viewHolder.pic_3 = (ImageView) view.findViewById(R.id.pic_3);
    }

    @Override
    public boolean isNewBottomLayout() {
        // Returns the inherited showNewBottom flag, the same flag setData checks to choose the
        // bottom bar.
        return showNewBottom;
    }

    @Override
    public void setData(ListViewHolder viewHolder, ItemBaseBean itemBean) {
        super.setData(viewHolder, itemBean);

        List<String> pic_url = itemBaseBean.getChild_datas();
        // With a null or empty URL list, all three pictures are taken out of the layout.
        if (pic_url == null || pic_url.size()==0){
            viewHolder.pic_1.setVisibility(View.GONE);
            viewHolder.pic_2.setVisibility(View.GONE);
            viewHolder.pic_3.setVisibility(View.GONE);
        }else {
            String url_1 = pic_url.get(0);
            viewHolder.pic_1.setVisibility(View.VISIBLE);
            // A non-zero corner radius sends each picture through the rounded loader with the
            // placeholder; otherwise the plain sized loader is used.
            if(indexPicRadian!=0){
                ImageLoaderUtil.loadingCircleImage(context,url_1,viewHolder.pic_1,big_img_width,big_img_height,indexPicRadian,placeIndexpic);
            }else {
                ImageLoaderUtil.loadingImg(context,url_1,viewHolder.pic_1,big_img_width,big_img_height);
            }
            if (pic_url.size()>1) {
                String url_2 = pic_url.get(1);
                viewHolder.pic_2.setVisibility(View.VISIBLE);
                if(indexPicRadian!=0){
                    ImageLoaderUtil.loadingCircleImage(context,url_2,viewHolder.pic_2,small_img_width,small_img_height,indexPicRadian,placeIndexpic);
                }else {
                    ImageLoaderUtil.loadingImg(context,url_2,viewHolder.pic_2,small_img_width,small_img_height);
                }
            }else {
                // A missing second or third URL makes that slot INVISIBLE rather than GONE, so the
                // empty slot keeps its space and the large picture does not shift.
                viewHolder.pic_2.setVisibility(View.INVISIBLE);
            }
            if (pic_url.size()>2){
                String url_3 = pic_url.get(2);
                viewHolder.pic_3.setVisibility(View.VISIBLE);
                if(indexPicRadian!=0){
                    ImageLoaderUtil.loadingCircleImage(context,url_3,viewHolder.pic_3,small_img_width,small_img_height,indexPicRadian,placeIndexpic);
                }else {
                    ImageLoaderUtil.loadingImg(context,url_3,viewHolder.pic_3,small_img_width,small_img_height);
                }
            }else {
                viewHolder.pic_3.setVisibility(View.INVISIBLE);
            }
        }

        // New bar: the old bar and the comment text are hidden, and the comment-count icon is set
        // to 15 by 12 dip. The subscription name is shown as the source, or blank when it is null.
        if (showNewBottom) {
        //新底部布局
            setViewVisibility(viewHolder.list_item_bottom_layout, View.GONE);
            setViewVisibility(viewHolder.list_item_new_bottom_layout, View.VISIBLE);
            setViewVisibility(viewHolder.comment_tv,View.GONE);
            Util.setCompoundDrawables(viewHolder.comment_num_tv, Util.toDip(15), Util.toDip(12), 0);
            viewHolder.list_item_bottom_source.setText(itemBean.getSubscribe_name() == null ? "" : itemBean.getSubscribe_name());
        } else {
            //老底部布局
            setViewVisibility(viewHolder.list_item_bottom_layout, View.VISIBLE);
            setViewVisibility(viewHolder.list_item_new_bottom_layout, View.GONE);

        }

        // tuji_num may be absent from the layout, so the badge logic runs only when the view
        // exists. A tuji count of exactly "0" hides it in either mode.
        if (viewHolder.tuji_num != null) {
            if ("0".equals(itemBaseBean.getTuji_num())) {
                setViewVisibility(viewHolder.tuji_num, View.GONE);
            } else {
                if(showNewBottom){
                    // In new-bar mode the title gets side and bottom padding, and the padding of
                    // the picture row's parent is cleared.
                    viewHolder.title_tv.setPadding(Util.toDip(14), 0, Util.toDip(14), Util.toDip(9));
                    ((ViewGroup)viewHolder.pic_1.getParent()).setPadding(0,0,0,0);
                    // The badge shows only with more than three child URLs. It counts the URLs
                    // rather than using getTuji_num, e.g. 5 URLs show "5图" on a translucent
                    // rounded background.
                    if(pic_url!=null && pic_url.size()>3){
                        viewHolder.tuji_num.setPadding(Util.toDip(5), Util.toDip(3), Util.toDip(5), Util.toDip(3));
                        Util.updateCompoundDrawables(R.drawable.list_image_num, viewHolder.tuji_num, Util.toDip(12), Util.toDip(12),0);
                        viewHolder.tuji_num.setVisibility(View.VISIBLE);
                        viewHolder.tuji_num.setText(pic_url.size()+"图");
                        viewHolder.tuji_num.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(3), ColorUtil.getColor("#88000000")));
                    }else {
                        viewHolder.tuji_num.setVisibility(View.GONE);
                    }
                }else {
                    // Old mode prints the tuji count as-is on a dark translucent background.
                    viewHolder.tuji_num.setBackgroundColor(ColorUtil.getColor("#b2000000"));
                    viewHolder.tuji_num.setText("" + itemBaseBean.getTuji_num());
                    boolean flag = false;
                    // The badge is visible only when the module id is a substring of "tuji", e.g.
                    // "tuji" qualifies while "tujilist" does not; a null id hides it.
                    if (itemBaseBean.getModule_id() != null && "tuji".contains(itemBaseBean.getModule_id())) {
                        flag = true;
                    }
                    setViewVisibility(viewHolder.tuji_num, flag ? View.VISIBLE : View.GONE);

                }

            }
        }
    }

    /**
     * Picture sizes in pixels, written by resetView and read by setData; they stay zero until
     * resetView has run.
     */
    private int big_img_width;
    private int big_img_height;
    private int small_img_width;
    private int small_img_height;

    @Override
    public void resetView(ListViewHolder viewHolder, BaseItemView view) {
        super.resetView(viewHolder, view);
        // The gap between pictures in dip is 4 normally. New-bar mode narrows it to 3 and raises
        // the default height ratio from 1.2 to 1.78.
        int with=4;
        String defaultHeightRadio = "1.2";
        if (showNewBottom){
            with=3;
            defaultHeightRadio = "1.78";
        }
        try{
            // Both ratios come from config with string defaults. The width ratio is a share of the
            // screen width, and the height ratio divides that width, e.g. 1080 * 0.66 gives 712,
            // and 712 / 1.2 gives 593.
            float imageWiRatio = ConvertUtils.toFloat(getConfigData("imageWidthAsScreenRatio","0.66"));
            float imageHeightRa = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio",defaultHeightRadio));
            big_img_width = (int) (imageWiRatio * Variable.WIDTH);
            big_img_height = (int) (big_img_width / imageHeightRa);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(big_img_width,big_img_height);
            params.rightMargin = Util.dip2px(with);
            viewHolder.pic_1.setLayoutParams(params);

            // The small pictures fill what remains of the row after both side margins, the large
            // picture and one gap. Two small heights plus one gap equal the large height, give or
            // take a pixel lost to integer division.
            small_img_width = Variable.WIDTH-2*(sideDistance+outSideDistance) - big_img_width - Util.dip2px(with);
            small_img_height = (big_img_height-Util.dip2px(with)) / 2;
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(small_img_width,small_img_height);
            // Only the upper small picture carries the bottom margin that forms the gap; pic_3
            // gets fresh params with no margins.
            params2.bottomMargin = Util.dip2px(with);
            viewHolder.pic_2.setLayoutParams(params2);
            viewHolder.pic_3.setLayoutParams(new LinearLayout.LayoutParams(small_img_width,small_img_height));
        }catch (Exception e){
            // Any exception is only printed. Fields assigned before the failure keep their new
            // values, and the rest keep their earlier ones.
            e.printStackTrace();
        }

    }

    /**
     * 返回是否需要右下角的标志图片
     */
    @Override
    public boolean showRightMarkIcon() {
        // Always false for this row, whatever the item.
        return false;
    }
}
