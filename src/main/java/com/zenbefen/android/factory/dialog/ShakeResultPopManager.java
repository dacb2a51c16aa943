/*
 * Builds and shows a bottom popup that reports a shake outcome: a prize ticket, a coin amount
 * rolled onto four digit wheels, or a no-prize message. A caller constructs it with a Context and
 * calls initWindow once, which inflates the layout, wires the buttons and creates the PopupWindow.
 * After that, showShakeResult handles server responses and showLocalResult handles demo draws.
 * Each show path picks which panels are visible, shows the popup at the bottom of rootView and
 * reports onShowing 300 ms later; any dismissal reports onDismiss. The can_go_next flag and the
 * stored ticket ids tie the ticket last shown to a later onInfoClick.
 */
package com.zenbefen.android.factory.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ShakeRadiovisorScrollNumAdapter;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.CircleWaveView;
import com.zenbefen.android.factory.wheel.WheelView;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ShakeResultPopManager {

    /**
     * Layout resource that is inflated; a value of 0 from the caller is replaced by
     * R.layout.shake_result_pop.
     */
    private int layoutId;
    private View popView;
    private PopupWindow popup;
    private Context mContext;
    private LinearLayout wheel_ll;
    private WheelView wheel_1;
    private WheelView wheel_2;
    private WheelView wheel_3;
    private WheelView wheel_4;
    private TextView result_tip;
    private RelativeLayout result_none_rl;
    private RelativeLayout result_rl;
    private LinearLayout result_coins_ll;
    private LinearLayout result_ticket_ll;
    private ImageView result_ticket_left_iv;
    private TextView result_ticket_name;
    private TextView result_ticket_brief;
    private TextView result_ok_tv;
    private LinearLayout result_presant_ll;
    private LinearLayout result_again_ll;
    private LinearLayout result_share_ll;
    private TextView result_myrecord;
    private TextView result_again;
    private TextView result_share;
    private TextView result_share_tip;
    /**
     * Read only while the views are first inflated, so it colors the text, buttons, wheels and
     * wave of that first inflation.
     */
    private int themeColor = 0;//主题色
    /**
     * Set only by showTicket and passed back through onInfoClick together with win_temp_id.
     */
    private String current_ticket_id;
    private String win_temp_id;
    /**
     * Gates onInfoClick in the OK button handler: showTicket sets it to true, while showNothing
     * and showCoins set it to false.
     */
    private boolean can_go_next = false;
    private FrameLayout result_layout;
    private CircleWaveView result_circlewave;
    private RelativeLayout result_shake_main;
    private OnResultPopClick popClicker;
    private View rootView;
    private OnPopStateChange popStateChange;

    /**
     * onShowing is posted 300 ms after a show call; onDismiss comes from the popup's dismiss
     * listener, whatever closed it.
     */
    public interface OnPopStateChange {
        void onShowing();

        void onDismiss();
    }

    public ShakeResultPopManager(Context context) {
        this.mContext = context;
    }

    /**
     * Passing 0 as the layout id selects the default layout.
     */
    public void initWindow(int themeColor, View rootView) {
        initWindow(themeColor, rootView, 0);
    }

    /**
     * Must run before any show method, because those dereference popup and the inflated views.
     * popView is built only once, so calling this again replaces the PopupWindow but keeps the
     * views with their first themeColor and layoutId.
     */
    public void initWindow(int themeColor, View rootView, int layoutId) {
        this.layoutId = layoutId;
        if (layoutId == 0) {
            this.layoutId = R.layout.shake_result_pop;
        }
        this.themeColor = themeColor;
        this.rootView = rootView;
        init();
    }

    /**
     * False both before initWindow and after dismissal.
     */
    public boolean isShowing() {
        if (popup != null && popup.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing before initWindow or when already hidden; a real dismissal also triggers the
     * onDismiss callback.
     */
    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Views and click listeners are created only on the first call, while a new PopupWindow
     * wrapping the same popView is made on every call.
     */
    private void init() {
        if (popView == null) {
            initViews();
            setPopListener();
        }

        // Full width, height wrapping the content, so the panel sits as a strip at the bottom of
        // rootView.
        popup = new PopupWindow(popView,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        popup.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        popup.setBackgroundDrawable(dw);
        popup.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        popup.setAnimationStyle(R.style.AnimBottom);
        // Dismissals from the OK button, the again button, tapping result_layout or an outside
        // touch all pass through here.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popStateChange != null)
                    popStateChange.onDismiss();
            }
        });
    }

    /**
     * Picks one panel. A null bean gives a random tip. Code "0" with type "1" or "2" shows a
     * ticket, code "0" with type "3" rolls coins, and any other type or code shows the bean's
     * message as a no-prize result.
     */
    public void showShakeResult(ShakeRadiovisorBean bean, ArrayList<String> shake_tip) {
        if (bean == null) {//服务器没返回
            showNothing(bean, shake_tip);
        } else {
            if (TextUtils.equals("0", bean.getCode())) {//摇一摇成功
                if (TextUtils.equals("1", bean.getType()) ||
                        TextUtils.equals("2", bean.getType())) {//中奖
                    showTicket(bean);
                } else if (TextUtils.equals("3", bean.getType())) {//金币摇完显示
                    showCoins(bean);
                } else {
                    showNothing(bean, shake_tip);
                }
            } else {
                showNothing(bean, shake_tip);
            }
        }

        // Shown only after the panel contents are set, anchored to the bottom of the rootView
        // passed to initWindow.
        popup.showAtLocation(rootView,
                Gravity.BOTTOM, 0, 0);

        postShowState();
    }

    /**
     * Demo draw that needs no server bean; result_num % 5 chooses the outcome. For example, 13 % 5
     * = 3 rolls the coin wheels to 0,0,1,3. A negative number such as -2 gives -2 in Java, so it
     * falls to default and shows nothing.
     */
    public void showLocalResult(int result_num, ArrayList<String> shake_tip) {
        result_tip.setText("恭喜您，中奖啦！");
        result_ticket_brief.setText("说明：本奖品仅作试玩展示用，不计入个人账号，不可作为兑奖凭证。");
        // Clears the previous panels before the switch makes one visible again; the ticket row
        // itself is switched on by cases 0 to 2 and off by the coin path.
        Util.setVisibility(result_none_rl, View.GONE);
        Util.setVisibility(result_coins_ll, View.GONE);
        Util.setVisibility(result_rl, View.GONE);
        switch (result_num % 5) {
            case 0:
                ThemeUtil.setImageResource(mContext, result_ticket_left_iv, R.drawable.shakeradiovisor_apple_watch);
                result_ticket_name.setText("苹果Apple Watch国行运动版1个");
                Util.setVisibility(result_ticket_ll, View.VISIBLE);
                Util.setVisibility(result_rl, View.VISIBLE);
                break;
            case 1:
                ThemeUtil.setImageResource(mContext, result_ticket_left_iv, R.drawable.shakeradiovisor_ticket);
                result_ticket_name.setText("最新电影票兑换券2张");
                Util.setVisibility(result_ticket_ll, View.VISIBLE);
                Util.setVisibility(result_rl, View.VISIBLE);
                break;
            case 2:
                ThemeUtil.setImageResource(mContext, result_ticket_left_iv, R.drawable.shakeradiovisor_cash);
                result_ticket_name.setText("商城现金抵用券¥500");
                Util.setVisibility(result_ticket_ll, View.VISIBLE);
                Util.setVisibility(result_rl, View.VISIBLE);
                break;
            case 3:
                // The whole draw number becomes the coin value, and its last four digits end up on
                // the wheels.
                showCoinsResult(result_num + "");
                break;
            case 4: {
                showNothing(null, shake_tip);
            }
            break;
            default:
                showNothing(null, shake_tip);
                break;
        }
        // Set after the switch, so it overrides the OK text that any earlier showTicket had left
        // on the shared view.
        result_ok_tv.setText("好的，我知道了");

        popup.showAtLocation(rootView,
                Gravity.BOTTOM, 0, 0);

        postShowState();
    }

    /**
     * The message is chosen in order: the bean's message if it is non-empty, then a random entry
     * from shake_tip, then the no_ticket string.
     */
    private void showNothing(ShakeRadiovisorBean bean, ArrayList<String> shake_tip) {
        if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
            result_tip.setText(bean.getMsg());
        } else if (shake_tip != null && shake_tip.size() > 0) {
            // A negative index is clamped to 0, and an index at or past the list size falls back
            // to no_ticket, so the get call stays in range.
            int index = ShakeRadiovisorUtils.getRandom(shake_tip.size());
            if (shake_tip.size() > index) {
                String showMsg = shake_tip.get(index < 0 ? 0 : index);
                if (!TextUtils.isEmpty(showMsg)) {
                    result_tip.setText(showMsg);
                } else {
                    result_tip.setText(ResourceUtils.getString(R.string.no_ticket));
                }
            } else {
                result_tip.setText(ResourceUtils.getString(R.string.no_ticket));
            }
        } else {
            result_tip.setText(ResourceUtils.getString(R.string.no_ticket));
        }
        // With can_go_next false, the OK button only closes the popup.
        can_go_next = false;
        Util.setVisibility(result_none_rl, View.VISIBLE);
        Util.setVisibility(result_rl, View.GONE);
    }

    /**
     * Stores the ticket ids for the OK button and sets its label to the details text, so pressing
     * it calls onInfoClick.
     */
    private void showTicket(ShakeRadiovisorBean bean) {
        current_ticket_id = bean.getId();
        win_temp_id = bean.getWin_temp_id();
        result_tip.setText(bean.getMsg());
        can_go_next = true;
        result_ok_tv.setText(ResourceUtils.getString(R.string.detail_bt_detail));
        // A server image is loaded at 60 dp square; with no picture URL the default logo is used.
        if (bean.getIndexpic() != null) {
            ShakeRadiovisorUtils.loadImage(mContext, bean.getIndexpic(), result_ticket_left_iv, Util.toDip(60), Util.toDip(60), 0);
        } else {
            ThemeUtil.setImageResource(mContext, result_ticket_left_iv, R.drawable.default_logo_50);
        }
        // An empty or null title or brief is shown as an empty string, so text from an earlier
        // result is not left behind.
        result_ticket_name.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        result_ticket_brief.setText(TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());
        Util.setVisibility(result_none_rl, View.GONE);
        Util.setVisibility(result_rl, View.VISIBLE);
        Util.setVisibility(result_coins_ll, View.GONE);
        Util.setVisibility(result_ticket_ll, View.VISIBLE);
    }

    private void showCoins(ShakeRadiovisorBean bean) {
        can_go_next = false;
        result_tip.setText(bean.getMsg());
        // The trimmed win value is later read character by character as digits.
        showCoinsResult(bean.getWin_value().trim());
    }

    /**
     * Timeline: after 300 ms all four wheels start a long random spin, and getCoins stops them
     * 1000 ms later and sets the final digits, so the visible roll lasts about one second.
     */
    private void showCoinsResult(final String win_value) {
        result_ok_tv.setText("好的，我知道了");
        Util.setVisibility(result_none_rl, View.GONE);
        Util.setVisibility(result_rl, View.VISIBLE);
        Util.setVisibility(result_coins_ll, View.VISIBLE);
        Util.setVisibility(result_ticket_ll, View.GONE);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The distance is (int)(random*500+100), an integer from 100 to 599 items; the
                // 30000 ms duration is longer than the roll, which is cut off by stopScrolling.
                wheel_1.scroll((int) (Math.random() * 500 + 100), 30000);
                wheel_2.scroll((int) (Math.random() * 500 + 100), 30000);
                wheel_3.scroll((int) (Math.random() * 500 + 100), 30000);
                wheel_4.scroll((int) (Math.random() * 500 + 100), 30000);
                getCoins(win_value);
            }
        }, 300);
    }

    /**
     * 停止滚动并显示金币数字（取末四位）
     */
    private void getCoins(final String coin_value) {
        // Uses only the last four characters, and missing leading positions become 0. For example,
        // "1250" gives 1,2,5,0, "37" gives 0,0,3,7 and "123456" gives 3,4,5,6. Each used character
        // must be a decimal digit, because Integer.parseInt throws NumberFormatException
        // otherwise.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The wheels are stopped before setCurrentItem so that the scroll started earlier
                // does not move them off the chosen digit.
                wheel_1.stopScrolling();
                wheel_2.stopScrolling();
                wheel_3.stopScrolling();
                wheel_4.stopScrolling();

                if (TextUtils.isEmpty(coin_value)) {
                    startWheel(0, 0, 0, 0);
                    return;
                }
                char[] values = coin_value.toCharArray();
                if (values != null && values.length > 0) {
                    // pos_from_1 is the last (units) character and each next index moves one place
                    // left; -1 marks a position the string is too short to fill.
                    int pos_from_1 = values.length - 1;
                    int pos_from_2 = values.length > 1 ? pos_from_1 - 1 : -1;
                    int pos_from_3 = values.length > 2 ? pos_from_2 - 1 : -1;
                    int pos_from_4 = values.length > 3 ? pos_from_3 - 1 : -1;

                    startWheel(pos_from_4 == -1 ? 0 : Integer.parseInt(values[pos_from_4] + ""),
                            pos_from_3 == -1 ? 0 : Integer.parseInt(values[pos_from_3] + ""),
                            pos_from_2 == -1 ? 0 : Integer.parseInt(values[pos_from_2] + ""),
                            pos_from_1 == -1 ? 0 : Integer.parseInt(values[pos_from_1] + ""));
                } else {
                    startWheel(0, 0, 0, 0);
                }
            }
        }, 1000);
    }

    /**
     * pos1 goes to wheel_1, the leftmost (thousands) wheel, and pos4 to wheel_4, the units wheel.
     */
    private void startWheel(int pos1, int pos2, int pos3, int pos4) {
        wheel_4.setCurrentItem(pos4);
        wheel_3.setCurrentItem(pos3);
        wheel_2.setCurrentItem(pos2);
        wheel_1.setCurrentItem(pos1);
    }

    private void initViews() {
        // Inflated without a parent; the PopupWindow created in init supplies the window and its
        // width and height.
        popView = LayoutInflater.from(mContext).inflate(layoutId, null);

        result_layout = popView.findViewById(R.id.result_layout);
        result_circlewave = popView.findViewById(R.id.result_circlewave);
        result_tip = (TextView) popView.findViewById(R.id.result_tip);
        result_none_rl = (RelativeLayout) popView.findViewById(R.id.result_none_rl);
        result_rl = (RelativeLayout) popView.findViewById(R.id.result_rl);
        result_coins_ll = (LinearLayout) popView.findViewById(R.id.result_coins_ll);
        result_ticket_ll = (LinearLayout) popView.findViewById(R.id.result_ticket_ll);
        result_ticket_left_iv = (ImageView) popView.findViewById(R.id.result_ticket_left_iv);
        result_ticket_name = (TextView) popView.findViewById(R.id.result_ticket_name);
        result_ticket_brief = (TextView) popView.findViewById(R.id.result_ticket_brief);
        result_ok_tv = (TextView) popView.findViewById(R.id.result_ok_tv);
        result_presant_ll = (LinearLayout) popView.findViewById(R.id.result_presant_ll);
        result_again_ll = (LinearLayout) popView.findViewById(R.id.result_again_ll);
        result_share_ll = (LinearLayout) popView.findViewById(R.id.result_share_ll);
        result_shake_main = (RelativeLayout) popView.findViewById(R.id.result_shake_main);

        result_myrecord = (TextView) popView.findViewById(R.id.result_myrecord);
        result_again = (TextView) popView.findViewById(R.id.result_again);
        result_share = (TextView) popView.findViewById(R.id.result_share);
        result_share_tip = (TextView) popView.findViewById(R.id.result_share_tip);

        wheel_ll = (LinearLayout) popView.findViewById(R.id.wheel_ll);
        wheel_1 = (WheelView) popView.findViewById(R.id.wheel_1);
        wheel_2 = (WheelView) popView.findViewById(R.id.wheel_2);
        wheel_3 = (WheelView) popView.findViewById(R.id.wheel_3);
        wheel_4 = (WheelView) popView.findViewById(R.id.wheel_4);
        // One drawable instance is shared by all four wheels.
        GradientDrawable myCustomShape = ViewBackGroundUtil.myCustomShape(3, 0xffffffff, 1, 0, 0xffffffff);
        wheel_1.setWheelBackground(myCustomShape);
        wheel_2.setWheelBackground(myCustomShape);
        wheel_3.setWheelBackground(myCustomShape);
        wheel_4.setWheelBackground(myCustomShape);
        wheel_ll.setBackground(ViewBackGroundUtil.myCustomShape(4, 0xffffffff, 0.5, 0, 0xffffffff));
        // Forced visible whatever the layout XML declares.
        result_shake_main.setVisibility(View.VISIBLE);
        // Every wheel starts at item 0 until a coin result sets it.
        initWheel(wheel_1, 0);
        initWheel(wheel_2, 0);
        initWheel(wheel_3, 0);
        initWheel(wheel_4, 0);

        // Tapping the outer layout closes the popup, as an outside touch does.
        result_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });

        //color
        result_tip.setTextColor(themeColor);
        // The share tip may be absent from a layout, hence the null check; the views used without
        // a check must exist in every layout passed in.
        if (result_share_tip != null) result_share_tip.setTextColor(themeColor);
        result_again_ll.setBackground(ViewBackGroundUtil.myCustomShape(150, 0xffffffff, 0, 1, themeColor));
        result_again.setTextColor(themeColor);
        // The second layout styles both the present and share buttons with themeColor and white
        // present text; other layouts style only the present button, with themed text.
        if (layoutId == R.layout.shake_result_pop_2) {
            result_presant_ll.setBackground(ViewBackGroundUtil.myCustomShape(150, themeColor, 1, 1, themeColor));
            result_myrecord.setTextColor(0xffffffff);
            result_share_ll.setBackground(ViewBackGroundUtil.myCustomShape(150, 0xffffffff, 0, 1, themeColor));
            result_share.setTextColor(themeColor);
        } else {
            result_presant_ll.setBackground(ViewBackGroundUtil.myCustomShape(150, 0xffffffff, 0, 1, themeColor));
            result_myrecord.setTextColor(themeColor);
        }
        result_circlewave.setWaveColor(themeColor);
    }

    /**
     * Runs once together with initViews, so the handlers read popup, popClicker and can_go_next at
     * click time.
     */
    private void setPopListener() {
        //event
        result_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup first, and then reports the stored ticket only when the current
                // result is a ticket.
                popup.dismiss();

                if (popClicker != null && can_go_next) {
                    popClicker.onInfoClick(current_ticket_id, win_temp_id);
                }
            }
        });
        // Leaves the popup open; closing it is up to the listener.
        result_presant_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popClicker != null) {
                    popClicker.onPresentClick();
                }
            }
        });
        // Only layouts that contain the share row get this handler.
        if (result_share_ll != null) {
            result_share_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popClicker != null) {
                        popClicker.onShareClick();
                    }
                }
            });
        }
        // Simply closes the popup so the user can shake again.
        result_again_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /**
     * Fires after 300 ms even if the popup was closed in the meantime, so the listener may get
     * onShowing after onDismiss.
     */
    private void postShowState() {
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popStateChange != null) {
                    popStateChange.onShowing();
                }
            }
        }, 300);
    }

    /**
     * Cyclic and disabled, so the wheel can roll past its ends but ignores touch; one visible item
     * makes each wheel show a single entry.
     */
    private void initWheel(WheelView wheel, int selected_position) {
        wheel.setViewAdapter(new ShakeRadiovisorScrollNumAdapter(mContext, themeColor));
        wheel.setCurrentItem(selected_position);
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVisibleItems(1);
    }

    /**
     * Clicks are delivered only when a listener is set; onInfoClick also needs the current result
     * to be a ticket.
     */
    public interface OnResultPopClick {
        void onPresentClick();//赠送

        void onShareClick();

        void onInfoClick(String ticket_id, String win_id);//查看
    }

    /**
     * Can be set or replaced at any time, since the handlers read the field when a click happens.
     */
    public void setOnResultPopClick(OnResultPopClick popClick) {
        this.popClicker = popClick;
    }

    /**
     * Read when each event fires, so a listener set after a show still receives that show's
     * delayed onShowing.
     */
    public void setOnPopStateChange(OnPopStateChange popStateChange) {
        this.popStateChange = popStateChange;
    }

}
