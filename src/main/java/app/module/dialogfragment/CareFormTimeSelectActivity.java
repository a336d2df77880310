/*
 * Shows a grid of time labels and returns the picked start and end labels to the calling activity
 * as a result intent. onCreate reads the mode, the initial labels, an optional label list and the
 * bound positions from the launching intent. It maps the initial labels to grid positions and
 * wires one of two input paths. In mode 0, dragging across the grid sets a range and the header's
 * right button confirms it; in any other mode, a single tap on an allowed cell confirms at once.
 * Both paths write startPosition and endPosition, which MyAdater reads to colour each cell and
 * addSuceess turns back into labels.
 */
package app.module.dialogfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import apphelper.gridview.NoScrollGridView;

import applictioncontext.Res;

import java.util.ArrayList;

public class CareFormTimeSelectActivity extends Activity {

    /**
     * Intent extra keys. The mode, start and end keys are read from the launching intent and
     * reused for the same values in the result intent.
     */
    public static final  String key_title = "title";
    public static final  String key_select_start = "start";
    public static final  String key_select_end = "end";
    public static final  String key_select_mode = "mode";
    public static final  String key_select_datas = "datas";
    public static final  String key_select_bound_start_postion = "bound_start_postion";
    public static final  String key_select_bound_end_postion = "bound_end_postion";
    String title;
    String select_start;
    String select_end;
    /**
     * 0 selects drag-range mode and any other value selects single-tap mode, though only 1 gets
     * the tap-mode cell colouring in MyAdater.
     */
    int select_mode = 0;
    /**
     * Grid positions bounding a cell range, with -1 meaning unset. In range mode they limit which
     * cells are white; in tap mode the cells inside them are blocked and shaded.
     */
    int bound_start_position = -1;
    int bound_end_position = -1;
    ArrayList<String> selectDatas = new ArrayList<>();
    /**
     * Selected grid positions, -1 when nothing matches; written by onCreate and the listeners,
     * read by MyAdater and addSuceess.
     */
    int startPosition = -1;
    int endPosition = -1;
    NoScrollGridView selectNoScrollGridView;

    public Activity getActivity(){
        return this;
    }

