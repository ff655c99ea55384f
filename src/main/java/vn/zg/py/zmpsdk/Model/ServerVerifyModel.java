/*
 * Mutable pair of a message and an integer error code, with a no-argument constructor plus setters
 * for filling it field by field.
 */
package vn.zg.py.zmpsdk.Model;

public class ServerVerifyModel {
    String Message;
    int Errorcode;

    public ServerVerifyModel() {
    }

    public ServerVerifyModel(String message, int errorcode) {
        this.Message = message;
        this.Errorcode = errorcode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getErrorcode() {
        return Errorcode;
    }

    public void setErrorcode(int errorcode) {
        Errorcode = errorcode;
    }

}
