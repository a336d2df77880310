/*
 * Shows the logged-in owner's profile (nickname, account, address, masked phone, sex and avatar)
 * and lets the user change the nickname, phone and avatar, then save. The avatar passes through a
 * chooser dialog, a runtime permission check, an album or camera activity and then a crop
 * activity, and the crop output becomes the on-screen preview. On Save, a pending avatar is
 * uploaded first by postFile, whose success builds ownerCommunity with three head URLs and chains
 * into updateOwnerInfo. updateOwnerInfo posts the user record and on success writes the new values
 * into the MemData cache and finishes with RESULT_OK. The fields selectPhotoPath, sendPhotoFlag,
 * ownerCommunity and cTelaccToShowBeforeSecret carry state between these callbacks, so the upload
 * has to complete before the info update can send the new head URLs.
 */
package app.module.activity.yzpage;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.LoginResultData;
import app.data.MemData;
import app.data.SecretDataManager;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.activity.user.ResetPwdActivity;

import apphelper.ctrlprogressdialog.CustomProgressDialog;
import apphelper.imageloader.UILImageView;
import apphelper.photopicker.PhotoCreaterActivityTests;
import apphelper.photopicker.clipimage.CilpActivity;
import apphelper.photopicker.multi.PhotoAlbumActivity;

import applictioncontext.AppContext;
import applictioncontext.Res;

import com.elbebex.server.common.model.TDoorOwnerCommunity;
import com.elbebex.server.common.model.TDoorUcExtend;
import com.elbebex.server.common.model.TDoorUcUserinfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * The layout and the cached owner record drive the screen; every network call and result callback
 * works on the same instance fields.
 */
public class YzModifyDetailActivity extends BaseActivity{

    /**
     * Permission request code for the album choice, which asks for storage only.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    /**
     * Permission request code for the camera choice, which asks for storage and camera together.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7;
    /**
     * Activity request codes must stay distinct, because onActivityResult routes each result by
     * comparing against them.
     */
    public static final int requestCode_select_photo = 1;
    public static final int requestCode_take_photo = 2;
    public static final int requestCode_crop_photo = 3;
    public static final int requestCodeYzModifyEditActivity = 4;
    public static final int requestCodeResetPhoneActivity = 8; //修改手机号

    /**
     * Crop destination, always big_tmp.jpg under the head directory; a non-empty value makes Save
     * upload a photo before updating the profile.
     */
    String selectPhotoPath;
    /**
     * Source image of the most recent crop request.
     */
    String photoGetedPath;

    CommonToolBar commonToolBar;

    UILImageView uiLImageView;
    TextView nameClearEditText;
    TextView accountMMClearEditText;
    TextView addrMMClearEditText;
    TextView telMMClearEditText;
    TextView sexTextView;

    /**
     * Set when the nickname or phone differs from the cached owner; nothing in this class clears
     * it, so after one detected change every later save sends a request.
     */
    boolean changedUserInfoFlag=false;
    boolean sendUserInfoFlag =true;
    boolean sendPhotoChanged = false; //是否修改过 头像
    /**
     * True once the upload has returned head URLs; a new crop resets it, so Save uploads the newer
     * photo instead of reusing the earlier URLs.
     */
    boolean sendPhotoFlag = false;   // 头像照片上传成功
    boolean sendPhotoPathFlag = false;

    /**
     * One listener serves both toolbar sides and tells them apart by comparing the clicked view
     * with the left and right layouts.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout){
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout){

                // Save has three paths: with a pending photo that was already uploaded
                // (sendPhotoFlag true and ownerCommunity set), it only repeats the forced info
                // update, so a failed update can be retried without uploading again; with a
                // pending photo not yet uploaded, it uploads first; with no photo, it updates and
                // reports when nothing changed.
                if (!TextUtils.isEmpty(selectPhotoPath)) {
                    if (sendPhotoFlag && ownerCommunity != null){
                        updateOwnerInfo(false,true);
                    } else {
                        postFile();
                    }
                } else {
                    updateOwnerInfo(true,false);
                }

            }
        }
    };

    /**
     * Unmasked phone number; the TextView shows only the masked form from SecretDataManager, so
     * saving and comparing read this field and not the view.
     */
    String cTelaccToShowBeforeSecret="";

