/*
 * Builds a modal dialog with a title, a message and one button. The Builder creates the dialog at
 * once and its setters write the text and listener into the dialog's private fields. create()
 * inflates the layout from those fields and blocks outside-touch cancel. Releasing the button
 * calls the listener and then dismisses the dialog.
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

/***单个按钮的提示框***/
public class SingleButtonDialog extends Dialog {


    private SingleButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private SingleButtonDialog dialog;

        public Builder(Context context) {
            this.context = context;
            // The dialog exists from the start, so setters only store values; nothing is shown
            // until create() builds the view.
            dialog = new SingleButtonDialog(context, R.style.AlertDialog);
        }

        /***设置标题***/
        public Builder setTitle(CharSequence title) {
            dialog.titleText = title;
            return this;
        }

        /***设置内容***/
        public Builder setContent(CharSequence content) {
            dialog.contentText = content;
            return this;
        }

        /***设置按钮文字***/
        public Builder setButton(CharSequence buttonText, final ViewListeners.ClickListener listener) {
            dialog.buttonText = buttonText;
            dialog.buttonListener = listener;
            return this;
        }

        /**
         * Reads the stored fields when called, so setters called afterwards do not change the text
         * on screen.
         */
        public SingleButtonDialog create() {
            View layout = buildView();
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private View buildView() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.disresult_offer, null);
            TextView titleText = (TextView) view.findViewById(R.id.tvTitle);
            TextView contentText = (TextView) view.findViewById(R.id.tvContent);
            Button buttonBtn = (Button) view.findViewById(R.id.btnSingle);
            titleText.setText(dialog.titleText);
            contentText.setText(dialog.contentText);
            buttonBtn.setText(dialog.buttonText);
            // Fires on ACTION_UP rather than a click. The listener runs before the dismiss, and
            // returning false lets the button's normal touch handling continue. setButton must
            // have supplied a listener, because it is called without a null check.
            buttonBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (view.getId() == R.id.btnSingle && MotionEvent.ACTION_UP==motionEvent.getAction()) {
                        dialog.buttonListener.onClick(view);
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
    private CharSequence buttonText;
    private ViewListeners.ClickListener buttonListener;


}
