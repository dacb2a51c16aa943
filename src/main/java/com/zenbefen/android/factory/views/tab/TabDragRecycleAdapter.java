/*
 * Binds tag beans into fixed-size grid cells for a drag-sortable recycler, built on a base drag
 * adapter that supplies items, res, columnLockNum, showDelete and listener. When dragging is on,
 * the first columnLockNum cells are styled as locked in the theme color with no delete icon, and
 * moveLimit reports any move touching them. Each cell forwards delete, click, long-press and
 * touch-down events to the listener, and titles are shrunk step by step to fit roughly a quarter
 * of the screen width.
 */
package com.zenbefen.android.factory.views.tab;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.List;

public class TabDragRecycleAdapter extends DragBaseRecyclerAdapter {

    /**
     * When false, bindView skips the locked styling and gives every cell the normal look;
     * moveLimit still checks columnLockNum regardless.
     */
    private boolean isDrag;
    /**
     * Theme color read from the app config with a red fallback; a configured white is swapped for
     * red.
     */
    private int maincolor;

    public TabDragRecycleAdapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleAdapter(List<TagBean> items, boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_item;
        this.isDrag = isDrag;
        maincolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff0000");
        if (maincolor == Color.WHITE) {
            maincolor = Color.RED;
        }
    }

    /**
     * This constructor takes a custom item layout and uses the same theme color as the others.
     */
    public TabDragRecycleAdapter(List<TagBean> items, int res, boolean isDrag) {
        super(items);
        this.res = res;
        this.isDrag = isDrag;
        maincolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff0000");
        if (maincolor == Color.WHITE) {
            maincolor = Color.RED;
        }
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context in mContext before any cell is bound.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void bindView(DragBaseViewHolder mholder, final int position) {
        final TabViewHolder holder=(TabViewHolder)mholder;
        final TagBean tagBean = items.get(position);
        holder.titleTv.setSingleLine(true);
        holder.titleTv.setEllipsize(TextUtils.TruncateAt.END);
        // Locked positions get theme-colored text on a transparent background with the delete icon
        // hidden; other positions get gray text on the item background and show the delete icon
        // only while showDelete is set.
        if (isDrag && position < columnLockNum) {
            holder.titleTv.setTextColor(maincolor);
            holder.titleTv.setBackgroundColor(Color.TRANSPARENT);
            Util.setVisibility(holder.deleteImg,View.GONE);
        } else {
            holder.titleTv.setTextColor(Color.parseColor("#999999"));
            holder.titleTv.setBackgroundResource(R.drawable.sort_item_bg);
            Util.setVisibility(holder.deleteImg,showDelete?View.VISIBLE:View.GONE);
        }
        holder.titleTv.setText(tagBean.getName());
        // Target width is a quarter of Variable.WIDTH minus 25 dp, which is 10 dp narrower than
        // the cell width set in TabViewHolder; 39 is the starting size handed to refitText.
        refitText(holder.titleTv, tagBean.getName(), Variable.WIDTH / 4 - Util.toDip(25), 39);
        // Each listener captures the position and bean of this bind, so it reports that index
        // until the cell is rebound.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.dragDelete(position,tagBean);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onLongClick();
                }
                // Returning false leaves the long press unconsumed after the listener is told
                // about it.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN hands this holder to the listener; returning false keeps the
                // view's normal click and long-click handling.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onTouch(holder);
                    }
                }
                return false;
            }
        });
    }

    // Shrinks the text size step by step until the text fits into the given width
    private void refitText(TextView textView, String text, int textWidth,float startSp)
    {
        // A non-positive width or start size leaves the text size untouched.
        if (textWidth > 0){
            if(startSp<=0){
                return;
            }
            int start = 0;
            Paint textPaint = new Paint();
            textPaint.set(textView.getPaint());
            // Reserves a further 6 dp of the target width as padding.
            textWidth-= Util.toDip(6);

            float[] widths = new float[text.length()];
            Rect r = new Rect();
            textPaint.getTextBounds(text, start, text.length(), r);
            // The first check uses the text's bounding-box width at the view's current paint size;
            // later checks use measureText at each reduced size.
            int trySize = r.width();

            // Each pass lowers the size by 1; e.g. a start of 39 whose text is too wide at 39 and
            // 38 but fits at 37 ends at 37, and text that fits at the first check still gets the
            // full startSp.
            while (trySize > textWidth) {
                startSp -= 1;
                textPaint.setTextSize(startSp);
                trySize = (int) textPaint.measureText(text);
            }
            // Applied in pixels, the same unit Paint.setTextSize used while measuring.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, startSp);
        }
    }

    @Override
    public boolean moveLimit(int from, int to) {
        // Reports true when either end lies in the locked leading range; e.g. with columnLockNum
        // 2, moving 1 to 5 or 5 to 0 returns true, while 3 to 5 returns false.
        if (from < columnLockNum || to < columnLockNum) {
            return true;
        }
        return false;
    }

    @Override
    public void finishDrag() {
    }

    /**
     * Sizes each cell to a quarter of Variable.WIDTH minus 15 dp wide and 50 dp tall, then looks
     * up the title and delete views.
     */
    class TabViewHolder extends DragBaseViewHolder {
        public View itemView;
        public TextView titleTv;
        public ImageView deleteImg;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The root has layout params here because onCreateViewHolder inflates it against the
            // parent without attaching.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = Variable.WIDTH/4 - Util.toDip(15);
            lp.height = Util.toDip(50);
            itemView.setLayoutParams(lp);
            titleTv = (TextView) itemView.findViewById(R.id.item_text);
            deleteImg = (ImageView)itemView.findViewById(R.id.item_del);
        }
    }
}
