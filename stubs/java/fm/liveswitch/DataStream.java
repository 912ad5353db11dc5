package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's DataStream (fm.liveswitch, not served); the app opens no data channels. */
public class DataStream {
}
