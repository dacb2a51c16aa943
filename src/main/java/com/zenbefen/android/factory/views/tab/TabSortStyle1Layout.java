/*
 * Shows a tab-sorting panel with two lists. One holds the hidden columns (customAdapter over
 * hideList). The other holds the chosen tags (dragAdapter over tagList), which can be reordered by
 * dragging. Tapping a hidden item moves it into tagList, and deleting a chosen item moves it back
 * only when its is_dy flag is "1". The finish button toggles the drag adapter's delete mode and
 * saves when leaving it. Reset rebuilds both lists from netList through ColumnSortUtil after a
 * confirm dialog. setAdapter reads fdb, sign and tagList, so those must be set before it runs.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.factory.views.recycledrag.OnRecyclerItemClickListener;
import com.zenbefen.android.factory.widget.CustomDialog;

public class TabSortStyle1Layout extends TabSortBaseView {

	private TextView tabFinish;
	private TextView tabReset;

	public static TabSortStyle1Layout getInstance(Context context) {
		return new TabSortStyle1Layout(context);
	}

	public TabSortStyle1Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabSortStyle1Layout(Context context) {
		super(context);
	}

	@Override
	public void initBaseView() {
		// tabSortView is assigned before the super call so the inherited initialisation works on
		// this style's inflated layout.
		tabSortView = LayoutInflater.from(mContext).inflate(R.layout.tab_sort_layout2, null);
		super.initBaseView();
	}

	public void setAdapter() {
		// columnSortUtil is rebuilt on every call and supplies the hidden list; both adapters are
		// created fresh here as well.
		columnSortUtil = new ColumnSortUtil(fdb, sign);
		hideList = columnSortUtil.getHideColumns();
		customAdapter = new TabDragRecycleAdapter(hideList, false);
		customRecycleView.setAdapter(customAdapter);
		customRecycleView.addOnItemTouchListener(new OnRecyclerItemClickListener(customRecycleView) {

			@Override
			public void onItemClick(RecyclerView.ViewHolder vh, int position) {
				// Drops taps whose position no longer fits the list. For example, position 3 with
				// three hidden items returns without changing anything.
				if (hideList == null || hideList.size() == 0 || position >= hideList.size()) {
					return;
				}
				TagBean item = hideList.get(position);
				// Flag "1" marks the tag as added from the hidden list, so dragDelete knows to
				// return it there later.
				item.setIs_dy("1");
				hideList.remove(position);
				customAdapter.updateItems(hideList);
				tagList.add(item);
				dragAdapter.updateItems(tagList);

			}
		});
		dragAdapter = new TabDragRecycleAdapter(tagList);

		// The touch helper lets ItemTouchCallBack reorder dragAdapter's items on the drag list.
		itemTouchHelper = new ItemTouchHelper(new ItemTouchCallBack(dragAdapter));
		itemTouchHelper.attachToRecyclerView(dragRecycleView);
		dragRecycleView.setAdapter(dragAdapter);
		dragAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {
			@Override
			public void onClick(int position) {
				// A plain tap outside delete mode closes the panel and passes the tapped position
				// on through setTabSortVisibility.
				if (!dragAdapter.isShowDelete()) {
					setTabSortVisibility(false, position, listener, headerView, tabSortLayout, tab_right_sort);
				}
			}

			@Override
			public void dragDelete(int position, TagBean item) {
				// Only tags flagged "1" go back to the hidden list. A tag with "0" or null is
				// removed from tagList and ends up in neither list.
				if ("1".equals(item.getIs_dy())) {
					item.setIs_dy("0");
					hideList.add(item);
				}
				if (columnSortUtil.isSubscribeColumn(item)) {
					item.setSubscribe("");
				}
				// The flag is cleared on every path, including tags that were not flagged "1".
				item.setIs_dy("0");
				// Removal is by index, so position must still match the tag's index in tagList
				// when this runs.
				tagList.remove(position);
				dragAdapter.updateItems(tagList);
				customAdapter.updateItems(hideList);
			}

			@Override
			public void onLongClick() {
				// A long press enters delete mode only once and switches the finish button to its
				// finish label.
				if (!dragAdapter.isShowDelete()) {
					dragAdapter.showDelete();
					tabFinish.setText(Util.getString(R.string.app_finish));
				}
			}

			@Override
			public void onTouch(RecyclerView.ViewHolder vh) {
				// Dragging starts only in delete mode, so normal touches never reorder the list.
				if (dragAdapter.isShowDelete()) {
					itemTouchHelper.startDrag(vh);
				}
			}
		});
	}

	@Override
	public void setTabSortVisibility(boolean visibile, int position, ITabSort listener, View headerView, RelativeLayout tabSortLayout, ImageView tab_right_sort) {
		super.setTabSortVisibility(visibile, position, listener, headerView, tabSortLayout, tab_right_sort);
		// Opening rotates the sort icon from 0 to 45 degrees and closing turns it back; fill-after
		// keeps the end angle.
		Float from, to;
		if (visibile) {
			from = 0f;
			to = 45f;
		} else {
			from = 45f;
			to = 0f;
		}
		tab_right_sort.startAnimation(getRotateAnim(from, to));
		// The 45dp right padding is applied whether the panel opens or closes.
		headerView.setPadding(0, 0, Util.toDip(45), 0);
	}

	@Override
	public void initHeaderView() {
		// The null check binds the header buttons and their listeners only once, while the label
		// reset below runs on every call.
		if (tabFinish == null) {
			tabFinish = (TextView) headerView.findViewById(R.id.tab_finish);
			tabReset = (TextView) headerView.findViewById(R.id.tab_reset);
			// The button colour comes from the "attrs/colorScheme" config entry, with black as the
			// fallback.
			int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#000000");
			tabFinish.setTextColor(color);
			ThemeUtil.setStrokeBg(tabFinish, color, Util.toDip(20));
			tabReset.setTextColor(color);
			ThemeUtil.setStrokeBg(tabReset, color, Util.toDip(20));
			tabFinish.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Leaving delete mode saves the current order with save(false, position).
					// Entering it only changes the label.
					if (dragAdapter.isShowDelete()) {
						dragAdapter.hideDelete();
						save(false, position);
						tabFinish.setText(Util.getString(R.string.sort_delete));
					} else {
						dragAdapter.showDelete();
						tabFinish.setText(Util.getString(R.string.app_finish));
					}

				}
			});
			tabReset.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomDialog builder = new CustomDialog(mContext);
					builder.setTitle(Util.getString(R.string.reset_state) + "？");
					builder.addButton(Util.getString(R.string.app_cancel), null);
					builder.addButton(Util.getString(R.string.app_confirm), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// After resetting from netList, tagList and hideList are pointed at
							// the adapters' own item lists, so later moves edit what the adapters
							// show. This style does not save here.
							columnSortUtil.updateAllColumn(netList);
							dragAdapter.updateItems(columnSortUtil.getSelectedTags());
							customAdapter.updateItems(columnSortUtil.getHideColumns());
							tagList = dragAdapter.getItems();
							hideList = customAdapter.getItems();
						}
					});
					builder.show();
				}
			});
		}
		tabFinish.setText(Util.getString(R.string.sort_delete));
	}

	/**
	 * Rotates around the view's centre over 500 ms. Fill-after keeps the icon at the target angle.
	 */
	public static RotateAnimation getRotateAnim(Float from, Float to) {
		RotateAnimation anim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(500);
		anim.setFillAfter(true);
		anim.setStartOffset(0);
		return anim;
	}

}
