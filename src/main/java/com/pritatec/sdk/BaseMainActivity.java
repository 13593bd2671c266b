/*
 * Exposes the ad and logging features of ImplBaseMainActivity to Unity scripts and reports how
 * each ad request ended back to a named Unity object and method. It also picks its own banner
 * layout name before any banner container is inflated.
 */
package com.pritatec.sdk;

import com.unity3d.player.UnityPlayer;

public class BaseMainActivity extends ImplBaseMainActivity
{

    static 
    {
        // A static initializer runs when the class loads, before getAdBannerView reads this field,
        // so the override reaches the inherited lookup.
        LAYOUT_BANNER_ROOT = "mili_idleboss_layout_banner_root";
    }

    public void unityShowAd(String position, String objName, String funName){
		createAdOnUiThread(position, new AdCallback(){
			// This holds one flag per request and keeps it across callbacks, so after an ERROR any
			// later CLOSE is also reported as a failure.
			final boolean[] succeeded = {true};
            public void result(AdResult adResult)
            {
                // Only ERROR, CLOSE and UNDEFINED send a message. CREATE, OPEN and any other
                // result are ignored.
                switch (adResult)
                {
                    case ERROR:
                        // falls through to report the failure to Unity
                        succeeded[0] = false;
                    case CLOSE:
                    case UNDEFINED:
                        // For example, position "p" ending with ERROR sends "p|1", and ending with
                        // CLOSE sends "p|0".
                        String adResultStr = String.format("%s|%d", position, succeeded[0] ? 0 : 1);
                        UnityPlayer.UnitySendMessage(objName, funName, adResultStr);
                        break;
                }
            }
        });
    }
	
	public boolean unityIsEnabledAd(String position) {
		return isAdEnabled(position);
	}
	
	public LogEventMap unityLogEventMap() {
        return new LogEventMap();
    }
	
	public void unityLogEvent(String key, String string) {
        logEvent(key, string);
    }
	
    public void unityLogEvent(String key, LogEventMap map) {
        logEvent(key, map);
    }
	
}