    /**
     * Null until an upload succeeds; then it holds the big, middle and small head URLs used by the
     * update request and by the cache write-back.
     */
    TDoorOwnerCommunity ownerCommunity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.page_yz_modify_detail_view);

        commonToolBar = findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        // The toolbar passes clicks on its sub-layouts to this listener, which routes Back and
        // Save.
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("修改个人资料");

        commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
        commonToolBar.leftIconImageView.setImageResource(Res.mipmap.icon_arrow_left_dark_gray);
        commonToolBar.rightTitleTextView.setText("保存");
        commonToolBar.rightTitleTextView.setVisibility(View.VISIBLE);
        commonToolBar.rightTitleTextView.setTextColor(Color.WHITE);
        commonToolBar.rightIconImageView.setVisibility(View.GONE);

        uiLImageView = findViewById(Res.id.uiLImageView);

        nameClearEditText = findViewById(Res.id.nameClearEditText);
        accountMMClearEditText = findViewById(Res.id.accountMMClearEditText);
        addrMMClearEditText = findViewById(Res.id.addrMMClearEditText);
        telMMClearEditText = findViewById(Res.id.telMMClearEditText);
        sexTextView = findViewById(Res.id.sexTextView);

        TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
        String cEdition = tblOwner.getcEdition();
        // When the edition value is "1", the label of that row gets a different caption.
        if ("1".equals(cEdition)){
            ((TextView)findViewById(Res.id.textView6)).setText("部         门");
        }

        findViewById(Res.id.iconChangeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulishClassMsg();
            }
        });
        findViewById(Res.id.nameChangeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tag 1 marks the nickname edit; onActivityResult copies valueNew back only for
                // that tag, and the editor limits input to 10 characters.
                Intent intent = new Intent(getContext(), YzModifyEditActivity.class);
                intent.putExtra("title", "昵称");
                YzModifyEditActivity.EditInit editInit = new YzModifyEditActivity.EditInit();
                editInit.tag = 1;
                editInit.value = nameClearEditText.getText().toString();
                editInit.maxlength = 10;
                editInit.hint = "请输入您的昵称,限10个字";

                intent.putExtra("EditInit", editInit);
                startActivityForResult(intent, requestCodeYzModifyEditActivity);

            }
        });
        findViewById(Res.id.phoneChangeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 修改手机号
                Intent intent = new Intent(getContext(), ResetPwdActivity.class);
                // The phone change reuses the reset activity in its reset-phone mode, and the new
                // number comes back under the "newphone" extra.
                intent.putExtra("typeKey", ResetPwdActivity.type_reset_phone);
                startActivityForResult(intent,requestCodeResetPhoneActivity);
            }
        });


        // Each field falls back to an empty string when no owner is cached.
        TblCommunityUser tblCommunityUser = MemData.getInstance().getTblOwner();
        String account = tblCommunityUser != null ? tblCommunityUser.getAccount() : "";
        String addr = tblCommunityUser != null ? tblCommunityUser.getcAddress() : "";
        String tel = tblCommunityUser != null ? tblCommunityUser.getcTel() : "";
        String name = tblCommunityUser != null ? tblCommunityUser.getcUserName() : "";
        String sex = tblCommunityUser != null ? tblCommunityUser.getcSex() : "";

        accountMMClearEditText.setText(account);
        nameClearEditText.setText(name);
        // For a user who is not a yz person, the address row shows the community name instead of
        // the stored address.
        if (!MemData.getInstance().getIsYzPerson()){
            addr = tblCommunityUser.getCommunitycName();
        }
        addrMMClearEditText.setText(addr);

        cTelaccToShowBeforeSecret = tel;
        telMMClearEditText.setText(SecretDataManager.getSecretMobile(cTelaccToShowBeforeSecret));
        // A sex value of "1" shows male; any other value, including empty, shows female.
        sexTextView.setText("1".equals(sex)?"男":"女");

        int defaultIconRes = Res.mipmap.icon_touxiang;
        if (MemData.getInstance().getTblOwner() != null){
            String iconUrl = MemData.getInstance().getTblOwner().getHeadIcon();
            if (!TextUtils.isEmpty(iconUrl)){
                // The rounded corner radius is 26*2 dp converted to pixels, and both caches are
                // off, so the avatar is loaded afresh each time.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(defaultIconRes)
                        .showImageForEmptyUri(defaultIconRes)
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .displayer(new RoundedBitmapDisplayer(AppContext.dip2px(26*2)))
                        .build();

                uiLImageView.setImageObject(iconUrl,options);
            } else {
                uiLImageView.setImageObject(defaultIconRes);
            }
        } else {
            uiLImageView.setImageObject(defaultIconRes);
        }





        // The elevator row may not be in the layout, so the listener is attached only when the
        // view exists.
        View elevatorLayout = findViewById(Res.id.elevatorLayout);
        if(elevatorLayout != null){
            elevatorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list screen is opened with type 7 and no result is expected back.
                    Intent intent = new Intent(getContext(), YzListDetailActivity.class);
                    intent.putExtra("type", 7);
                    getContext().startActivity(intent);
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album returns a list under "data"; only the first path is used, since the album is
        // opened with multiselect off.
        if (requestCode == requestCode_select_photo){
            if (data != null){
                ArrayList<String> paths = data.getStringArrayListExtra("data");
                if (paths != null && paths.size()>0){
                    String path = paths.get(0);
                    File file = new File(path);

                    if (file.exists()){
                        // Every crop writes to the same file name, so each new crop overwrites the
                        // previous temporary image.
                        selectPhotoPath = bigIconPath("big_tmp.jpg");
                        cropImage(path,selectPhotoPath);
                    }

                }
            }


        } else if (requestCode == requestCode_take_photo){

            if (data != null){
                // The camera activity returns its file path as a Serializable, which is accepted
                // only when it is a String.
                Serializable serializable = data.getSerializableExtra("data");
                if (serializable instanceof String){
                    String path = serializable.toString();
                    File file = new File(path);
                    if (file.exists()){
                        selectPhotoPath = bigIconPath("big_tmp.jpg");
                        cropImage(path,selectPhotoPath);
                    }
                }
            }


        } else if (requestCode == requestCode_crop_photo){
            // The crop activity is given the destination path, and here the same path is derived
            // again and checked on disk instead of being read from the result intent.
            if (resultCode == RESULT_OK) {

                selectPhotoPath = bigIconPath("big_tmp.jpg");

                File file = new File(selectPhotoPath);

                if (file.exists()){

                    if (!TextUtils.isEmpty(selectPhotoPath) && new File(selectPhotoPath).exists()){
                        // A fresh crop marks the photo as changed and not yet uploaded, which
                        // sends the next Save through postFile.
                        sendPhotoChanged = true;
                        sendPhotoFlag = false;

                        sendPhotoPathFlag = false;
                        try {
                            // The crop always reuses the same path, so clearing the loader's
                            // memory and disk caches stops an earlier bitmap for that path from
                            // being shown.
                            ImageLoader.getInstance().clearMemoryCache();//清除缓存内存
                            ImageLoader.getInstance().clearDiskCache();//清除磁盘缓存

                            int defaultIconRes = Res.mipmap.icon_touxiang;

                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnFail(defaultIconRes)
                                    .showImageForEmptyUri(defaultIconRes)
                                    .cacheInMemory(false)
                                    .cacheOnDisk(false)
                                    .displayer(new RoundedBitmapDisplayer(AppContext.dip2px(26*2)))
                                    .build();

                            uiLImageView.setImageObject(selectPhotoPath,options);

                        } catch (OutOfMemoryError e){
                            e.printStackTrace();
                        }


                    } else {
                        uiLImageView.setImageResource(Res.mipmap.icon_touxiang);
                        toastShow("选择头像失败,请重试");
                    }


                }
            }
        } else if (requestCode == requestCodeYzModifyEditActivity){
            // Only a RESULT_OK return with an EditInit of tag 1 changes the nickname view; the
            // cached owner is not touched until the save succeeds.
            if (resultCode == RESULT_OK){
                Serializable obj = data.getSerializableExtra("EditInit");
                if (obj != null && obj instanceof YzModifyEditActivity.EditInit){
                    YzModifyEditActivity.EditInit editInit = (YzModifyEditActivity.EditInit) obj;
                    if (editInit.tag == 1){
                        nameClearEditText.setText(editInit.valueNew);
                    }
                }
            }
        } else if(requestCode == requestCodeResetPhoneActivity){
            // The new number replaces the unmasked field and the masked view at once, and the save
            // later compares it against the cached phone.
            if (resultCode == RESULT_OK && data != null){
                String phone = data.getStringExtra("newphone");
                cTelaccToShowBeforeSecret = phone;
                telMMClearEditText.setText(SecretDataManager.getSecretMobile(cTelaccToShowBeforeSecret));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Picks between album (item 0) and camera (item 1); on API 23 and above each choice is opened
     * only after its permissions are granted, otherwise a request is made and
     * onRequestPermissionsResult reopens the choice, while older versions open it straight away.
     */
    private void pulishClassMsg() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setItems(Res.array.homework_selector_photo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (item == 0) {
                        if (ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);

                        } else {
                            open(item);
                        }
                    } else if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        open(item);
                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                    }
                } else {
                    open(item);
                }
            }
        });

        AlertDialog alert = dialog.create();
        // Touching outside the list dismisses the dialog without any choice.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Item 0 starts the album in single-select mode and item 1 starts the camera; any other index
     * does nothing.
     */
    public void open(int item) {

        if (item == 0) {
            Intent intent = new Intent(getActivity(), PhotoAlbumActivity.class);
            intent.putExtra("multiselect",false);

            startActivityForResult(intent, requestCode_select_photo);
        } else if (item == 1) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), PhotoCreaterActivityTests.class);
            startActivityForResult(intent, requestCode_take_photo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // A grant for the storage-only request reopens the album, and an empty result array,
            // as after a cancel, counts as denied.
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    open(0);
                } else {
                    toastShow("Permission Denied");
                }
                break;
            }
            // Request code 7 comes only from the camera choice, so a grant reopens the camera.
            // Both results, storage and camera, must be granted.
            case MY_PERMISSIONS_REQUEST_CALL_PHONE2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    open(1);
                } else {
                    toastShow("Permission Denied");
                }
                break;
            }
        }
        // The superclass receives every permission result after the local handling, including
        // request codes not handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    /**
     * Joins the head directory and the name, for example "big_tmp.jpg" becomes the album path
     * followed by "/headIcon/big_tmp.jpg"; it does not create the directory.
     */
    public static String bigIconPath(String name){
        String directory = getDefaultHeadDirectory();
        return directory + "/" + name;
    }

    public static String getDefaultHeadDirectory(){

        // The head directory is the photo album's default path with "/headIcon" appended.
        String savePath = PhotoCreaterActivityTests.getDefaultPhotoAlbumPath() + "/headIcon";

        return savePath;

    }

    /**
     * Records the source and starts the crop activity with source and destination extras; its
     * result returns under requestCode_crop_photo.
     */
    private void cropImage(String sourcePath, String destPath) {

        photoGetedPath = sourcePath;
        Intent intent = new Intent(this, CilpActivity.class);
        intent.putExtra("source",sourcePath);
        intent.putExtra("dest",destPath);

        startActivityForResult(intent, requestCode_crop_photo);
    }

    /**
     * RESULT_OK tells the calling screen that the profile was saved before this screen closes.
     */
    public void sendSuccess(){
        setResult(RESULT_OK);
        finish();
    }

    /**
     *
     * @param showNotNeedSend 是否提醒 不需要重新发送
     * @param forceSend 是否 强制发送
     */
    @SuppressWarnings({ "rawtypes", "serial" })
    public void updateOwnerInfo( boolean showNotNeedSend, boolean forceSend) {

        // Each early return dismisses the progress dialog first, so a failed check never leaves it
        // showing.
        if (!MemData.getInstance().getLoginState()) {
            CustomProgressDialog.dismissDialog();
            toastShow("请输先登录系统");
            return;
        }

        CustomProgressDialog.showDialog(getContext(),"正在发送信息...");

        // The nickname comes from the view, but the phone comes from the unmasked field, because
        // the view holds only the masked text.
        final String cUsername = nameClearEditText.getText().toString();
        final String cTelacc = cTelaccToShowBeforeSecret;

        TblCommunityUser tblCommunityUser = MemData.getInstance().getTblOwner();
        String sex = tblCommunityUser.getcSex();
        String nowUserName = tblCommunityUser != null ? tblCommunityUser.getcUserName() : "";
        String nowTelacc = tblCommunityUser != null ? tblCommunityUser.getcTel() : "";


        // For example, with the cached nickname "Tom" unchanged and a new phone returned from the
        // reset screen, the phone comparison fails and the change flag is set.
        if (!cUsername.equals(nowUserName)
                || !cTelacc.equals(nowTelacc)){

            changedUserInfoFlag = true;
        }

        // The request proceeds only when something changed or the caller forces it; otherwise the
        // method ends with a toast and sends nothing.
        if (changedUserInfoFlag || forceSend){

        } else {
            if (showNotNeedSend){
                CustomProgressDialog.dismissDialog();
                toastShow("当前信息无需重新保存");

            } else {

                CustomProgressDialog.dismissDialog();
                toastShow("修改成功");
            }
            return;
        }

        this.sendUserInfoFlag = false;

        TDoorUcExtend tDoorUcExtend = new TDoorUcExtend();

        long time = MemData.getInstance().loginData.getcCreatetime();
        LoginResultData.UserExt userExt = MemData.getInstance().loginData.getUserExt();
        // The record id comes from the login's user extension; a missing extension aborts with a
        // prompt to log in again.
        tDoorUcExtend.setId(userExt != null ? userExt.getId() : 0);

        if (userExt == null){
            CustomProgressDialog.dismissDialog();
            toastShow("请重新登录，再修改");
            return;
        }

        int Id = MemData.getInstance().loginData.getId();

        TDoorUcUserinfo tDoorUcUserinfo = new TDoorUcUserinfo();
        tDoorUcUserinfo.setId(Id);
        tDoorUcUserinfo.setcTelacc(MemData.getInstance().loginData.getcTelacc());
        tDoorUcUserinfo.setcCreatetime(new Date(time));


        // All extension fields are copied in bulk before nickname, phone, heads and sex are set,
        // because copying after them would overwrite the edited values.
        final Map<String, String> map = userExt.toStringMap();

        DBIndenty.setValuesFromMap(tDoorUcExtend, map);
        tDoorUcExtend.setcNickname(cUsername);
        tDoorUcExtend.setcContactphone(cTelacc);

        // Head URLs come from a fresh upload when there is one, otherwise the existing ones are
        // sent back unchanged.
        if (ownerCommunity != null){
            tDoorUcExtend.setcBighead(ownerCommunity.getcBighead());
            tDoorUcExtend.setcMidhead(ownerCommunity.getcMidhead());
            tDoorUcExtend.setcSmallhead(ownerCommunity.getcSmallhead());
        } else {
            tDoorUcExtend.setcBighead(userExt.getcBighead());
            tDoorUcExtend.setcMidhead(userExt.getcMidhead());
            tDoorUcExtend.setcSmallhead(userExt.getcSmallhead());
        }

        tDoorUcUserinfo.setcLastip("");

        tDoorUcExtend.setcSex(sex);

        tDoorUcUserinfo.setUserExt(tDoorUcExtend);
        // On a response that CommonServer.isSuccess accepts, the cached owner gets the new phone,
        // name and, after an upload, head icons; the cache is then persisted and the screen
        // finishes. Any other outcome, including null data, shows a failure toast and keeps the
        // screen open for a retry.
        DataManagerInterface dataListener = (new DataManagerInterface() {

            @SuppressWarnings("rawtypes")
            public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {

                boolean flag = false;
                if (data != null) {
                    Map mapData = (Map) data;
                    if (CommonServer.isSuccess(mapData)) {
                        flag = true;

                        CustomProgressDialog.dismissDialog();
                        sendUserInfoFlag = true;

                        TblCommunityUser tblCommunityUser = MemData.getInstance().getTblOwner();
                        if (tblCommunityUser != null){
                            tblCommunityUser.setcTel(cTelacc);
                            tblCommunityUser.setcUserName(cUsername);

                            if (ownerCommunity != null){
                                tblCommunityUser.setHeadIcon(ownerCommunity.getcSmallhead(),ownerCommunity.getcMidhead(),ownerCommunity.getcBighead());
                            }
                        }
                        // The owner record is written back to the login cache even when no owner
                        // was cached.
                        MemData.getInstance().setCacheXiaoQuLoginData(tblCommunityUser, true);
                        toastShow("修改成功");
                        sendSuccess();
                    }
                }
                if (!flag){
                    CustomProgressDialog.dismissDialog();
                    toastShow("修改失败,请重试");
                }
            }

            @Override
            public void onGetHttpHanler(HttpHandler httphHandler,Object tag, long requestTime){
            }

        });
        // Both progress callbacks return null; this method shows and dismisses its own dialog.
        CommonServer.WebProgressInterface progressListener = new CommonServer.WebProgressInterface() {
            @Override
            public Object onShowMsg() {
                return null;
            }

            @Override
            public Context onContext() {
                return null;
            }
        };

        YzPhoneServer.updateOwnerInfo(tDoorUcUserinfo, Map.class, dataListener, progressListener, true);
    }


    /**
     * Uploads the cropped avatar as a single file; without a login it only shows a toast, and
     * without a cached owner it sends nothing and shows no dialog.
     */
    public void postFile(){

        if (!MemData.getInstance().getLoginState()) {
            toastShow("请先登录系统");
            return;
        }

            final ArrayList<File> files = new ArrayList<>();
            File f = new File(selectPhotoPath);
            f.length();
            files.add(f);

        final TblCommunityUser tblCommunityUser = MemData.getInstance().getTblOwner();
        if (tblCommunityUser != null){
            CustomProgressDialog.showDialog(getContext(),"图片正在上传中...");
            // The file is sent under the form field "headImage"; the callback parses the response
            // and, on success, starts the profile update.
            CommonServer.postFile(files, "headImage", Map.class, new DataManagerInterface() {


                @Override
                public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {

                    boolean flag = false;
                    if (data != null) {

                        try {
                            Map mapData = (Map) data;
                            Object code = mapData.get("code");
                            // The upload counts as successful only when the code entry equals
                            // "0000" and the url entry contains a comma.
                            if ("0000".equals(code)) {

                                if (mapData.containsKey("url")) {
                                    String url = String.valueOf(mapData.get("url"));

                                    if (url != null && url.contains(",")){

                                        sendPhotoFlag = true;

                                        flag = true;
                                        CustomProgressDialog.showDialog(getContext(),"图片上传完成");

                                        // The comma-separated URLs map in order to big, middle and
                                        // small heads; for example "a,b,c" gives a, b and c, while
                                        // "a,b" leaves the small head empty.
                                        String[] urls = url.split(",");
                                        String cBighead = urls.length>0?urls[0]:"";
                                        String cMidhead = urls.length>1?urls[1]:"";
                                        String cSmallhead = urls.length>2?urls[2]:"";

                                         ownerCommunity = new TDoorOwnerCommunity();
                                        // The cached owner's id is cast to Integer, so a value of
                                        // any other type throws, which the catch below turns into
                                        // the failure toast.
                                        ownerCommunity.setId((Integer) tblCommunityUser.getId());
                                        ownerCommunity.setcBighead(cBighead); //大头像
                                        ownerCommunity.setcMidhead(cMidhead);
                                        ownerCommunity.setcSmallhead(cSmallhead);

                                        // The update is forced so that the new head URLs are sent
                                        // even when the nickname and phone are unchanged.
                                        updateOwnerInfo(false,true);

                                    }
                                }
                            }
                        } catch (Exception ex){
                            // Any exception while reading the response leaves the flag false, so
                            // the failure toast below is shown.
                            ex.printStackTrace();
                        }
                    }

                    if (!flag){
                        CustomProgressDialog.dismissDialog();
                        toastShow("图片上传失败,请重试");
                    }

                }

                @Override
                public void onGetHttpHanler(HttpHandler httphHandler,Object tag, long requestTime){
                }
            },new CommonServer.WebProgressInterface() {
                @Override
                public Context onContext() {
                    return null;
                }
                @Override
                public Object onShowMsg() {
                    return null;
                }
            },true);
        }



    }


}
