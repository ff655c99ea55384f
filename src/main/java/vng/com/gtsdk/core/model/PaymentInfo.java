/*
 * Order data the game fills before it calls GTPaymentManager.pay. Every field is held as a string,
 * and only the amount is converted on the way in.
 */
package vng.com.gtsdk.core.model;

import java.math.BigDecimal;

/**
 * One payment order from the game. The amount is kept as the game's number written plainly
 * ("100", "49.5"), and travels in that form to the wallet, the signatures and the store payload.
 */
public class PaymentInfo {
    private String userID;
    private String serverID;
    private String addInfo;
    /**
     * Null until setAmount runs.
     */
    private String amount;
    private String appTransID;
    private String appTxID;
    private String itemID;
    private String itemDisplayName;
    private String description;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        // BigDecimal.valueOf goes through Double.toString: 100.0 becomes "100.0",
        // stripTrailingZeros turns that into 1E+2, and toPlainString prints "100". 49.50 gives
        // "49.5", and 1.0E7 prints "10000000" rather than exponent form. A NaN or infinite amount
        // throws NumberFormatException.
        this.amount = BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }

    public String getAppTransID() {
        return appTransID;
    }

    public void setAppTransID(String appTransID) {
        this.appTransID = appTransID;
    }

    public String getAppTxID() {
        return appTxID;
    }

    public void setAppTxID(String appTxID) {
        this.appTxID = appTxID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemDisplayName() {
        return itemDisplayName;
    }

    public void setItemDisplayName(String itemDisplayName) {
        this.itemDisplayName = itemDisplayName;
    }

    public String getDescription() {
        return description;
    }
}
