/*
 * Maps each login type to its integer code; e.g. LoginTypeNXArena gives 204 for the Arena provider
 * lookup in ExampleRun.
 */
package com.callalin.core.requestpostman.constants;

public enum NXToyLoginType
{
	LoginTypeGuest(1),
	LoginTypeFaceBook(101),
	LoginTypeTwitter(102),
	LoginTypeGameCenter(103),
	LoginTypeGoogle(104),
	LoginTypeNaver(105),
	LoginTypeNaverChannel(106),
	LoginTypeDaumChannel(107),
	LoginTypeVKontakte(108),
	LoginTypeNXCom(201),
	LoginTypeEmail(202),
	LoginTypeNXNet(203),
	LoginTypeNXArena(204);
	
	private final int value;
	
	NXToyLoginType(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
}
