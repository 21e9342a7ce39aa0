package kr.co.callalin.npaccount.jnisupport;

/**
 * Bridge to Unreal: present only when the app is built with the Unreal side's class and its native
 * library.
 */
public class NXPUnreal
{
	private static final String NPA_FOR_UNREAL_CLASS = "com.callalin.unreal.NPAForUnreal";
	
	/**
	 * The Unreal side's class, or null in an app without Unreal.
	 */
	public static Class<?> getNPAForUnrealClass()
	{
		try
		{
			return Class.forName(NPA_FOR_UNREAL_CLASS);
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}
	
	/**
	 * Sends the message to Unreal's native side; does nothing without Unreal.
	 */
	public static void sendMessageToUnreal(String message)
	{
		if (getNPAForUnrealClass() != null)
		{
			nativeSendMessageToUnreal(message);
		}
	}
	
	private static native void nativeSendMessageToUnreal(String message);
}
