/*
 * Lets the user edit the server address from an IP and port view and keeps it in ShareDataHelper
 * under "test_HttpAddress". getTestHttpAddress reads the stored value back, or a fixed default URL
 * when nothing is stored. isEnableSetIp caches its package-metadata check in static fields, so the
 * result holds for every instance until the class is reloaded.
 */
package app.module.activity.user;

import android.os.Bundle;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import apphelper.IpControllerView.IpControllerView;

import applictioncontext.AppContext;
import applictioncontext.Res;

import net.valteren.dbafinal.helper.ShareDataHelper;
import net.valteren.utils.commonutils.AppVersionsUtils;

public class IpSetActivity  extends BaseActivity {
    CommonToolBar commonToolBar;
    IpControllerView ipControllerView;
    /**
     * Static, so the cached result and the "already checked" mark are shared by all instances.
     */
    static boolean enableSetIp=false;
    static boolean hadChecked=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during view setup is printed and the activity stays open with whatever
        // setup finished.
        try {
            setContentView(Res.layout.activity_ipset);
            commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
            commonToolBar.setBarMode(1);
            ipControllerView = (IpControllerView) findViewById(Res.id.ipControllerView);
            commonToolBar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (commonToolBar.commonToolRightLayout == v) {
                        setTestHttpAddress("http://" + ipControllerView.getIPaddr() + ":" + ipControllerView.getIPport() + "/transfer/");
                    }
                    // Reached for every toolbar click, so the left button and a confirmed save
                    // both leave the screen.
                    onBackPressed();
                }
            });
            commonToolBar.setTitle("修改ip");
            commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
            commonToolBar.setRightText("确定");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Only builds whose package metadata is "test" may change the server address; checked once
    public static boolean isEnableSetIp(){
        if(!hadChecked) {
            // Marked before the lookup, so if the lookup throws it is not retried and the result
            // stays false.
            hadChecked=true;
            try{
                AppVersionsUtils.AppStruct appStruct=AppVersionsUtils.getPackageVersion(AppContext.getInstance());
                if(appStruct.my_mete_data!=null){
                    // Compared through toString, so metadata of any type whose string form is
                    // "test" enables editing.
                    if("test".equals(appStruct.my_mete_data.toString())){
                        enableSetIp=true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return enableSetIp;
    }
    public static String getTestHttpAddress(){
        Object temp=ShareDataHelper.getObject("test_HttpAddress");
        if(temp!=null){
            return temp.toString();
        }else{
            return "http://center.app-server.example/transfer/";
        }
    }
    public static String setTestHttpAddress(String address){
        // Returns the text form of the Boolean from setObject, or "" when it is null; the click
        // handler ignores this value.
        Boolean temp=ShareDataHelper.setObject("test_HttpAddress",address);
        if(temp!=null){
            return temp.toString();
        }else{
            return "";
        }
    }
}
