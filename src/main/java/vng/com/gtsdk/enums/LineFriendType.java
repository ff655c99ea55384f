package vng.com.gtsdk.enums;

/**
 * Selects the friend query; only APP_USERS and ALL_USERS are paged.
 */
public enum LineFriendType {
    APP_NON_USERS, //Ban be duoi app
    APP_USERS, // ban dung app
    ALL_USERS // Tat ca ban be
}
