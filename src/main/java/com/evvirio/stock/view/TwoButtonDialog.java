/*
 * Builds a modal dialog with a title, a message, a confirm button and a cancel button. The Builder
 * creates the dialog immediately and its setters store the texts and listeners in the dialog's
 * private fields. create() inflates the layout, copies those values into its views and disables
 * cancel on outside touch. Releasing either button calls that button's listener and then dismisses
 * the dialog.
 */
package com.evvirio.stock.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvirio.stock.R;

/***两个按钮的提示框***/
public class TwoButtonDialog extends Dialog {

    private TwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private TwoButtonDialog dialog;

        public Builder(Context context) {
            this.context = context;
            // The dialog object is created here, so the setters below write straight into its
            // fields before any view exists.
            this.dialog = new TwoButtonDialog(context, R.style.AlertDialog);
        }

        /***设置标题***/
        public TwoButtonDialog.Builder setTitle(CharSequence title) {
            dialog.titleText = title;
            return this;
        }

        /***设置内容***/
        public TwoButtonDialog.Builder setContent(CharSequence content) {
            dialog.contentText = content;
            return this;
        }

        /***设置单个按钮***/
        public TwoButtonDialog.Builder setSingleButton(CharSequence buttonText, final ViewListeners.ClickListener listener) {
            dialog.singleButtonText = buttonText;
            dialog.singleButtonListener = listener;
            return this;
        }

        /***设置取消按钮***/
        public TwoButtonDialog.Builder setCancelButton(CharSequence buttonText, final ViewListeners.ClickListener listener) {
            dialog.cancelButtonText = buttonText;
            dialog.cancelButtonListener = listener;
            return this;
        }

        /**
         * Builds the view from the values set so far; texts set after this call are not shown.
         */
        public TwoButtonDialog create() {
            View layout = buildView();
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private View buildView() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.disfocus_offer, null);
            TextView titleText = (TextView) view.findViewById(R.id.tvTitle);
            TextView contentText = (TextView) view.findViewById(R.id.tvContent);
            Button singleButton = (Button) view.findViewById(R.id.btnSingle);
            Button cancelButton = (Button) view.findViewById(R.id.btnCancel);
            titleText.setText(dialog.titleText);
            contentText.setText(dialog.contentText);
            singleButton.setText(dialog.singleButtonText);
            cancelButton.setText(dialog.cancelButtonText);

            // Acts on ACTION_UP: it runs the cancel listener, then dismisses, and returns false so
            // default touch handling still happens. setCancelButton must supply a listener, since
            // it is called unchecked.
            cancelButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (view.getId() == R.id.btnCancel && MotionEvent.ACTION_UP==motionEvent.getAction()) {
                        dialog.cancelButtonListener.onClick(view);
                        dialog.dismiss();
                    }
                    return false;
                }
            });

            // Same pattern as the cancel button, using the listener given to setSingleButton,
            // which must likewise be non-null.
            singleButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (view.getId() == R.id.btnSingle && MotionEvent.ACTION_UP==motionEvent.getAction()) {
                        dialog.singleButtonListener.onClick(view);
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            return view;
        }
    }

    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence singleButtonText;
    private CharSequence cancelButtonText;

    private ViewListeners.ClickListener singleButtonListener;
    private ViewListeners.ClickListener cancelButtonListener;

}
