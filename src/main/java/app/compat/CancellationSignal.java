/*
 * Thread-safe cancellation flag with one optional listener, where cancel() and setOnCancelListener
 * share the object's monitor.
 */
package app.compat;

public final class CancellationSignal {
    public boolean cancel;
    public OnCancelListener cancelListener;
    public boolean inProgress;

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Only the first call has any effect. The listener runs outside the lock so it may call back
     * into this object, and inProgress makes setOnCancelListener wait until that run ends, even if
     * the listener throws.
     */
    public final void cancel() {
        OnCancelListener onCancelListener;
        synchronized (this) {
            if (this.cancel) {
                return;
            }
            this.cancel = true;
            this.inProgress = true;
            onCancelListener = this.cancelListener;
        }
        try {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        } finally {
            synchronized (this) {
                this.inProgress = false;
                notifyAll();
            }
        }
    }

    public final void setOnCancelListener(OnCancelListener onCancelListener) {
        synchronized (this) {
            // Wait until a running cancel() has finished notifying the old listener
            while (this.inProgress) {
                try {
                    wait();
                } catch (InterruptedException unused) {
                }
            }
            if (this.cancelListener == onCancelListener) {
                return;
            }
            this.cancelListener = onCancelListener;
            if (!this.cancel || onCancelListener == null) {
                return;
            }
        }
        // Registering a listener after cancellation runs it at once, outside the lock.
        onCancelListener.onCancel();
    }
}
