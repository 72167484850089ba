/*
 * Builds and shows a full-width agreement dialog that back presses and outside taps cannot close.
 * Its body text gets two tappable ranges, each opening WebViewActivity with a policy URL and
 * title, while its two buttons forward to a ClickListenerInterface. Call setClicklistener before
 * the buttons can be tapped, and use dissDialog to close the dialog, which does nothing when none
 * is showing.
 */
package com.sh.ylchat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.ylchat.R;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.ui.pay.WebViewActivity;

public class AgreementDialog {

	private Activity mActivity;
	/**
	 * Replaced on every showDialog call, so dissDialog only reaches the latest dialog; calling
	 * showDialog twice leaves the earlier one on screen.
	 */
	Dialog dialog;

	public AgreementDialog(Activity activity) {
		this.mActivity = activity;
	}

	public void dissDialog() {
		if ((null != dialog) && (dialog.isShowing())) {
			dialog.dismiss();
		}
	}

	public void showDialog() {
		dialog = new Dialog(mActivity, R.style.dialog);

		View view = View.inflate(mActivity, R.layout.agreement_dialog, null);

		TextView textView = view.findViewById(R.id.tv_text);
		TextView str_cant = (TextView) view.findViewById(R.id.tv_cent);
		TextView str_ok = (TextView) view.findViewById(R.id.tv_btn);

		str_cant.setOnClickListener(new clickListener());
		str_ok.setOnClickListener(new clickListener());

		// The spans are built from the text the layout already put in tv_text, so the fixed
		// offsets in getClickableSpan depend on that string.
		textView.setText(getClickableSpan(textView));
		// Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		// With the line above, the dialog stays open until dissDialog is called.
		dialog.setCancelable(false);
		dialog.setContentView(view);

		DisplayMetrics d = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);

		dialog.show();
	}

	/**
	 * Wraps the view's current text and marks offsets 114 to 120 and 121 to 127 as clickable,
	 * yellow and not underlined. The text must be at least 127 characters long, or setSpan throws
	 * IndexOutOfBoundsException.
	 */
	private SpannableString getClickableSpan(TextView textView) {
		String text = textView.getText().toString();
		SpannableString spanableInfo = new SpannableString(text);
		NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
		spanableInfo.setSpan(noUnderlineSpan, 114, 120, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//设置部分文字点击事件
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Opens the in-app web page with the privacy URL and title, then shows a short
				// toast with the same title.
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("url", Constant.privacyPolicy);
				intent.putExtra("title", "隐私协议");
				mActivity.startActivity(intent);
				Toast.makeText(mActivity, "隐私协议", Toast.LENGTH_SHORT).show();
			}
		};
		// End offsets are exclusive: 114 to 120 covers six characters, and character 120 between
		// the two ranges stays plain.
		int start = 114;
			int end = 120;
			spanableInfo.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			NoUnderlineSpan noUnderlineSpan1 = new NoUnderlineSpan();
			spanableInfo.setSpan(noUnderlineSpan1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//设置部分文字点击事件
		ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Same flow as the privacy span, but with the user agreement URL and title.
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("url", Constant.userAgreement);
				intent.putExtra("title", "用户协议");
				mActivity.startActivity(intent);
				Toast.makeText(mActivity, "用户协议", Toast.LENGTH_SHORT).show();
			}
		};
		int start1 = 121;
			int end1 = 127;
			spanableInfo.setSpan(clickableSpan1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			NoUnderlineSpan noUnderlineSpan2 = new NoUnderlineSpan();
			spanableInfo.setSpan(noUnderlineSpan2, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	}

	/**
	 * Extends UnderlineSpan only to hook updateDrawState; it paints its range in R.color.yellow
	 * and turns the underline off.
	 */
	public class NoUnderlineSpan extends UnderlineSpan{
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mActivity.getResources().getColor(R.color.yellow));
			ds.setUnderlineText(false);
		}
	}

    /**
     * Shared by both buttons, it branches on the view id: tv_btn calls doConfirm and tv_cent calls
     * doCancel. It reads the listener without a null check, so setClicklistener must have been
     * called first.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_btn: // 确定
					clickListenerInterface.doConfirm();
                    break;

                case R.id.tv_cent:
					clickListenerInterface.doCancel();
                    break;
				default:
					break;
            }
        }
    }

	private ClickListenerInterface clickListenerInterface;

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

}
