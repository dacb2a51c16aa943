/*
 * Renders the slide menu's module entries as icon-and-title grid cells and opens a module when its
 * cell is clicked. Style values are read from the config map once per adapter, when its fields are
 * initialised. The constructor turns the per-icon width it is given into an icon width, and the
 * icon height is that width times the aspect ratio; the same box sizes the icon view and the image
 * URL request. createHolder applies sizes, text size, spacing and title visibility once per new
 * view, while bindHolder fills in the image, title and click target for each position.
 */
package com.zenbefen.android.factory.main.menu.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;
import com.zenbefen.android.util.ConvertUtils;

public class SlideLeftMenuAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> {

    private RVBaseViewHolder holder;
    /**
     * Height over width for icons: width 60 with ratio 1.5 gives a height of 90.
     */
    private float menuIconAspectRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuIconAspectRatio", "1"));
    private float menuIconScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuIconScale", "1"));
    private int menuTextSize = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuTextSize", 15);
    private int menuIconSpace = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuIconSpace", 5);
    private int menuTextColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/menuTextColor", "#666666");
    private boolean showMenuTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showMenuTitle", ""), true);

    private int menuIconSize;

    /**
     * widthIfIcon is the room per grid cell; with 100 and a scale of 0.8 the icon is 80 pixels
     * wide, and the cast truncates fractions.
     */
    public SlideLeftMenuAdapter(Context context, int widthIfIcon) {
        super(context);
        menuIconSize = (int) (widthIfIcon * menuIconScale);
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_leftmenu_item, parent, false);

        // The field is reassigned on every creation, so it refers only to the most recently
        // created holder.
        holder = new RVBaseViewHolder(view);
        ((TextView) holder.retrieveView(R.id.slide_leftmenu_item_title)).setTextSize(menuTextSize);
        // LinearLayout params mean the icon's parent in slide_leftmenu_item must be a
        // LinearLayout; the height uses the same size times ratio as bindHolder.
        holder.retrieveView(R.id.slide_leftmenu_item_icon).setLayoutParams(new LinearLayout.LayoutParams(menuIconSize, (int) ((float) menuIconSize * menuIconAspectRatio)));
        // The configured spacing is converted with Util.toDip and applied as top padding,
        // separating the title from the icon above it.
        holder.retrieveView(R.id.slide_leftmenu_item_title).setPadding(0, Util.toDip(menuIconSpace), 0, 0);
        holder.setVisibility(R.id.slide_leftmenu_item_title, showMenuTitle ? View.VISIBLE : View.GONE);
        return holder;
    }

    @Override
    protected void bindHolder(final RVBaseViewHolder holder, int position) {
        // Every item must be a ModuleBean, or this cast fails.
        final ModuleBean bean = (ModuleBean) items.get(position);
        ImageData imageData = bean.getNormal_pic();
        // Without a normal picture, no image load is started for this cell.
        if (imageData != null) {
            // The URL is first built from the original image size and the target box, then
            // adjusted again for the target width and height; loading_50 is the placeholder.
            String imgUrl = ImageLoaderUtil.setImageLoadMap(imageData.getUrl(),
                    ImageLoaderUtil.loading_50,
                    menuIconSize,
                    (int) ((float) menuIconSize * menuIconAspectRatio),
                    imageData.getWidth(),
                    imageData.getHeight());
            imgUrl = ImageLoaderUtil.getImageUrlByWidthHeight(imgUrl, menuIconSize, (int) ((float) menuIconSize * menuIconAspectRatio));
            ImageLoaderUtil.loadingImg(mContext,
                    imgUrl,
                    (ImageView) holder.retrieveView(R.id.slide_leftmenu_item_icon),
                    ImageLoaderUtil.loading_50);
        }


        holder.setTextView(R.id.slide_leftmenu_item_title,
                bean.getName(), menuTextColor);

        // The whole cell is the click target; it opens the module built from its id together with
        // the bean's URL.
        holder.retrieveView(R.id.slide_leftmenu_item).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null),
                        bean.getUrl(), "", null);
            }
        });
    }


}
