package kr.co.callalin.mdev.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.SparseArray;
import android.view.View;

import com.callalin.npaccount.R;

import java.util.Arrays;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

/**
 * Checks and requests runtime permissions. The app's activity hands its onRequestPermissionsResult
 * on to onRequestPermissionsResult here, which calls the listener waiting on that request code once.
 */
public class NXRuntimePermissionManager
{
	private static final String PREFERENCE_NAME = "NXRuntimePermission";
	
	private static class Singleton
	{
		private static final NXRuntimePermissionManager instance = new NXRuntimePermissionManager();
	}
	
	private final SparseArray<NXRuntimePermissionListener> listeners = new SparseArray<NXRuntimePermissionListener>();
	
	public static NXRuntimePermissionManager getInstance()
	{
		return Singleton.instance;
	}
	
	public static boolean isGrantsAllPermission(int[] grantResults)
	{
		if (grantResults == null || grantResults.length == 0)
		{
			return false;
		}
		for (int grantResult : grantResults)
		{
			if (grantResult != PackageManager.PERMISSION_GRANTED)
			{
				return false;
			}
		}
		return true;
	}
	
	public boolean isPermissionFromManifest(Context context, String permission)
	{
		try
		{
			String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			return requested != null && Arrays.asList(requested).contains(permission);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
	
	public boolean checkGrantedPermission(Context context, String permission)
	{
		return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * False only when the user has refused for good: a permission asked for before that the
	 * activity no longer offers a rationale for. A permission never asked for gives true.
	 */
	public boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions)
	{
		SharedPreferences preferences = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		for (String permission : permissions)
		{
			if (preferences.getBoolean(permission, false) && !activity.shouldShowRequestPermissionRationale(permission))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Shows msg with a button that runs onClickListener (e.g. to open the app's settings).
	 */
	public void showPermissionAlert(Activity activity, String msg, View.OnClickListener onClickListener)
	{
		new NXPAlertDialog.Builder(activity)
				.setMessage(msg)
				.setPositiveButton(NXToyLocaleManager.getInstance(activity).getString(R.string.npres_runtime_permission_settings), onClickListener)
				.setNegativeButton(activity.getString(android.R.string.cancel), null)
				.create()
				.show();
	}
	
	public void requestPermissionsWithoutExplanation(Activity activity, String[] permissions, int requestCode, NXRuntimePermissionListener listener)
	{
		SharedPreferences.Editor editor = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		for (String permission : permissions)
		{
			editor.putBoolean(permission, true);
		}
		editor.apply();
		synchronized (this)
		{
			listeners.put(requestCode, listener);
		}
		activity.requestPermissions(permissions, requestCode);
	}
	
	/**
	 * Returns whether a listener took the answer.
	 */
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		NXRuntimePermissionListener listener;
		synchronized (this)
		{
			listener = listeners.get(requestCode);
			listeners.remove(requestCode);
		}
		if (listener == null)
		{
			return false;
		}
		listener.onResult(requestCode, permissions, grantResults);
		return true;
	}
}
