package app.module.activity.huiptactivity;

import com.elbebex.server.common.model.TMallCommodity;

/**
 * One line of a DingDan cart: the chosen goods, its id and how many were picked. count is kept as
 * the text taken from the selection, so callers parse it with Integer.valueOf.
 */
public class commodity {
    private String id;
    private String count;
    private TMallCommodity tMallCommodity;

    public void setId(String id) {
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public TMallCommodity gettMallCommodity() {
        return tMallCommodity;
    }

    public void settMallCommodity(TMallCommodity tMallCommodity) {
        this.tMallCommodity = tMallCommodity;
    }
}
