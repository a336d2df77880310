/*
 * Folds a long time into an int sum of its two six-digit parts.
 */
package com.elbebex.transfer.common.door.req;

public class ReqUtil {
    /**
     *  我们把时间转化为一个int值
     */
    public static int getSum(long time){
        // Adds quotient and remainder by one million: 1234567890123 gives 1234567 + 890123 =
        // 2124690.
        return (int) ((time / 1000000) + (time % 1000000));
    }
}
