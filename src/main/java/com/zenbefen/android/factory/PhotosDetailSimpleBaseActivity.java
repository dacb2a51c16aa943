package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.PhotoPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.IPhotoDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Photo gallery detail: the gallery "id" is loaded ("tuji_detail" of the module, through
 * NewsDetailPresenter) and its pictures are paged in a ViewPager, with title, "n / total" and the
 * picture text (plus source and author) below; tapping the text expands or collapses it. The share
 * menu opens the share sheet. Styles change the layout (getResId) and the hooks below; the layout
 * must hold the photo_detail_* views of photos_detail_simple_base.
 */
public class PhotosDetailSimpleBaseActivity extends BaseSimpleActivity implements IPhotoDetailView {
    protected static final int MENU_SHARE = 11;

    protected String id_2;
    protected String channelTag;
    protected PhotosBean bean;
    protected NewsDetailPresenter mNewsDetailPresenter;
    /** Extra space under the text panel, e.g. for a bottom bar; 0 = none. */
    protected int bottomLayout;
    /** attrs/shareFollowIsComment: the share menu only shows where comments are shown. */
    protected boolean shareFollowIsComment;
    protected ImageView mRightMenuImg;
    protected ViewPager mViewPager;
    protected TextView mTitle;
    protected TextView mIndex;
    protected TextView mIndexTotal;
    protected TextView mBrief;
    protected View mTextLayout;
    /** Bottom bar of the style, if it has one. */
    protected NewsDetailBottomBaseView detailBottomView;
    /** Number of pictures, and how many of them were looked at. */
    protected int size;
    protected int watchedCount;
    protected int commentCount;
    protected ArrayList<PhotosBean> relateList = new ArrayList<>();

