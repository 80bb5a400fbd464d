/*
 * Hands a device identifier from an asynchronous callback to a waiting thread. onGetOaid stores
 * the value in the shared holder before it releases the latch, so a thread blocked in await reads
 * the stored value once it wakes.
 */
package app.voice2;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class OaidListener implements OnGetOaidListener {

    public final AtomicReference<String> oaidHolder;
    public final CountDownLatch latch;

    @Override
    public final void onGetOaid(String oaid) {
        oaidHolder.set(oaid);
        latch.countDown();
    }

    public OaidListener(AtomicReference<String> oaidHolder, CountDownLatch latch) {
        this.oaidHolder = oaidHolder;
        this.latch = latch;
    }
}
