package com.cn21.ecloud.cloudbackup.ui;

import java.util.TimerTask;

/**
 * Drives the ripple animation: each tick animates the next of imageView2 to imageView7 in turn,
 * then starts over.
 */
class WifiSendActivity$MyTask extends TimerTask
{
	final WifiSendActivity activity;
	
    WifiSendActivity$MyTask(WifiSendActivity activity) {
    	this.activity = activity;
    }
    
    /**
     * Starts at 2 to match the first ImageView; reset to 1 after 7 so the following increment
     * gives 2 again.
     */
    int i = 2;

    @Override
    public void run()
    {
        if (i == 2)
        {
            // Grows the view six times and fades it out over 4200 ms; with a 700 ms period about
            // six rings overlap.
            activity.flash2(activity.imageView2, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
        } else if (i == 3)
        {
        	activity.flash2(activity.imageView3, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
        } else if (i == 4)
        {
        	activity.flash2(activity.imageView4, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
        } else if (i == 5)
        {
        	activity.flash2(activity.imageView5, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
        } else if (i == 6)
        {
        	activity.flash2(activity.imageView6, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
        } else if (i == 7)
        {
        	activity.flash2(activity.imageView7, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
            i = 1;
        }
        i++;
    }
}
