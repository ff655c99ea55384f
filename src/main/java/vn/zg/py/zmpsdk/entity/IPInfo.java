/*
 * Holds the country that getCountry returns; nothing in this class assigns it.
 */
package vn.zg.py.zmpsdk.entity;

/**
 * Answer of the IP filter: the country the request comes from.
 */
public class IPInfo {
    private String country;

    public String getCountry() {
        return country;
    }
}
