/*
 * Shows a second tab-sorting style that reuses the base setAdapter and then swaps in
 * TabDragRecycleStyle2Adapter instances for both lists. A tap on a hidden tag moves it to tagList,
 * and a delete always moves it back to hideList. The reset button lives in the panel layout and
 * rebuilds both lists from netList after a confirm dialog. While the panel is open the right sort
 * icon is hidden and the header padding is removed. The header also offers a cancel button that
 * closes the panel and a search row that opens searchLink.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.factory.views.recycledrag.OnRecyclerItemClickListener;
import com.zenbefen.android.factory.widget.CustomDialog;

public class TabSortStyle2Layout extends TabSortBaseView {

	private TextView tabCancle;
	private TextView tabReset;
	private RelativeLayout tab_sort_search;
	/**
	 * Holds the colorScheme config colour, defaulting to "#ff4c87", used for the reset button's
	 * stroke and text.
	 */
	private int checkedColor;

	public static TabSortStyle2Layout getInstance(Context context) {
		return new TabSortStyle2Layout(context);
	}

	public TabSortStyle2Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabSortStyle2Layout(Context context) {
		super(context);
	}

	@Override
	public void initBaseView() {
		tabSortView = LayoutInflater.from(mContext).inflate(R.layout.tab_sort_tyle2_layout, null);
		// The reset button is looked up in the panel layout itself, not in the header.
		tabReset = (TextView) tabSortView.findViewById(R.id.tab_reset);
		checkedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
		ThemeUtil.setStrokeBg(tabReset, checkedColor, Util.toDip(12));
		tabReset.setTextColor(checkedColor);
		// The super call comes after the reset button is styled, and the click listener is
		// attached after it.
		super.initBaseView();
		tabReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomDialog builder = new CustomDialog(mContext);
				builder.setTitle(Util.getString(R.string.reset_state) + "？");
				builder.addButton(Util.getString(R.string.app_cancel), null);
				builder.addButton(Util.getString(R.string.app_confirm), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reset replaces both lists from netList and re-points tagList and
						// hideList to the adapters' lists without saving.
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

	public void setAdapter() {
		// The base call runs first; this method never assigns columnSortUtil or hideList, so it
		// relies on the base setAdapter for them.
		super.setAdapter();
		customAdapter = new TabDragRecycleStyle2Adapter(hideList, false);
		customRecycleView.setAdapter(customAdapter);
		customRecycleView.addOnItemTouchListener(new OnRecyclerItemClickListener(customRecycleView) {

			@Override
			public void onItemClick(RecyclerView.ViewHolder vh, int position) {
				// Drops out-of-range taps, such as position 4 on a four-item list.
				if (hideList == null || hideList.size() == 0 || position >= hideList.size()) {
					return;
				}
				TagBean item = hideList.get(position);
				item.setIs_dy("1");
				hideList.remove(position);
				customAdapter.updateItems(hideList);
				tagList.add(item);
				dragAdapter.updateItems(tagList);

			}
		});

		// Unlike the other styles, no lock count is passed to this adapter.
		dragAdapter = new TabDragRecycleStyle2Adapter(tagList);
		itemTouchHelper = new ItemTouchHelper(new ItemTouchCallBack(dragAdapter));
		itemTouchHelper.attachToRecyclerView(dragRecycleView);
		dragRecycleView.setAdapter(dragAdapter);
		dragAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {
			@Override
			public void onClick(int position) {
				if (!dragAdapter.isShowDelete()) {
					setTabSortVisibility(false, position, listener, headerView, tabSortLayout, tab_right_sort);
				}

			}

			@Override
			public void dragDelete(int position, TagBean item) {
				// Every deleted tag returns to hideList regardless of its earlier flag, and its
				// subscribe value is left as is.
				item.setIs_dy("0");
				// Removal is by index, so position must match the tag's current place in tagList.
				tagList.remove(position);
				dragAdapter.updateItems(tagList);
				hideList.add(item);
				customAdapter.updateItems(hideList);
			}

			@Override
			public void onLongClick() {
				if (!dragAdapter.isShowDelete()) {
					// There is no finish label to switch in this style; only delete mode is
					// entered.
					dragAdapter.showDelete();
				}
			}

			@Override
			public void onTouch(RecyclerView.ViewHolder vh) {
				if (dragAdapter.isShowDelete()) {
					itemTouchHelper.startDrag(vh);
				}
			}
		});
	}

	@Override
	public void setTabSortVisibility(boolean visibile, int position, ITabSort listener, View headerView, RelativeLayout tabSortLayout, ImageView tab_right_sort) {
		super.setTabSortVisibility(visibile, position, listener, headerView, tabSortLayout, tab_right_sort);
		// Open hides the sort icon and zeroes the padding. Closed shows the icon again with 45dp
		// of right padding.
		if (visibile) {
			Util.setVisibility(tab_right_sort, View.GONE);
			headerView.setPadding(0, 0, 0, 0);
		} else {
			Util.setVisibility(tab_right_sort, View.VISIBLE);
			headerView.setPadding(0, 0, Util.toDip(45), 0);
		}
	}

	@Override
	public void initHeaderView() {
		super.initHeaderView();
		// The null check binds the cancel and search handlers only on the first call.
		if (tabCancle == null) {
			tabCancle = (TextView) headerView.findViewById(R.id.tab_sort_search_cancle);
			tab_sort_search = (RelativeLayout) headerView.findViewById(R.id.tab_sort_search);
			tabCancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setTabSortVisibility(false, position, listener, headerView, tabSortLayout, tab_right_sort);
					Util.setVisibility(tab_right_sort, View.VISIBLE);
				}
			});

			tab_sort_search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty or null searchLink makes the search row do nothing.
					if (TextUtils.isEmpty(searchLink)) {
						return;
					}
					Go2Util.startModule(mContext, searchLink, null);
				}
			});
		}

	}


}
