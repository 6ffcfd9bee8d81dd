package host;

import com.brilerel.vrlib.PvrClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the headset runtime's display interrupt native: it keeps each interrupt time.
 */
@Implements(PvrClient.class)
public class ShadowPvrClient {
    public static final List<Long> interrupts = new ArrayList<>();

    @Implementation
    protected void displayInterrupt(long timestamp) {
        interrupts.add(timestamp);
    }

    @Resetter
    public static void reset() {
        interrupts.clear();
    }
}
