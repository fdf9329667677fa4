/*
 * Builds a bottom-anchored list dialog in two phases. builder() inflates the layout, wires the
 * cancel row and creates the Dialog, so it must run before setTitle, setCancelable,
 * setCanceledOnTouchOutside, show or dismiss, which all use the views or dialog it creates.
 * addSheetItem only records items, and show() turns them into rows each time it is called. Item
 * colours come from the SheetItemColor hex strings, with Blue used when none is given.
 */
package com.telnevia.edit.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnevia.edit.R;
import com.telnevia.edit.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: an optional title, one row per item and a cancel row (layout
 * view_actionsheet). Tapping an item closes the sheet and calls the item's listener with its
 * 1-based index.
 */
public class ActionSheetDialog {

    /**
     * With this many items or more, the scroll area is fixed to half the screen height so the list
     * scrolls; with fewer, it keeps the layout's own height.
     */
    private static final int MAX_VISIBLE_ITEMS = 7;

    private final Context context;
    /**
     * Created in builder(); until then it is null, which is why isShowing checks it.
     */
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout lLayoutContent;
    private ScrollView sLayoutContent;
    /**
     * Kept in the order added; an item at list position p is reported to its listener as p + 1.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // Gives the content at least the full screen width, so the sheet spans the screen together
        // with the MATCH_PARENT window width set below.
        view.setMinimumWidth(DensityUtil.getScreenWidth(context));
        sLayoutContent = view.findViewById(R.id.sLayout_content);
        lLayoutContent = view.findViewById(R.id.lLayout_content);
        txtTitle = view.findViewById(R.id.txt_title);
        TextView txtCancel = view.findViewById(R.id.txt_cancel);
        // Cancel only closes the sheet; no item listener is called.
        txtCancel.setOnClickListener(v -> dialog.dismiss());

        dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above the next one.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window background is made transparent so only the inflated layout's own
            // backgrounds show around the rows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.START | Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(name, color, listener));
        return this;
    }

    private void setSheetItems() {
        // Clearing first means calling show() again rebuilds the rows instead of appending
        // duplicates.
        lLayoutContent.removeAllViews();
        if (sheetItems.size() >= MAX_VISIBLE_ITEMS) {
            // The cast assumes the scroll view sits inside a LinearLayout. For example, 7 items on
            // a 1920 px high screen give a 960 px scroll area.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayoutContent.getLayoutParams();
            params.height = DensityUtil.getScreenHeight(context) / 2;
            sLayoutContent.setLayoutParams(params);
        }
        // The loop counts from 1 so that index is the 1-based value the listener receives; the
        // list is read at i - 1.
        for (int i = 1; i <= sheetItems.size(); i++) {
            // A final copy is needed because the click lambda cannot capture the changing loop
            // variable.
            final int index = i;
            SheetItem item = sheetItems.get(i - 1);
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            // A null colour falls back to Blue, so its "#037BFF" string is what Color.parseColor
            // reads.
            textView.setTextColor(Color.parseColor((item.color == null ? SheetItemColor.Blue : item.color).getName()));
            // Each row fills the width and is 45 dp high, converted to pixels for this context.
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(context, 45)));
            textView.setOnClickListener(v -> {
                // The listener runs before the dialog closes, with the 1-based index captured for
                // this row.
                item.itemClickListener.onClick(index);
                dialog.dismiss();
            });
            lLayoutContent.addView(textView);
        }
    }

    public void show() {
        // Rows are built here rather than in addSheetItem, so items added any time before show()
        // appear.
        setSheetItems();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        // Safe to call before builder(), when there is no dialog yet; it then reports false.
        return dialog != null && dialog.isShowing();
    }

    public interface OnSheetItemClickListener {
        /**
         * which is 1-based: the first added item is 1.
         */
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Each constant holds a hex colour string that setSheetItems passes to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
