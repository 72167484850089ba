/*
 * Common base for the app's activities. onCreate sets the status bar style, initialises
 * AppRunData, an OKManager and a PermissionHelper, and adds the activity to
 * AppRunData.ACTIVITY_LIST through a weak reference. It then saves the locale and calls initData,
 * initView, setListener and bindData in that order. onDestroy removes the activity from that list
 * again, and onResume saves the locale once more. Back presses go through closeActivity, so
 * overriding it changes both.
 */
package com.sh.ylchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.utils.LanguageUtil;
import com.sh.ylchat.utils.SystemBarTintManager;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.camera.PermissionHelper;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity {
	public OKManager manager;
	/**
	 * Static and overwritten in every onCreate, so it refers to the most recently created
	 * activity; the weak reference lets that activity be collected once it is gone.
	 */
	public static WeakReference<Activity> wrA;
	/**
	 * 动态权限帮助类
	 */
	public PermissionHelper mPermissionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API 23 is the minimum for SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. When AppRunData.PHOTO_MODE,
		// lowercased, is xiaomi, the MIUI window flag is used instead.
		if (Build.VERSION.SDK_INT >= 23) {
			if ("xiaomi".equals(AppRunData.PHOTO_MODE.toLowerCase())) {// 小米
				setMiuiStatusBarDarkMode(this, true);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}

		AppRunData.init(this);
		manager = OKManager.getInstance();
		mPermissionHelper = new PermissionHelper(this);
		wrA = new WeakReference<Activity>(this);
		AppRunData.ACTIVITY_LIST.add(wrA);
		setLanguage();
		
		// The hooks run after the shared setup, so subclasses can rely on manager,
		// mPermissionHelper and the list entry already existing.
		initData();
		initView();
		setListener();
		bindData();
	}

	/**
	 * 更改 miui 的状态栏文字颜色
	 */
	public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
		// Looks up the MIUI-only LayoutParams class and its dark-mode flag by reflection, then
		// calls setExtraFlags(value, mask) with that flag as the mask: darkmode true sets the bit
		// and false clears it. Any reflection failure, such as on a build without the class, is
		// printed and returns false.
		Class<? extends Window> clazz = activity.getWindow().getClass();
		try {
			int darkModeFlag = 0;
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
			extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Acts only when PHOTO_MODE is xiaomi: the xiaomi argument adds or removes
	 * FLAG_TRANSLUCENT_STATUS, then SystemBarTintManager tints the status bar with colour resource
	 * res.
	 */
	protected void setSystemBarColor(boolean xiaomi, int res) {
		if ("xiaomi".equals(AppRunData.PHOTO_MODE.toLowerCase())) {// 小米
			Window window = getWindow();

			WindowManager.LayoutParams winParams = window.getAttributes();
			if(xiaomi){
				winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			}else{
				winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			}
			window.setAttributes(winParams);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintResource(res);
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void setListener();

	protected abstract void bindData();

	@Override
	protected void onStart() {
		super.onStart();
		// Logs the maximum, total and free heap in whole megabytes; for example, 268435456 bytes
		// prints max:256.
		Log.e("Memory", "max:" + Runtime.getRuntime().maxMemory() / 1024 / 1024 + " total:" + Runtime.getRuntime().totalMemory() / 1024 / 1024 + " free:" + Runtime.getRuntime().freeMemory() / 1024 / 1024 + " ");
	}

	public void closeActivity() {
		finish();
	}

	public void intentTo(Intent it) {
		startActivity(it);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		int position = AppRunData.ACTIVITY_LIST.size() - 1;

		// Walks backward so that removing index i does not shift entries still to be checked.
		// Every entry pointing at this activity is removed, while entries whose referent was
		// already cleared stay.
		for (int i = position; i >= 0; i--) {
			if (AppRunData.ACTIVITY_LIST.get(i).get() == this) {
				AppRunData.ACTIVITY_LIST.remove(i);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Saved again on each resume, so a locale changed in system settings while the activity
		// was paused gets stored.
		setLanguage();
	}

	private void setLanguage() {
		// Stores the language code under systemLanguage and language_country under Lang, for
		// example en and en_US; with no country, Lang ends in an underscore, as in en_.
		Locale curLocale = getResources().getConfiguration().locale;
		if (curLocale != null) {
			UserSPManager.saveVlaueByKey("systemLanguage", curLocale.getLanguage());

			String lang = curLocale.getLanguage() +"_"+ curLocale.getCountry();
			UserSPManager.saveVlaueByKey("Lang", lang);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private Context updateResources(Context context) {
		Resources resources = context.getResources();
		Locale locale = LanguageUtil.getLocale(context);
		if (locale == null) {
			return context;
		}

		Configuration configuration = resources.getConfiguration();
		configuration.setLocale(locale);
		configuration.setLocales(new LocaleList(locale));

		return context.createConfigurationContext(configuration);
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Empties the bundle after the superclass has filled it, so a recreated activity receives
		// no saved view or fragment state.
		outState.clear();
	}
}
