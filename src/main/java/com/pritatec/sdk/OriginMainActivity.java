/*
 * An empty class that places the SDK activity chain on top of UnityPlayerActivity.
 */
package com.pritatec.sdk;

import com.renlebex.game.idleboss.UnityPlayerActivity;

public class OriginMainActivity extends UnityPlayerActivity {
}
