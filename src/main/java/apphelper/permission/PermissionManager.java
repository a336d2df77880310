/*
 * Coordinates Android runtime permission requests for storage and phone state, and
 * battery-optimization (Doze) exemption checks, through a lazily created singleton. A host
 * activity calls check to request the two permissions, then forwards its
 * onRequestPermissionsResult and onActivityResult callbacks here. When storage is denied, the
 * activity either finishes or shows a dialog leading to the app's system settings page. Returning
 * from that page (request code 123) re-reads the grant and either shows the dialog again or
 * dismisses it. The Doze and permission-check helpers are static and skip their work below API 23,
 * except ignoreDoze, which always tries to open the exemption screen.
 */
package apphelper.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import applictioncontext.AppContext;

import net.valteren.utils.commonutils.AppVersionsUtils;

public class PermissionManager
{
	/**
	 * Type codes for callPermissionActivity, passed as the "permission" int extra.
	 */
	public static final int Permission_List = 0;
	public static final int Permission_Gps = 1;

	public static final int Permission_Phone = 2;

	public static final int Permission_Camera = 3;

	public static final int Permission_Sensors = 4;
	public static final int Permission_Storage = 5;
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	static PermissionManager instance = null;

	/**
	 * When false, check and both result forwarders return at once.
	 */
	boolean enable = true;

	PermissionListener permissionListener;

	/**
	 * Synchronized so that two threads making the first call together cannot each create an
	 * instance.
	 */
	public synchronized static PermissionManager getInstance()
	{
		if (instance == null)
			instance = new PermissionManager();
		return instance;
	}

