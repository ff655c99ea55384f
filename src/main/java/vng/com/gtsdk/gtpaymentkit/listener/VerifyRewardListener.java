/*
 * Marker interface with no methods, passed to verifyRewared.
 */
package vng.com.gtsdk.gtpaymentkit.listener;

public interface VerifyRewardListener {
}
