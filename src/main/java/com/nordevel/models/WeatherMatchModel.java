/*
 * Plain data holder for one weather entry: city, weather type, and high and low temperatures as
 * strings, plus match data kept in two separate fields. A MatchModel object goes straight into
 * match, while a JSON string is parsed into matchModel. So getMatch and getMatchModel return
 * different things depending on which setMatch overload was called.
 */
package com.nordevel.models;

import nyk.gf.com.nyklib.models.BaseModel;
import nyk.gf.com.nyklib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherMatchModel extends BaseModel {
	private final String TAG = "WeatherMatchModel";
	private MatchModel match;
	private String city_name = null;//城市名称
	private String weather_type = null;//类型
	private String hightemp = null;
	private String lowtemp = null;

	private MatchModel matchModel = null;

	public MatchModel getMatch() {
		return match;
	}

	public void setMatch(MatchModel match) {
		this.match = match;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getWeather_type() {
		return weather_type;
	}

	public void setWeather_type(String weather_type) {
		this.weather_type = weather_type;
	}

	public String getHightemp() {
		return hightemp;
	}

	public void setHightemp(String hightemp) {
		this.hightemp = hightemp;
	}

	public void setLowtemp(String lowtemp) {
		this.lowtemp = lowtemp;
	}

	public String getLowtemp() {
		return lowtemp;
	}

	public MatchModel getMatchModel() {
		return matchModel;
	}

	/**
	 * If the string is not valid JSON, the JSONObject constructor throws and the error is logged;
	 * matchModel is then left as a new MatchModel whose setDatas never ran.
	 */
	public void setMatch(String match) {
		try {
			matchModel = new MatchModel();
			matchModel.setDatas(new JSONObject(match));
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}
}
