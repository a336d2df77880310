/*
 * Checks the owner's code in two places outside the app's screens: the notification posted under
 * CommonNotification_Qrcode_ID, and the ScreenWidet widget. The HomeScreen shadow lets a
 * provider-wide widget update reach the widget created here, so its view can be read. In each
 * place the QR is decoded through the server and the refresh button is clicked. A later start time
 * then proves that a new code was made.
 */
package app.door;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import apphelper.notification.CommonNotification;
import apphelper.screenactivity.ScreenWidet;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.dalsaria.encode.WdCode;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the owner's code in the notification shade and on the home-screen widget, each with its refresh button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = QrNotificationTest.HomeScreen.class)
public class QrNotificationTest {

    /** The home screen's part: an update sent to the widget provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        /**
         * Turns the provider-level update into the ID-based update for every widget ID of that
         * provider, which the base shadow applies to those widgets' views.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void shadeAndWidgetShowCodeAndRefresh() throws Exception {
        DoorServer server = Launcher.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The widget exists before login, so updates sent during sign-in already find it.
        int widgetId = shadowOf(widgets).createWidget(ScreenWidet.class, R.layout.screen_widget_layout);
        // The switch for the code in the shade (off as shipped; no screen of the app turns it on).
        CommonNotification.enableQrcode = true;
        // Login comes after the switch is set, so the first code made after sign-in is posted to
        // the shade.
        Launcher.login(server, "13800000001", false);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Launcher.waitFor(() -> shadowOf(nm).getNotification(CommonNotification.CommonNotification_Qrcode_ID) != null);
        Notification first = shadowOf(nm).getNotification(CommonNotification.CommonNotification_Qrcode_ID);
        // bigContentView is a RemoteViews. apply inflates it into a real view tree with no parent,
        // so its image can be read and its refresh button clicked.
        View shade = first.bigContentView.apply(app, null);
        WdCode code = Launcher.decode(server, Launcher.qr((ImageView) shade.findViewById(R.id.qrcodeImageView)));
        assertEquals(5001, code.GetUserID());
        assertEquals(Arrays.asList(1L, 2L, 3L), Door.doors(code));

        // getViewFor gives the view the shadow keeps for this widget, and later updates are
        // expected to land there.
        View widget = shadowOf(widgets).getViewFor(widgetId);
        ImageView widgetImage = (ImageView) widget.findViewById(R.id.qrcodeImageView);
        WdCode onWidget = Door.waitCode(server, widgetImage);
        assertEquals(Arrays.asList(1L, 2L, 3L), Door.doors(onWidget));

        // Start times are counted in seconds (a 10 s lifetime gives a span of 20), so waiting over
        // one second lets the remade code start later.
        Thread.sleep(1100);
        shade.findViewById(R.id.qrcodeRefreshLayout).performClick();
        // Compares by reference: a new Notification object under the same ID means that the
        // refresh posted again.
        Launcher.waitFor(() -> shadowOf(nm).getNotification(CommonNotification.CommonNotification_Qrcode_ID) != first);
        View shade2 = shadowOf(nm).getNotification(CommonNotification.CommonNotification_Qrcode_ID).bigContentView.apply(app, null);
        assertTrue(Launcher.decode(server, Launcher.qr((ImageView) shade2.findViewById(R.id.qrcodeImageView))).GetTimeStart()
                > code.GetTimeStart());

        // The wait below reads the same widgetImage, so this step relies on the refreshed code
        // being drawn into that view.
        widget.findViewById(R.id.qrcodeRefreshLayout).performClick();
        Launcher.waitFor(() -> Launcher.decode(server, Launcher.qr(widgetImage)).GetTimeStart() > onWidget.GetTimeStart());
    }
}
