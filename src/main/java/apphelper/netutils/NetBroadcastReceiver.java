/*
 * Reacts to connectivity-change broadcasts by classifying the active network as Wi-Fi, mobile or
 * none, then posts the result as a Message through AppContext.sendMessage. With no usable network,
 * the message is sent at once with a false flag. Otherwise the check goes to
 * SimpThread.runListener, and the message is sent from its finished callback. getNetWorkState and
 * ping can also be called directly, and notifyCheckNet can be triggered without a broadcast.
 */
package apphelper.netutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import apphelper.tools.SimpThread;

import applictioncontext.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * 网络检测级别
     */
    public static int checkLevel = 2;

    /**
     * Also returned for a connected network whose type is neither Wi-Fi nor mobile, so such
     * networks are reported the same as no connection.
     */
    public static final int NETWORK_NONE = -1;

    /**
     * wifi连接
     */
    public static final int NETWORK_WIFI = 1;

    /**
     * 移动网络
     */
    public static final int NETWORK_MOBILE = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connectivity-change broadcasts start a check; any other action delivered here is
        // ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            notifyCheckNet(context);
        }
    }

    public static void notifyCheckNet(final Context context) {
        int state = getNetWorkState(context);
        // Captured before the check starts, so the message carries the time the check began rather
        // than the time it finished.
        final long time = new Date().getTime();
        if (state == NETWORK_NONE) {
            //网络未链接
            sendMessage(200, false, NETWORK_NONE, time);
        } else {
            // Final copy of the state so the anonymous callbacks below can capture it.
            final int type = state;
            SimpThread.runListener(new SimpThread.onRunListener<Boolean>() {
                @Override
                public Boolean onRunning() {
                    boolean flag = true;
                    if (type == NETWORK_WIFI) {
                        if (checkLevel == 1) {
                        }
                    } else if (type == NETWORK_MOBILE && checkLevel != 0 && checkLevel != 1) {
                    }
                    return flag;
                }
            }, new SimpThread.onFinsedListener<Boolean>() {
                @Override
                public void onFinised(Boolean data) {
                    // Reports whatever onRunning returned, together with the network type and
                    // start time, under the same what code 200 as the no-network case.
                    sendMessage(200, data, type, time);
                }
            });
        }
    }

    /**
     * Packs the result into a pooled Message: arg1 is 1 or 0 for the flag, arg2 the network type,
     * and obj the start time boxed as a Long. data must be non-null because it is unboxed here.
     */
    private static void sendMessage(int what, Boolean data, int type, long time) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = data ? 1 : 0;
        message.arg2 = type;
        message.obj = time;
        AppContext.sendMessage(message);
    }

    /**
     * 检查网络状态
     */
    public static int getNetWorkState(final Context context) {
        int stateCode = NETWORK_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means there is no default network, and a network that exists but is not
        // connected also falls through to NETWORK_NONE.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                stateCode = NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                stateCode = NETWORK_MOBILE;
            }
        }

        return stateCode;
    }


    /**
     * ping the given address
     *
     * @param netAddress ip address
     * @return if ping success return true else return false
     */
    public static final boolean ping(String netAddress) {
        if (!TextUtils.isEmpty(netAddress)) {
            String result = null;
            Process p = null;
            try {
                String ip = netAddress;
                // Runs the system ping binary with three echo requests and a -w deadline; the
                // command is passed as an array, so the address is a single argument and is not
                // parsed by a shell.
                p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", "-w", "100", ip});
                InputStream input = p.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(input));
                StringBuffer stringBuffer = new StringBuffer();
                String content = "";
                // Reads standard output to the end before waitFor, so the child cannot stall on a
                // full output pipe while this thread waits for it.
                while ((content = in.readLine()) != null) {
                    stringBuffer.append(content);
                }
                Log.d("------ping-----", "result content : " + stringBuffer.toString());
                int status = p.waitFor();
                // Exit status 0 counts as reachable; returning inside try still runs the finally
                // block, which logs the outcome and destroys the process.
                if (status == 0) {
                    result = "success";
                    return true;
                } else {
                    result = "failed";
                }
            } catch (IOException e) {
                result = "IOException";
            } catch (InterruptedException e) {
                result = "InterruptedException";
            } catch (Exception e) {
                result = "Exception";
            } finally {
                Log.d("----result---", "result = " + result);
                if (p != null) {
                    // destroy also closes the process streams the reader wraps
                    p.destroy();
                }
            }
        }

        // A null or empty address, a nonzero exit status and any caught exception all end here
        // with false.
        return false;
    }


}
