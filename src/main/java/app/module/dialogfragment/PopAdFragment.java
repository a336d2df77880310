/*
 * Shows a full-width, centered pop-up carousel of advertisement images, and builds the list of
 * items for it from the server's alert feed. The static getMyAlert reads the logged-in owner from
 * MemData, requests that owner's alerts, filters them by display rule and passes the surviving
 * media maps to a callback. newInstance stores such maps in the arguments. onCreateDialog copies
 * them into datas, which backs a horizontal RecyclerView whose pages each show one image, a close
 * button and an action button. Each view holder computes the image size into the shared fields dh
 * and ih, which binding and the handler then use to place a page indicator under the image.
 */
package app.module.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.sqggpage.SqggActivity;

import apphelper.ctrlrecylerview.otherlayout.CenterScrollListener;
import apphelper.ctrlrecylerview.otherlayout.GalleryLayoutManager;

import applictioncontext.AppContext;
import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.elbebex.transfer.common.door.req.GetMyAlertReq;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.zhouwei.indicatorview.CircleIndicatorView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

public class PopAdFragment extends DialogFragment {

    /**
     * Optional listener called from onDismiss after pending indicator messages are cleared; null
     * means nothing is notified.
     */
    DialogInterface.OnDismissListener dismissListener = null;
    /**
     * Backing list for the adapter and the indicator count, filled from the arguments in
     * onCreateDialog; each entry is one carousel page.
     */
    ArrayList<Map<String,Object>> datas=new ArrayList<>();

