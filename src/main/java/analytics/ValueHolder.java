/*
 * Mutable pair of a numeric code and a message.
 */
package analytics;

final class ValueHolder {
    public int code;
    public String message;
}
