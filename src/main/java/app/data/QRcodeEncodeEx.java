/*
 * Only an empty static testEncode, which does nothing.
 */
package app.data;

public class QRcodeEncodeEx {
	
	public static void testEncode(){
	}
}
