/*
 * Holds one animation frame: the drawable resource to decode and how many milliseconds AniThread
 * sleeps on it.
 */
package valrinor.common;

public class AnimationData 
{
	private int AniResourceID;
	private int Duration;
	
	public AnimationData(){}
	
	public AnimationData(int p_AniResourceID, int p_Duration)
	{
		AniResourceID = p_AniResourceID;
		Duration = p_Duration;
	}
	
	public int getAniResourceID() 
	{
		return AniResourceID;
	}

	public int getDuration() 
	{
		return Duration;
	}
}
