package app.pay;

import android.app.Activity;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.wyfeeactivity.WyFeeDetailActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the owner opens an unpaid bill and sees its house, period, items and total, with the pay button; a withdrawn bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeeDetailTest {

    @Test
    public void showsBillDetail() throws Exception {
        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Launcher.grid(main, "物业费");
        Activity list = Launcher.next(main);
        Launcher.waitText(list, "1栋1单元101");

        Launcher.click(list, "1栋1单元101");
        Activity detail = Launcher.next(list);
        assertTrue(detail instanceof WyFeeDetailActivity);
        Launcher.waitText(detail, "公摊水电费");
        List<String> texts = Launcher.texts(detail);
        assertTrue(texts.toString(), texts.contains("阳光花园  1栋1单元101"));
        assertTrue(texts.contains("2026-01-01~2026-03-31 物业费"));
        assertTrue(texts.contains("¥45.0") && texts.contains("¥10.0"));
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.okButton).getVisibility());

        // The bill withdrawn meanwhile: refused, so the code's own prompt shows and no bill.
        detail.finish();
        server.store().first("propertyFees", "id", "pf1").put("cIsdel", "1");
        Launcher.click(list, "1栋1单元101");
        Activity withdrawn = Launcher.next(list);
        Launcher.waitToast("获取失败,请重试");
        assertFalse(Launcher.texts(withdrawn).toString(), Launcher.texts(withdrawn).contains("物业费已缴清"));

        // The bill paid elsewhere meanwhile: fetched by id it shows paid, with its items listed.
        withdrawn.finish();
        server.store().first("propertyFees", "id", "pf1").put("cIsdel", "0");
        server.store().first("propertyFees", "id", "pf1").put("cIspay", "1");
        Launcher.click(list, "1栋1单元101");
        Activity paid = Launcher.next(list);
        Launcher.waitText(paid, "物业费已缴清");
        Launcher.settle();
        assertTrue(Launcher.texts(paid).toString(), Launcher.texts(paid).contains("公摊水电费"));
    }
}
