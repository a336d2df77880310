/*
 * Holds one weather reading as a serializable bean: text values, a timestamp and an attached
 * TDoorWeatherWords record, each behind a direct getter and setter.
 * TDoorWeatherWords.computeExponential parses this reading's cTemp and cWs as integers and matches
 * its cWeather against the words record's text.
 */
package com.elbebex.server.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * @描述: 门禁天气实体类
 */
public class TDoorWeather implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String cCity;

	private String cCityid;

	private String cTemp1;

	private String cTemp2;

	/**
	 * computeExponential calls Integer.parseInt on this value, so it must be an integer string
	 * such as "24"; "24.5", empty text or null makes that call throw.
	 */
	private String cTemp;

	private String cWeather;

	private String cWd;
	
	/**
	 * Optional for computeExponential: null or empty skips its cWs term, but any other value must
	 * parse as an integer.
	 */
	private String cWs;

	private String cSd;

	private String cWordsid;

	/**
	 * fastjson serializes and parses this field with the given pattern instead of its default date
	 * form.
	 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date cTime;

	/**
	 * Held by reference beside cWordsid; no setter keeps the two in step, so callers must set
	 * both.
	 */
	private TDoorWeatherWords words;
	
	private String keyWords;
	
	private String weatherPic;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcCity() {
		return cCity;
	}

	public void setcCity(String cCity) {
		this.cCity = cCity;
	}

	public String getcCityid() {
		return cCityid;
	}

	public void setcCityid(String cCityid) {
		this.cCityid = cCityid;
	}

	public String getcTemp1() {
		return cTemp1;
	}

	public void setcTemp1(String cTemp1) {
		this.cTemp1 = cTemp1;
	}

	public String getcTemp2() {
		return cTemp2;
	}

	public void setcTemp2(String cTemp2) {
		this.cTemp2 = cTemp2;
	}

	public String getcTemp() {
		return cTemp;
	}

	public void setcTemp(String cTemp) {
		this.cTemp = cTemp;
	}

	public String getcWeather() {
		return cWeather;
	}

	public void setcWeather(String cWeather) {
		this.cWeather = cWeather;
	}

	public String getcWd() {
		return cWd;
	}

	public void setcWd(String cWd) {
		this.cWd = cWd;
	}

	public String getcWs() {
		return cWs;
	}

	public void setcWs(String cWs) {
		this.cWs = cWs;
	}

	public String getcSd() {
		return cSd;
	}

	public void setcSd(String cSd) {
		this.cSd = cSd;
	}

	public String getcWordsid() {
		return cWordsid;
	}

	public void setcWordsid(String cWordsid) {
		this.cWordsid = cWordsid;
	}

	public Date getcTime() {
		return cTime;
	}

	public void setcTime(Date cTime) {
		this.cTime = cTime;
	}

	public TDoorWeatherWords getWords() {
		return words;
	}

	public void setWords(TDoorWeatherWords words) {
		this.words = words;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getWeatherPic() {
		return weatherPic;
	}

	public void setWeatherPic(String weatherPic) {
		this.weatherPic = weatherPic;
	}
	

}
