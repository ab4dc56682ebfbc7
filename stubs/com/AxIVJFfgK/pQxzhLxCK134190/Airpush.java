// Stand-in for the Airpush ad SDK, which is not rebuilt here: it keeps the two members that
// LiveWallpaperSettings calls and shows no ad.
package com.AxIVJFfgK.pQxzhLxCK134190;

import android.content.Context;

public class Airpush {
	public Airpush(Context context) {
	}

	public void startSmartWallAd() {
	}
}
