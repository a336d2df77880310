/*
 * Tracks when data was last fetched and reports it stale after a limit. The limit defaults to 60
 * seconds and the clock starts at construction. The class can also carry a map of cached values.
 */
package app.data;

import java.util.Calendar;
import java.util.Map;

/**
 * 用于缓存数据，注意只能用于对实时要求不是太高的地方，本地判定缓存时间不超过一分钟
 * ，某些地方实时性极高的不能用
 */
public class CacheTimer {
public CacheTimer() {
	super();
	setTimeLimitInSeconds(60);
	resetTime();
}
public boolean isDataTimeOut(){
	boolean timeOut = true;
	// A non-positive fetch time or limit counts as timed out. With a 60 s limit, data fetched
	// 59,999 ms ago gives det -1 and is still fresh, while 60,000 ms ago gives 0 and is timed out.
	if(timeGetDataInMillis > 0 && timeLimitInSeconds > 0){
		Calendar c = Calendar.getInstance();
		long time = c.getTimeInMillis();
		long det = time - timeGetDataInMillis;
		det = det - timeLimitInSeconds*1000;
		if(det < 0){
			timeOut = false;
		}
	}
	return timeOut;
}
public void resetTime(){
	Calendar c = Calendar.getInstance();
	timeGetDataInMillis = c.getTimeInMillis();
}
public void setTimeLimitInSeconds(long timeLimitInSeconds) {
	this.timeLimitInSeconds = timeLimitInSeconds;
}
public long getTimeGetDataInMillis() {
	return timeGetDataInMillis;
}

private long timeLimitInSeconds = -1;
private long timeGetDataInMillis = -1;
Map<String,Object> map;

public Map<String, Object> getMap() {
	return map;
}
public void setMap(Map<String, Object> map) {
	this.map = map;
}


}
