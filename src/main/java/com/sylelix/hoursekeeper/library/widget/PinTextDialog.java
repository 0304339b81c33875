/*
 * Collects a six-digit PIN from a bottom keypad and shows each entered digit as plain text in its
 * own slot. One click listener handles every key. It reports the key and its label to the optional
 * PinTextListener, then clears the input, removes the last digit or appends the pressed one.
 * refreshDots writes the password's characters into the six text slots after each change and hides
 * the unused ones. Reaching six digits calls onFinish, whose return value decides whether the
 * dialog closes. show and showWithTitle reset the input before displaying.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;

public class PinTextDialog extends BaseDialog {
    private TextView title;
    private Button clearAllButton, numButtons[];
    private View clearOneView;
    private LinearLayout inputLayout;
    private TextView[] dots;
    /**
     * Digits entered so far, zero to six characters; slot i always shows character i once
     * refreshDots has run.
     */
    private String password = "";
    private Activity activity;
    private PinTextListener listener;

    public PinTextDialog(Activity context) {
        super(context, R.style.dialog);
        activity = context;
        setContentView(R.layout.dialog_password_panel);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = DeviceUtil.getScreenSize().getWidth().shortValue();
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogBottomAnim);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        inputLayout = (LinearLayout) findViewById(R.id.password_input_layout);

        title = (TextView) findViewById(R.id.name);

        clearAllButton = (Button) findViewById(R.id.clear_all);
        clearOneView = findViewById(R.id.clear_one);

        // The array index matches the digit on the key, but clicks are handled through the button
        // label.
        int pos = 0;
        numButtons = new Button[10];
        numButtons[pos++] = (Button) findViewById(R.id.num_0);
        numButtons[pos++] = (Button) findViewById(R.id.num_1);
        numButtons[pos++] = (Button) findViewById(R.id.num_2);
        numButtons[pos++] = (Button) findViewById(R.id.num_3);
        numButtons[pos++] = (Button) findViewById(R.id.num_4);
        numButtons[pos++] = (Button) findViewById(R.id.num_5);
        numButtons[pos++] = (Button) findViewById(R.id.num_6);
        numButtons[pos++] = (Button) findViewById(R.id.num_7);
        numButtons[pos++] = (Button) findViewById(R.id.num_8);
        numButtons[pos++] = (Button) findViewById(R.id.num_9);

        clearAllButton.setOnClickListener(clickListener);

        clearOneView.setOnClickListener(clickListener);

        int i = 0;
        while (i < numButtons.length) {
            numButtons[i].setOnClickListener(clickListener);
            i++;
        }


        dots = new TextView[6];
        int width = lp.width;
        // Slot side: the width minus a twelfth on each side, divided by six, minus 5. Example:
        // 1080 pixels gives (1080 - 180) / 6 - 5 = 145 pixels square.
        int w = (width - width / 12 * 2) / dots.length - (dots.length - 1);
        LinearLayout.LayoutParams dotparam = new LinearLayout.LayoutParams(w, w);
        for (int j = 0; j < dots.length; j++) {
            dots[j] = new TextView(activity);
            dots[j].setLayoutParams(dotparam);
            // setTextSize with a bare float uses sp units, so the digits scale with the user's
            // font setting.
            dots[j].setTextSize(22);
            dots[j].setGravity(Gravity.CENTER);
            dots[j].setTextColor(Color.BLACK);
            inputLayout.addView(dots[j]);
            // Only gaps between slots get a divider: five lines for six slots.
            if (j < dots.length - 1) {
                inputLayout.addView(createDivider());
            }
        }
    }

    /**
     * Example: for "407", slots 0 to 2 show "4", "0" and "7", and slots 3 to 5 are hidden. Hidden
     * slots keep their old text but use INVISIBLE, so the row keeps its width.
     */
    private void refreshDots() {
        int len = password.length();
        for (int i = 0; i < len; i++) {
            dots[i].setText(password.substring(i, i + 1));
            dots[i].setVisibility(View.VISIBLE);
        }
        for (int j = len; j < dots.length; j++) {
            dots[j].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        // Resets first so a reused dialog opens empty.
        this.clearInput();
        super.show();
    }

    private void clearInput() {
        password = "";
        refreshDots();
    }

    private void deleteLast() {
        // Deleting from an empty password leaves it empty; the redraw still runs.
        if (password.length() > 0) {
            password = password.substring(0, password.length() - 1);
        }
        refreshDots();
    }

    private View createDivider() {
        View view = new View(activity);
        view.setBackgroundColor(activity.getResources().getColor(R.color.gray_line));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return view;
    }

    public static PinTextDialog create(Activity context) {
        return new PinTextDialog(context);
    }

    public String getPassword() {
        return password;
    }

    /**
     * Uses super.show, so it repeats the reset itself instead of going through this class's show.
     */
    public void showWithTitle(String msg) {
        title.setText(msg);
        this.clearInput();
        super.show();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String num;
            // Every key but clear_one is read as a TextView label, so clear_all reports its own
            // label; clear_one reports a string resource.
            if (v.getId() != R.id.clear_one) {
                TextView button = (TextView) v;
                num = button.getText().toString();
            } else {
                num = activity.getString(R.string.return_grid);
            }
            if (listener != null) {
                // The listener is told about the key before the password is updated.
                listener.onClick(v, num);
            }
            int id = v.getId();
            if (id == R.id.clear_all) {
                clearInput();
            } else if (id == R.id.clear_one) {
                deleteLast();
            } else {
                appendDigit(num);
            }
        }
    };

    private void appendDigit(String digit) {
        // A seventh digit is dropped, keeping the password at most six long.
        if (password.length() < 6) {
            password += digit;
            this.refreshDots();
            if (listener != null) {
                // onFinish runs only when a listener exists and the sixth digit has just been
                // added. A false return leaves the dialog open and full until a digit is deleted
                // or cleared.
                if (password.length() == 6) {
                    if (listener.onFinish(password)) {
                        this.dismiss();
                    }
                }
            }
        }
    }


    public PinTextDialog setListener(PinTextListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * An overload taking a String; it fills the layout's name text and returns this for chaining.
     */
    public PinTextDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    /**
     * Both callbacks have no-op defaults, so subclasses override only what they use.
     */
    public static abstract class PinTextListener {

        public void onClick(View view, String digit) {
        }

        /**
         * 输入满六位时的回调
         *
         * @param psw 输入的密码
         * @return 返回true时则自动关闭对话框
         */
        public boolean onFinish(String psw) {
            return false;
        }
    }

}
