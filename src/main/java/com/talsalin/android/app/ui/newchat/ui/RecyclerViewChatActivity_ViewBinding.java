/*
 * Looks up the chat screen's toolbar, message list, input box and send button by id in a view tree
 * and stores them in the activity's fields, then clears those fields again on unbind. The
 * one-argument constructor searches the whole window. A binding can be unbound only once, because
 * unbind drops its target first.
 */
package com.talsalin.android.app.ui.newchat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class RecyclerViewChatActivity_ViewBinding implements Unbinder {
  private RecyclerViewChatActivity target;

  @UiThread
  public RecyclerViewChatActivity_ViewBinding(RecyclerViewChatActivity target) {
    // Searches the window's decor view, which holds the whole content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyclerViewChatActivity_ViewBinding(RecyclerViewChatActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing or the view has another type, and
    // the quoted text names the field in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.chat_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mChatList'", RecyclerView.class);
    target.mChatInput = Utils.findRequiredViewAsType(source, R.id.chat_input, "field 'mChatInput'", EditText.class);
    target.mChatSend = Utils.findRequiredViewAsType(source, R.id.chat_send, "field 'mChatSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerViewChatActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mChatList = null;
    target.mChatInput = null;
    target.mChatSend = null;
  }
}
