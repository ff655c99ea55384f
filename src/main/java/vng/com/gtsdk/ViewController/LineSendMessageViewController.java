/*
 * Screen that lets the user pick LINE friends and send them a message template. mAddItemsRunnable
 * fetches friends in pages through LineHelper.getFriend, once at start and again whenever the
 * adapter asks for more, and appends the results to listFriend, the list the adapter was built
 * with. Selection callbacks keep displayList in step with the chosen friends. The send button asks
 * for confirmation, collects the chosen friends' user ids and hands them with the template maps to
 * LineHelper.sendMessage. Success, failure and close are reported through the SocialListener.
 */
package vng.com.gtsdk.ViewController;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vn.example.demo.com.gtlinekit.R;

import vng.com.gtsdk.core.ViewController;
import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.login.adapter.CustomListViewAdapter;
import vng.com.gtsdk.login.adapter.LineHelper;
import vng.com.gtsdk.login.listener.GetFriendCallback;
import vng.com.gtsdk.login.listener.SendMessageCallback;
import vng.com.gtsdk.model.LineFriendModel;
import vng.com.gtsdk.view.LINEMessageDialogConfirm;

public class LineSendMessageViewController extends ViewController {
    private SocialListener<String> mListener;
    private Handler mHandler;
    private RecyclerView mListViewFriend;
    private ArrayList<LineFriendModel> listFriend;
    /**
     * Friends currently ticked by the user, in selection order; their user ids become the
     * recipients.
     */
    private ArrayList<LineFriendModel> displayList;
    private EditText etSearch;
    /**
     * Not a page number but the start offset of the next fetch: it starts at 1 and grows by
     * MAX_LENGTH_FRIEND after each successful page, giving 1, 21, 41 and so on.
     */
    private int currentPage = 1;
    /**
     * Cleared once a fetch returns no friends or more than a page; after that, load-more requests
     * are ignored.
     */
    private boolean isLoadMore = true;
    private int MAX_LENGTH_FRIEND = 20;
    private CustomListViewAdapter adaper;
    private String templateId;
    private Map<String, String> message;
    private Map<String, String> subMessage;
    private Map<String, String> altMessage;
    private Map<String, String> linkMessage;
    private Map<String, String> alinkParam;
    private Map<String, String> iLinkParams;

    public LineSendMessageViewController(String template_id, Map<String, String> message,
                                         Map<String, String> submessage, Map<String, String> altMessage, Map<String, String> linkMessage,
                                         Map<String, String> alLinkParams, Map<String, String> iLinkParams, SocialListener<String> listener) {
        super(R.layout.gt_line_send_message);
        mListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
        this.templateId = template_id;
        this.message = message;
        this.subMessage = submessage;
        this.altMessage = altMessage;
        this.linkMessage = linkMessage;
        this.alinkParam = alLinkParams;
        this.iLinkParams = iLinkParams;
        initView();
    }

    private void initView() {
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivclose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel();
            }
        });

        mListViewFriend = (RecyclerView) view.findViewById(R.id.lvfriendlist);
        listFriend = new ArrayList<>();
        displayList = new ArrayList<>();

        adaper = new CustomListViewAdapter(Utils.getActivity(), mListViewFriend, listFriend);
        adaper.setLoadMore(new CustomListViewAdapter.ILoadMore() {
            @Override
            public void onLoadMore() {
                // Requests are dropped while the adapter is still loading. Otherwise the fetch is
                // queued after a one-second delay and then reposted on the main-thread handler.
                if (isLoadMore) {
                    if (adaper.isLoading())
                        return;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(mAddItemsRunnable);
                        }

                    }, 1000);
                }
            }
        });

        adaper.setItemClickListener(new CustomListViewAdapter.SelectItemFriendListener() {
            @Override
            public void onSelectedFriend(LineFriendModel model) {
                displayList.add(model);
            }

            @Override
            public void onCancel(LineFriendModel model) {
                displayList.remove(model);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListViewFriend.setLayoutManager(layoutManager);
        mListViewFriend.setAdapter(adaper);


        etSearch = (EditText) view.findViewById(R.id.etfilter);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
                // The whole current text goes to the adapter's filter on every change, so clearing
                // the box filters with an empty string.
                adaper.getFilter().filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        final Button sendMessage = (Button) view.findViewById(R.id.btnSend);
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs at least one selected friend; otherwise only a toast is shown.
                if (displayList.size() > 0) {
                    final LINEMessageDialogConfirm dialog = new LINEMessageDialogConfirm(Utils.getActivity(), Utils.getActivity().getString(R.string.mto_line_sendorinvitemgscontent));
                    dialog.clickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Recipient ids are gathered at confirm time, in the order the friends
                            // were selected.
                            List<String> strIDs = new ArrayList<String>();
                            for (int i = 0; i < displayList.size(); i++) {
                                strIDs.add(displayList.get(i).getUserID());
                            }

                            LineHelper.sendMessage(Utils.getActivity(), strIDs, templateId, message, subMessage,
                                    altMessage, linkMessage, alinkParam, iLinkParams, new SendMessageCallback() {
                                        @Override
                                        public void onComplete(String message) {
                                            mListener.onSuccess(message);
                                        }
                                    });
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(Utils.getActivity(), R.string.gt_empty_friends, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Posted rather than run directly, so the first page is requested on the main thread after
        // construction finishes. mAddItemsRunnable is already set here because field initializers
        // run before the constructor body.
        mHandler.post(mAddItemsRunnable);
    }

    private Runnable mAddItemsRunnable = new Runnable() {
        @Override
        public void run() {
            LineHelper.getFriend(Utils.getActivity(), currentPage, MAX_LENGTH_FRIEND, new GetFriendCallback() {
                @Override
                public void onSuccess(final List<LineFriendModel> friends) {
                    try {
                        listFriend.addAll(friends);
                        // The offset advances before the UI update; for example, after the first
                        // page it moves from 1 to 21.
                        currentPage += MAX_LENGTH_FRIEND;

                        Utils.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A page larger than MAX_LENGTH_FRIEND or an empty page stops
                                // further loading. Any other size, including a short page,
                                // notifies the adapter and keeps load-more on.
                                if (friends.size() > MAX_LENGTH_FRIEND || friends.size() <= 0) {
                                    isLoadMore = false;
                                } else {
                                    adaper.setLoaded();
                                    // The new items sit at the end of listFriend: with 20 already
                                    // shown and 20 added, the size is 40, so the inserted range
                                    // starts at 20 with a count of 20.
                                    adaper.notifyItemRangeInserted(listFriend.size() - friends.size(), friends.size());
                                }
                            }
                        });

                    } catch (Exception ex) {
                        // Exceptions while appending or scheduling the UI update are only logged
                        // and are not reported to the listener.
                        Log.d("DEMO", ex.getMessage());
                    }
                }

                @Override
                public void onFailed(String error) {
                    // Any failed fetch, whether the first page or a later one, goes to onFail.
                    mListener.onFail(error);
                }
            });
        }
    };

    @Override
    protected void setupLocalizable() {

    }
}
