package vn.zg.py.zmpsdk.Model.google;

/**
 * The store items known to the app; only passed along to the purchase log.
 */
public class Inventory {
}
