/*
 * Wraps a native library: almost every method is a native setter or getter for card fields such as
 * door numbers, door type, validity times, user and region IDs, use count, encode rule and key,
 * plus Decode. The class holds no Java fields, so all these values live on the native side. The
 * one Java method packs a sequence index into a door number before passing it to the native
 * setter.
 */
package com.dalsaria.encode;

public class WdCode {
	native public String GetSourceString();

	public native String GetEnCodeKey();

	public native String GetEncodeString();

	// /Get&Set 门卡门号
	native public void SetDoor(long door);

	// 序号放在门号的第24位以上
	public int SetDoor(int index, long door) {
		// 16777216 is 2^24, so the index lands in bit 24 and above while the door fills the lower
		// bits; for example index 2 and door 5 give 33554437. The method always returns 1.
		SetDoor(16777216 * index + door);
		return 1;
	}

	native public long GetDoor(int index);

	native public int GetDoorNum();

	// /Get&Set 梯单元类型
	native public void SetDoorType(int DoorType);

	native public int GetDoorType();

	// /Get&Set change time
	native public void SetTimeStart(long time);

	native public long GetTimeStart();

	native public void SetTimeEnd(long time);

	native public long GetTimeEnd();

	// /Get&Set 用户ID
	native public void SetUserID(int userid);

	native public int GetUserID();

	native public void SetReserveID(int userid);

	native public int GetReserveID();

	native public void SetCommunity(int community);

	native public int GetCommunity();

	native public void SetCity(int city);

	native public int GetCity();

	native public void SetDistrict(int district);

	native public int GetDistrict();

	native public void SetProvince(int province);

	native public int GetProvince();

	/***** 编码方案 ********************/
	native public int GetEncodeRule();

	native public void SetEncodeRule(int encoderule);

	// / Encode key
	native public void SetEnCodeKey(String encodekey);

	native public int Decode(String codestring);

		// / usertype -- 用户类型
		native public void SetUserType(int usertype);

		native public int GetUserType();
		
		////门卡 可开门次数
		native public void SetUseTimes(int useTimes);

		native public int GetUseTimes();  

	// 加载库
	static {
		// Runs once when the class is initialized; every native method here depends on this
		// library having been loaded.
		System.loadLibrary("wdcode");
	}

}
