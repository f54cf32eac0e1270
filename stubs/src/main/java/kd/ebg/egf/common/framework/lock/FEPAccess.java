// Stand-in for the framework's permit to talk to one bank login's front end; given back through FEPAccessUtil.release.
package kd.ebg.egf.common.framework.lock;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public class FEPAccess {
    private final Semaphore semaphore;
    private final AtomicBoolean released = new AtomicBoolean();

    FEPAccess(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    void release() {
        if (released.compareAndSet(false, true)) {
            semaphore.release();
        }
    }
}
