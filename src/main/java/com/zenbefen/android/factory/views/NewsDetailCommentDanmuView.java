/*
 * Plays a list of comments one at a time as a short rising feed and then fades the whole view out.
 * setData resets all state, attaches a fresh adapter and RecyclerView, and posts the first
 * message. Each message handled by mHandler inserts the next comment at the bottom, drops the
 * oldest once more than three are shown, and schedules the next message. When the list runs out,
 * the view fades to transparent and removes its children. hideDanmaku and destory stop the feed by
 * clearing pending messages and children.
 */
package com.zenbefen.android.factory.views;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailCommentDanmuView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private NewsDetailAdapter mAdapter;
    /**
     * Position in list of the next comment to show; setData sets it back to 0.
     */
    private int currentIndex;
    private List list;
    private boolean visibile;
    /**
     * This Handler is built with no Looper argument, so it runs on the looper of the thread that
     * constructs the view. Each message shows one comment and posts the next message 2000 ms
     * later, so list is read only on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (currentIndex < list.size()) {
                mAdapter.appendData((CommentBean) list.get(currentIndex));
                // Trace: after the 4th comment (index 3) the items are [c3, c2, c1, c0, spacer],
                // and removeData drops c0, so at most three comments plus the spacer stay in the
                // adapter.
                if (currentIndex > 2) {
                    mAdapter.removeData();
                }
                // Keeps the newest comment, at position 0, in view after the insert.
                mRecyclerView.scrollToPosition(0);
                try {
                    mHandler.sendEmptyMessageDelayed(1, 2000);
                    currentIndex++;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // The end callback removes the RecyclerView, so the feed disappears only after the
                // 800 ms fade finishes.
                animate().alpha(0).setDuration(800).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        removeAllViews();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        }
    };

    private Context mContext;

    public NewsDetailCommentDanmuView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NewsDetailCommentDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NewsDetailCommentDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Builds the list once per view but does not add it as a child; setData adds it only when
     * there is something to show.
     */
    private void init() {
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setItemAnimator(new SlideItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(Util.toDip(2)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // With reverse layout, position 0 sits at the bottom, so each new comment appears at the
        // bottom and pushes older ones upward. The add, move and remove durations below set the
        // pace of that motion.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        mRecyclerView.getItemAnimator().setAddDuration(400);
        mRecyclerView.getItemAnimator().setMoveDuration(800);
        mRecyclerView.getItemAnimator().setRemoveDuration(400);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setData(List list) {
        // Clears any pending message from an earlier list, so two feeds never run at once.
        mHandler.removeCallbacksAndMessages(null);
        // Cancelling the fade before the list is re-added keeps its end callback from removing the
        // new RecyclerView afterward.
        animate().cancel();
        removeAllViews();
        this.list = list;
        visibile = true;
        currentIndex = 0;
        setAlpha(1.0f);
        // A null or empty list leaves the view with no children and no pending message.
        if (list != null && list.size() > 0) {
            mAdapter = new NewsDetailAdapter();
            mRecyclerView.setAdapter(mAdapter);
            this.addView(mRecyclerView);
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Stops the feed only while the list is attached; when the view has no children, nothing is
     * pending and nothing changes.
     */
    public void hideDanmaku() {
        visibile = false;
        if (getChildCount() > 0) {
            mHandler.removeCallbacksAndMessages(null);
            removeAllViews();
        }
    }

    public void destory(){
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    /**
     * Holds the comments newest-first, followed by one spacer item that always stays at the end.
     */
    class NewsDetailAdapter extends BaseRecyclerAdapter<NewsDetailViewHolder> {
        private List<CommentBean> items = new ArrayList<>();

        /**
         * The spacer is marked by id "-1", which getAdapterItemViewType maps to the 1 dp by 300 dp
         * blank view.
         */
        public NewsDetailAdapter() {
            CommentBean bean = new CommentBean();
            bean.setId("-1");
            items.add(bean);
        }


        /**
         * Removes the item just before the spacer, which is the oldest comment. After the removal,
         * size - 1 equals that item's old index, so the notification names the right position. It
         * assumes there is at least one comment besides the spacer.
         */
        public void removeData() {
            items.remove(items.size() - 2);
            notifyItemRemoved(items.size() - 1);
        }

        /**
         * Inserts at index 0 so the comment lands at the bottom of the reversed layout. Insertion
         * is notified even when commentBean is null and nothing was added.
         */
        public void appendData(CommentBean commentBean) {
            if (items == null) {
                items = new ArrayList<>();
            }
            if (commentBean != null) {
                items.add(0, commentBean);
            }
            notifyItemInserted(0);
        }

        @Override
        public NewsDetailViewHolder getViewHolder(View view) {
            return new NewsDetailViewHolder(view);
        }

        @Override
        public NewsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            return onCreateViewHolder(parent, viewType);
        }

        @Override
        public NewsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 is a real comment row. Any other type, here -1 for the spacer, gets an empty
            // 1 dp wide, 300 dp tall view.
            if (viewType == 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.news_danmu_item_layout, null);
                return getViewHolder(view);
            } else {
                View view = new View(mContext);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Util.toDip(1), Util.toDip(300));
                view.setLayoutParams(layoutParams);
                return getViewHolder(view);
            }


        }

        @Override
        public void onBindViewHolder(NewsDetailViewHolder holder, int position, boolean isItem) {
            // The spacer view has none of the comment widgets, so it is never bound.
            if (getAdapterItemViewType(position) == 0) {
                holder.initView();
                holder.setData(items.get(position));
            }

        }

        @Override
        public int getAdapterItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getAdapterItemViewType(int position) {
            if ("-1".equals(items.get(position).getId())) {
                return -1;
            }
            return 0;
        }
    }

    class NewsDetailViewHolder extends RecyclerView.ViewHolder {
        TextView commentName;
        TextView commentContent;
        ImageView commentAvatar;

        public NewsDetailViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called on every bind before setData, so the widget fields are always set before they are
         * used.
         */
        public void initView() {
            commentName = (TextView) itemView.findViewById(R.id.danmu_comment_name);
            commentContent = (TextView) itemView.findViewById(R.id.danmu_comment_content);
            commentAvatar = (ImageView) itemView.findViewById(R.id.danmu_comment_avatar);
        }

        public void setData(CommentBean data) {
            commentName.setText(data.getUserName());
            commentContent.setText(data.getContent());
            // An empty avatar URL falls back to the default icon, so a reused row never keeps an
            // earlier user's avatar.
            if (!TextUtils.isEmpty(data.getAvatar())) {
                ImageLoaderUtil.loadingCircleImage(mContext, data.getAvatar(), commentAvatar, Util.toDip(36), Util.toDip(36), Util.toDip(20), R.drawable.comment_user_default_icon);
            } else {
                ThemeUtil.setImageResource(commentAvatar, R.drawable.comment_user_default_icon);
            }


        }
    }

}
