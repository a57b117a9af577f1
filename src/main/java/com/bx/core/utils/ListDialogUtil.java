/*
 * Builds bottom-anchored list dialogs. Strings are turned into DialogItems, and every path ends in
 * createListDialog, which fills a RecyclerView with one row per item and wires a cancel view. A
 * row tap or a cancel tap always dismisses the dialog first and then calls the optional callback.
 * createDialogFromItems passes no cancel callback, so cancel there only dismisses.
 */
package com.bx.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.R2;
import com.bx.core.ui.LinearDividerDecoration;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.ColorUtils;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.QuickViewHolder;

import java.util.ArrayList;

public class ListDialogUtil {

    public static Dialog createDialogFromStrings(Context context, BaseQuickAdapter.OnItemChildClickListener listener, String... strings) {
        AppMethodBeat.i(71844);
        ArrayList<DialogItem> items = new ArrayList<>();

        // With null or no strings the list stays empty, and the dialog still shows, containing
        // only the cancel view.
        if (strings != null && strings.length > 0) {
            for (String string : strings) {
                // Colour -1 is not greater than 0, so these rows use the default text colour.
                items.add(new DialogItem(-1, string));
            }
        }
        Dialog dialog = createDialogFromItems(context, items, listener);
        AppMethodBeat.o(71844);
        return dialog;
    }

    public static Dialog createDialogFromItems(Context context, ArrayList<DialogItem> data, BaseQuickAdapter.OnItemChildClickListener listener) {
        AppMethodBeat.i(71868);
        Dialog dialog = createListDialog(context, data, listener, null);
        AppMethodBeat.o(71868);
        return dialog;
    }

    public static Dialog createListDialog(Context context, ArrayList<DialogItem> data, BaseQuickAdapter.OnItemChildClickListener listener,
                                          View.OnClickListener onClickListener) {
        AppMethodBeat.i(71909);
        Dialog dialog = new Dialog(context, R2.StyleRes.BottomDialog);
        // The no-title feature is requested before setContentView, because Android requires window
        // features to be set before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
        dialog.setContentView(R2.LayoutRes.dialog_list);
        dialog.setCanceledOnTouchOutside(true); //点击外部可以dismiss
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        // getWindow can return null, so the positioning and animation steps are skipped in that
        // case.
        if (dialogWindow != null) {
            // 设置显示位置
            dialogWindow.setGravity(Gravity.BOTTOM);
            // The current attributes are copied first, so only width and height change and all
            // other window settings are kept.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogWindow.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R2.StyleRes.BottomDialogAnimation);
        }

        // Both views come from dialog_list and are used without null checks, so that layout must
        // contain these ids.
        RecyclerView recyclerView = dialog.findViewById(R2.IdRes.recycler_view);
        TextView textView = dialog.findViewById(R2.IdRes.tv_cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new LinearDividerDecoration(context, LinearLayoutManager.VERTICAL, R2.DrawableIds.divider_line, 0));
        // This is a raw adapter. The Object overload casts each item to DialogItem, so data must
        // hold only DialogItems.
        BaseQuickAdapter adapter = new BaseQuickAdapter(R2.LayoutRes.item_dialog_list, data) {
            @Override
            protected void convert(QuickViewHolder holder, Object item) {
                AppMethodBeat.i(71793);
                convert(holder, (DialogItem) item);
                AppMethodBeat.o(71793);
            }

            protected void convert(QuickViewHolder holder, DialogItem item) {
                AppMethodBeat.i(71785);
                TextView tv = (TextView) holder.findView(R2.IdRes.tv_item);
                // Registering tv_item as a child click target is what makes the
                // OnItemChildClickListener fire for taps on the row text.
                holder.addOnClickListener(R2.IdRes.tv_item);
                int size = getItemCount();
                int position = holder.getAdapterPosition();
                // 按位置选择圆角背景
                if (size == 1) {
                    tv.setBackgroundResource(R2.DrawableIds.bg_item_single);
                } else if (position == 0) {
                    tv.setBackgroundResource(R2.DrawableIds.bg_item_top);
                } else if (position == size - 1) {
                    tv.setBackgroundResource(R2.DrawableIds.bg_item_bottom);
                } else {
                    tv.setBackgroundResource(R2.DrawableIds.bg_item_middle);
                }
                // A positive color is passed to ColorUtils.getColor as a colour resource id, and 0
                // or a negative value falls back to text_default.
                tv.setTextColor(ColorUtils.getColor(item.color > 0 ? item.color : R2.ColorRes.text_default));
                tv.setText(item.text);
                AppMethodBeat.o(71785);
            }
        };
        recyclerView.setAdapter(adapter);
        // The lambda is cast to the listener interface and routes every row tap through
        // onItemClickDismiss, together with the dialog and the caller's listener.
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter1, view, position) -> onItemClickDismiss(dialog, listener, adapter1, view, position));
        textView.setOnClickListener(listener1 -> onCancelClickDismiss(dialog, onClickListener, listener1));
        AppMethodBeat.o(71909);
        return dialog;
    }

    private static void onItemClickDismiss(Dialog dialog,
                                           BaseQuickAdapter.OnItemChildClickListener listener,
                                           BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(71922);
        // The dialog is dismissed before the listener runs, so the callback sees a closed dialog
        // and receives the original adapter, view and position.
        dialog.dismiss();
        if (listener != null) {
            listener.onItemChildClick(adapter, view, position);
        }
        AppMethodBeat.o(71922);
    }

    private static void onCancelClickDismiss(Dialog dialog, View.OnClickListener onClickListener,
                                             View listener1) {
        AppMethodBeat.i(71919);
        // The cancel view is passed on as listener1, and a null onClickListener means the tap only
        // dismisses the dialog.
        dialog.dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(listener1);
        }
        AppMethodBeat.o(71919);
    }

    /**
     * One row: color is a colour resource id, or any non-positive value for the default; text is
     * shown as is. Both fields are read directly by the adapter.
     */
    public static class DialogItem {

        int color;
        String text;

        public DialogItem(int color, String text) {
            this.color = color;
            this.text = text;
        }
    }
}
