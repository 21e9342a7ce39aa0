/*
 * One-method callback interface that receives an operation's outcome as an integer code.
 */
package kr.co.callalin.npaccount.listener;

public interface NPGCMListener
{
	void onResult(int resultCode);
}
