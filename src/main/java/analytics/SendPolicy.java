/*
 * Base send policy that counts nothing and never asks to send; pending stays true until markSent.
 */
package analytics;

public class SendPolicy {
    public boolean pending = true;

    public void add(int n) {
    }

    public void remove(int n) {
    }

    public boolean shouldSend() {
        return false;
    }

    public void markSent() {
        pending = false;
    }
}
