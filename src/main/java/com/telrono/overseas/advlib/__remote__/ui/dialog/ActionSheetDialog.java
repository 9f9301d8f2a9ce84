/*
 * Centered dialog, 80% of the screen width, that shows a vertical stack of text rows, one per
 * DialogItem added through addItem or addItems. Items must be added before the dialog is first
 * created, because onCreate builds the rows from the list once. Each row gets a
 * DialogItemClickListener that runs the item's callback and then dismisses the dialog. Thin gray
 * lines separate the rows.
 */
package com.telrono.overseas.advlib.__remote__.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

import java.util.LinkedList;
import java.util.List;


public class ActionSheetDialog extends Dialog {
    /**
     * Keeps insertion order, which is the top-to-bottom order of the rows.
     */
    public final LinkedList items = new LinkedList<>();

    public ActionSheetDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * requestWindowFeature comes before setContentView, as Android requires. Gravity 17 is CENTER.
     * On a 1080 px wide screen the width is 864 px.
     */
    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = 17;
        attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(attributes);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);


        LinearLayout container = new LinearLayout(getContext());
        container.setBackgroundColor(Color.WHITE);
        container.setOrientation(LinearLayout.VERTICAL);


        // An empty list leaves only the blank white container.
        if (items != null) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);

            int spaceBetween = DisplayUtils.dp2px(getContext(), 15);

            for (int i = 0; i < items.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setText(((DialogItem) items.get(i)).getLabel());
                textView.setTextSize(18);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.WHITE);
                // The outer edges get double padding. With 15 dp spacing, the first row has 30 dp
                // on top and 15 dp below, and the last row the reverse. A single item gets 30 dp
                // on both sides.
                textView.setPadding(0, i == 0 ? spaceBetween * 2 : spaceBetween, 0, i == items.size() - 1 ? spaceBetween * 2 : spaceBetween);
                DialogItem.ItemClickCallback callback = ((DialogItem) items.get(i)).getCallback();
                textView.setOnClickListener(new DialogItemClickListener(this, callback));
                container.addView(textView, layoutParams);
                // A 1 px divider goes only between rows, never after the last one.
                if (i != items.size() - 1) {
                    View lineView = new View(getContext());
                    lineView.setBackgroundColor(Color.parseColor("#dfe2e8"));
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, 1);
                    container.addView(lineView, layoutParams1);
                }
            }

        }
        setContentView(container);
    }

    public ActionSheetDialog addItem(DialogItem dialogItem) {
        items.add(dialogItem);
        return this;
    }

    public ActionSheetDialog addItems(List<DialogItem> dialogItems) {
        items.addAll(dialogItems);
        return this;
    }

    public ActionSheetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ActionSheetDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
