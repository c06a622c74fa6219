/* Stand-in for the ad network's SDK. */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int channel;
    private static boolean enableMediationTool;

    public static void setChannel(int channel) {
        GlobalSetting.channel = channel;
    }

    public static int getChannel() {
        return channel;
    }

    public static void setEnableMediationTool(boolean enable) {
        enableMediationTool = enable;
    }

    public static boolean isEnableMediationTool() {
        return enableMediationTool;
    }
}
