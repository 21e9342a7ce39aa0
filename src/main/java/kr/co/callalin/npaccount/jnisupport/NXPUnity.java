package kr.co.callalin.npaccount.jnisupport;

/**
 * Bridge to Unity: present only when the app is built with Unity's player.
 */
public class NXPUnity
{
	private static final String UNITY_PLAYER_CLASS = "com.unity3d.player.UnityPlayer";
	
	/**
	 * Unity's UnityPlayer class, or null in an app without Unity.
	 */
	public static Class<?> getUnityPlayerClass()
	{
		try
		{
			return Class.forName(UNITY_PLAYER_CLASS);
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}
	
	/**
	 * Calls UnityPlayer.UnitySendMessage; does nothing without Unity. A failed call throws.
	 */
	public static void unitySendMessage(String obj, String method, String msg)
	{
		Class<?> unityPlayerClass = getUnityPlayerClass();
		if (unityPlayerClass == null)
		{
			return;
		}
		try
		{
			unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class).invoke(null, obj, method, msg);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("UnitySendMessage failed", e);
		}
	}
}
