/*
 * Builds a fixed set of twelve labelled condition toggles inside a root view and keeps their
 * selected state in step with a list of TDoorDisease objects. init binds the views and sets their
 * labels, and in edit mode it attaches the shared clickListener to each inner clickLayout.
 * setDiseases stores the list and marks each layout selected when a disease with the same name,
 * ignoring case, has sick equal to "1". A click toggles the layout and writes "1" or "0" back into
 * the matching disease object. Both paths share the diseases field, so clicks do nothing until
 * setDiseases has supplied a list.
 */
package app.module.activity.mainactivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorDisease;

import java.util.List;

import net.tsz.afinal.utils.FieldUtils;

public class CareFormJKMsg {
   /**
    * Each outer view is one button that is expected to contain a child with id textView and a
    * child with id clickLayout.
    */
   View jkcheckButton1,jkcheckButton2,jkcheckButton3,jkcheckButton4,jkcheckButton5,jkcheckButton6,jkcheckButton7,jkcheckButton8,jkcheckButton9,jkcheckButton10,jkcheckButton11,jkcheckButton12;
   View jkclickLayout1,jkclickLayout2,jkclickLayout3,jkclickLayout4,jkclickLayout5,jkclickLayout6,jkclickLayout7,jkclickLayout8,jkclickLayout9,jkclickLayout10,jkclickLayout11,jkclickLayout12;

    /**
     * The getters hand out the inner click layouts, which hold the selected state; they stay null
     * until init has run.
     */
    public View getJkclickLayout1() {
        return jkclickLayout1;
    }

    public View getJkclickLayout2() {
        return jkclickLayout2;
    }

    public View getJkclickLayout3() {
        return jkclickLayout3;
    }

    public View getJkclickLayout4() {
        return jkclickLayout4;
    }

    public View getJkclickLayout5() {
        return jkclickLayout5;
    }

    public View getJkclickLayout6() {
        return jkclickLayout6;
    }

    public View getJkclickLayout7() {
        return jkclickLayout7;
    }

    public View getJkclickLayout8() {
        return jkclickLayout8;
    }

    public View getJkclickLayout9() {
        return jkclickLayout9;
    }

    public View getJkclickLayout10() {
        return jkclickLayout10;
    }

    public View getJkclickLayout11() {
        return jkclickLayout11;
    }

    public View getJkclickLayout12() {
        return jkclickLayout12;
    }

