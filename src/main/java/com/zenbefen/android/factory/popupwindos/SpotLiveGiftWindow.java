/*
 * Popup that lists gifts in a grid and lets the viewer pick one, set a count of at least 1 and
 * send. The grid adapter reads the shared gifts list and the checked index, so every change to
 * either one is followed by notifyDataSetChanged. show replaces the list, keeps the selection only
 * while it is still in range, resets the count and refreshes the balance before displaying. The
 * send button passes the selected gift and the count to the listener and does nothing else itself.
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift panel of a live room: the gifts with their price, the viewer's balance, how many to send
 * and a send button, which hands the chosen gift and number to the listener.
 */
public class SpotLiveGiftWindow extends PopupWindow {
    private final Activity activity;
    private final List<SpotLiveGiftBean> gifts = new ArrayList<>();
    private final GiftAdapter adapter = new GiftAdapter();
    private final TextView balanceView;
    private final TextView numberView;
    private SpotLiveSendGiftListener sendGiftListener;
    /**
     * Index into gifts of the selected gift; -1 means none is selected.
     */
    private int checked = -1;
    /**
     * Always at least 1, because it is only changed through setNumber.
     */
    private int number = 1;

    /** portrait: the panel spans the screen width at the bottom. */
    public SpotLiveGiftWindow(Activity activity, boolean portrait) {
        super(activity);
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.spot_live_gift_window, null);
        setContentView(content);
        // Landscape uses half the screen width in pixels, e.g. 1920 becomes 960.
        setWidth(portrait ? ViewGroup.LayoutParams.MATCH_PARENT : activity.getResources().getDisplayMetrics().widthPixels / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable so a tap outside or Back closes it; the fully
        // transparent drawable supplies the background PopupWindow needs for outside dismissal
        // while drawing nothing.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        GridView grid = content.findViewById(R.id.spot_gift_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Store the selection and redraw the grid so the highlight moves to the tapped
                // cell.
                checked = position;
                adapter.notifyDataSetChanged();
            }
        });
        balanceView = content.findViewById(R.id.spot_gift_balance);
        numberView = content.findViewById(R.id.spot_gift_number);
        content.findViewById(R.id.spot_gift_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing minus at 1 has no effect, because setNumber raises 0 back to 1.
                setNumber(number - 1);
            }
        });
        content.findViewById(R.id.spot_gift_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(number + 1);
            }
        });
        content.findViewById(R.id.spot_gift_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing selection, a stale index or a missing listener makes the tap do
                // nothing.
                if (checked >= 0 && checked < gifts.size() && sendGiftListener != null) {
                    sendGiftListener.onLiveSendGift(gifts.get(checked), number);
                }
            }
        });
    }

    public void setOnSendGiftListener(SpotLiveSendGiftListener listener) {
        sendGiftListener = listener;
    }

    /** Shows the gifts at the bottom of parent. */
    public void show(View parent, List<SpotLiveGiftBean> giftList) {
        // The caller's list is copied, so later changes to it do not reach the grid; null gives an
        // empty grid.
        gifts.clear();
        if (giftList != null) {
            gifts.addAll(giftList);
        }
        // A selection that is still in range is kept by index, even if a different gift now sits
        // at that position.
        if (checked >= gifts.size()) {
            checked = -1;
        }
        adapter.notifyDataSetChanged();
        // The count goes back to 1 each time the panel opens.
        setNumber(1);
        updateBalance();
        // Bottom-right gravity puts the half-width landscape panel in the right half of the
        // screen.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    /** Shows the viewer's current balance of the live room's currency. */
    public void updateBalance() {
        String currencyType = SpotApiUtils.getCurrenyType(activity);
        String balance = SpotApiUtils.getCurrenyByType(currencyType);
        // A null or empty balance is shown as 0.
        balanceView.setText("余额：" + (balance == null || balance.length() == 0 ? "0" : balance));
    }

    private void setNumber(int value) {
        // Clamps to 1, e.g. 0 or -3 become 1.
        number = Math.max(1, value);
        numberView.setText(String.valueOf(number));
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public SpotLiveGiftBean getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.spot_live_gift_item, parent, false);
            }
            SpotLiveGiftBean gift = getItem(position);
            ((TextView) convertView.findViewById(R.id.spot_gift_item_title)).setText(gift.getGoods_title());
            ((TextView) convertView.findViewById(R.id.spot_gift_item_value)).setText(String.valueOf(gift.getGoods_value()));
            ImageView image = convertView.findViewById(R.id.spot_gift_item_img);
            if (gift.getGoods_img() != null) {
                ImageLoaderUtil.loadingImg(activity, gift.getGoods_img().getMedium_image(), image);
            }
            // The background is set in both cases, because recycled cells would otherwise keep the
            // highlight of the cell they last showed.
            convertView.setBackgroundColor(position == checked ? 0x33ffffff : 0x00000000);
            return convertView;
        }
    }
}