    public void toastShow( String text ){
        Toast.makeText( getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, and the activity stays open with whatever
        // views were wired before it.
        try {
            setContentView(Res.layout.activity_care_form_time_select);
            TextView header_title_textview=(TextView)findViewById(Res.id.centerTextView);
            final View rightTextView = findViewById(Res.id.rightTextView);
            final View cancelLayout = findViewById(Res.id.cancelLayout);
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving through cancel sets no result, so the caller receives
                    // RESULT_CANCELED.
                    onBackPressed();
                }
            });
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addSuceess();
                }
            });
            select_mode = getIntent().getIntExtra(key_select_mode, 0);
            select_start = getIntent().getStringExtra(key_select_start);
            select_end = getIntent().getStringExtra(key_select_end);
            title = getIntent().getStringExtra(key_title);
            if (TextUtils.isEmpty(title)) {
                title = "选择时间";
            }
            // Tap mode confirms on the tap itself, so the confirm button is hidden.
            if (select_mode != 0) {
                rightTextView.setVisibility(View.GONE);
            }
            header_title_textview.setText(title);
            ArrayList<String> tmp_datas = getIntent().getStringArrayListExtra(key_select_datas);
            // In range mode with a caller-supplied list, missing bounds default to the whole list,
            // for example 0..9 for ten entries. Otherwise they default to -1, meaning no bound: in
            // tap mode the bounds are the disabled cells.
            if (tmp_datas != null && select_mode == 0) {
                bound_start_position = getIntent().getIntExtra(key_select_bound_start_postion, 0);
                bound_end_position = getIntent().getIntExtra(key_select_bound_end_postion, tmp_datas.size() - 1);
            } else {
                bound_start_position = getIntent().getIntExtra(key_select_bound_start_postion, -1);
                bound_end_position = getIntent().getIntExtra(key_select_bound_end_postion, -1);
            }
            if (tmp_datas != null) {
                selectDatas.addAll(tmp_datas);
            } else {
                // Without a caller list the grid shows 25 hourly labels, "00:00" through "23:00"
                // followed by "00:00" again for hour 24.
                ArrayList<String> defalte_tmp_datas = new ArrayList<>();
                for (int integer = 0; integer <= 24; integer++) {
                    if (integer == 24) {
                        defalte_tmp_datas.add("00:00");
                    } else {
                        defalte_tmp_datas.add(String.format("%02d:00", integer));
                    }
                }
                selectDatas.addAll(defalte_tmp_datas);
            }
            // A label missing from the list leaves its position at -1, which the adapter and
            // addSuceess treat as no selection.
            if (selectDatas.contains(select_start)) {
                startPosition = selectDatas.indexOf(select_start);
            }
            if (selectDatas.contains(select_end)) {
                endPosition = selectDatas.indexOf(select_end);
            }
            selectNoScrollGridView = (NoScrollGridView) findViewById(Res.id.selectNoScrollGridView);
            final MyAdater selectAdapter = new MyAdater(selectNoScrollGridView);
            selectNoScrollGridView.setAdapter(selectAdapter);
            if (select_mode != 0) {
                selectNoScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        boolean availebled = true;
                        // Cells from the bound start to the bound end are blocked only when both
                        // bounds are set. With bounds 3 and 6, a tap on cell 4 is ignored, while a
                        // tap on cell 7 sets startPosition to 7 and returns at once; endPosition
                        // keeps the value found for the initial end label.
                        if (bound_start_position >= 0 && bound_end_position >= 0) {
                            if (bound_start_position <= i && i <= bound_end_position) {
                                availebled = false;
                            }
                        }
                        if (availebled) {
                            startPosition = i;
                            addSuceess();
                        }
                    }
                });
            } else {
                // Range mode handles raw touches instead of clicks, and returning true consumes
                // every event, so the grid's own click handling never runs.
                selectNoScrollGridView.setOnTouchListener(new View.OnTouchListener() {
                    // Anchor cell and current cell of the ongoing drag, kept between events by
                    // this listener instance.
                    int startPositionTmp = 0;
                    int endPositionTmp = 0;

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Gestures with a second finger are consumed without changing the
                        // selection.
                        if (motionEvent.getPointerCount() > 1) {
                            return true;
                        }
                        int action = motionEvent.getActionMasked();
                        float currentXPosition = motionEvent.getX();
                        float currentYPosition = motionEvent.getY();
                        // pointToPosition gives -1 when the touch is off every cell, for example
                        // in a gap between cells or outside the grid.
                        int position = selectNoScrollGridView.pointToPosition((int) currentXPosition, (int) currentYPosition);
                        if (action == MotionEvent.ACTION_DOWN) {
                            startPositionTmp = position;
                            endPositionTmp = position;
                        } else if (action == MotionEvent.ACTION_UP) {
                            endPositionTmp = position;
                        } else if (action == MotionEvent.ACTION_MOVE) {
                            endPositionTmp = position;
                        }
                        // A touch off the cells keeps the previous selection, and a drag that
                        // started off the cells takes its anchor from the first cell reached.
                        if (endPositionTmp >= 0) {
                            if (startPositionTmp < 0) {
                                startPositionTmp = endPositionTmp;
                            }
                            // Dragging backwards swaps the ends so startPosition never exceeds
                            // endPosition: down on cell 5 then move to cell 2 gives startPosition
                            // 2 and endPosition 5.
                            if (startPositionTmp > endPositionTmp) {

                                int postionTemp = endPositionTmp;
                                endPosition = startPositionTmp;
                                startPosition = postionTemp;
                            } else {
                                startPosition = startPositionTmp;
                                endPosition = endPositionTmp;
                            }
                            // Every change repaints the cells so the green range follows the
                            // finger.
                            selectAdapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                });

            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Turns the positions back into labels; a position of -1 or past the end of the list yields an
     * empty string. The mode goes into the result so the caller can tell which kind of pick came
     * back.
     */
    public void addSuceess(){
        Intent intent = new Intent();
        String start = "";
        String end = "";
        if (selectDatas.size() > startPosition && startPosition >= 0) {
            start = selectDatas.get(startPosition);
        }
        if (selectDatas.size() > endPosition && endPosition >= 0) {
            end = selectDatas.get(endPosition);
        }
        intent.putExtra(key_select_mode, select_mode);
        intent.putExtra(key_select_start, start);
        intent.putExtra(key_select_end, end);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(Res.anim.bottom_dialog_enter, Res.anim.bottom_dialog_exit);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(Res.anim.bottom_dialog_enter, Res.anim.bottom_dialog_exit);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Grid adapter that reads selectDatas, the positions and the bounds straight from the
     * activity. It only serves data when built for selectNoScrollGridView and otherwise reports
     * zero cells.
     */
    class MyAdater extends BaseAdapter {
        View view;

        public MyAdater(View view) {
            this.view = view;
        }

        @Override
        public int getCount() {
            int result = 0;
            if (view == selectNoScrollGridView) {
                result = selectDatas.size();
            }
            return result;
        }

        @Override
        public Object getItem(int i) {
            return view == selectNoScrollGridView ? selectDatas.get(i) : "";
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view1, ViewGroup viewGroup) {
            // A cell is inflated only when the grid passes no recycled view. The text and colour
            // below are set on every call because a recycled cell still carries the previous
            // cell's state.
            if (null == view1) {
                if (view == selectNoScrollGridView) {
                    view1 = View.inflate(getActivity(), Res.layout.activity_car_select_grid_item, null);
                }
                TextView textView = ((TextView) view1.findViewById(Res.id.textView));
                if (textView != null) {
                    if (view == selectNoScrollGridView) {
                        textView.setBackgroundResource(Res.drawable.bg_selector_white_bargreen_ripple);
                    }
                }
            }
            if (view1 != null) {
                TextView textView = ((TextView) view1.findViewById(Res.id.textView));
                if (textView != null) {
                    textView.setText(String.valueOf(getItem(i)));
                }
                // Tap mode: cells inside the bounds are shaded, the others white, and the picked
                // cell is painted green over either. With both bounds at -1 no cell falls inside,
                // so all start white.
                if (select_mode == 1) {
                    if (i >= bound_start_position && i <= bound_end_position) {
                        textView.setBackgroundResource(Res.color.text_fk_msg_detail_title);
                    } else {
                        textView.setBackgroundResource(Res.color.activity_white_back);
                    }
                    if (i == startPosition) {
                        textView.setBackgroundResource(com.acker.simplezxing.R.color.bar_green);
                    }
                } else {
                    // Range mode: cells from startPosition to endPosition inclusive are green, so
                    // positions 2 and 5 colour four cells.
                    if (i >= startPosition && i <= endPosition) {
                        textView.setBackgroundResource(com.acker.simplezxing.R.color.bar_green);
                    } else {
                        boolean availebled = true;

                        // With both bounds set, only cells inside them are white. Otherwise a cell
                        // is shaded unless it lies at or after a set start bound, or at or before
                        // a set end bound. With only a start bound of 3, cells 0 to 2 are shaded
                        // and 3 onwards white; with neither bound set, every unselected cell is
                        // shaded.
                        if (bound_start_position >= 0 && bound_end_position >= 0) {
                            if (bound_start_position > i || i > bound_end_position ) {
                                availebled = false;
                            }
                        } else if ((bound_start_position < 0 || bound_start_position > i)
                                && (bound_end_position < 0 || i > bound_end_position)) {
                            availebled = false;
                        }
                        if (availebled) {
                            textView.setBackgroundResource(Res.color.activity_white_back);
                        } else {
                            textView.setBackgroundResource(Res.color.text_fk_msg_detail_title);
                        }
                    }
                }
            }
            return view1;
        }
    }
}