	/**
	 * Index 0 (external storage write) is the only entry the result handlers inspect; index 1 is
	 * only included in requests.
	 */
	private String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE };

	private PermissionManager()
	{

	}

	/**
	 * The dialog is not cancelable, so the user must choose: the positive button re-requests with
	 * code 321, and the negative button finishes the activity.
	 */
	private void showDialogTipUserRequestPermission(Activity activity)
	{
		String appname = activity.getString(jaygoo.widget.wlv.R.string.app_name);
		new AlertDialog.Builder(activity).setTitle("存储权限不可用")
				.setMessage("由于" + appname + "需要获取存储权限；\n否则，您将无法正常使用" + appname)
				.setPositiveButton("立即开启", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						startRequestPermission(activity);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						activity.finish();
					}
				}).setCancelable(false).show();
	}

	/**
	 * 321 is the only request code that onRequestPermissionsResult acts on.
	 */
	private void startRequestPermission(Activity activity)
	{

		ActivityCompat.requestPermissions(activity, permissions, 321);
	}

	/**
	 * The dialog is kept in the field so that onActivityResult can dismiss it once the permission
	 * is granted.
	 */
	private void showDialogTipUserGoToAppSettting(Activity activity)
	{
		String appname = activity.getString(jaygoo.widget.wlv.R.string.app_name);
		dialog = new AlertDialog.Builder(activity).setTitle("存储权限不可用")
				.setMessage("请在-应用设置-权限-中，允许" + appname + "使用存储权限来保存用户数据")
				.setPositiveButton("立即开启", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						goToAppSetting(activity);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						activity.finish();
					}
				}).setCancelable(false).setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface d)
					{
						// Here dialog is the field, because the parameter is named d; it is
						// cleared only if it still holds this instance, so a newer dialog shown by
						// a later onActivityResult is not forgotten when an older one closes.
						if (dialog == d)
							dialog = null;
					}
				}).show();
	}

	/**
	 * The settings dialog that is showing, or null after it is dismissed.
	 */
	AlertDialog dialog = null;

	// 跳转到当前应用的设置界面
	private void goToAppSetting(Activity activity)
	{
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		intent.setData(uri);
		// Request code 123 routes the user's return from the settings page to onActivityResult.
		activity.startActivityForResult(intent, 123);
	}

	public void check(Activity activity)
	{
		if (!enable)
			return;
		if (!isNeedCallPermission())
			return;
		// Both permissions are read; one request covering both is sent if either is missing.
		int i = ContextCompat.checkSelfPermission(activity, permissions[0]);
		int ii = ContextCompat.checkSelfPermission(activity, permissions[1]);

		if (i != PackageManager.PERMISSION_GRANTED || ii != PackageManager.PERMISSION_GRANTED)
		{

			// The request is sent with code 123 + 888 = 1011, not 321, so
			// onRequestPermissionsResult returns before inspecting these results.
			ActivityCompat.requestPermissions(activity, permissions, 123 + 888);
		}
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults)
	{
		if (!enable)
			return;
		if (!(requestCode == 321))
			return;

		if (!isNeedCallPermission())
			return;
		// grantResults is empty when the request was interrupted, so there is nothing to inspect.
		if (grantResults.length == 0)
			return;
		// Only the first result counts; for a request from startRequestPermission, that is
		// external storage.
		if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
		{
			// 未授予权限：用户选择不再询问时引导去设置界面，否则关闭页面
			boolean b = activity.shouldShowRequestPermissionRationale(permissions[0]);
			if (b == false)//被禁止了
			{
				showDialogTipUserGoToAppSettting(activity);
			} else
			{
				activity.finish();
			}
		} else
		{
			Toast.makeText(activity, "权限获取成功", Toast.LENGTH_SHORT).show();
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		if (!enable)
			return;
		// 123 is the code goToAppSetting uses, so this runs when the user comes back from the
		// settings page; resultCode and data are not used, and the grant is re-read instead.
		if (!(requestCode == 123))
			return;

		if (!isNeedCallPermission())
			return;

		int i = ContextCompat.checkSelfPermission(activity, permissions[0]);

		if (i != PackageManager.PERMISSION_GRANTED)
		{
			// While storage is still denied, a fresh settings dialog appears each time, so the
			// user moves between it and the settings page until they grant or press cancel, which
			// finishes the activity.
			showDialogTipUserGoToAppSettting(activity);
		} else
		{
			// The dialog left from before the trip to settings is closed, if it is still up.
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			Toast.makeText(activity, "权限获取成功", Toast.LENGTH_SHORT).show();
		}
	}

	public static void checkGps(boolean open, Activity activity)
	{
	}

	/**
	 * The exemption prompt opens only when the app is not already exempt; any exception is printed
	 * and swallowed.
	 */
	public static void checkDoze(Activity activity)
	{
		try
		{
			if (PermissionManager.isNeedCallPermission())
			{
				PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
				AppVersionsUtils.AppStruct appStruct = AppVersionsUtils.getPackageVersion(AppContext.getInstance());
				boolean flag = powerManager.isIgnoringBatteryOptimizations(appStruct.apkPackageName);
				if (!flag)
				{
					PermissionManager.ignoreDoze(activity);
				}

			}


		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * ActivityNotFoundException, thrown when no activity handles the request intent, is ignored
	 * silently; other exceptions are printed.
	 */
	public static void ignoreDoze(Activity activity)
	{
		try
		{
			AppVersionsUtils.AppStruct appStruct = AppVersionsUtils.getPackageVersion(AppContext.getInstance());
			Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + appStruct.apkPackageName));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e)
		{
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only on API 23+ when the app is already exempt; below 23 or on any exception,
	 * it returns false.
	 */
	public static boolean checkDozeState(Activity activity)
	{
		try
		{
			if (PermissionManager.isNeedCallPermission())
			{
				PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
				AppVersionsUtils.AppStruct appStruct = AppVersionsUtils.getPackageVersion(AppContext.getInstance());
				return powerManager.isIgnoringBatteryOptimizations(appStruct.apkPackageName);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The result returns to the activity's onActivityResult with requestCode; if the activity
	 * forwards it here, 123 would be taken for a return from the app settings page.
	 */
	public static void ignoreDoze(Activity activity, int requestCode)
	{
		try
		{
			AppVersionsUtils.AppStruct appStruct = AppVersionsUtils.getPackageVersion(AppContext.getInstance());
			Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + appStruct.apkPackageName));
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e)
		{
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * 提示回调
	 */
	public interface PermissionListener
	{

		/**
		 * 权限结果回调
		 */
		void onResult(boolean isChildThread);
	}


	public PermissionListener getPermissionListener()
	{
		return permissionListener;
	}

	public void setPermissionListener(PermissionListener permissionListener)
	{
		this.permissionListener = permissionListener;
	}

	/**
	 * 打开权限页面
	 *
	 * @param activity 必填
	 * @param type     要判断的权限类型
	 */
	public void callPermissionActivity(Activity activity, int type)
	{
		// A null activity is ignored silently; type is expected to be one of the Permission_
		// constants.
		if (activity != null)
		{
			android.content.Intent intent = new android.content.Intent(activity, PermissionActivity.class);
			intent.putExtra("permission", type);
			activity.startActivity(intent);
		}
	}

	/**
	 * Returns false for a null activity and also below API 23, where no runtime check is made, so
	 * false does not mean denied on older devices.
	 */
	public static boolean checkPermission(Activity activity, String permission)
	{
		boolean flag = false;
		if (activity != null && isNeedCallPermission())
		{
			int i = ContextCompat.checkSelfPermission(activity, permission);
			if (i == PackageManager.PERMISSION_GRANTED)
			{
				flag = true;
			}

		}
		return flag;
	}

	public static boolean isNeedCallPermission()
	{
		// Runtime permission requests exist from API 23 (Android 6.0).
		return Build.VERSION.SDK_INT >= 23;
	}


	/**
	 * 申请单个权限
	 *
	 * @return false为当前SDK不需要申请；true为已发起申请，结果在Activity的onRequestPermissionsResult中返回
	 */
	public boolean requestPermission(Activity activity, String permission, int requestCode)
	{
		boolean b = false;
		if (isNeedCallPermission())
		{
			b = true;
			ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		}
		return b;
	}

	/**
	 * Requests regardless of the current grant state; true means only that the request was sent,
	 * not that it was granted.
	 */
	public boolean requestPermissions(Activity activity, String permissions[], int requestCode)
	{
		boolean b = false;
		if (isNeedCallPermission())
		{
			b = true;
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
		}
		return b;
	}

	/**
	 * 危险权限管理
	 */

	static public class DangerousPermission
	{
		/**
		 * CALL_PHONE 拨打电话
		 */
		public static void callPhone(Context context)
		{
			if (isNeedCallPermission())
			{
				String[] PERMISS =
						new String[] { Manifest.permission.CALL_PHONE };
				ContextCompat.checkSelfPermission(context, PERMISS[0]);
			}
		}

		public static void callCalendar()
		{
		}

		public static void callCamera()
		{
		}

		public static void callLocation()
		{
		}

		public static void callStorage()
		{
		}
	}


}
