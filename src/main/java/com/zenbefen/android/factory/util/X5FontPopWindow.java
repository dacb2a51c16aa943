/*
 * Bottom dialog for picking one of four font-size levels, 0 to 3, with a seek bar, four radio
 * buttons, and down and up buttons. Every control funnels into setFontSize. setFontSize moves both
 * the bar and the radio group to the level, informs the INewsDetailCallBack, and stores the level
 * through Util.save and in SharedPreferenceService under "myFontUrl". The constructor builds the
 * views and the dialog. The cancel button dismisses and drops the dialog, and show rebuilds both
 * before showing if the dialog is gone.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

public class X5FontPopWindow {
    private Context mContext;
    private Dialog dialog;
    private View childView;
    private INewsDetailCallBack listener;
    private RadioGroup font_text_layout;
    private RadioButton font_label_0;
    private RadioButton font_label_1;
    private RadioButton font_label_2;
    private RadioButton font_label_3;
    private ImageView font_down;
    private SeekBar seek_bar;
    private ImageView font_up;
    private TextView font_cancle;
    /**
     * Current level; the down and up buttons keep it between 0 and 3.
     */
    private int fontSize;
    private RelativeLayout.LayoutParams seekLp;
    private LinearLayout.LayoutParams textLp;

    public X5FontPopWindow(Context context, INewsDetailCallBack listener) {
        mContext = context;
        this.listener = listener;
        initChildView();
        initPop();
    }

    private void initChildView() {
        childView = LayoutInflater.from(mContext).inflate(R.layout.font_view, null);
        font_text_layout = (RadioGroup) childView.findViewById(R.id.font_text_layout);
        font_label_0 = (RadioButton) childView.findViewById(R.id.font_label_0);
        font_label_1 = (RadioButton) childView.findViewById(R.id.font_label_1);
        font_label_2 = (RadioButton) childView.findViewById(R.id.font_label_2);
        font_label_3 = (RadioButton) childView.findViewById(R.id.font_label_3);
        font_down = (ImageView) childView.findViewById(R.id.font_down);
        seek_bar = (SeekBar) childView.findViewById(R.id.seek_bar);
        font_up = (ImageView) childView.findViewById(R.id.font_up);
        font_cancle = (TextView) childView.findViewById(R.id.font_cancle);

        seekLp = (RelativeLayout.LayoutParams) seek_bar.getLayoutParams();
        textLp = (LinearLayout.LayoutParams) font_text_layout.getLayoutParams();

        // With WIDTH 1080 the bar is 756 wide and the labels 1008; if the four labels share that
        // width equally, each is 252, a third of the bar.
        seekLp.width = (int) (Variable.WIDTH * 0.7);
        textLp.width = (int) (Variable.WIDTH * 0.7 * 4 / 3);

        seek_bar.setLayoutParams(seekLp);
        font_text_layout.setLayoutParams(textLp);

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Snaps a released drag to the nearest of the positions 0, 33, 66 and 100 that
                // setFontSize uses. For example, 40 gives level 1, and the bar jumps back to 33.
                if (progress < 17) {
                    fontSize = 0;
                } else if (progress < 51) {
                    fontSize = 1;
                } else if (progress < 83) {
                    fontSize = 2;
                } else {
                    fontSize = 3;
                }
                setFontSize(fontSize);
            }
        });

        font_text_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any id other than the first three counts as level 3.
                if (checkedId == R.id.font_label_0) {
                    fontSize = 0;
                } else if (checkedId == R.id.font_label_1) {
                    fontSize = 1;
                } else if (checkedId == R.id.font_label_2) {
                    fontSize = 2;
                } else {
                    fontSize = 3;
                }
                // setChecked inside setFontSize fires this listener again when the selection
                // changes; that second pass checks nothing new, so it stops after notifying and
                // saving once more.
                setFontSize(fontSize);
            }
        });

        font_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Already at the smallest level, so the tap is ignored.
                if (fontSize == 0) {
                    return;
                }
                fontSize--;
                setFontSize(fontSize);
            }
        });

        font_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fontSize == 3) {
                    return;
                }
                fontSize++;
                setFontSize(fontSize);

            }
        });

        font_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the dialog to null makes the next show rebuild the views and the dialog.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    private void initPop() {
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(childView);
        // Not cancelable, so the back key does not close it; only the cancel button does.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Makes the dialog span the full width at the bottom of the screen.
        attributes.width = Variable.WIDTH;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    public void setFontSize(int fontSize) {
        switch (fontSize) {
            case 0:
                seek_bar.setProgress(0);
                font_label_0.setChecked(true);
                break;
            case 1:
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
            case 2:
                seek_bar.setProgress(66);
                font_label_2.setChecked(true);
                break;
            case 3:
                seek_bar.setProgress(100);
                font_label_3.setChecked(true);
                break;
            // A value outside 0 to 3 shows level 1, but the raw value still goes to the listener
            // and to both stores.
            default:
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
        }
        if (listener != null) {
            listener.setFontSize(fontSize);
        }

        // The level is written twice: as a String record through Util.save and as an int in shared
        // preferences, both under "myFontUrl".
        Util.save(Util.getFinalDb(), DBDetailBean.class, fontSize + "", "myFontUrl");
        SharedPreferenceService.getInstance(mContext).put("myFontUrl", fontSize);
    }

    public void show(int fontSize) {
        // Set before a possible rebuild, so setFontSize below shows the requested level. Showing
        // also notifies the listener and saves, even when the level is unchanged.
        this.fontSize = fontSize;
        if (dialog == null) {
            initChildView();
            initPop();
        }
        dialog.show();
        setFontSize(fontSize);
    }

}
