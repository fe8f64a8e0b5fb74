// Stand-in for the Agora RTC SDK (not served): only the constant the app reads.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
