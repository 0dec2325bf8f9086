/*
 * Dialog showing the avatar and name stored under the ServiceHeadimg and ServiceName shared
 * preferences, with phone and message buttons. onCreate sets the item_dialog layout, then looks up
 * the views, fills them and wires the buttons, in that order, since each later step uses the views
 * found first. Button clicks are forwarded to the listeners given through the two setters.
 */
package com.talsalin.android.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SelfDialog extends Dialog {
	private ImageButton phone;
	private ImageButton message;
	private OnPhoneOnclickListener mOnPhoneOnclickListener;
	private OnMessageOnclickListener mOnMessageOnclickListener;
	private TextView dialog_heath_tv;
	private ImageView dialog_heath_iv;

	public void setOnPhoneOnclickListener(
			OnPhoneOnclickListener onPhoneOnclickListener) {
		mOnPhoneOnclickListener = onPhoneOnclickListener;
	}

	public void setOnMessageOnclickListener(
			OnMessageOnclickListener onMessageOnclickListener) {
		mOnMessageOnclickListener = onMessageOnclickListener;
	}



	// 定义回调事件，用于dialog的点击事件
	public interface OnPhoneOnclickListener {
		void phoneClick();
	}

	public interface OnMessageOnclickListener {
		void messageClick();
	}

	public SelfDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_dialog);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		phone = (ImageButton) findViewById(R.id.dialog_phone);
		message = (ImageButton) findViewById(R.id.dialog_message);
		dialog_heath_tv = (TextView) findViewById(R.id.dialog_heath_tv);
		dialog_heath_iv = (ImageView) findViewById(R.id.dialog_heath_iv);
	}

	private void initData() {
		// Both keys default to an empty string when nothing is stored.
		String ServiceHeadimg = ApplicationLike.getSharedPreferences().getString("ServiceHeadimg", "");
    	// If loading fails, Glide shows notsetheader_2x. DiskCacheStrategy.ALL keeps the loaded
    	// image in Glide's disk cache.
    	Glide.with(ApplicationLike.context).load(ServiceHeadimg).error(R.drawable.notsetheader_2x).diskCacheStrategy(DiskCacheStrategy.ALL).into(dialog_heath_iv);
		String ServiceName = ApplicationLike.getSharedPreferences().getString("ServiceName", "");
		dialog_heath_tv.setText(ServiceName);
	}

	private void initEvent() {
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners are read at click time, so they can be set before or after the dialog
				// is shown; a button with no listener does nothing.
				if (mOnPhoneOnclickListener != null) {
					mOnPhoneOnclickListener.phoneClick();
				}
			}
		});

		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnMessageOnclickListener != null) {
					mOnMessageOnclickListener.messageClick();
				}
			}
		});
	}
}
