/*
 * Lets the user pick one of four font sizes, 0 to 3, through a seek bar, four radio labels and
 * minus and plus buttons, keeping all of them in step. Each change is posted through EventUtil
 * under the sign given to setData, with the key "news_font_size". The constructors only inflate
 * and size the views. setData must be called afterwards to set the current size and attach the
 * listeners, since no control reacts before that.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.library.EventUtil;

public class CompShareFontView extends LinearLayout {
    private Context mContext;
    private RadioGroup font_text_layout; //字号标签
    private RadioButton font_label_0; //最小号标签
    private RadioButton font_label_1; //标准号标签
    private RadioButton font_label_2; //较大号标签
    private RadioButton font_label_3; // 最大号标签
    private ImageView font_down; //字号减小
    private SeekBar seek_bar; //拖动设置字号
    private ImageView font_up; //字号加大
    private int fontSize; //字体大小 0-3
    private RelativeLayout.LayoutParams seekLp;
    private LinearLayout.LayoutParams textLp;
    private String sign;

    public CompShareFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initFontView();

    }

    public CompShareFontView(Context context) {
        super(context);
        this.mContext = context;
        initFontView();
    }

    private void initFontView() {
        // The layout is inflated without a parent, so the layout params come from the inflated
        // XML. The casts below assume seek_bar sits in a RelativeLayout and the label group in a
        // LinearLayout.
        final View mView = LayoutInflater.from(mContext).inflate(R.layout.share_adjust_font, null);
        font_text_layout = (RadioGroup) mView.findViewById(R.id.font_text_layout);
        font_label_0 = (RadioButton) mView.findViewById(R.id.font_label_0);
        font_label_1 = (RadioButton) mView.findViewById(R.id.font_label_1);
        font_label_2 = (RadioButton) mView.findViewById(R.id.font_label_2);
        font_label_3 = (RadioButton) mView.findViewById(R.id.font_label_3);
        font_down = (ImageView) mView.findViewById(R.id.font_down);
        seek_bar = (SeekBar) mView.findViewById(R.id.seek_bar);
        font_up = (ImageView) mView.findViewById(R.id.font_up);
        seekLp = (RelativeLayout.LayoutParams) seek_bar.getLayoutParams();
        textLp = (LinearLayout.LayoutParams) font_text_layout.getLayoutParams();

        // The seek bar gets 70% of ShareVariable.WIDTH and the label row 4/3 of that; for example,
        // a width of 1000 gives 700 and 933 after the int cast.
        seekLp.width = (int) (ShareVariable.WIDTH * 0.7);
        textLp.width = (int) (ShareVariable.WIDTH * 0.7 * 4 / 3);

        seek_bar.setLayoutParams(seekLp);
        font_text_layout.setLayoutParams(textLp);
        addView(mView);

    }

    public void setData(String sign, int fontSize) {
        this.sign = sign;
        this.fontSize = fontSize;
        // The initial size is shown before any listener is attached, so setting it posts no event.
        setCheckLayout(fontSize);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The thresholds split the track between the snap points 0, 33, 66 and 100 that
                // setCheckLayout uses. For example, releasing at 40 gives size 1 and the bar snaps
                // back to 33, while releasing at 83 gives size 3.
                if (progress < 17) {
                    CompShareFontView.this.fontSize = 0;
                } else if (progress < 51) {
                    CompShareFontView.this.fontSize = 1;
                } else if (progress < 83) {
                    CompShareFontView.this.fontSize = 2;
                } else {
                    CompShareFontView.this.fontSize = 3;
                }
                setFontSize(CompShareFontView.this.fontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        // Any checked id other than the first three labels maps to the largest size, 3.
        font_text_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.font_label_0) {
                    CompShareFontView.this.fontSize = 0;
                } else if (checkedId == R.id.font_label_1) {
                    CompShareFontView.this.fontSize = 1;
                } else if (checkedId == R.id.font_label_2) {
                    CompShareFontView.this.fontSize = 2;
                } else {
                    CompShareFontView.this.fontSize = 3;
                }
                setFontSize(CompShareFontView.this.fontSize);
            }
        });
        font_down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At size 0 a minus click does nothing and posts no event; the plus button below
                // does the same at size 3.
                if (CompShareFontView.this.fontSize != 0) {
                    CompShareFontView.this.fontSize = CompShareFontView.this.fontSize - 1;
                    setFontSize(CompShareFontView.this.fontSize);
                }
            }
        });
        font_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CompShareFontView.this.fontSize != 3) {
                    CompShareFontView.this.fontSize = CompShareFontView.this.fontSize + 1;
                    setFontSize(CompShareFontView.this.fontSize);
                }
            }
        });
    }


    private void setFontSize(int size) {
        // The controls are updated before the size is posted, so they already show the new size
        // when listeners react.
        setCheckLayout(size);
        EventUtil.getInstance().post(sign, "news_font_size", size);
    }

    private void setCheckLayout(int fontsize) {
        // Any size other than 0, 2 or 3, including an out-of-range value, is shown as the standard
        // size 1.
        switch (fontsize) {
            case 0:
                seek_bar.setProgress(0);
                // Checking a label that was not already checked fires the RadioGroup listener set
                // in setData, which calls setFontSize with that label's size. Re-checking the
                // now-checked button raises no further change, so the chain stops there.
                font_label_0.setChecked(true);
                break;
            case 2:
                seek_bar.setProgress(66);
                font_label_2.setChecked(true);
                break;
            case 3:
                seek_bar.setProgress(100);
                font_label_3.setChecked(true);
                break;
            default:
                seek_bar.setProgress(33);
                font_label_1.setChecked(true);
                break;
        }
    }
}
