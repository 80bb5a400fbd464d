/*
 * Checks two Android compatibility helpers against Robolectric's shadows. PlatformApiHelper must
 * read the battery's charge-counter property rather than the current. ImageDecoderHelper must put
 * a decoder's memory policy back to the default.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import compat.ImageDecoderHelper;
import compat.PlatformApiHelper;

@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chargeCounterReadsTheChargeNotTheCurrent() {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(battery).setLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2500000L);
        // The current gets a different, negative value, so reading the wrong property fails the
        // assertion.
        shadowOf(battery).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -300000L);
        assertEquals(2500000L, PlatformApiHelper.getChargeCounter(battery));
    }

    @Test
    public void defaultMemoryPolicyIsTheDefault() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG encoded in memory gives decodeBitmap a real image to open, so the header
        // listener runs.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The one-element array lets the lambda hand the policy out. If the listener never runs,
        // the -1 stays and fails the assertion.
        int[] policy = {-1};
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())), (decoder, info, source) -> {
            // Setting LOW_RAM first means the helper has to change the policy back.
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
            ImageDecoderHelper.useDefaultMemoryPolicy(decoder);
            policy[0] = decoder.getMemorySizePolicy();
        });
        assertEquals(ImageDecoder.MEMORY_POLICY_DEFAULT, policy[0]);
    }
}
