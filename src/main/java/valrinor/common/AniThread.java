/*
 * Plays a frame animation on an ImageView: a background loop posts a frame change to the UI
 * thread, then sleeps for a frame's duration, until StopAniThread sets the flag and interrupts the
 * sleep. The index and bitmap are shared between the loop and the posted runnables.
 */
package valrinor.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;

public class AniThread
{
	protected Activity m_CurActivity = null;
	protected ArrayList<AnimationData> arrAniData = null;
	protected ImageView m_CurImageView = null;
	protected Start mStart = null;
	
	protected int size = 0;
	protected Bitmap Img = null;
	protected Boolean bInterrupted = false;
	protected int idx = 0;
	
	private class Start extends Thread
	{
		final Runnable changeFrame = new Runnable() 
		{
			@Override
            public void run() 
			{
				// Recycles the shown bitmap before decoding the next, so one decoded frame is held
				// at a time.
				if(Img != null && !Img.isRecycled())
				{
					Img.recycle();
					Img = null;
				}
				
				size = arrAniData.size();
				Img = BitmapFactory.decodeResource(m_CurActivity.getResources(), arrAniData.get(idx).getAniResourceID());
				m_CurImageView.setImageBitmap(Img);
				
				// With three frames the index runs 0, 1, 2, then wraps back to 0.
				idx++;
				if(idx >= size)
				{
					idx = 0;
				}
            }
		};
   
        @Override
        public void run()
        {
            while(!bInterrupted)
            {
				try 
				{
					m_CurActivity.runOnUiThread(changeFrame);
					
					// Clamps the index if the list shrank; an empty list gives -1 here and the get
					// below throws, ending the thread.
					if(arrAniData.size() <= idx){
						idx = arrAniData.size() - 1;
					}
					Thread.sleep(arrAniData.get(idx).getDuration());
				} 
				catch (InterruptedException e) 
				{
				}
            }
            
            m_CurActivity.runOnUiThread(new Runnable() 
            {
				
				@Override
				public void run() 
				{
					if(Img != null && !Img.isRecycled())
					{
						Img.recycle();
						Img = null;
						m_CurImageView.setImageBitmap(null);
					}
				}
			});
        }
	}
	
	public AniThread(Activity CurActivity, ImageView CurImageView, ArrayList<AnimationData> ArrAniData)
	{
		m_CurActivity = CurActivity;
		m_CurImageView = CurImageView;
		arrAniData = ArrAniData;
	}
	
	public void StartAniThread()
	{
		mStart = new Start();
		mStart.start();
	}
	
	public void StopAniThread()
	{
		// StartAniThread must run first, since mStart is null until then; the interrupt wakes the
		// sleep so the loop sees the flag at once.
		bInterrupted = true;
		mStart.interrupt();
	}
}
