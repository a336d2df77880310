/*
 * Holds GPS log rows keyed by a day value, timedate, and queried through DBDataHelper. Day strings
 * in yyyy-MM-dd form are converted with TimeUtils.stringtoLong and then matched exactly against
 * timedate. This lets count and findData take either the string or the already-converted long.
 */
package app.datasystem;

import android.text.TextUtils;

import apphelper.tools.TimeUtils;

import java.util.List;

import net.valteren.dbafinal.helper.DBDataHelper;
import net.valteren.dbafinal.implementation.Persistant;

public class TblGpsLog extends Persistant {

	private int id;
	private long timeadd;
	private String content;
	/**
	 * Day the entry belongs to, as the long that TimeUtils.stringtoLong gives for a yyyy-MM-dd
	 * string; the queries compare it with =, so only that exact value matches.
	 */
	private long timedate;
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTimeadd() {
		return timeadd;
	}

	public void setTimeadd(long timeadd) {
		this.timeadd = timeadd;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTimedate() {
		return timedate;
	}

	public void setTimedate(long timedate) {
		this.timedate = timedate;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public static long count(String timedate) {
		long time = TimeUtils.stringtoLong(timedate, "yyyy-MM-dd");
		return count(time);
	}

	public static long count(long timedate) {
		// Counts rows whose timedate equals the argument exactly.
		return DBDataHelper.finalDb().count(TblGpsLog.class, String.format("timedate=%d", timedate));
	}

	// 获取所log天数
	public static List<TblGpsLog> findDataDictinct() {
		List<TblGpsLog> cacheTables = DBDataHelper.findAllByWhere(TblGpsLog.class, "timedate", "", " time ", " desc ");
		return cacheTables != null ? cacheTables : null;
	}

	// 获取指定天的log
	public static List<TblGpsLog> findData(String timedate) {
		List<TblGpsLog> cacheTables;
		// A non-empty day returns that day's rows with the newest time first. An empty or null day
		// returns every row, ordered by timedate descending.
		if (!TextUtils.isEmpty(timedate)) {
			long time = TimeUtils.stringtoLong(timedate, "yyyy-MM-dd");
			cacheTables = DBDataHelper.findAllByWhere(TblGpsLog.class, String.format("timedate=%d", time), "time ",
					" desc ");
		} else
			cacheTables = DBDataHelper.findAllByWhere(TblGpsLog.class, "", "timedate", " desc ");
		return cacheTables != null ? cacheTables : null;
	}

	public static List<TblGpsLog> findData(long timedate) {
		List<TblGpsLog> cacheTables = DBDataHelper.findAllByWhere(TblGpsLog.class, String.format("timedate=%d", timedate),
				"time ", " desc");
		return cacheTables != null ? cacheTables : null;
	}

	public static TblGpsLog addData(long timeadd, String content) {
		TblGpsLog tblPosition = null;
		return tblPosition;
	}

	@Override
	public String toString() {
		String temp = "";
		// Rows with id above 0 print content, timeadd and time; any other row prints only
		// timedate.
		if (id > 0) {
			temp += "content:";
			temp += content;
			temp += "\n";
			temp += "timeadd:";
			temp += TimeUtils.longtoString(timeadd);
			temp += "\n";
			temp += "time:";
			temp += TimeUtils.longtoString(time);
		} else {
			temp += "timedate:";
			temp += TimeUtils.longtoString(timedate);
		}
		return temp;
	}

}
