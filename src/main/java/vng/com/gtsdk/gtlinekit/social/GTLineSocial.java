/*
 * Connects LINE login, timeline sharing, template messages, profile and friend-list reads, token
 * checks and guest-account mapping to the SDK's social-module system. Each public static entry
 * point looks up the registered GTLineSocial module and opens MainActivity. Once that is ready it
 * shows the hub and calls a private instance method; if no module is registered it calls
 * doNotSupportModule instead. Most instance methods run login first, then either use its "userID"
 * and "token" or call LineHelper on the UI thread, report to the caller's listener and then call
 * GTSDK.shared.close. The friend-list fetch keeps its page position and collected friends in
 * instance fields that each fetch resets before paging.
 */
package vng.com.gtsdk.gtlinekit.social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.GTSocialManager;
import vng.com.gtsdk.ViewController.LineSendMessageViewController;
import vng.com.gtsdk.ViewController.LineShareFeedViewController;
import vng.com.gtsdk.core.MainActivity;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.enums.LineFriendType;
import vng.com.gtsdk.login.adapter.LineHelper;
import vng.com.gtsdk.login.listener.CheckValidListener;
import vng.com.gtsdk.login.listener.GetFriendCallback;
import vng.com.gtsdk.login.listener.GetProfileCallback;
import vng.com.gtsdk.login.listener.LineLoginCallback;
import vng.com.gtsdk.login.listener.SendMessageCallback;
import vng.com.gtsdk.model.CheckValidModel;
import vng.com.gtsdk.model.LineFriendModel;
import vng.com.gtsdk.model.LineProfile;

/**
 * The static methods reach instance behaviour only through the instance that GTSocialManager holds
 * for this class, so all their calls share that one object's fields.
 */
public class GTLineSocial extends SocialModule {
    /**
     * Position of the next friend page asked of LineHelper. It is set to 1, or to the caller's
     * start index, when a fetch begins, and it moves forward by count after each non-empty page.
     */
    private int start_index = 1;
    /**
     * Page size for the paged friend requests. Starting from start_index 1, the requests go to 1,
     * 3, 5 and so on until a page comes back empty.
     */
    private int count = 2;
    /**
     * Friends collected across the pages of the current fetch. A new list replaces it at the start
     * of each fetch, and this same list object is what the listener receives.
     */
    private ArrayList<LineFriendModel> friendList = new ArrayList<>();

    public GTLineSocial(final Activity activity, final JSONObject data) {
        super();
    }

    @Override
    public void login(final SocialListener<HashMap<String, Object>> listener) {
        // The result map keys "token" and "userID" are the ones the share and mapping flows read
        // back. displayName is not passed on.
        LineHelper.login(Utils.getActivity(), new LineLoginCallback() {
            @Override
            public void onRetryLogin() {
                // A retry request reaches the caller as a failure with the text "Retry Login", and
                // no second login attempt is made here.
                listener.onFail("Retry Login");
            }

            @Override
            public void onSuccess(String userId, String token, String displayName) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("token", token);
                data.put("userID", userId);
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(String message) {
                listener.onFail(message);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    @Override
    public void logout() {
        LineHelper.logout(Utils.getActivity());
    }

    /**
     * No-UI timeline share addressed to toUserID. It passes an empty fromUserID and token, so the
     * share step takes both from the fresh login result.
     */
    public static void shareTimeLineNoUI(final Activity activity, final String toUserID, final String description, final String urlImage, final SocialListener<String> listener) {
        GTLineSocial.share(activity, "", "", urlImage, toUserID, description, listener);
    }

    /**
     * Same as the overload above, except that toUserID is passed as an empty string.
     */
    public static void shareTimeLineNoUI(final Activity activity, final String description, final String urlImage, final SocialListener<String> listener) {
        GTLineSocial.share(activity, "", "", urlImage, "", description, listener);
    }

    /**
     * Opens the share-feed screen instead of posting directly. The screen receives the login's
     * user ID and token and reports the outcome itself.
     */
    public static void shareTimeLine(final Activity activity, final String urlImage, final SocialListener<String> listener) {
        // getModule gives null when no GTLineSocial is registered. That case goes to
        // doNotSupportModule, and the listener is not called on this branch.
        final SocialModule social = GTSocialManager.getModule(GTLineSocial.class);
        if (null != social) {
            // The module call runs only after MainActivity reports onReady, and the hub is shown
            // before it starts.
            MainActivity.show(activity, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTLineSocial) social).shareTimeLinewUI(urlImage, listener);
                }
            });

        } else {
            doNotSupportModule(GTLineSocial.class);
        }
    }