    /**
     * Every jkcheckButton id must exist under rootView, because each result is dereferenced right
     * away. With edit false, the labels are shown but nothing reacts to clicks.
     */
    public void init(View rootView, boolean edit) {
     jkcheckButton1  =rootView.findViewById(R.id.jkcheckButton1);
    jkcheckButton2  =rootView.findViewById(R.id.jkcheckButton2);
     jkcheckButton3 =rootView.findViewById(R.id.jkcheckButton3);
    jkcheckButton4  =rootView.findViewById(R.id.jkcheckButton4);
     jkcheckButton5 =rootView.findViewById(R.id.jkcheckButton5);
        jkcheckButton6 =rootView.findViewById(R.id.jkcheckButton6);
       jkcheckButton7  =rootView.findViewById(R.id.jkcheckButton7);
        jkcheckButton8 =rootView.findViewById(R.id.jkcheckButton8);
        jkcheckButton9 =rootView.findViewById(R.id.jkcheckButton9);
        jkcheckButton10 =rootView.findViewById(R.id.jkcheckButton10);
        jkcheckButton11  =rootView.findViewById(R.id.jkcheckButton11);
        jkcheckButton12   =rootView.findViewById(R.id.jkcheckButton12);

        // The search starts at each button rather than at rootView, because all twelve share the
        // clickLayout id and a root-level lookup would return only the first match.
        jkclickLayout1 = jkcheckButton1.findViewById(R.id.clickLayout);
        jkclickLayout2 =jkcheckButton2.findViewById(R.id.clickLayout);
        jkclickLayout3 =jkcheckButton3.findViewById(R.id.clickLayout);
        jkclickLayout4 =jkcheckButton4.findViewById(R.id.clickLayout);
        jkclickLayout5 =jkcheckButton5.findViewById(R.id.clickLayout);
        jkclickLayout6 =jkcheckButton6.findViewById(R.id.clickLayout);
        jkclickLayout7 =jkcheckButton7.findViewById(R.id.clickLayout);
        jkclickLayout8 =jkcheckButton8.findViewById(R.id.clickLayout);
        jkclickLayout9 =jkcheckButton9.findViewById(R.id.clickLayout);
        jkclickLayout10 =jkcheckButton10.findViewById(R.id.clickLayout);
        jkclickLayout11 =jkcheckButton11.findViewById(R.id.clickLayout);
        jkclickLayout12 =jkcheckButton12.findViewById(R.id.clickLayout);


        ((TextView)jkcheckButton1.findViewById(R.id.textView)).setText("高血脂");
        ((TextView)jkcheckButton2.findViewById(R.id.textView)).setText("高血压");
        ((TextView)jkcheckButton3.findViewById(R.id.textView)).setText("脑血栓");
        ((TextView)jkcheckButton4.findViewById(R.id.textView)).setText("脑梗塞");
        ((TextView)jkcheckButton5.findViewById(R.id.textView)).setText("糖尿病");
        ((TextView)jkcheckButton6.findViewById(R.id.textView)).setText("冠心病");
        ((TextView)jkcheckButton7.findViewById(R.id.textView)).setText("心梗");
        ((TextView)jkcheckButton8.findViewById(R.id.textView)).setText("老年痴呆症");
        ((TextView)jkcheckButton9.findViewById(R.id.textView)).setText("类风湿性关节炎");
        ((TextView)jkcheckButton10.findViewById(R.id.textView)).setText("慢性肾功能衰竭");
        ((TextView)jkcheckButton11.findViewById(R.id.textView)).setText("帕金森病");
        ((TextView)jkcheckButton12.findViewById(R.id.textView)).setText("风湿性关节炎");

        // Selection can change through clicks only in edit mode; otherwise only setDiseases
        // changes it.
        if(edit){
            jkclickLayout1.setOnClickListener(clickListener);
            jkclickLayout2.setOnClickListener(clickListener);
            jkclickLayout3.setOnClickListener(clickListener);
            jkclickLayout4.setOnClickListener(clickListener);
            jkclickLayout5.setOnClickListener(clickListener);
            jkclickLayout6.setOnClickListener(clickListener);
            jkclickLayout7.setOnClickListener(clickListener);
            jkclickLayout8.setOnClickListener(clickListener);
            jkclickLayout9.setOnClickListener(clickListener);
            jkclickLayout10.setOnClickListener(clickListener);
            jkclickLayout11.setOnClickListener(clickListener);
            jkclickLayout12.setOnClickListener(clickListener);
        }

    }
   /**
    * v is the clicked clickLayout, so textView must be a descendant of it for findViewById to find
    * the label. If diseases is null or no name matches, the click changes nothing, not even the
    * highlight.
    */
   public View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            TextView textView = v.findViewById(R.id.textView);
            String name = textView.getText().toString();
            TDoorDisease find = null;
            if(diseases != null){
                for(int i = 0; i < diseases.size(); i++){
                    TDoorDisease disease = diseases.get(i);
                    boolean f =false;
                    // Every branch tests the same comparison, so f is true exactly when the label
                    // equals the disease's cName, ignoring case.
                    if(name.equalsIgnoreCase(disease.getcName())) {
                        f = true;
                    }else if(name.equalsIgnoreCase(disease.getcName())){
                        f = true;
                    }else if(name.equalsIgnoreCase(disease.getcName())){
                        f = true;
                    }else if(name.equalsIgnoreCase(disease.getcName())){
                        f = true;
                    }else if(name.equalsIgnoreCase(disease.getcName())){
                        f = true;
                    }else if(name.equalsIgnoreCase(disease.getcName())){
                        f = true;
                    }else if(name.equalsIgnoreCase(disease.getcName())){
                        f = true;
                    }else if(name.equalsIgnoreCase(disease.getcName())){
                        f = true;
                    }else if(name.equalsIgnoreCase(disease.getcName())){
                        f = true;
                    }else if(name.equalsIgnoreCase(disease.getcName())){
                        f = true;
                    }
                    // The loop stops at the first matching entry, so only that entry is updated if
                    // names repeat.
                    if(f){
                        find = disease;
                        break;
                    }
                }
            }
            // The state is flipped first and then written back, for example: unselected, click,
            // selected true, setSick("1").
            if(find != null){
                v.setSelected(!v.isSelected());
                find.setSick(v.isSelected()?"1":"0");
            }
        }
    };

    /**
     * The reference is stored as given, so setSick calls from clicks change the caller's own
     * objects.
     */
    List<TDoorDisease> diseases;
    /**
     * A null list is stored but leaves every layout's current selection as it was.
     */
    public void setDiseases(List<TDoorDisease> diseases) {
        this.diseases = diseases;
        if(diseases != null){
            try {
                // jkclickLayout1..jkclickLayout12 are looked up by field name
                for (int i = 1; i < 13; i++) {
                    // The layouts are read back by field name, with i from 1 to 12 giving
                    // jkclickLayout1 to jkclickLayout12. Renaming those fields would make this
                    // lookup fail, and the failure would land in the catch below.
                    Object o = FieldUtils.getFieldValue(this, "jkclickLayout" + i);
                    // A layout that is null or not a ViewGroup is skipped and keeps its previous
                    // state.
                    if(o != null && o instanceof ViewGroup){
                        View v  =((ViewGroup)o).findViewById(R.id.textView);
                        ((ViewGroup)o).setSelected(false);
                        String name = ((TextView)v).getText().toString();
                        // No break here, so every entry is checked. Any entry with the same name
                        // and sick "1" selects the layout, and a later duplicate with "0" does not
                        // clear it.
                        for(int j = 0; j < diseases.size(); j++){
                            TDoorDisease disease = diseases.get(j);
                            if(name.equalsIgnoreCase(disease.getcName())){
                                if("1".equalsIgnoreCase(disease.getSick())) {
                                    ((ViewGroup) o).setSelected(true);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged, so layouts handled before the failure keep their new
                // state and the rest keep their old one.
                e.printStackTrace();
            }
        }
    }
}
