/*
 * Carries a response code and message, treats a case-insensitive "SUCCESS" code as success, and
 * hands freshness checks to its own CacheTimer, which the constructor creates so every instance
 * has one.
 */
package app.data;

import java.io.Serializable;

public class ResultData  implements Serializable{
	private static final long serialVersionUID = 1L;
	public String code;
	public String message;

	CacheTimer cacheTimer = null;
	public ResultData() {
		cacheTimer = new CacheTimer();
	}
	
	/**
	 * A null code yields false because the literal is the receiver; "success" and "Success" both
	 * pass.
	 */
	public boolean isSuccess() {
		return "SUCCESS".equalsIgnoreCase(code);
	}
	
	public String errorMessage() {
		return "请求失败," + (message != null ? message : "未知错误信息");
	}
	/**
	 * 根据本类isSuccess()判断，接收的数据是true正确和false错误。
	 * 数据是新鲜或者过期由isDataTimeOut()判断。
	 * @return
	 */
	public boolean isDataCorrect(){
		return this.isSuccess();
	}


	public boolean isDataTimeOut(){return cacheTimer.isDataTimeOut();}
	public void resetTime(){
		cacheTimer.resetTime();
	}
	/**
	 * 设置本类缓存时效
	 * @param timeLimitInSeconds
	 */
	public void setTimeLimitInSeconds(long timeLimitInSeconds){
		cacheTimer.setTimeLimitInSeconds(timeLimitInSeconds);
	}
	public long getTimeGetDataInMillis(){
		return cacheTimer.getTimeGetDataInMillis();
	}
}
