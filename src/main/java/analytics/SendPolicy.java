package analytics;

/**
 * The base policy never asks to send, and its add and remove do nothing.
 */
public class SendPolicy {
    public boolean pending = true;

    public void add(int paramInt) {
    }

    public void remove(int paramInt) {
    }

    public boolean shouldSend() {
        return false;
    }

    public void markSent() {
        pending = false;
    }
}
