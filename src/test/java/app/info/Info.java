package app.info;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.data.MemData;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqggpage.SqggActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import java.lang.reflect.Field;

/** Steps on the app's screens shared by the information tests. */
final class Info {

    private Info() {
    }

    /** The owner 张伟 logs in; returns the main screen once it has his community. */
    static MainActivity login(DoorServer server) throws Exception {
        MainActivity main = Launcher.login(server, "13800000001", "123456", false);
        Launcher.waitFor(() -> MemData.getInstance().getTblOwner() != null);
        Launcher.idle(3000);
        return main;
    }

    /** Starts the app again as a new process would: the in-memory session is gone, the stored data stays. */
    static MainActivity restart() throws Exception {
        Field instance = MemData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity main = (MainActivity) Launcher.launch();
        Launcher.waitFor(() -> MemData.getInstance().getTblOwner() != null);
        return main;
    }

    /** Taps 公告通知 on the main screen and waits for the notice list. */
    static SqggActivity openNotices(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.buttonsqgg).performClick();
        SqggActivity list = (SqggActivity) Launcher.next(main);
        Launcher.waitFor(() -> rows(list.sqggListPageView.recyclerView.getRecyclerView()) > 0);
        Launcher.idle(500);
        return list;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row view at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Launcher.idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    /** The unread dot's visibility of a notice row. */
    static int dot(SqggActivity list, int position) {
        return row(list.sqggListPageView.recyclerView.getRecyclerView(), position).findViewById(R.id.redDot).getVisibility();
    }
}
