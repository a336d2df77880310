/*
 * Walks owner 13800000001 from 亲情看护 through the plan list, a plan's details (CareFormMsgActivity)
 * and its edit screen, then checks the familyplans rows and the details shown again. fp3 gains day
 * 6, a second illness, a new nickname and a 07:00 start. fp1 starts with no time slot and gets
 * 08:00–18:00 from the time wheels. The plan list stays open behind the first details screen, so
 * the second plan is reached from it.
 */
package app.household;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.EditText;

import app.module.activity.mainactivity.CareFormMsgActivity;
import app.module.activity.mainactivity.MainActivity;
import app.module.dialogfragment.MultiMenuDialogFragment;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the owner changes a care plan's days, time slot, illnesses and nickname; the change is stored and shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CarePlanTest {

    @Test
    public void changesPlanAndShowsItAgain() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);

        Launcher.grid(main, "亲情看护");
        Activity plans = Launcher.next(main);
        Launcher.waitText(plans, "居家看护套餐");
        assertTrue(Launcher.texts(plans).contains("有效期：2025-01-01 ~ 2025-12-31"));
        assertTrue(Launcher.texts(plans).containsAll(Arrays.asList("亲情看护套餐", "长者看护套餐")));
        // Guards against a missing field being shown as the literal text null.
        assertFalse(Launcher.texts(plans).contains("null"));
        Launcher.row(plans, "居家看护套餐").performClick();
        Activity plan = Launcher.next(plans);
        assertTrue(plan instanceof CareFormMsgActivity);
        Launcher.waitText(plan, "李桂英");
        assertEquals("外婆", Launcher.text(plan, R.id.nickNameEditText));
        assertEquals("08:00", Launcher.text(plan, R.id.effectableStartTimeTextView));
        // Day 6 starts unselected, so the click on the edit screen turns it on.
        assertFalse(day(plan, R.id.checkButton6));

        plan.findViewById(R.id.button).performClick();
        Activity edit = Launcher.next(plan);
        Launcher.waitText(edit, "高血压");
        // The click goes to the inner clickLayout, the same child that day reads for the selected
        // state. Illness position 1, clicked next, becomes dz2 in the stored diseaseIds.
        edit.findViewById(R.id.checkButton6).findViewById(R.id.clickLayout).performClick();
        ((AdapterView<?>) edit.findViewById(R.id.noScrollGridView)).performItemClick(null, 1, 1);
        ((EditText) edit.findViewById(R.id.nickNameEditText)).setText("姥姥");
        edit.findViewById(R.id.effectableTimeLayout).performClick();
        Launcher.idle(300);
        // The wheels are a MultiMenuDialogFragment tagged hostSelect. setWeelTime_Index0 sets the
        // start-hour wheel directly instead of scrolling it.
        MultiMenuDialogFragment times = (MultiMenuDialogFragment) ((FragmentActivity) edit).getSupportFragmentManager().findFragmentByTag("hostSelect");
        times.setWeelTime_Index0("07");
        // rightTextView confirms the wheels. Only the hour changed, so the start reads 07:00.
        times.getDialog().findViewById(R.id.rightTextView).performClick();
        Launcher.idle(300);
        assertEquals("07:00", Launcher.text(edit, R.id.effectableStartTimeTextView));
        edit.findViewById(R.id.button).performClick();
        // Saving asks for confirmation first, and Launcher.confirm answers it.
        Launcher.confirm();
        Launcher.waitToast("修改成功");
        // Hands the edit screen's result back to the details screen, which then shows the stored
        // plan again.
        Launcher.result(plan, edit);

        Map<String, Object> stored = server.store().first("familyplans", "id", "fp3");
        assertEquals("1", stored.get("cDay6"));
        assertEquals("姥姥", stored.get("cNickname"));
        // dz1 was already chosen; the clicked position adds dz2 after it.
        assertEquals(Arrays.asList("dz1", "dz2"), stored.get("diseaseIds"));
        Launcher.waitFor(() -> "姥姥".equals(Launcher.text(plan, R.id.nickNameEditText)));
        assertEquals("07:00", Launcher.text(plan, R.id.effectableStartTimeTextView));
        assertTrue(day(plan, R.id.checkButton6));
        AdapterView<?> illnesses = (AdapterView<?>) plan.findViewById(R.id.noScrollGridView);
        // The illness clicked on the edit screen is shown selected again on the details screen.
        assertTrue(illnesses.getChildAt(1).findViewById(R.id.clickLayout).isSelected());

        // 亲情看护套餐 has no time slot yet: its time row opens the wheels and the slot is set.
        Launcher.row(plans, "亲情看护套餐").performClick();
        Activity other = Launcher.next(plans);
        Launcher.waitText(other, "张建国");
        other.findViewById(R.id.button).performClick();
        Activity otherEdit = Launcher.next(other);
        Launcher.waitText(otherEdit, "高血压");
        otherEdit.findViewById(R.id.effectableTimeLayout).performClick();
        Launcher.dialog((FragmentActivity) otherEdit, "hostSelect");
        times = (MultiMenuDialogFragment) ((FragmentActivity) otherEdit).getSupportFragmentManager().findFragmentByTag("hostSelect");
        times.setWeelTime_Index0("08");
        // setWeelTime1_Index0 sets the end-hour wheel. With no slot yet, both hours are set,
        // giving 08:00 to 18:00.
        times.setWeelTime1_Index0("18");
        times.getDialog().findViewById(R.id.rightTextView).performClick();
        Launcher.idle(300);
        assertEquals("08:00", Launcher.text(otherEdit, R.id.effectableStartTimeTextView));
        assertEquals("18:00", Launcher.text(otherEdit, R.id.effectableEndTimeTextView));
        otherEdit.findViewById(R.id.button).performClick();
        Launcher.confirm();
        // No success toast is awaited for this save; the edit screen finishing is what shows that
        // it went through.
        Launcher.waitFor(otherEdit::isFinishing);
        Launcher.result(other, otherEdit);
        // The store check only asks that an end now exists; the exact times are checked on the
        // details screen.
        assertTrue(server.store().first("familyplans", "id", "fp1").get("cEnd") != null);
        Launcher.waitFor(() -> "18:00".equals(Launcher.text(other, R.id.effectableEndTimeTextView)));
        assertEquals("08:00", Launcher.text(other, R.id.effectableStartTimeTextView));
    }

    /**
     * A weekday counts as chosen when the clickLayout inside its button is selected.
     */
    private static boolean day(Activity activity, int id) {
        return activity.findViewById(id).findViewById(R.id.clickLayout).isSelected();
    }
}
