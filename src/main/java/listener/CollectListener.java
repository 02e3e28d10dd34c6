/*
 * Callback contract with two no-argument notifications, cancle and success, for implementers to
 * receive.
 */
package listener;

public interface CollectListener {
	void cancle();
	
	void success();
}
