/*
 * Sends a bitmap to WeChat as an image message and receives the SDK's responses through onResp.
 * Only the Activity constructor creates and registers the API object; the listener-only
 * constructor leaves api null, so sendImage needs the other one. Each response goes to the
 * listener, or becomes a toast of a string resource chosen by errCode when the listener is null.
 */
package apphelper.share.wex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import applictioncontext.Res;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WexShareHelper implements IWXAPIEventHandler {

	
	private int mTargetScene=0;
	public static String APP_ID ="YOUR_WECHAT_APP_ID";
	 
	Activity activity;
	public IWXAPI api;
	public WexShareLinstener listener;
	
	public WexShareHelper(WexShareLinstener listener) {
		super();  
		this.listener = listener; 
	}

	
	
	public WexShareHelper(Activity activity, WexShareLinstener listener) {
		super();
		this.activity = activity;
		this.listener = listener;
		
		init();
	}


	private void init(){
		
		try {
			api = WXAPIFactory.createWXAPI(activity, APP_ID,false);
			// Passes the Activity's launching Intent so a response carried in it reaches onReq or
			// onResp on this object.
			api.handleIntent(activity.getIntent(),this); 
			api.registerApp(APP_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		}
	
	
	public interface WexShareLinstener {


			void onErrCode(BaseResp resp);
		
	}
	
	
	
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
		
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		
		if (listener!=null) {
			listener.onErrCode(resp);
		}else{
			// Toast fallback: for example ERR_USER_CANCEL shows errcode_cancel, and any code not
			// listed shows errcode_unknown.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = Res.string.errcode_success;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = Res.string.errcode_cancel;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = Res.string.errcode_deny;
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				result = Res.string.errcode_unsupported;
				break;
			default:
				result = Res.string.errcode_unknown;
				break;
			}
	    	
			Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
		}
		
		
		
	}
	
	
	
	
	public void sendImage(Bitmap bmp) {
		WXImageObject imgObj = new WXImageObject(bmp);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// The thumbnail is squeezed to 150x150 whatever the aspect ratio, and the original is
		// recycled right after, so callers must not use bmp once it is passed in.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData =Util.bmpToByteArray(thumbBmp, true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = mTargetScene;
		api.sendReq(req);
	}
	
	private static final int THUMB_SIZE = 150;
	
	private String buildTransaction(final String type) {
    	// Tags each request with the type followed by the current milliseconds, or with the
    	// milliseconds alone for a null type.
    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
	
	/***
	 * 测试---用微信分享图片
	 * @param isActivity
	 */
	public static void test(Activity isActivity,Bitmap bitmap){
	 WexShareHelper wexShareHelper= new WexShareHelper(isActivity,new WexShareLinstener() {
		 @Override
		 public void onErrCode(BaseResp resp) {
		 }
	 });
	 wexShareHelper.init();
	 wexShareHelper.sendImage(bitmap);
	}
	
	
	
}
