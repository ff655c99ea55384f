// Stand-in for the LINE game SDK friend page request: 1-based start and count.
package com.linecorp.lgcorelite.model;

public class LGGetFriendsRequestModel {
    private final int start;
    private final int count;

    private LGGetFriendsRequestModel(int start, int count) {
        this.start = start;
        this.count = count;
    }

    public static LGGetFriendsRequestModel create(int start, int count) {
        return new LGGetFriendsRequestModel(start, count);
    }

    public int start() {
        return start;
    }

    public int count() {
        return count;
    }
}
