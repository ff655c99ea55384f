/*
 * Reward item type passed to verifyRewared; it declares no fields.
 */
package vng.com.gtsdk.core.model;

public class RewardInfo {
}
