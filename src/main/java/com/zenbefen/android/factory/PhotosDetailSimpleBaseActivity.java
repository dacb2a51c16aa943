/*
 * Drives a photo gallery screen in stages. onCreate reads the id and the config, builds the views
 * and asks NewsDetailPresenter for the gallery. The presenter answers through the IPhotoDetailView
 * callbacks: showSuccessPage, showFailurePage, setCommentCount and setPhotoRelateData.
 * showSuccessPage stores the gallery and the picture count, builds the pager, and starts the
 * request for related galleries once. The gallery bean is shared state read by every action, so
 * comment, favourite, praise and share do nothing until it has arrived.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.PhotoPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.IRelateTujiCallback;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NestViewPager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.views.IPhotoDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Photo gallery detail: the gallery "id" is loaded ("tuji_detail" of the module, through
 * NewsDetailPresenter) and its pictures are paged in a ViewPager, with title, "n / total" and the
 * picture text (plus source and author) below; tapping the text expands or collapses it. The share
 * menu opens the share sheet. Related galleries ("tuji_relate") make one more page after the
 * pictures. A layout may hold a bottom bar (a NewsDetailBottomBaseView with id photo_detail_bottom):
 * write a comment, the comment list (with the comment count of "comment/comment_url"), favourite
 * (on the server with attrs/cloudCollection "1", else on the device), praise (kept on the device)
 * and share. Styles change the layout (getResId) and the
 * hooks below; the layout must hold the photo_detail_* views of photos_detail_simple_base.
 */
public class PhotosDetailSimpleBaseActivity extends BaseSimpleActivity implements IPhotoDetailView {
    /**
     * Id of the share item added to the action bar, matched again in onMenuClick.
     */
    protected static final int MENU_SHARE = 11;

    /**
     * Taken from the "id" extra and appended to both the detail URL and the related-galleries URL.
     */
    protected String id_2;
    protected String channelTag;
    /**
     * Set only by showSuccessPage with a non-null gallery. It is null until then, which the
     * bottom-bar actions and share check.
     */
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
    /**
     * Grows only when setCurrentData shows a position for the first time.
     */
    protected int watchedCount;
    /**
     * Kept even when there is no bottom bar to show it.
     */
    protected int commentCount;
    /**
     * Replaced by whatever the presenter delivers, which may be null; showRelate checks it before
     * use.
     */
    protected ArrayList<PhotosBean> relateList = new ArrayList<>();

    /**
     * Holds the positions shown at least once; as a set, revisiting a picture does not count
     * twice.
     */
    private final Set<Integer> watchedPositions = new HashSet<>();
    private PhotoPagerAdapter pagerAdapter;
    private boolean briefExpanded;
    /**
     * If showSuccessPage runs more than once, related galleries are still requested only the first
     * time.
     */
    private boolean relateRequested;
    /**
     * Keeps addShareMenu from adding a second share icon when checkComment runs again.
     */
    private boolean menuAdded;
    /** The gallery is collected on the server, as it answered or this screen made it (attrs/cloudCollection "1"). */
    private boolean isNetFavor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. The id has to be read before getDetailData builds its URL, and the layout
        // must be set before initView looks up its views.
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
        // Falls back to "0" when the config has no value for this key.
        shareFollowIsComment = ConvertUtils.toBoolean(
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareFollowIsComment", "0"));
    }

