/*
 * One-method callback interface that receives its outcome as a single string.
 */
package kr.co.callalin.mdev.android.web;

public interface NXPFileChooserListener
{
	void onReceiveResult(String result);
}
