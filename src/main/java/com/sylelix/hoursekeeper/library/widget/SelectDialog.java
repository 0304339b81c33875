/*
 * Shows a centered list of text choices built from the constructor's strings, with one-pixel gray
 * lines between them and a cancel control. Tapping an item reports the view, its text and its
 * index to the ItemSelectListener and then cancels the dialog; the cancel control cancels too.
 * Each cancel call first tells the listener through onCancel, so a selection is always followed by
 * onCancel. setSelectListener stores the listener and shows the dialog at once, so it also serves
 * as the show call.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylelix.base.core.util.DisplayUtil;
import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.listener.ItemSelectListener;

public class SelectDialog extends BaseDialog {
    private Activity activity;
    private LayoutInflater inflater;
    private ItemSelectListener listener;
    private LinearLayout itemContainer;

    public SelectDialog(Activity context, String... elements) {
        super(context, R.style.dialog);
        this.activity = context;
        setContentView(R.layout.dialog_setting_usermessage);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Example: a 1080-pixel-wide screen gives a 900-pixel window. It uses the bottom slide
        // animation style even though the window is centered.
        lp.width = DeviceUtil.getScreenSize().getWidth().shortValue() * 5 / 6;
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogBottomAnim);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        inflater = LayoutInflater.from(activity);
        bindViews();
        addItems(elements);
    }

    @Override
    public void cancel() {
        // Any call to cancel reaches the listener here, including the one made after an item is
        // selected.
        if (listener != null) {
            listener.onCancel();
        }
        super.cancel();
    }

    private void bindViews() {
        itemContainer = (LinearLayout) findViewById(R.id.dialog_user_message);
        findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialog.this.cancel();
            }
        });

    }

    private void addItems(String... elements) {
        for (int i = 0; i < elements.length; i++) {
            // Inflating with a null parent drops the item root's XML layout params; the size comes
            // from lp below instead.
            TextView view = (TextView) inflater.inflate(R.layout.dialog_setting_usermessage_item, null);
            view.setText(elements[i]);

            // The final copy lets the click handler report the item's index in elements; the
            // divider views are not counted.
            final int position = i;
            // -1 is MATCH_PARENT for the width, and the height is 50 dp. RadioGroup.LayoutParams
            // extends LinearLayout.LayoutParams, so the LinearLayout container accepts it.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(-1, DisplayUtil.dpToPx(activity, 50F));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(v, ((TextView) v).getText().toString(), position);
                    }
                    // Runs after onSelect, so the listener sees onSelect and then onCancel for one
                    // tap.
                    SelectDialog.this.cancel();
                }
            });
            itemContainer.addView(view, lp);
            // Dividers only go between items; with no elements the list is empty and only the
            // cancel control remains.
            if (i < elements.length - 1) {
                View line = new View(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                line.setLayoutParams(params);
                line.setBackgroundColor(activity.getResources().getColor(R.color.gray_line));
                itemContainer.addView(line);
            }
        }
    }

    /**
     * Besides storing the listener it shows the dialog, so calling it twice shows it again.
     */
    public void setSelectListener(ItemSelectListener listener) {
        this.listener = listener;
        show();
    }
}