    /**
     * Styles return their own layout here, which must keep the view ids looked up in initView.
     */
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
        // Only a view of type NewsDetailBottomBaseView becomes the bottom bar. Any other view, or
        // none, leaves detailBottomView null, and the bottom-bar updates then skip.
        View bottom = findViewById(R.id.photo_detail_bottom);
        if (bottom instanceof NewsDetailBottomBaseView) {
            detailBottomView = (NewsDetailBottomBaseView) bottom;
            detailBottomView.initPhotoView();
            detailBottomView.setCallBackListener(new BottomListener());
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions at or past size belong to the related page, which has no picture. The
                // title, index and text of the last picture stay as they were.
                if (position < size) {
                    setCurrentData(position);
                }
            }
        });
        mBrief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state, and the panel height is worked out again from the
                // text's current line count.
                briefExpanded = !briefExpanded;
                setBriefHeight();
            }
        });
    }

    protected void getDetailData() {
        // The URL is the module's "tuji_detail" address followed by "&id=" and the gallery id.
        mNewsDetailPresenter.getPhotoDetailData(ConfigureUtils.getUrl(api_data, "tuji_detail") + "&id=" + id_2);
    }

    protected void getRelateData() {
        mNewsDetailPresenter.getPhotoRelateData(ConfigureUtils.getUrl(api_data, "tuji_relate") + "&id=" + id_2);
    }

    @Override
    public void showSuccessPage(PhotosBean bean, boolean dataFromCache) {
        // A null gallery goes through the same path as a failed request.
        if (bean == null) {
            showFailurePage();
            return;
        }
        this.bean = bean;
        List imgs = bean.getImgs();
        // A gallery without a picture list counts as zero pictures. setCurrentData cannot run
        // then, so only the gallery title is shown.
        size = imgs == null ? 0 : imgs.size();
        // A fresh adapter is built on every success, so a second answer replaces all pages and
        // must add the related page again.
        pagerAdapter = new PhotoPagerAdapter(bean, mContext, size);
        mViewPager.setAdapter(pagerAdapter);
        // Covers the case where the related list is already held from an earlier answer and needs
        // to go onto this new adapter.
        showRelate();
        if (size > 0) {
            setCurrentData(0);
        } else {
            mTitle.setText(bean.getTitle());
        }
        checkComment();
        // With cloud collection on, the favourite state comes from the server later: "1" means
        // collected. On error no state is reported at all. Otherwise the device's favourites
        // database decides at once.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"), false)) {
            FavorBean favorBean = new FavorBean();
            favorBean.setApp_uniqueid(bean.getModule_id());
            favorBean.setMod_uniqueid(bean.getModule_id());
            favorBean.setContent_id(bean.getId());
            FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String msg) {
                    isNetFavor = TextUtils.equals("1", msg);
                    onFavorAction(isNetFavor);
                }

                @Override
                public void error() {
                }
            });
        } else {
            onFavorAction(FavoriteUtil.isFavor(fdb, bean.getId(), bean.getModule_id()));
        }
        onSupport(true, true, bean.getPraiseCount());
        if (!relateRequested) {
            relateRequested = true;
            // The related request starts only after the first successful gallery, so a related
            // list can only arrive after an adapter has existed.
            getRelateData();
        }
    }

    @Override
    public void showFailurePage() {
        // The failure toast shows only while nothing is displayed; a failed reload after a success
        // stays silent.
        if (bean == null) {
            showToast(Util.getString(R.string.error_connection));
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        if (detailBottomView != null) {
            detailBottomView.setCommentNum(String.valueOf(commentCount));
        }
    }

    @Override
    public void setPhotoRelateData(ArrayList<PhotosBean> relateList) {
        // Stored even when null or empty; showRelate then returns without adding the page.
        this.relateList = relateList;
        showRelate();
    }

    /** Adds the page of related galleries after the pictures, once both have arrived. */
    private void showRelate() {
        // Whichever of the adapter and the list comes second adds the page. A null or empty list
        // never adds it.
        if (pagerAdapter == null || relateList == null || relateList.isEmpty()) {
            return;
        }
        pagerAdapter.setRelateTujiCallback(new IRelateTujiCallback() {
            @Override
            public void initModuleGridViews(NestViewPager viewPager, RelativeLayout itemLayout, LinearLayout indicatorLayout) {
                // The adapter's own nested pager and indicator are hidden. The page becomes a
                // vertical list with a heading, then one tappable title per related gallery, with
                // 15dp side padding and 60dp top padding.
                viewPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
                LinearLayout list = new LinearLayout(mContext);
                list.setOrientation(LinearLayout.VERTICAL);
                list.setPadding(Util.toDip(15), Util.toDip(60), Util.toDip(15), 0);
                list.addView(relateText(Util.getString(R.string.photo_detail_relate), 18));
                for (final PhotosBean item : relateList) {
                    TextView title = relateText(item.getTitle(), 15);
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRelate(item);
                        }
                    });
                    list.addView(title);
                }
                itemLayout.addView(list);
            }

            @Override
            public void show() {
            }

            @Override
            public void hide() {
            }
        });
        // Adds one page after the pictures. With 8 pictures the adapter gets 9 pages: positions 0
        // to 7 are pictures and position 8 is the related list.
        pagerAdapter.setSize(size + 1);
        pagerAdapter.notifyDataSetChanged();
    }

    private TextView relateText(String text, int sp) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextSize(sp);
        // Opaque white, with all alpha bits set in the ARGB value.
        view.setTextColor(0xffffffff);
        view.setPadding(0, Util.toDip(8), 0, Util.toDip(8));
        return view;
    }

    /** A related gallery opens in this screen's style, or at its link. */
    private void openRelate(PhotosBean item) {
        // An external link takes precedence over opening the gallery inside the app.
        if (!TextUtils.isEmpty(item.getOutlink())) {
            Go2Util.goTo(mContext, "", item.getOutlink(), "", null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", item.getId());
        params.put("from", item.getFrom());
        params.put("channelTag", item.getChannelTag());
        params.put("third_id", item.getThird_id());
        params.put("third_sec_id", item.getThird_sec_id());
        // The route stem is this class's simple name without "Activity", so a subclass opens
        // related galleries in its own style. For example, "PhotosDetailSimpleBaseActivity" gives
        // "PhotosDetailSimpleBase".
        String stem = getClass().getSimpleName().replace("Activity", "");
        Go2Util.goTo(mContext, Go2Util.join(sign, stem, params), null, null, null);
    }

    /** Launch data of the comment screens for the gallery shown. */
    private Bundle getCommentBundle() {
        Bundle extra = new Bundle();
        // Comments attach to content_fromid when the gallery has one, otherwise to the gallery's
        // own id.
        extra.putString("content_id", TextUtils.isEmpty(bean.getContent_fromid()) ? bean.getId() : bean.getContent_fromid());
        extra.putString("column_id", bean.getColumn_id());
        extra.putString("content_title", bean.getTitle());
        extra.putString("app_uniqueid", bean.getBundle_id());
        extra.putString("mod_uniqueid", bean.getModule_id());
        extra.putString("site_id", bean.getSite_id());
        return extra;
    }

    private class BottomListener implements MixBottomLayoutListener {
        @Override
        public void onCommentAction() {
            if (bean != null) {
                Go2Util.goToComment(mContext, sign, true, getCommentBundle());
            }
        }

        @Override
        public void goCommentList() {
            if (bean != null) {
                Go2Util.goToComment(mContext, sign, false, getCommentBundle());
            }
        }

        @Override
        public void onShareAction() {
            // The bottom bar shares with its own options from getBottomShareBundle, which can
            // differ from the options of the menu item.
            share(getBottomShareBundle());
        }

        @Override
        public void onFaverAction() {
            if (bean == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("id", bean.getId());
            map.put("module_id", bean.getModule_id());
            map.put("title", bean.getTitle());
            // The stored picture is the first picture's URL when there are pictures, otherwise the
            // gallery's index picture.
            map.put("pic1", size > 0 ? bean.getImgs().get(0).url : bean.getIndexPic());
            if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"), false)) {
                FavorBean favorBean = new FavorBean();
                favorBean.setApp_uniqueid(bean.getModule_id());
                favorBean.setMod_uniqueid(bean.getModule_id());
                favorBean.setModule_id(bean.getModule_id());
                favorBean.setContent_id(bean.getId());
                favorBean.setTitle(bean.getTitle());
                favorBean.setBrief(bean.getBrief());
                favorBean.setContent_url(bean.getContent_url());
                IndexPicBean indexPic = new IndexPicBean();
                indexPic.setUrl(map.get("pic1"));
                favorBean.setIndexpic(indexPic);
                // The current server state goes in with two listeners. The first marks the gallery
                // as collected and the second as removed. Each updates isNetFavor, so the next tap
                // goes the other way.
                FavoriteUtil.handlerNetFavor(isNetFavor, mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
                    @Override
                    public void success(String msg) {
                        isNetFavor = true;
                        onFavorAction(true);
                        showToast(R.string.add_favor_success, 0);
                    }

                    @Override
                    public void error() {
                        showToast(R.string.add_favor_fail, 0);
                    }
                }, new FavoriteUtil.FavorListener() {
                    @Override
                    public void success(String msg) {
                        isNetFavor = false;
                        onFavorAction(false);
                        showToast(R.string.remove_favor_success, 0);
                    }

                    @Override
                    public void error() {
                        showToast(R.string.remove_favor_fail, 0);
                    }
                });
                return;
            }
            // In device mode the current state is read from fdb at tap time, and the callbacks
            // only update the style's display.
            FavoriteUtil.handlerFavor(FavoriteUtil.isFavor(fdb, bean.getId(), bean.getModule_id()), fdb, map,
                    new FavoriteUtil.HandleFavor() {
                        @Override
                        public void removeFavorite() {
                            onFavorAction(false);
                        }

                        @Override
                        public void addFavorite() {
                            onFavorAction(true);
                        }
                    });
        }

        @Override
        public void onSupportAction() {
            // A gallery already praised on this device is ignored, so each device can praise it
            // only once.
            if (bean == null || CommomLocalPraiseUtil.isPraise(fdb, bean.getId(), bean.getModule_id())) {
                return;
            }
            // The new count is the stored count plus one; for example, "12" becomes "13". Storing
            // it back in the bean keeps a later onSupport call in step.
            String count = String.valueOf(ConvertUtils.toInt(bean.getPraiseCount()) + 1);
            CloudStatisticsShareBean praise = new CloudStatisticsShareBean();
            praise.setId(bean.getId());
            praise.setContent_id(bean.getContent_id());
            praise.setModule_id(bean.getModule_id());
            praise.setTitle(bean.getTitle());
            praise.setPraise_num(count);
            CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, praise);
            bean.setPraiseCount(count);
            onSupport(true, true, count);
        }

        @Override
        public void onDownloadPicAction() {
        }

        @Override
        public void onDanmuAction(boolean isOpen) {
        }
    }

    /**
     * Shows title, position and text of picture position.
     */
    protected void setCurrentData(int position) {
        // add returns true only for a new position, so watchedCount changes only on the first
        // visit.
        if (watchedPositions.add(position)) {
            watchedCount = watchedPositions.size();
        }
        // Needs the gallery to be loaded and position below size; showSuccessPage and the page
        // listener only call it that way.
        ImageData image = bean.getImgs().get(position);
        mIndex.setText(String.valueOf(position + 1));
        // For example, position 2 of 8 pictures shows "3" and "/8".
        mIndexTotal.setText("/" + size);
        mTitle.setText(!TextUtils.isEmpty(image.title) ? image.title : bean.getTitle());
        mBrief.setText(getSourceAndAuthor(image.content));
        // Every new picture starts collapsed. The height is set in a post, because the line count
        // of the new text is known only after it has been laid out.
        briefExpanded = false;
        mBrief.post(new Runnable() {
            @Override
            public void run() {
                setBriefHeight();
            }
        });
    }

    private void setBriefHeight() {
        // Does nothing until the text has a layout, or when the style's layout has no text panel.
        if (mTextLayout == null || mBrief.getLayout() == null) {
            return;
        }
        int full = getBriefHeight();
        // The collapsed height is never taller than the full height. With one line, full is 3 line
        // heights + 40dp and the default is 5 line heights + 40dp, so the collapsed panel also
        // uses 3.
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
        // Two extra line heights, 40dp and bottomLayout are added to the text's own lines. Five
        // lines with no bottom bar give 7 line heights + 40dp.
        return mBrief.getLineHeight() * (mBrief.getLineCount() + 2) + Util.toDip(40) + bottomLayout;
    }

    /** Height of the collapsed text panel (three lines). */
    protected int getBriefDefaultHeight() {
        return mBrief.getLineHeight() * 5 + Util.toDip(40) + bottomLayout;
    }

    /**
     * Called once the gallery is shown: the share menu, and the comment count of the bottom bar.
     */
    protected void checkComment() {
        // The comment count is requested only when there is a bottom bar to show it.
        if (detailBottomView != null) {
            mNewsDetailPresenter.getCommentCount(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url"), bean, sign);
        }
        if (!menuAdded) {
            menuAdded = true;
            addShareMenu(true);
        }
    }

    protected void addShareMenu(boolean showComment) {
        // With shareFollowIsComment on, the share item is left out wherever comments are hidden;
        // this class always passes true.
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
        // Ids other than the share item go to the parent's handling.
        super.onMenuClick(id, v);
    }

    /**
     * Opens the share sheet for the gallery; extra carries the style's share options.
     */
    protected void share(Bundle extra) {
        if (bean == null) {
            return;
        }
        // The style's bundle is filled with the gallery's fields, which overwrite any of its own
        // values under the same keys. A picture URL is added only when there are pictures.
        Bundle shareBundle = extra != null ? extra : new Bundle();
        shareBundle.putString("id", bean.getId());
        shareBundle.putString("module", sign);
        shareBundle.putString("title", bean.getTitle());
        shareBundle.putString("content", bean.getBrief());
        if (size > 0) {
            shareBundle.putString("pic_url", bean.getImgs().get(0).url);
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
