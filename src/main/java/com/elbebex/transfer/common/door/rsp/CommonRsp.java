package com.elbebex.transfer.common.door.rsp;

/**
 * Plain code/message reply of verifyForActive, updatePWDForActive and thirdBind. Success is code
 * "1" and the errors are codes such as "0002" or "9999", so this does not extend
 * app.data.ResultData, whose "SUCCESS" check would turn every such reply into an error.
 */
public class CommonRsp {

    private String code;

    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