    /**
     * Packs what onCreateDialog reads back. A null title is left out of the bundle, while items is
     * stored even when null, in which case the dialog starts with no pages. Because they are
     * fragment arguments, both survive fragment recreation.
     */
    public static PopAdFragment newInstance(String title, ArrayList<Map<String,Object>> items) {
        PopAdFragment f = new PopAdFragment();
        Bundle args = new Bundle();
        if (title != null)
            args.putString("title", title);
        args.putSerializable("items",items);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Stretches the dialog window to the full display width in pixels while keeping the
            // height the window already has; any exception here, such as no activity or dialog
            // yet, dismisses the dialog.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().setLayout(
                    dm.widthPixels,
                    getDialog().getWindow()
                            .getAttributes().height);

        } catch (Exception e) {
            this.dismiss();
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    /**
     * Page indicator under the current image; kept invisible until its top margin has been set by
     * onBindViewHolder or the handler.
     */
    CircleIndicatorView mIndicatorView;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the bottom_dialog style. Everything after this is wrapped, so a failure in reading
        // arguments or building views is only logged and the bare dialog is still returned.
        Dialog result= new Dialog(getActivity(), Res.style.bottom_dialog);
        try {
            Bundle argument=getArguments();
            if(argument!=null){
                String title=argument.getString("title");
                ArrayList<Map<String,Object>> items=(ArrayList<Map<String,Object>>)argument.getSerializable("items");
                if(items!=null){
                    // datas must be filled before the adapter and the indicator count are set up
                    // below, since both read its size.
                    datas.addAll(items);
                }
            }
            View content = View.inflate(getActivity(), Res.layout.pop_ads_fragment_layout2, null);
            // Android requires window features to be requested before setContentView, which
            // follows a few steps later.
            result.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Taps outside do not close the dialog; the close button on each page dismisses it.
            result.setCanceledOnTouchOutside(false);
            Window window= result.getWindow();
            WindowManager.LayoutParams wlp =window.getAttributes();
            wlp.gravity= Gravity.CENTER;

            // Full width with zero decor padding lets the carousel span the screen; onStart
            // repeats the width in pixels once the window exists.
            wlp.width= WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setPadding(0,0,0,0);
            window.setAttributes(wlp);
            result.setContentView(content);

            RecyclerView recyclerView=(RecyclerView)content.findViewById(Res.id.recyclerView);
            // 0: horizontal orientation
            galleryLayoutManager =new GalleryLayoutManager(getContext(), 0);

            // The adapter later asks this manager for the centered position to decide which row
            // moves the indicator.
            recyclerView.setLayoutManager(galleryLayoutManager);
            recyclerView.addOnScrollListener(new CenterScrollListener());
            Adapter adapter=new Adapter();
            recyclerView.setAdapter(adapter);

            mIndicatorView=(CircleIndicatorView)content.findViewById(Res.id.indicator_view);
            // Hidden until its margin has been computed from the image height; the count matches
            // the number of pages.
            mIndicatorView.setVisibility(View.INVISIBLE);
            mIndicatorView.setCount(datas.size());

            // Built after the adapter is attached, which works because rows are bound only on a
            // later layout pass, by then options is set. Loading and failure both show the same
            // placeholder image.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .showImageOnLoading(Res.mipmap.image_loading)
                    .showImageOnFail(Res.mipmap.image_loading)
                    .build();

        }catch (Exception err){
            err.printStackTrace();
        }
        return  result;
    }
    /**
     * Receives the filtered alert items: null when no request was sent or the feed's list was
     * missing or empty, otherwise a list that may be empty.
     */
    public interface GetMyAlertInterface{
        void onGetDatas(ArrayList<Map<String,Object>> datas  );
    }
    /**
     * Sends the request only when MemData reports a login and holds an owner record; flag then
     * becomes true and answering is left to the response handler. loginflag only decides whether
     * rule-1 alerts pass.
     */
    public static void getMyAlert(boolean loginflag,final GetMyAlertInterface callBack){
        boolean flag=false;
        if(MemData.getInstance().getLoginState()){
            if(MemData.getInstance().getTblOwner()!=null) {
                GetMyAlertReq req = new GetMyAlertReq();
                // The owner id is cast to Integer, so getId has to return one here.
                int ownerid = (Integer) MemData.getInstance().getTblOwner().getId();
                req.setOwnerid(ownerid);
                req.setOrgid(MemData.getInstance().getTblOwner().getOrgid());
                flag=true;

                YzPhoneServer.getMyAlert(req, Map.class, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler hp, Object tag, long lngFlag) {
                    }

                    @Override
                    public void onGetData(Object data, int errormode, String error, Object tag, long lngFlag) {
                        // items stays null unless the response has a non-empty list, so the
                        // callback can tell nothing returned from nothing passing the rules (an
                        // empty list).
                        ArrayList<Map<String,Object>> items=null;
                        try {
                            if(data!=null){
                                Map map=(Map)data;
                                List list=(List)map.get("list");
                                if(list!=null && list.size()>0){
                                    items=new ArrayList<>();
                                    Date now=new Date();
                                    // A cast failure on any entry, such as a non-string id or a
                                    // non-map media element, jumps to the catch below, and the
                                    // callback still gets the items gathered so far.
                                    for(int i=0;i<list.size();i++){
                                        Map item=(Map)list.get(i);
                                        Object crule=item.get("cRule");
                                        // String.valueOf makes an Integer or String cRule compare
                                        // the same way below, and turns a missing one into "null",
                                        // which matches no rule.
                                        String srule=String.valueOf(crule);
                                        String sid=(String)item.get("id");
                                        String stype=(String)item.get("cType");
                                        String cQuestionid=(String)item.get("cQuestionid");
                                        String cName=(String)item.get("cName");//活动名称
                                        boolean flag=false;
                                        // The last show time is kept in ShareDataHelper under the
                                        // alert id and compared by local year, month and day. For
                                        // example, shown yesterday at 23:59 and checked today at
                                        // 00:01, the day differs, so the alert passes and the
                                        // stored time becomes now.
                                        if("0".equalsIgnoreCase(srule)){
                                            //一天只显示一次
                                            //判断上一次显示的时间，如果不等于当前时间，就显示
                                            flag=true;
                                            Object objtime=ShareDataHelper.getObject(sid);
                                            if(objtime!=null && objtime instanceof Long){
                                                Date cache=new Date((Long)objtime);
                                                if(now.getYear()==cache.getYear()&&now.getMonth()==cache.getMonth()&&now.getDate()==cache.getDate()){
                                                    flag=false;
                                                }
                                            }
                                            // The time is stored as soon as the rule passes,
                                            // before media is checked, so an alert without usable
                                            // media still uses up that day's showing.
                                            if(flag){
                                                ShareDataHelper.setObject(sid,now.getTime());
                                            }
                                        }else if("1".equalsIgnoreCase(srule) && loginflag){
                                            flag=true;
                                        }else if("3".equalsIgnoreCase(stype)){
                                            flag=true;
                                        }
                                        if(flag){
                                            // One map per alert becomes a page: the first element
                                            // of a media list, or the media map itself. The
                                            // alert's type, questionnaire id and name are copied
                                            // into it as item_type, cQuestionid and p_cName, which
                                            // the click handler reads back.
                                            boolean flagTemp=false;
                                            Object media=item.get("media");
                                            if(media!=null){
                                                if(media instanceof  List ){
                                                    if(((List)media).size()>0){
                                                        Map mediaItem=(Map)((List)media).get(0);
                                                        mediaItem.put("item_type",stype);
                                                        if(cQuestionid!=null){
                                                            mediaItem.put("cQuestionid",cQuestionid);
                                                        }
                                                        if(cName!=null){
                                                            mediaItem.put("p_cName",cName);
                                                        }
                                                        items.add(mediaItem);

                                                        flagTemp=true;
                                                    }

                                                }
                                                if(media instanceof Map){
                                                    ((Map)media).put("item_type",stype);
                                                    if(cQuestionid!=null){
                                                        ((Map)media).put("cQuestionid",cQuestionid);
                                                    }
                                                    if(cName!=null){
                                                        ((Map)media).put("p_cName",cName);
                                                    }
                                                    items.add((Map) media);

                                                    flagTemp=true;
                                                }

                                            }
                                            // A type-3 alert without usable media still gets a
                                            // page: a new map whose empty cUrl binding passes to
                                            // the image loader without the FILESITE prefix.
                                            if("3".equalsIgnoreCase(stype) && flagTemp==false){
                                                Map<String,Object> mediaItem=new HashMap<>();
                                                mediaItem.put("cUrl","");
                                                mediaItem.put("item_type",stype);
                                                if(cQuestionid!=null){
                                                    mediaItem.put("cQuestionid",cQuestionid);
                                                }
                                                if(cName!=null){
                                                    mediaItem.put("p_cName",cName);
                                                }
                                                items.add(mediaItem);
                                            }


                                        }


                                    }


                                }
                            }
                        }catch (Exception e){
                            ThrowableExtension.printStackTrace(e);
                        }

                        // Reached on every response, including null data or a failure caught
                        // above.
                        if(callBack!=null){
                            callBack.onGetDatas(items);
                        }


                    }
                }, new CommonServer.WebProgressInterface() {
                    @Override
                    public Context onContext() {
                        return null;
                    }

                    @Override
                    public Object onShowMsg() {
                        return null;
                    }
                }, true);
            }
        }
        // When no request was sent, the callback answers at once with null.
        if(flag==false){
            if(callBack!=null){
                callBack.onGetDatas(null);
            }
        }


    }

    @Override
    public void show(FragmentManager manager, String tag){
        // Adds the fragment with commitAllowingStateLoss, so showing it after the activity has
        // saved its state does not throw; the transaction may then be lost if the activity is
        // restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public void onDismiss(final DialogInterface dialog){
        super.onDismiss(dialog);

        // Clears pending retries so the handler stops repositioning the indicator once the dialog
        // is gone, then notifies the listener.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
    /**
     * Called by each page's close button; it only dismisses.
     */
    public void finishDialog(int resultCode) {
        dismiss();
    }
    //设置对话框关闭侦听器
    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;

    }


    /**
     * Created in onCreateDialog and queried by the adapter for the centered page.
     */
    GalleryLayoutManager galleryLayoutManager;
    DisplayImageOptions options;

    // Places the indicator below the image once it has been measured, retrying until then
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mIndicatorView!=null){
                // Same rule as in onBindViewHolder. space is the gap above and below an image of
                // height ih centered in height dh, and the indicator's bottom edge goes halfway
                // into the lower gap. With dh=1920, ih=1040 and an indicator 30 high, space is 440
                // and topMargin is 1040+440+220-30=1670.
                int space=(dh-ih)/2;
                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mIndicatorView.getLayoutParams();
                int height=mIndicatorView.getHeight();
                if(params.topMargin!= ih+space+ space/2 -height){
                    if(height>0){
                        params.topMargin= ih+space+ space/2 -height;
                        mIndicatorView.setLayoutParams(params);
                        mIndicatorView.setVisibility(View.VISIBLE);
                    }else {
                        // Height 0 means the indicator has not been laid out yet, so this retries
                        // every 100 ms until it has; a margin that already matches ends the loop.
                        handler.sendEmptyMessageDelayed(0,100);
                    }

                }
            }
        }
    };
    /**
     * Serves one page per entry of datas, all of one view type, with the position as id.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page is stretched to fill the RecyclerView's area.
            View view = LayoutInflater.from(parent.getContext()).inflate(Res.layout.pop_ads_fragment_layout, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Map<String,Object> map=datas.get(position);

            // Only the row at the centered position moves the indicator and marks it selected;
            // other rows just load their image. If the indicator has no height yet, the handler
            // takes over after 200 ms.
            int centerPos=galleryLayoutManager.getCurrentPosition();
            if(position==centerPos){
                if(mIndicatorView!=null){
                    int space=(dh-ih)/2;
                    RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mIndicatorView.getLayoutParams();
                    int height=mIndicatorView.getHeight();
                    if(params.topMargin!= ih+space+ space/2 -height){
                        if(height>0){
                            params.topMargin= ih+space+ space/2 -height;
                            mIndicatorView.setLayoutParams(params);
                            mIndicatorView.setVisibility(View.VISIBLE);
                        }else {
                            handler.sendEmptyMessageDelayed(0,200);
                        }
                    }
                }
                mIndicatorView.setSelectPosition(centerPos);
                mIndicatorView.postInvalidate();
            }

            Object obj=map.get("cUrl");

            // A relative cUrl is prefixed with the FILESITE root kept in ShareDataHelper, e.g.
            // root "R/" and "a.png" give "R/a.png". A value starting with "http" is used as is,
            // and without a stored root the relative path goes through unchanged.
            if(obj!=null){
                String  cUrl=(String)map.get("cUrl");

                if(!TextUtils.isEmpty(cUrl) &&!cUrl.startsWith("http") ){
                    Object objRoot= ShareDataHelper.getObject("FILESITE");
                    if(objRoot!=null && objRoot instanceof  String){
                        String root=(String)objRoot;
                        cUrl=root+cUrl;
                    }
                }
                ImageLoader.getInstance().displayImage(cUrl,   new ImageViewAware(((MyViewHolder)holder).backImageView), options);

            }else {
                ((MyViewHolder)holder).backImageView.setImageResource(Res.mipmap.image_loading);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public long getItemId(int position) {

            return position;
        }
        /**
         * Wires the close and action buttons and sizes the image, action button and close button
         * from the screen size; each construction also rewrites the shared dh and ih used to place
         * the indicator.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{

            public ImageView backImageView;
            public View contentView;
            public View closebutton;
            public View button;

            public MyViewHolder(View itemView){
                super(itemView);
                contentView = itemView;

                closebutton=itemView.findViewById(Res.id.closebutton);
                closebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog(0);
                    }
                });
                button=itemView.findViewById(Res.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current layout position to find the tapped item in
                        // datas.
                        int pos=getLayoutPosition();
                        Map<String,Object> map=datas.get(pos);
                        Object obj=map.get("cLink");
                        // With a non-empty cLink, type-3 items replace it with the survey page
                        // built from the questionnaire id, the owner's id and user type from
                        // MemData and source=0; other items open cLink itself. Title order:
                        // p_cName, then the fixed survey label for type 3, then cTitle, else
                        // empty.
                        if(obj!=null ){
                            String cLink=(String)obj;
                            if(!TextUtils.isEmpty(cLink)){
                                String title="";
                                if("3".equalsIgnoreCase(String.valueOf(map.get("item_type")))){
                                    String t="";
                                    int utype=MemData.getInstance().getTblOwner().userType;
                                    int uid=(Integer) MemData.getInstance().getTblOwner().getId();//业主id
                                    String cQuestionid=String.valueOf(map.get("cQuestionid"));//问卷调查id
                                    t="qid="+cQuestionid+"&uid="+uid+"&source=0&utype="+utype;
                                    cLink = "http://survey.example/transfer/survey/question?" + t;
                                }
                                Object p_cname = map.get("p_cName");
                                if(p_cname!=null ){
                                    title=String.valueOf(p_cname);
                                }else{
                                    if("3".equalsIgnoreCase(String.valueOf(map.get("item_type")))) {
                                        title="问卷调查";
                                    }else {
                                        Object objtitle=map.get("cTitle");
                                        if(objtitle!=null ){
                                            title=String.valueOf(objtitle);
                                        }
                                    }
                                }
                                Intent intent =new Intent(getContext(),SqggActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("cLink",cLink);


                                getContext().startActivity(intent);
                            }else {

                                // cLink present but empty: a short toast and no navigation.
                                Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            // No cLink at all: only type-3 items still open, with the same survey
                            // page and p_cName or the survey label as title; other items get an
                            // error toast.
                            if("3".equalsIgnoreCase(String.valueOf(map.get("item_type")))) {
                                String t="";
                                int utype=MemData.getInstance().getTblOwner().userType;
                                int uid=(Integer) MemData.getInstance().getTblOwner().getId();//业主id
                                String cQuestionid=String.valueOf(map.get("cQuestionid"));//问卷调查id
                                t="qid="+cQuestionid+"&uid="+uid+"&source=0&utype="+utype;
                                String cLink = "http://survey.example/transfer/survey/question?" + t;
                                String title="问卷调查";
                                Object p_cname = map.get("p_cName");
                                if(p_cname!=null ){
                                    title=String.valueOf(p_cname);
                                }

                                Intent intent =new Intent(getContext(),SqggActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("cLink",cLink);
                                getContext().startActivity(intent);
                            }else {
                                Toast.makeText(getActivity(),"跳转异常",Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
                backImageView=(ImageView)itemView.findViewById(R.id.backImageView);

                // Image width leaves one close-button width on each side plus 20 dp; height is 4/3
                // of that width. With dw=1080, closeWidth 120 and 60 px for the 20 dp, iw is 780
                // and ih is 1040.
                int closeWidth=AppContext.dip2px(40);
                int dw=getResources().getDisplayMetrics().widthPixels;
                dh =getResources().getDisplayMetrics().heightPixels;
                //动态算出图片的宽高
                int iw=dw-closeWidth*2-AppContext.dip2px(20);
                ih=iw*4/3;

                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(iw,ih);
                params.addRule(RelativeLayout.CENTER_IN_PARENT,  -1);
                backImageView.setLayoutParams(params);


                // The action button is scaled by ratios of a 600 by 800 image: 270/600 of iw wide,
                // 89/800 of ih tall and 80/800 of ih above the image bottom. For iw=780 and
                // ih=1040 that is 351 by 115, raised 104 px, with integer division.
                RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(iw*270/600,ih*89/800);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL,  -1);
                params2.addRule(RelativeLayout.ALIGN_BOTTOM,  R.id.backImageView);
                params2.bottomMargin=ih*80/800;//按钮距离底部的位置
                button.setLayoutParams(params2);

                // The negative right margin pushes the close button fully past the image's right
                // edge, and the top margin raises it by half its size minus 10 px above the image
                // top.
                RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(closeWidth,closeWidth);
                params3.addRule(RelativeLayout.ALIGN_RIGHT,  R.id.backImageView);
                params3.addRule(RelativeLayout.ALIGN_TOP,  R.id.backImageView);
                params3.topMargin=-closeWidth/2+10;
                params3.rightMargin=-closeWidth;
                closebutton.setLayoutParams(params3);
            }
        }
    }
    /**
     * Display height and image height in pixels, written by each MyViewHolder constructor and read
     * when placing the indicator; both stay 0 until the first page view is created.
     */
    int dh=0;
    int ih=0;


}
