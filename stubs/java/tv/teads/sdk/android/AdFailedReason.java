package tv.teads.sdk.android;

/**
 * Stand-in for the Teads SDK's failure reason (the SDK is not served by any registry here): a code
 * and a message.
 */
public class AdFailedReason {

    public static final int NO_FILL = 1;

    private final int code;
    private final String message;

    public AdFailedReason(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdFailedReason(" + code + ": " + message + ")";
    }
}
