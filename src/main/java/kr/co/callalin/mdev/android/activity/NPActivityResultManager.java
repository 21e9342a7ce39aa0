package kr.co.callalin.mdev.android.activity;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Hands activity results to the SDK part that started the activity. The app's activity calls
 * onActivityResult from its own; each callback is taken off before it runs, so it fires once unless
 * it registers itself again.
 */
public class NPActivityResultManager
{
	private static class Singleton
	{
		private static final NPActivityResultManager instance = new NPActivityResultManager();
	}
	
	private final SparseArray<ActivityResultCallback> callbacks = new SparseArray<ActivityResultCallback>();
	
	public static NPActivityResultManager getInstance()
	{
		return Singleton.instance;
	}
	
	public synchronized void registerActivityResultCallback(int requestCode, ActivityResultCallback callback)
	{
		callbacks.put(requestCode, callback);
	}
	
	/**
	 * Returns whether a callback took the result.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ActivityResultCallback callback;
		synchronized (this)
		{
			callback = callbacks.get(requestCode);
			callbacks.remove(requestCode);
		}
		if (callback == null)
		{
			return false;
		}
		callback.onActivityResult(requestCode, resultCode, data);
		return true;
	}
	
	public interface ActivityResultCallback
	{
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}
}
