package kr.co.callalin.mdev.android.permission;

/**
 * Gets the answer to a runtime permission request; grantResults is null when the permission cannot
 * be requested.
 */
public interface NXRuntimePermissionListener
{
	void onResult(int requestCode, String[] permissions, int[] grantResults);
}
