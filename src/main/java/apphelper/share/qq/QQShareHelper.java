/*
 * Wraps the Tencent QQ SDK for login, reading the login result, fetching user info and sharing a
 * rendered view as a local image. The constructor creates the SDK instance once. login starts the
 * flow, and the caller must later pass the result Intent to handleResultData so the openid and
 * token are stored on that instance before getUser can use them. Sharing renders a View into a
 * JPEG on the SD card and hands its path to shareToQQ. The outcome goes to the constructor's
 * listener, or to a toast when there is none.
 */
package apphelper.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import apphelper.tools.FileManager;
import apphelper.tools.MediaHelper;
import apphelper.tools.SDCardState;

import applictioncontext.AppContext;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONObject;

public class QQShareHelper	{
	
	
	BaseUiListener listener=null;
	Tencent mTencent;
	/**
	 * Login result receiver kept across calls, so passing null to handleResultData reuses the
	 * previous one.
	 */
	LoginListener mlistener;
	
	
	public QQShareHelper(BaseUiListener listener){
		this.listener =listener;
		init();
	}

	String openidString = null;
	String TAG ="QQShareHelper";
	
	
	private void init(){

		try {
			// Created with the application context, so the helper holds no Activity; a failure is
			// only printed and leaves mTencent null.
			mTencent =Tencent.createInstance("YOUR_QQ_APP_ID", AppContext.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 登录
	 * 
	 * @param activity
	 */
	public void login(Activity activity ){
		if (activity!=null) {
			// No listener is given here, so the outcome is only seen when the calling Activity
			// forwards its result Intent to handleResultData.
			mTencent.login(activity, "all", null);
		}
		
	}
	 
	public static interface LoginListener{
		
		
		void result(String error, String openid, Object info);
	}
	
	
	public void handleResultData( Intent  data,  LoginListener listener  ){
		if (listener!=null) {
			mlistener=listener;
		}
		
		// Stores the openid and token on mTencent, so later calls such as getUser run as the
		// logged-in user.
		Tencent.handleResultData(data, new BaseUiListener(){
			
			@Override
			public void onComplete(Object response) { 
				try {
					// If any of these keys is missing, the remaining setters are skipped and
					// mlistener is given the error instead of a success.
					Log.e(TAG, "-------"+response.toString());
					openidString=((JSONObject) response).getString("openid");
					mTencent.setOpenId(openidString);
					mTencent.setAccessToken(((JSONObject) response).getString("access_token"),
							((JSONObject) response).getString("expires_in"));
						
				} catch (Exception e) {
					Log.i(TAG+"---", e.toString());
					e.printStackTrace();
					if (mlistener != null) {
						mlistener.result(e.toString(), null, null);
					}
					return;
				} 

				if (mlistener != null) {
					mlistener.result(null, openidString, null);
				}
			}
		  
			@Override
			public void onError(UiError error) { 
				if (mlistener != null) {
					// Uses the short message and falls back to the detail when the message is
					// null.
					mlistener.result(error.errorMessage!=null?error.errorMessage:error.errorDetail, 
							null, null);
				}
			} 
			// A cancelled login does not notify mlistener.
			@Override
			public void onCancel() {  
			} 
		 

		});
		}
	
	 /**
     * 获取登录用户的信息
     * @param context	上下文
     */
    public void getUser(Context context){
    	if (mTencent != null){
    		// Builds the request from the token stored by handleResultData, so it belongs after a
    		// successful login.
    		UserInfo mInfo = new UserInfo(context, mTencent.getQQToken());
    		 mInfo.getUserInfo(new IUiListener() {

                 @Override
                 public void onError(UiError error) {
                	 Log.i(TAG+"---error", ""+error.toString());
                 }

                 @Override
                 public void onComplete(Object response) {
                     if (response != null) {
                         try {
                             Log.i(TAG+"--success", response.toString());
                             JSONObject json = (JSONObject) response;
                             int ret = json.getInt("ret");
                             System.out.println("json=" + String.valueOf(json));
                             String nickName = json.getString("nickname");
                             String gender = json.getString("gender");
                             String city=json.getString("city");
                             String province=json.getString("province");
                             String userProfile = json.getString("figureurl_qq_2");
                         } catch (Exception e) {
                        	 Log.i(TAG+"--success", e.toString());
                         }
                     } 
                 }

				@Override
				public void onCancel() { 
				}
             });
    	}
    }
	
	public boolean  share(Activity activity, View userInfoView){
    	String bitmapPath = saveImageFromView(userInfoView); 
    	// saveImageFromView returns the path even when nothing was written, for example for a null
    	// view, so this existence check is what keeps an empty image from being shared.
    	if (mTencent!=null && new File(bitmapPath).exists()) {
 
			share(activity, bitmapPath);
			
			return false;
		}else{
			return false;
		}
 
	}
    
    
    /**
     * 分享本地图片
     * @param bitmapPath
     */
    public void share(final Activity activity , final String bitmapPath){
    	//分享Bundle
 		  Bundle bundle = new Bundle();
 		  bundle.putInt("req_type", 5); 
 		  bundle.putString("imageLocalUrl", bitmapPath);//分享路径  
 		  bundle.putString("appName", "LPS CRM"); 
 		  bundle.putString("targetUrl",  
 		      "http://connect.qq.com/");  
 		  
 		  
 		    mTencent.shareToQQ(activity, bundle, new BaseUiListener() {
 		         @Override  
 		         public void onComplete(Object response) {
 		             // The temporary image is deleted only after a successful share; on error or
 		             // cancel it stays until the next saveImageFromView deletes it.
 		             FileManager.delPhoto(activity,bitmapPath);
 		             if (listener!=null) {
						listener.onComplete(response);
					}else{
						Toast.makeText(activity, "成功", Toast.LENGTH_SHORT).show();
					}
 		         }
 		         @Override  
 		         public void onError(UiError e) {  

 		        	 if (listener!=null) {
 		        		listener.onError(e);
					}else{
						Toast.makeText(activity, e.errorMessage, Toast.LENGTH_SHORT).show();
					}
 		         }
 		         @Override  
 		         public void onCancel() {
 		             if (listener!=null) {
 		            	listener.onCancel();
					}
 		         }
 		     }); 
    }
    
    
    /**
     * 保存成图片
     * @param v
     * @return 图片路径
     */
    public static String saveImageFromView(View v)
    {
    	// Every call writes the same file name, so each rendering replaces the last one and at
    	// most one temporary image exists.
    	String path=SDCardState.getInstance().getSDcardPath()+"/qrcode_temp";
    	FileManager.makeDirs(path);
    	path=path+"/qrcode.jpg";
		// Deleting first means a stale image is never shared when the view is null.
		FileManager.delPhoto(AppContext.getInstance(), path); 

    	Bitmap bmp= loadBitmapFromView(v);
    	if (bmp!=null) {
			MediaHelper.compressBitmap(bmp, Bitmap.CompressFormat.JPEG, 100, path);
			// A bitmap from createBitmap is mutable, so it is recycled here once its JPEG is
			// written.
			if(bmp.isMutable()){
				bmp.recycle();
			}
		}
		return path;

    }
    
    
    /**
     * View转Bitmap
     * @param v
     * @return
     */
    public static Bitmap loadBitmapFromView(View v)
    {
    	if(v==null)
    		return null;
        Bitmap screenshot;
        // The view must already be laid out, because createBitmap throws for a zero width or
        // height.
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        v.draw(c);
        return screenshot; 
    }

	
	/**
	 * Empty IUiListener, so subclasses override only the callbacks they need.
	 */
	public static class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) { 
			
		}

		@Override
		public void onError(UiError arg0) { 
			
		}

		@Override
		public void onCancel() {
			
		}

	
	}
	
	
	
}
