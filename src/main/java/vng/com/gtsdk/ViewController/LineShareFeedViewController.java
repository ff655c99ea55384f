/*
 * Screen for posting a photo with a text message to a LINE timeline. When a URL is given, Picasso
 * loads the image with a progress placeholder and shows a default photo on error. The post button
 * requires non-empty text, asks for confirmation, then calls LineHelper.shareTimeLine with the
 * stored sender, receiver and token. The close button sends onCancel to the listener, and the same
 * listener is handed to shareTimeLine for the outcome.
 */
package vng.com.gtsdk.ViewController;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import vn.example.demo.com.gtlinekit.R;

import vng.com.gtsdk.core.ViewController;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.login.adapter.LineHelper;
import vng.com.gtsdk.view.LINEMessageDialogConfirm;

public class LineShareFeedViewController extends ViewController {

    private String fromID;
    private String toUserID;
    private String token;

    private SocialListener<String> mListener;

    public LineShareFeedViewController(String imagePath, String fromID, String toUserID, String token, SocialListener<String> listener) {
        super(R.layout.gt_line_share_feed);
        mListener = listener;
        this.fromID = fromID;
        this.toUserID = toUserID;
        this.token = token;
        initView(imagePath);
    }

    private void initView(final String imageUrl) {
        ImageView imageView = (ImageView) view.findViewById(R.id.ivphoto);
        // A null or empty URL leaves the ImageView as laid out, but the same value is still passed
        // on when sharing.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(Utils.getActivity())
                    .load(imageUrl)
                    .error(R.drawable.img_defaultphoto)
                    .placeholder(R.drawable.progress_animation)
                    .into(imageView);
        }
        ImageView ivclose = (ImageView) view.findViewById(R.id.ivclose);
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onCancel();
            }
        });

        final EditText etsMessage = (EditText) view.findViewById(R.id.etmgs);
        Button postPhoto = (Button) view.findViewById(R.id.btnUploadphoto);
        postPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; whitespace-only text passes this check.
                if (etsMessage.getText().toString().length() == 0) {
                    etsMessage.setError(Utils.getString(R.string.mto_line_validatefield));
                } else {
                    final LINEMessageDialogConfirm dialog = new LINEMessageDialogConfirm(Utils.getActivity(), Utils.getActivity().getString(R.string.mto_line_sendorinvitemgscontent));
                    dialog.clickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The text is read again at confirm time rather than reused from the
                            // validation above.
                            final String content = etsMessage.getText().toString();
                            // The listener is passed along, so the share's result is reported by
                            // LineHelper rather than by this screen.
                            LineHelper.shareTimeLine(fromID,toUserID, content, token, imageUrl, mListener);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void setupLocalizable() {

    }
}
