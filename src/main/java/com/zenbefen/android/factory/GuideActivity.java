/*
 * Shows the guide at launch. A bundled video plays when a raw resource named guide_video exists;
 * otherwise the guide pictures from the configuration show in a pager, and with no pictures the
 * app goes straight to the main screen. The video leads to the main screen when it ends. The
 * pictures lead there through a tap on the last picture, the jump button, or right2Left. go2Main
 * stores the current version name, starts the configured main activity and closes the guide.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class GuideActivity extends BaseActivity {
    private String videoUri;
    private ViewPager mViewPager;
    private ImageView mJumpIv;
    private List<String> guidesPicPath;
    private LayoutInflater mInflater;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        mInflater = mLayoutInflater;
        // 存在引导视频时，引导页显示为video
        int id = ReflectResourceUtil.getRawId(mContext, "guide_video");
        // A non-zero raw id selects the video guide; 0 selects the picture guide.
        if (id != 0) {
            // Builds an android.resource URI from the package name and the raw id, which VideoView
            // can play directly.
            videoUri = "android.resource://" + getPackageName() + "/" + id;
            initVideoGuide();
        } else {

            // 无图片，直接进入首页
            guidesPicPath = ConfigureUtils.getGuidePicPath();
            if (guidesPicPath.size() == 0) {
                go2Main();
            } else {
                initView();
                setListener();
            }

        }
    }

    private void initVideoGuide() {
        mJumpIv = (ImageView) findViewById(R.id.jump_iv);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(videoUri));
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                go2Main(); // 播放完毕，跳到首页
            }
        });
        Util.setVisibility(mJumpIv, View.GONE); // 跳过按钮不显示
    }

    private void initView() {

        // mCanR2L starts true only when there is a single picture, since the first page is then
        // also the last.
        mCanR2L = guidesPicPath.size() - 1 == 0 ? true : false;
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mJumpIv = (ImageView) findViewById(R.id.jump_iv);
        GuideViewPagerAdapter mAdapter = new GuideViewPagerAdapter();

        mViewPager.setAdapter(mAdapter);
    }

    private void setListener() {

        mJumpIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // True only on the last page: with 3 pictures it is true at position 2 and false
                // at positions 0 and 1.
                mCanR2L = position == guidesPicPath.size() - 1 ? true : false;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
        // Ends the guide and opens the main screen.
        go2Main();
    }

    @Override
    public void goBack() {
        // On the first launch the flag is cleared and the main screen is opened before the base
        // back handling runs.
        if (Variable.IS_FIRST_OPEN) {
            Variable.IS_FIRST_OPEN = false;
            go2Main();
        }
        super.goBack();
    }

    private void go2Main() {

        try {
            // Any exception in this block is only printed, leaving the guide open.
            mSharedPreferenceService.put("APP_VERSION_NAME", Variable.APP_VERSION_NAME);
            startActivity(new Intent(this, ConfigureUtils.getMainActivity()));
            finish();
            // The transition is set right after startActivity and finish, so it applies to this
            // switch.
            overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GuideViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page for each picture path.
            return guidesPicPath.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {

            View convertView = mInflater.inflate(R.layout.guide_img, null);

            ImageView pic = (ImageView) convertView.findViewById(R.id.guide_pager_img);

            ThemeUtil.setAssetsDrawable(mContext, pic, guidesPicPath.get(position),0);

            // Only the last picture responds to taps, and a tap opens the main screen.
            if (position == guidesPicPath.size() - 1) {
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go2Main();
                    }
                });
            }

            ((ViewPager) container).addView(convertView, 0);

            return convertView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself, so matching by identity pairs each
            // page with its key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a
            // change, instead of keeping existing pages.
            return PagerAdapter.POSITION_NONE;
        }

    }
}
