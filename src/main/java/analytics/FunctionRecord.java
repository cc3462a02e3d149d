/*
 * Plain holder for one event entry that EventRecordsJson serializes.
 */
package analytics;

public class FunctionRecord {
	public int functionId;
	public String label;
	public long time;
	public int times;
}