    private final Set<Integer> watchedPositions = new HashSet<>();
    private boolean briefExpanded;
    private boolean relateRequested;
    private boolean menuAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModuleData();
        setContentView(getResId());
        initView();
        mNewsDetailPresenter = new NewsDetailPresenter(this, this);
        getDetailData();
    }

    protected void initModuleData() {
        if (bundle != null) {
            id_2 = bundle.getString("id");
        }
        shareFollowIsComment = ConvertUtils.toBoolean(
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareFollowIsComment", "0"));
    }

    protected int getResId() {
        return R.layout.photos_detail_simple_base;
    }

    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.photo_detail_pager);
        mTitle = (TextView) findViewById(R.id.photo_detail_title);
        mIndex = (TextView) findViewById(R.id.photo_detail_index);
        mIndexTotal = (TextView) findViewById(R.id.photo_detail_total);
        mBrief = (TextView) findViewById(R.id.photo_detail_brief);
        mTextLayout = findViewById(R.id.photo_detail_text_layout);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < size) {
                    setCurrentData(position);
                }
            }
        });
        mBrief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                briefExpanded = !briefExpanded;
                setBriefHeight();
            }
        });
    }

    protected void getDetailData() {
        mNewsDetailPresenter.getPhotoDetailData(ConfigureUtils.getUrl(api_data, "tuji_detail") + "&id=" + id_2);
    }

    protected void getRelateData() {
        mNewsDetailPresenter.getPhotoRelateData(ConfigureUtils.getUrl(api_data, "tuji_relate") + "&id=" + id_2);
    }

    @Override
    public void showSuccessPage(PhotosBean bean, boolean dataFromCache) {
        if (bean == null) {
            showFailurePage();
            return;
        }
        this.bean = bean;
        List imgs = bean.getImgs();
        size = imgs == null ? 0 : imgs.size();
        mViewPager.setAdapter(new PhotoPagerAdapter(bean, mContext, size));
        if (size > 0) {
            setCurrentData(0);
        } else {
            mTitle.setText(bean.getTitle());
        }
        checkComment();
        onFavorAction(FavoriteUtil.isFavor(fdb, bean.getId(), bean.getModule_id()));
        if (!relateRequested) {
            relateRequested = true;
            getRelateData();
        }
    }

    @Override
    public void showFailurePage() {
        if (bean == null) {
            showToast(Util.getString(R.string.error_connection));
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void setPhotoRelateData(ArrayList<PhotosBean> relateList) {
        this.relateList = relateList;
    }

    /**
     * Shows title, position and text of picture position.
     */
    protected void setCurrentData(int position) {
        if (watchedPositions.add(position)) {
            watchedCount = watchedPositions.size();
        }
        ImageData image = (ImageData) bean.getImgs().get(position);
        mIndex.setText(String.valueOf(position + 1));
        mIndexTotal.setText("/" + size);
        mTitle.setText(!TextUtils.isEmpty(image.title) ? image.title : bean.getTitle());
        mBrief.setText(getSourceAndAuthor(image.content));
        briefExpanded = false;
        mBrief.post(new Runnable() {
            @Override
            public void run() {
                setBriefHeight();
            }
        });
    }

    private void setBriefHeight() {
        if (mTextLayout == null || mBrief.getLayout() == null) {
            return;
        }
        int full = getBriefHeight();
        int collapsed = Math.min(getBriefDefaultHeight(), full);
        ViewGroup.LayoutParams params = mTextLayout.getLayoutParams();
        params.height = briefExpanded ? full : collapsed;
        mTextLayout.setLayoutParams(params);
    }

    /**
     * Text under the picture; styles add source and author lines.
     */
    protected String getSourceAndAuthor(String summary) {
        return summary == null ? "" : summary;
    }

    /** Height of the text panel with the whole text shown. */
    protected int getBriefHeight() {
        return mBrief.getLineHeight() * (mBrief.getLineCount() + 2) + Util.toDip(40) + bottomLayout;
    }

    /** Height of the collapsed text panel (three lines). */
    protected int getBriefDefaultHeight() {
        return mBrief.getLineHeight() * 5 + Util.toDip(40) + bottomLayout;
    }

    /**
     * Called once the gallery is shown; here it only decides on the share menu.
     */
    protected void checkComment() {
        if (!menuAdded) {
            menuAdded = true;
            addShareMenu(true);
        }
    }

    protected void addShareMenu(boolean showComment) {
        if (shareFollowIsComment && !showComment) {
            return;
        }
        mRightMenuImg = new ImageView(mContext);
        mRightMenuImg.setImageResource(android.R.drawable.ic_menu_share);
        mRightMenuImg.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(10));
        actionBar.addMenu(MENU_SHARE, mRightMenuImg, false);
    }

    @Override
    public void onMenuClick(int id, View v) {
        if (id == MENU_SHARE) {
            share(getShareBundle());
            return;
        }
        super.onMenuClick(id, v);
    }

    /**
     * Opens the share sheet for the gallery; extra carries the style's share options.
     */
    protected void share(Bundle extra) {
        if (bean == null) {
            return;
        }
        Bundle shareBundle = extra != null ? extra : new Bundle();
        shareBundle.putString("id", bean.getId());
        shareBundle.putString("module", sign);
        shareBundle.putString("title", bean.getTitle());
        shareBundle.putString("content", bean.getBrief());
        if (size > 0) {
            shareBundle.putString("pic_url", ((ImageData) bean.getImgs().get(0)).url);
        }
        Go2Util.goShareActivity(mContext, sign, shareBundle, null);
    }

    /** Share options of the action bar menu. */
    protected Bundle getShareBundle() {
        return new Bundle();
    }

    /** Share options of a share button in the bottom bar. */
    protected Bundle getBottomShareBundle() {
        return new Bundle();
    }

    /** The gallery is or is not in the favourites; styles show it in their bottom bar. */
    protected void onFavorAction(boolean isCollected) {
    }

    /** Praise state for the bottom bar of a style. */
    protected void onSupport(Boolean showSupport, Boolean isLocalSupported, String supportCount) {
    }
}
