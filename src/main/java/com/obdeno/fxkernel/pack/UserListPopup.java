/*
 * Shows the saved accounts in a drop-down PopupWindow built around a ListView. The constructor
 * keeps the caller's LinkedList itself, so deleting a row here also removes that user from the
 * caller's list. A tap or long press hands that row's user to the listener and dismisses the
 * popup, and each dismissal is reported through onDismiss. Each row's icon deletes the stored
 * record, resets the last-login value when that user was the last one, and releases the whole
 * popup once the list is empty.
 */
package com.obdeno.fxkernel.pack;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdeno.fxkernel.core.own.account.user.User;
import com.obdeno.fxkernel.core.own.account.user.UserUtils;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.ResUtil;

import java.util.LinkedList;

/**
 * 帐号列表选择弹层
 */
public class UserListPopup {

    public PopupWindow    popupWindow;
    public Context        context;
    public ListView       listView;
    public UserAdapter    adapter;
    public OnUserSelectListener listener;
    public LinkedList<User> users;
    public int            width;

    /**
     * init runs after context and users are assigned, because it builds the ListView from context.
     */
    public UserListPopup(Context context, int width, LinkedList<User> users, OnUserSelectListener listener) {
        this.context = context;
        this.users = users;
        init(width, listener);
    }

    /**
     * 帐号列表选择监听器
     */
    public interface OnUserSelectListener {
        void onUserSelected(User user);

        void onDismiss();
    }

    /**
     * Dismisses the popup if it is showing, then drops every reference, so show does nothing
     * afterwards because popupWindow is null.
     */
    public void release() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        context = null;
        listView = null;
        adapter = null;
        listener = null;
        users = null;
    }

    /**
     * 初始化帐号列表弹层
     */
    public final void init(int width, OnUserSelectListener listener) {
        this.width = width;
        this.listener = listener;
        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(new ColorDrawable(Color
                .parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})))); //分割条颜色
        listView.setDividerHeight(1);//分割条高度
        // A fully transparent selector leaves pressed rows without a highlight.
        listView.setSelector(new ColorDrawable(0x0));
        listView.setBackgroundResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserListPopup.this.listener != null) {
                    // position indexes users directly, matching the adapter, which adds no header
                    // rows.
                    UserListPopup.this.listener.onUserSelected(users.get(position));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // A long press acts just like a tap, and returning true keeps a normal click from also
        // firing.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserListPopup.this.listener != null) {
                    UserListPopup.this.listener.onUserSelected(users.get(position));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        // The last argument makes the popup focusable, and its height wraps the list while its
        // width is the value passed in.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, together with setOutsideTouchable below, lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        adapter = new UserAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Fires for every dismissal, whether it comes from a row choice, an outside touch, show or
        // release.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (UserListPopup.this.listener != null) {
                    UserListPopup.this.listener.onDismiss();
                }
            }
        });
    }


    /* 显示 */
    public void show(View view) {
        // Acts as a toggle. A showing popup is dismissed, and a null or empty list also dismisses
        // instead of showing. With two users and the popup hidden, it drops down below view, and a
        // second call closes it.
        if (popupWindow != null) {
            if (users == null || users.size() == 0 || popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(view);
            }
        }
    }

    /**
     * 用户适配器
     */
    public class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the shared list live, so a removal appears after notifyDataSetChanged.
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their views cached in a ViewHolder tag, so recycled rows
            // only rebind the name and the delete click.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context), null);
                holder = new ViewHolder();
                holder.setTextView(convertView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context)));
                holder.setIconView(convertView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context)));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.getTextView().setText(users.get(position).getUserName());
            // A new listener is set on every bind, capturing this row's position.
            holder.getIconView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is deleted before the last user is read, then that user's id is
                    // compared with the row's user, and a match resets the stored last-login
                    // value.
                    UserUtils.deleteAnRecord(users.get(position));
                    User lastUser = UserUtils.getLastUser();
                    if (lastUser != null && !users.isEmpty()) {
                        if (lastUser.getUserId().equals(users.get(position).getUserId())) {
                            SDKData.setUserLastLogin("");
                        }
                    }
                    // Deleting row 1 of three users leaves two rows after the refresh, and
                    // deleting the last remaining user empties the list so release closes and
                    // clears the popup.
                    users.remove(position);
                    notifyDataSetChanged();

                    if (users.isEmpty()) {
                        release();
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView textView;
            public ImageView iconView;

            public ImageView getIconView() {
                return iconView;
            }

            /**
             * Each setter returns the view it stores.
             */
            public ImageView setIconView(ImageView iconView) {
                this.iconView = iconView;
                return iconView;
            }

            public TextView getTextView() {
                return textView;
            }

            public TextView setTextView(TextView textView) {
                this.textView = textView;
                return textView;
            }
        }
    }
}
