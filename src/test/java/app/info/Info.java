package app.info;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.module.activity.mainactivity.MainActivity;
import app.module.activity.sqggpage.SqggActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import launch.Launcher;

/** Steps on the app's screens shared by the information tests. */
final class Info {

    private Info() {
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
