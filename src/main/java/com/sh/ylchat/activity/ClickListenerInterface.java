/*
 * Callback pair that AgreementDialog's two buttons invoke.
 */
package com.sh.ylchat.activity;

/**
 * 点击取消和确定按钮，并实现自己想要的功能
 */
public interface ClickListenerInterface {
	void doConfirm();

	void doCancel();
}
