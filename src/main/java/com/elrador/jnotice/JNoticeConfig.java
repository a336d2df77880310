/*
 * Static switches and timing for notice auto-dismissal and home-key use.
 */
package com.elrador.jnotice;

public class JNoticeConfig
{
	public static boolean IS_AUTO_DISMISS = true;
	public static boolean IS_USE_HOME_KEY = false;

	/**
	 * 自动销毁时间(毫秒)
	 * */
	public static int AUTO_DISMISS_TIME = 5*1000;
}