    /**
     * Private bridge shared by both shareTimeLineNoUI overloads. fromUserID and token may be empty
     * here; the instance method fills them in from the login result.
     */
    private static void share(final Activity activity, final String fromUserID, final String token, final String urlImage, final String toUserID, final String description, final SocialListener<String> listener) {
        final SocialModule social = GTSocialManager.getModule(GTLineSocial.class);
        if (null != social) {
            MainActivity.show(activity, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTLineSocial) social).shareTimeLineNoUI(fromUserID, token, urlImage, toUserID, description, listener);
                }
            });
        } else {
            doNotSupportModule(GTLineSocial.class);
        }
    }

    /**
     * Template message sent through a screen: after login, all six maps and the template ID are
     * handed unchanged to LineSendMessageViewController.
     */
    public static void sendMessage(final Activity activity, final String templateId, final Map<String, String> message, final Map<String, String> subMessage, final Map<String, String> altMessage, final Map<String, String> linkMessage, final Map<String, String> alinkParam, final Map<String, String> iLinkParams, final SocialListener<String> listener) {
        final SocialModule social = GTSocialManager.getModule(GTLineSocial.class);
        if (null != social) {
            MainActivity.show(activity, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTLineSocial) social).sendMessage(templateId, message, subMessage, altMessage, linkMessage, alinkParam, iLinkParams, listener);

                }
            });
        } else {
            doNotSupportModule(GTLineSocial.class);
        }
    }

    /**
     * Variant without a screen: the message goes straight to the given userIDs through
     * LineHelper.sendMessageNoUI.
     */
    public static void sendMessageNoUI(final Activity activity, final List<String> userIDs, final String templateId, final Map<String, String> message, final Map<String, String> subMessage, final Map<String, String> altMessage, final Map<String, String> linkMessage, final Map<String, String> alinkParam, final Map<String, String> iLinkParams, final SocialListener<String> listener) {
        final SocialModule social = GTSocialManager.getModule(GTLineSocial.class);
        if (null != social) {
            MainActivity.show(activity, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTLineSocial) social).sendMessageNoUI(userIDs, templateId, message, subMessage, altMessage, linkMessage, alinkParam, iLinkParams, listener);

                }
            });
        } else {
            doNotSupportModule(GTLineSocial.class);
        }

    }

    /**
     * Links the current SDK user to a LINE account. Each early failure reports to the listener and
     * closes the SDK screen before returning.
     */
    public static void mapping(final Activity activity, final SocialListener<String> listener) {
        final SocialModule social = GTSocialManager.getModule(GTLineSocial.class);
        if (null != social) {
            MainActivity.show(activity, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    GTLineSocial _social = (GTLineSocial) social;
                    // A null current user gets the same "No userID" failure as a user whose ID is
                    // empty.
                    UserInfo info = UserInfo.currentUser();
                    if (null != info) {

                        if (TextUtils.isEmpty(info.userId)) {
                            listener.onFail("No userID");
                            GTSDK.shared.close();
                            return;
                        }

                        // Only type 5 passes this check; any other type fails with the message
                        // below.
                        if (info.type != 5) {
                            listener.onFail("It is not guest login");
                            GTSDK.shared.close();
                            return;
                        }

                        // Only the part of the user ID before the first "-" is sent, so "123-abc"
                        // becomes "123" and an ID without "-" is sent whole. The session ID is
                        // sent alongside it.
                        _social.mapping(info.userId.split("-")[0], info.sessionId, listener);

                    } else {
                        listener.onFail("No userID");
                        GTSDK.shared.close();
                    }

                }
            });
        } else {
            doNotSupportModule(GTLineSocial.class);
        }

    }

    /**
     * Reads the LINE profile after a login, through the instance method below.
     */
    public static void getProfile(final Activity activity, final SocialListener<LineProfile> listener) {
        final SocialModule social = GTSocialManager.getModule(GTLineSocial.class);
        if (null != social) {
            MainActivity.show(activity, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTLineSocial) social).getProfile(listener);

                }
            });
        } else {
            doNotSupportModule(GTLineSocial.class);
        }

    }

    /**
     * Fetches friends of the given type, with paging starting from the first page.
     */
    public static void getFriendList(final Activity activity, final LineFriendType type, final SocialListener<ArrayList<LineFriendModel>> listener) {
        final SocialModule social = GTSocialManager.getModule(GTLineSocial.class);
        if (null != social) {
            MainActivity.show(activity, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTLineSocial) social).getFriendList(type, listener);

                }
            });
        } else {
            doNotSupportModule(GTLineSocial.class);
        }

    }

    /**
     * Same as the overload above, but paging starts at startIndex. APP_NON_USERS does not use it,
     * because that request is not paged.
     */
    public static void getFriendList(final Activity activity, final int startIndex, final LineFriendType type, final SocialListener<ArrayList<LineFriendModel>> listener) {
        final SocialModule social = GTSocialManager.getModule(GTLineSocial.class);
        if (null != social) {
            MainActivity.show(activity, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTLineSocial) social).getFriendList(startIndex, type, listener);

                }
            });
        } else {
            doNotSupportModule(GTLineSocial.class);
        }

    }

    /**
     * Checks the stored LINE token; unlike the other flows, no login step runs first.
     */
    public static void checkValidityToken(final Activity activity, final SocialListener<CheckValidModel> listener) {
        final SocialModule social = GTSocialManager.getModule(GTLineSocial.class);
        if (null != social) {
            MainActivity.show(activity, new MainActivity.MainActivityStatus() {
                @Override
                public void onReady() {
                    GTSDK.shared.showHub();
                    ((GTLineSocial) social).checkValidityToken(listener);

                }
            });
        } else {
            doNotSupportModule(GTLineSocial.class);
        }

    }

    /**
     * Every outcome, valid token or not, arrives through onSuccess carrying status, message and
     * isValid. This path never calls onFail or onCancel.
     */
    private void checkValidityToken(final SocialListener<CheckValidModel> listener) {
        LineHelper.checkValidityToken(Utils.getActivity(), new CheckValidListener() {
            @Override
            public void onCompleted(int status, String message, boolean isValid) {
                CheckValidModel result = new CheckValidModel();
                result.isValid = isValid;
                result.status = status;
                result.message = message;
                listener.onSuccess(result);
                GTSDK.shared.close();
            }
        });
    }

    /**
     * Logs in first, then on the UI thread resets the shared paging state and starts the page loop
     * at index 1.
     */
    private void getFriendList(final LineFriendType type, final SocialListener<ArrayList<LineFriendModel>> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                GTSDK.shared.showHub();
                Utils.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Both fields must be reset before getFriend runs. Otherwise friends from
                        // an earlier fetch would be added to this result and paging would continue
                        // from the old index.
                        start_index = 1;
                        friendList = new ArrayList<>();
                        getFriend(type, listener);
                    }
                });
            }

            // A failed or cancelled login ends the fetch: the caller is told, the SDK screen
            // closes, and start_index and friendList keep whatever they held before.
            @Override
            public void onFail(String message) {
                if (null != listener) {
                    listener.onFail(message);
                    GTSDK.shared.close();
                }
            }

            @Override
            public void onCancel() {
                if (null != listener) {
                    listener.onCancel();
                    GTSDK.shared.close();
                }
            }
        });

    }

    /**
     * Same flow as the overload above, except that the first page requested is startIndex.
     */
    private void getFriendList(final int startIndex, final LineFriendType type, final SocialListener<ArrayList<LineFriendModel>> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                GTSDK.shared.showHub();
                Utils.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        start_index = startIndex;
                        friendList = new ArrayList<>();
                        getFriend(type, listener);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                if (null != listener) {
                    listener.onFail(message);
                    GTSDK.shared.close();
                }
            }

            @Override
            public void onCancel() {
                if (null != listener) {
                    listener.onCancel();
                    GTSDK.shared.close();
                }
            }
        });

    }

    /**
     * Collects friends of the given type into friendList. The two paged types call this method
     * again from the success callback after each non-empty page, and report the whole list once a
     * page comes back empty. APP_NON_USERS makes a single request. A null type matches no branch,
     * so nothing is requested and the listener is not called.
     */
    private void getFriend(final LineFriendType type, final SocialListener<ArrayList<LineFriendModel>> listener) {

        if (type == LineFriendType.APP_USERS) {
            LineHelper.getGameFriend(Utils.getActivity(), start_index, count, new GetFriendCallback() {
                @Override
                public void onSuccess(List<LineFriendModel> friendList) {
                    // Example with count 2: the pages at 1 and 3 return two friends each and the
                    // page at 5 returns none. The listener then receives four friends, and
                    // start_index ends at 5.
                    if (friendList.size() > 0) {

                        for (LineFriendModel item : friendList) {

                            // GTLineSocial.this is needed here because the callback parameter
                            // named friendList hides the field.
                            GTLineSocial.this.friendList.add(item);
                        }
                        // Moving start_index past the page just added comes before the next call;
                        // without it the same page would be requested again and again.
                        start_index += count;
                        getFriend(type, listener);

                    } else {

                        // The field's own list is passed, not a copy. The next fetch assigns a new
                        // list to the field rather than clearing this one.
                        listener.onSuccess(GTLineSocial.this.friendList);
                        GTSDK.shared.close();
                    }

                }

                @Override
                public void onFailed(String message) {
                    // A failure on any page reports only the message; the friends gathered from
                    // earlier pages are not passed to the listener.
                    if (null != listener) {
                        listener.onFail(message);
                        GTSDK.shared.close();
                    }
                }
            });

        } else if (type == LineFriendType.APP_NON_USERS) {

            // Not paged: start_index and count are not sent, and whatever this single call returns
            // is the whole result.
            LineHelper.getNonGameFriend(Utils.getActivity(), new GetFriendCallback() {
                @Override
                public void onSuccess(List<LineFriendModel> friendList) {

                    for (LineFriendModel item : friendList) {
                        GTLineSocial.this.friendList.add(item);
                    }

                    // The list still holds only this call's friends, because getFriendList
                    // replaced it just before getFriend ran.
                    listener.onSuccess(GTLineSocial.this.friendList);
                    GTSDK.shared.close();

                }

                @Override
                public void onFailed(String message) {
                    if (null != listener) {
                        listener.onFail(message);
                        GTSDK.shared.close();
                    }
                }
            });
        } else if (type == LineFriendType.ALL_USERS) {
            // Paged in the same way as the APP_USERS branch, but the pages come from
            // LineHelper.getFriend.
            LineHelper.getFriend(Utils.getActivity(), start_index, count, new GetFriendCallback() {
                @Override
                public void onSuccess(List<LineFriendModel> friendList) {
                    if (friendList.size() > 0) {


                        for (LineFriendModel item : friendList) {

                            GTLineSocial.this.friendList.add(item);
                        }
                        start_index += count;
                        getFriend(type, listener);

                    } else {

                        listener.onSuccess(GTLineSocial.this.friendList);
                        GTSDK.shared.close();
                    }

                }

                @Override
                public void onFailed(String message) {
                    if (null != listener) {
                        listener.onFail(message);
                        GTSDK.shared.close();
                    }
                }
            });
        }

    }

    /**
     * Profile reads need a login first. The profile callback has a single completion path, so its
     * entry always goes to onSuccess.
     */
    private void getProfile(final SocialListener<LineProfile> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                GTSDK.shared.showHub();
                Utils.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        LineHelper.getProfile(Utils.getActivity(), new GetProfileCallback() {
                            @Override
                            public void onComplete(LineProfile entry) {
                                listener.onSuccess(entry);
                                GTSDK.shared.close();
                            }
                        });

                    }
                });

            }

            @Override
            public void onFail(String message) {
                if (null != listener) {
                    listener.onFail(message);
                    GTSDK.shared.close();
                }
            }

            @Override
            public void onCancel() {
                if (null != listener) {
                    listener.onCancel();
                    GTSDK.shared.close();
                }
            }
        });

    }

    /**
     * Posts to the timeline without a screen. An empty fromUserID or token is replaced by the
     * login's "userID" or "token"; toUserID, description and urlImage pass through as given.
     */
    private void shareTimeLineNoUI(final String fromUserID, final String token, final String urlImage, final String toUserID, final String description, final SocialListener<String> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                GTSDK.shared.showHub();
                // TextUtils.isEmpty is true for both null and "", so either value falls back to
                // the login result.
                String _fromUserID = TextUtils.isEmpty(fromUserID) ? (String) result.get("userID") : fromUserID;
                String _token = TextUtils.isEmpty(token) ? (String) result.get("token") : token;
                // Unlike most other flows, this call is not moved to the UI thread. Each outcome
                // is relayed to the caller and then the SDK screen is closed.
                LineHelper.shareTimeLine(_fromUserID, toUserID, description, _token, urlImage, new SocialListener<String>() {
                    @Override
                    public void onSuccess(String message) {
                        if (null != listener) {
                            listener.onSuccess(message);
                            GTSDK.shared.close();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (null != listener) {
                            listener.onFail(message);
                            GTSDK.shared.close();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (null != listener) {
                            listener.onCancel();
                            GTSDK.shared.close();
                        }
                    }
                });

            }

            @Override
            public void onFail(String message) {
                if (null != listener) {
                    listener.onFail(message);
                    GTSDK.shared.close();
                }
            }

            @Override
            public void onCancel() {
                if (null != listener) {
                    listener.onCancel();
                    GTSDK.shared.close();
                }
            }
        });

    }

    /**
     * Presents the share-feed screen, built on the UI thread with the image URL and the login's
     * "userID" and "token".
     */
    private void shareTimeLinewUI(final String urlImage, final SocialListener<String> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                GTSDK.shared.showHub();
                Utils.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        LineShareFeedViewController controller = new LineShareFeedViewController(urlImage, (String) result.get("userID"), "", (String) result.get("token"), new SocialListener<String>() {
                            @Override
                            public void onSuccess(String message) {
                                listener.onSuccess(message);
                                GTSDK.shared.close();
                            }

                            @Override
                            public void onFail(String message) {
                                listener.onFail(message);
                                GTSDK.shared.close();
                            }

                            @Override
                            public void onCancel() {
                                listener.onCancel();
                                GTSDK.shared.close();
                            }
                        });
                        // The caller hears back only when the screen's own listener fires, and
                        // close follows each of its outcomes.
                        GTSDK.shared.presentController(controller);

                    }
                });

            }

            @Override
            public void onFail(String message) {
                if (null != listener) {
                    listener.onFail(message);
                    GTSDK.shared.close();
                }
            }

            @Override
            public void onCancel() {
                if (null != listener) {
                    listener.onCancel();
                    GTSDK.shared.close();
                }
            }
        });
    }

    /**
     * After login, the send-message screen is built on the UI thread with the template ID and all
     * six maps.
     */
    private void sendMessage(final String templateId, final Map<String, String> message, final Map<String, String> subMessage, final Map<String, String> altMessage, final Map<String, String> linkMessage, final Map<String, String> alinkParam, final Map<String, String> iLinkParams, final SocialListener<String> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                GTSDK.shared.showHub();
                Utils.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // The screen's listener passes each outcome to the caller's listener and
                        // then closes the SDK screen.
                        LineSendMessageViewController controller = new LineSendMessageViewController(templateId, message, subMessage, altMessage, linkMessage, alinkParam, iLinkParams, new SocialListener<String>() {
                            @Override
                            public void onSuccess(String message) {
                                listener.onSuccess(message);
                                GTSDK.shared.close();
                            }

                            @Override
                            public void onFail(String message) {
                                listener.onFail(message);
                                GTSDK.shared.close();
                            }

                            @Override
                            public void onCancel() {
                                listener.onCancel();
                                GTSDK.shared.close();
                            }
                        });
                        GTSDK.shared.presentController(controller);

                    }
                });

            }

            @Override
            public void onFail(String message) {
                if (null != listener) {
                    listener.onFail(message);
                    GTSDK.shared.close();
                }
            }

            @Override
            public void onCancel() {
                if (null != listener) {
                    listener.onCancel();
                    GTSDK.shared.close();
                }
            }
        });

    }

    /**
     * The login result itself is not read here; the login only has to succeed before LineHelper
     * sends the message to userIDs.
     */
    private void sendMessageNoUI(final List<String> userIDs, final String templateId, final Map<String, String> message, final Map<String, String> subMessage, final Map<String, String> altMessage, final Map<String, String> linkMessage, final Map<String, String> alinkParam, final Map<String, String> iLinkParams, final SocialListener<String> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                GTSDK.shared.showHub();
                Utils.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        LineHelper.sendMessageNoUI(Utils.getActivity(), userIDs, templateId, message, subMessage, altMessage, linkMessage, alinkParam, iLinkParams, new SendMessageCallback() {
                            @Override
                            public void onComplete(String entry) {
                                listener.onSuccess(entry);
                                GTSDK.shared.close();
                            }
                        });
                    }
                });

            }

            @Override
            public void onFail(String message) {
                if (null != listener) {
                    listener.onFail(message);
                    GTSDK.shared.close();
                }
            }

            @Override
            public void onCancel() {
                if (null != listener) {
                    listener.onCancel();
                    GTSDK.shared.close();
                }
            }
        });

    }

    /**
     * Logs in to LINE to learn the LINE user ID, then asks LineHelper.MappingLine to link it to
     * the guest ID and session. Every path ends with a LINE logout.
     */
    private void mapping(final String guestUserID, final String guestSessionID, final SocialListener<String> listener) {
        this.login(new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                GTSDK.shared.showHub();
                String lineUserId = (String) result.get("userID");
                // The caller's listener is handed straight to MappingLine, so the mapping result,
                // and any closing of the SDK screen, come from that call. Logout runs right after
                // MappingLine is invoked.
                LineHelper.MappingLine(guestUserID, guestSessionID, lineUserId, listener);
                LineHelper.logout(Utils.getActivity());

            }

            @Override
            public void onFail(String message) {
                if (null != listener) {
                    listener.onFail(message);
                    GTSDK.shared.close();
                }
                // Logout also runs after a failed or cancelled login, so the mapping attempt ends
                // with a LINE logout on every path.
                LineHelper.logout(Utils.getActivity());

            }

            @Override
            public void onCancel() {
                if (null != listener) {
                    listener.onCancel();
                    GTSDK.shared.close();
                }
                LineHelper.logout(Utils.getActivity());

            }
        });

    }


}
