/*
 * Plain holder for a status code, a message and a validity flag.
 */
package vng.com.gtsdk.model;

public class CheckValidModel {
    public int status;
    public String message;
    public boolean isValid; //default: false
}
