/*
 * Builds numeric codes from a user id and a timestamp. The id is followed by a four-digit time
 * value and a check digit. Ids outside the allowed range give 0, unless the id equals
 * specialUserid.
 */
package app.data;

/**
 * 二维码的编码工具类
 *
 */
public class QRcodeEncode {
	
	static byte CDGen(long dwSource)// 求校验位：低九位数字之和的个位
	{
		long dwtmp = 1;
		byte tmp = 0;
		for (int i = 0; i < 9; i++) {
			// Extracts one decimal digit per pass; nine digits sum to at most 81, which fits in a
			// byte.
			tmp += (dwSource % (10 * dwtmp)) / (dwtmp);
			dwtmp *= 10;
		}
		return (byte) (tmp % 10);
	}
	
	static long WiegandGen(long ID, long TD) {
		long dwResult = 0;
		long dwDataH = ID; // ID 作为高位数据
		long dwDataL = 0;
		long dwDataT = TD; // 时间段值
		byte dwCD = 0;
		
		// e.g. ID 40001 and TD 1234 give 400011234; its digit sum is 15, so the check digit is 5
		// and the result is 4000112345.
		dwResult = (dwDataH * 10000) + dwDataT;
		dwCD = CDGen(dwResult);
		dwDataL = dwCD;
		dwResult = dwResult * 10 + dwDataL;
		return dwResult;
	}
	
	public static final int specialUserid = 49222;
	public static boolean specialKmUseid = false;
	private static final long TIMESTAMP_SYSTEM_ONLINE = 1482739800 ;//系统上线时间
	
	public static long FKCodeGen(long dwID, long dwtimestamp) {
		if(dwID != QRcodeEncode.specialUserid){
			if(dwID > 42999 || dwID < 40000){
				return 0;
			}
		}
		long dwTD = 0;
		long dwDataH = dwID; // ID 作为高位数据
		// Whole hours since TIMESTAMP_SYSTEM_ONLINE, kept to four digits by the modulo.
		dwTD = (dwtimestamp - TIMESTAMP_SYSTEM_ONLINE) / 3600 % 10000;
		return WiegandGen(dwDataH, dwTD);
	}
	
	
	public static long YZCodeGen(long dwID, long dwtimestamp) {
		if(dwID != QRcodeEncode.specialUserid){
			if(dwID > 39999 || dwID < 0){
				return 0;
			}
		}
		long dwTD = 0;
		long dwDataH = dwID; // ID 作为高位数据
		// Whole minutes of the timestamp, kept to four digits.
		dwTD = dwtimestamp / 60 % 10000;
		return WiegandGen(dwDataH, dwTD);
	}
}
