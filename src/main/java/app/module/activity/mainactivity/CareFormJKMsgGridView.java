/*
 * Shows a TDoorDisease list as a three-column grid of toggle cells, with each cell highlighted
 * when its disease has sick equal to "1". setDiseases swaps in the list and redraws, and init
 * wires the grid to the adapter. In edit mode, tapping a cell flips that disease's sick value in
 * place and redraws the grid.
 */
package app.module.activity.mainactivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apphelper.gridview.NoScrollGridView;

import applictioncontext.AppContext;
import applictioncontext.Res;

import com.elbebex.server.common.model.TDoorDisease;

import java.util.List;

public class CareFormJKMsgGridView {
    List<TDoorDisease> diseases;
    /**
     * The list reference is kept as given, so grid taps change the caller's objects.
     */
    public void setDiseases(List<TDoorDisease> diseases) {
        this.diseases = diseases;
        try {
            // The adapter is created with the object, so notifying is possible before init. It
            // simply has no grid attached yet.
            typeGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BaseAdapter typeGridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list yields zero cells, so getItem is never called for it.
            int count = 0;
            if(diseases != null){
                count = diseases.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return  diseases.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // A recycled cell is reused; both its text and its selected state are rewritten
                // below, so no stale highlight carries over.
                if(convertView == null){
                    convertView = View.inflate(parent.getContext(), Res.layout.activity_care_form_check_button, null);
                }

                View clickLayout = convertView.findViewById(Res.id.clickLayout);
                TextView textView = convertView.findViewById(Res.id.textView);
                TDoorDisease disease = (TDoorDisease) getItem(position);
                textView.setText(disease.getcName());
                // Only "1", ignoring case, counts as selected; null or any other value shows the
                // cell unselected.
                boolean isSelect="1".equalsIgnoreCase(disease.getSick());
                clickLayout.setSelected(isSelect);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    };

    NoScrollGridView noScrollGridView;
    /**
     * The grid must exist under rootView. Tap handling is attached only when edit is true.
     */
    public void init(View rootView, boolean edit) {
        noScrollGridView = rootView.findViewById(Res.id.noScrollGridView);
        noScrollGridView.setNumColumns(3);
        noScrollGridView.setHorizontalSpacing(AppContext.dip2px(10));
        noScrollGridView.setVerticalSpacing(AppContext.dip2px(5));
        if(edit) {
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TDoorDisease disease = (TDoorDisease) typeGridAdapter.getItem(position);
                    boolean isSelect="1".equalsIgnoreCase(disease.getSick());
                    // The toggle maps "1" to "0" and anything else, including null, to "1".
                    disease.setSick(isSelect ? "0" : "1");
                    typeGridAdapter.notifyDataSetChanged();
                }
            });
        }
        noScrollGridView.setAdapter(typeGridAdapter);
    }


}
