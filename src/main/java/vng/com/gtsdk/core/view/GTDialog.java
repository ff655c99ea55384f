/*
 * Builder collects a title, a message and up to two buttons with actions. setBuilder copies them
 * into a non-cancelable AlertDialog, so the back key and outside taps never close it.
 */
package vng.com.gtsdk.core.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The SDK's alert: title, message and up to two buttons; a button runs its action, then the
 * dialog closes.
 */
public class GTDialog extends AlertDialog {

    public interface GTDialogAction {
        void handle();
    }

    public static class Builder {
        private String title, message, positiveTitle, negativeTitle;
        private GTDialogAction positiveAction, negativeAction;

        /**
         * The activity is not kept, and the setters return void, so calls can't be chained.
         */
        public Builder(Activity activity) {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPositiveButton(String title, GTDialogAction action) {
            positiveTitle = title;
            positiveAction = action;
        }

        public void setNegativeButton(String title, GTDialogAction action) {
            negativeTitle = title;
            negativeAction = action;
        }
    }

    public GTDialog(Activity activity) {
        super(activity);
        setCancelable(false);
    }

    /**
     * Reads the builder once; changing the builder afterwards doesn't change this dialog. Title
     * and message are always set, even when null.
     */
    public void setBuilder(Builder builder) {
        setTitle(builder.title);
        setMessage(builder.message);
        // A button appears only when its title is non-null. A null action still shows the button,
        // and clicking it does nothing but close the dialog.
        if (builder.positiveTitle != null)
            setButton(BUTTON_POSITIVE, builder.positiveTitle, onClick(builder.positiveAction));
        if (builder.negativeTitle != null)
            setButton(BUTTON_NEGATIVE, builder.negativeTitle, onClick(builder.negativeAction));
    }

    private static DialogInterface.OnClickListener onClick(final GTDialogAction action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action != null)
                    action.handle();
            }
        };
    }
}
