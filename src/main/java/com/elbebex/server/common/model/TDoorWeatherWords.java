/*
 * Holds a weather-words record whose computeExponential scores how far a TDoorWeather reading lies
 * from it. Smaller scores mean closer temperature and cWs values, with a bonus for matching
 * weather text.
 */
package com.elbebex.server.common.model;

import java.io.Serializable;

/**
 * @描述: 门禁天气寄语实体类
 */
public class TDoorWeatherWords implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private Integer cTemp1;

	private Integer cTemp2;

	private String cWeather;

	private String cWd;

	private Integer cWs;

	private Integer cSd;

	private String cWord;
	
	private String cWeathpic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getcTemp1() {
		return cTemp1;
	}

	public void setcTemp1(Integer cTemp1) {
		this.cTemp1 = cTemp1;
	}

	public Integer getcTemp2() {
		return cTemp2;
	}

	public void setcTemp2(Integer cTemp2) {
		this.cTemp2 = cTemp2;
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

	public Integer getcWs() {
		return cWs;
	}

	public void setcWs(Integer cWs) {
		this.cWs = cWs;
	}

	public Integer getcSd() {
		return cSd;
	}

	public void setcSd(Integer cSd) {
		this.cSd = cSd;
	}

	public String getcWord() {
		return cWord;
	}

	public void setcWord(String cWord) {
		this.cWord = cWord;
	}

	public String getcWeathpic() {
		return cWeathpic;
	}

	public void setcWeathpic(String cWeathpic) {
		this.cWeathpic = cWeathpic;
	}

	/**
	 * @param current
	 * @Description: 计算指数
	 * @return double
	 */
	public double computeExponential(TDoorWeather current) {
		// Half the summed distance from cTemp1 and cTemp2 to the reading's temperature: with
		// cTemp1 20, cTemp2 30 and reading "24", (6 + 4) * 0.5 gives 5. If cTemp1 or cTemp2 is
		// unset, unboxing throws.
		double result = Math.abs(this.cTemp2 - Integer.parseInt(current.getcTemp())) + Math.abs(this.cTemp1 - Integer.parseInt(current.getcTemp()));
		result = result * 0.5;
		// Adds 1.5 per unit of cWs difference only when the reading has a cWs value, and this.cWs
		// must then be set: reading "3" against 1 adds 3, giving 8.
		if(current.getcWs() != null && !"".equals(current.getcWs())) {
			int cWs = Integer.parseInt(current.getcWs());
			result += Math.abs((cWs - this.cWs) * 1.5);
		}
		// Subtracts 1.2 when this record's cWeather contains the reading's text, giving 6.8 above;
		// empty reading text always matches, while null throws.
		if(this.cWeather.indexOf(current.getcWeather()) > -1) {
			result -= 1.2;
		}
		return result;
	}

}
