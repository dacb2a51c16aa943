/*
 * Shows the saved weather cities as a grid, followed by one extra cell for adding a city. The city
 * list is the caller's own list: updateCity changes it in place, and getData returns it. Tapping a
 * delete icon removes the city's rows from FinalDb, then removes it from the list and calls
 * activity.isChange. The add cell starts the add-city activity for a result. setStatus toggles
 * delete mode, but while only one city exists the bind hides every delete icon and calls
 * activity.cancel.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModWeatherStyle1AddCityActivity;
import com.zenbefen.android.factory.ModWeatherStyle1CityActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class WeatherAddAdapter extends BaseAdapter {
	/**
	 * Delete mode; while true, the city cells show a delete icon, subject to the one-city rule in
	 * getView.
	 */
	private boolean isDelete = false;
	/**
	 * The same list object the caller passed in, so any change here is visible to the caller and
	 * the reverse.
	 */
	private List<WeatherCityBean> citys;
	private ModWeatherStyle1CityActivity activity;
	private Context mContext;
	private FinalDb fdb;

	public WeatherAddAdapter(ModWeatherStyle1CityActivity activity,
							 List<WeatherCityBean> citys, FinalDb db) {
		this.activity = activity;
		// The application context is used for inflating views and loading images, while the
		// activity is kept for callbacks and startActivityForResult.
		mContext = activity.getApplicationContext();
		this.citys = citys;
		fdb = db;
	}

	@Override
	public int getCount() {
		// The extra cell is the add button, so an empty list still shows one cell.
		return citys.size() + 1;
	}

	public List<WeatherCityBean> getData() {
		return citys;
	}

	public void setStatus(boolean status) {
		this.isDelete = status;
		notifyDataSetChanged();
	}

	/**
	 * Adding builds a bean with only a city name. Removing ignores city and drops the entry at
	 * index p.
	 */
	public void updateCity(String city, boolean isAdd, int p){
		if (isAdd){
			WeatherCityBean citysBean=new WeatherCityBean();
			citysBean.setCity_name(city);
			citys.add(citysBean);
		}else {
			citys.remove(p);
		}
		
		notifyDataSetChanged();
	}

	public void updateCity(WeatherCityBean city, boolean isAdd, int p) {
		// A null bean returns before any change, including a removal that was asked for.
		if(city == null){
			return;
		}
		if (isAdd) {
			citys.add(city);
		} else {
			citys.remove(p);
		}
		notifyDataSetChanged();
	}
	
	public String getCity(int position){
		return citys.get(position).getCity_name();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean; getCity reads the name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		Holder holder;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_weather_add_grid, null);
			holder = new Holder();
			holder.weather_add_city_layout = (RelativeLayout) view.findViewById(R.id.weather_add_city_layout);
			holder.weather_add_city_show_layout = (LinearLayout) view.findViewById(R.id.weather_add_city_show_layout);
			holder.weatherAddCityName = (TextView) view
					.findViewById(R.id.weather_add_city_name);
			holder.weatherAddCityIcon = (ImageView) view
					.findViewById(R.id.weather_add_city_icon);
			holder.weatherAddCityTemp = (TextView) view
					.findViewById(R.id.weather_add_city_temp);
			holder.weatherCityAddImg = (ImageView) view
					.findViewById(R.id.weather_city_add_img);
			holder.weatherCityDelete = (ImageView) view
					.findViewById(R.id.weather_city_delete);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		// Square cells sized at 26.7% of the screen width; for example, 1080 px gives 288 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (Variable.WIDTH * 0.267), (int) (Variable.WIDTH * 0.267));
		holder.weather_add_city_layout.setLayoutParams(params);

		// The last position is always the add cell: the city content is hidden and the plus image
		// is shown.
		if (position == getCount() - 1) {
			Util.setVisibility(holder.weather_add_city_show_layout,View.GONE);
			Util.setVisibility(holder.weatherCityAddImg,View.VISIBLE);
		} else {
			Util.setVisibility(holder.weather_add_city_show_layout,View.VISIBLE);
			Util.setVisibility(holder.weatherCityAddImg,View.GONE);
		}
		if (position != getCount() - 1) {
			Util.setText(holder.weatherAddCityName, citys.get(position).getCity_name());
			// A null temperature or icon leaves that view's current content as it is.
			if (citys.get(position).getCity_temp() != null) {
				Util.setText(holder.weatherAddCityTemp, citys.get(position).getCity_temp());
			}
			if (citys.get(position).getCity_img() != null) {
				// The icon is requested at 30 dip square, with weather_default_icon as the
				// fallback.
				ImageLoaderUtil.loadingImg(mContext, holder.weatherAddCityIcon, ImageLoaderUtil.setImageLoadMap(citys.get(position).getCity_img(), R.drawable.weather_default_icon, false, true, Util.toDip(30), Util.toDip(30), Util.toDip(30), Util.toDip(30)), null);
			}
		}

		if (isDelete) {
			// A count above 2 means at least two cities. For example, 2 cities give a count of 3,
			// and positions 0 and 1 show delete icons. With one city, binding calls
			// activity.cancel instead.
			if (getCount() > 2) {
				if (position != getCount() - 1) {
					Util.setVisibility(holder.weatherCityDelete,View.VISIBLE);
				} else {
					Util.setVisibility(holder.weatherCityDelete,View.GONE);
				}
			} else {
				Util.setVisibility(holder.weatherCityDelete,View.GONE);
				activity.cancel();
			}

		} else {
			Util.setVisibility(holder.weatherCityDelete,View.GONE);
		}
		// The listener is attached to every cell, including the add cell, whose delete icon is
		// always hidden.
		holder.weatherCityDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cityName = citys.get(position).getCity_name();
				// quotes are doubled so the name stays a SQL string literal
				String escapedName = cityName == null ? null : cityName.replace("'", "''");
				// Deletes every stored row whose city_name matches, then removes only the entry at
				// this position from the list.
				fdb.deleteByWhere(WeatherCityBean.class, "city_name='" + escapedName + "'");
				updateCity(citys.get(position).getCity_name(), false, position);
				activity.isChange();
			}
		});
		holder.weatherCityAddImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ModWeatherStyle1AddCityActivity.class);
				String data = activity.getBgUrl();
				if (data != null) {
					intent.putExtra("bg", data);
				}
				// Request code 4098 is the code the activity's result handling receives for this
				// launch.
				activity.startActivityForResult(intent, 4098);
			}
		});
		return view;
	}

	class Holder {
		private RelativeLayout weather_add_city_layout;
		private LinearLayout weather_add_city_show_layout;
		private TextView weatherAddCityName;
		private ImageView weatherAddCityIcon;
		private TextView weatherAddCityTemp;
		private ImageView weatherCityDelete;
		private ImageView weatherCityAddImg;
	}

}
