package app.dataweb;

import net.tsz.afinal.http.HttpHandler;

public interface DataManagerInterface {
    /**
     * 回调方法
     *
     * @param data       返回的数据对象
     * @param resultFail 请求结果错误 0,网络错误 1 请求头错误 -1未知
     * @param msg        错误提示
     * @param tag        自定义参数
     * @param createTime 请求发起时间
     */
    void onGetData(Object data, int resultFail, String msg, Object tag, long createTime);

    void onGetHttpHanler(HttpHandler httpHandler, Object tag, long createTime);
}
