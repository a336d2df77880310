/*
 * Short-lived activity started from update notifications. It reads an action type and an APK path
 * from its launch intent. It then either starts a download-and-install through MemData.loadApkEx
 * or opens the system package installer on the file. It finishes itself in onCreate in every case,
 * so it never stays on screen.
 */
package apphelper.notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import app.data.MemData;

import apphelper.tools.FileManager;

import java.io.File;

/**
 * 安装帮助器
 */
public class MyUpdateInstall extends Activity {
  public static final String  doTypekey="type";
  public static final int doType_install=0;
  public static final int doType_download=1;// 下载 并就地安装
  public static final String  apkPathKey="apkPath";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      try {
          if(getIntent()!=null&&getIntent().hasExtra(doTypekey)) {
              // A missing or unknown type defaults to -1 and matches neither branch.
              int type = getIntent().getIntExtra(doTypekey, -1);
              String apkPath=getIntent().getStringExtra(apkPathKey);
              if (doType_download == type) {
                  // 下载并就地安装
                  MemData.loadApkEx(apkPath,false,null,true);
              } else if (type == doType_install){
                  File mApkFile = new File(apkPath);
                  Intent notify_Intent = new Intent(Intent.ACTION_VIEW);
                  notify_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  // getUriForFile needs a FileProvider whose authority is the package name plus
                  // ".fileprovider" and whose paths cover the APK; otherwise it throws and the
                  // catch below swallows the error.
                  Uri apkuri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mApkFile);
                  // From API 24 the MIME type is fixed to the package-archive type; older systems
                  // take it from FileManager.getMIMEType.
                  if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                      notify_Intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                      notify_Intent.setDataAndType(apkuri,"application/vnd.android.package-archive");
                  }else{
                      notify_Intent.setDataAndType(apkuri, FileManager.getMIMEType(mApkFile));
                  }
                  startActivity(notify_Intent);
              }
          }
      }catch (Exception e){
          e.printStackTrace();
      }
      // Reached after either branch and after a caught exception alike.
      finish();
  }
}
