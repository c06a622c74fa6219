/* Stand-in for the ad network's SDK. */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private Context context;
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores both here; the SDK also initialises.
     */
    public void initWith(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
