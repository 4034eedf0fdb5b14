/*
 * Outcomes of the usage check: success, premium expired, failure, or login mismatch.
 */
package app.api;

public interface UsageInfoListener {
    void successUsageInfo();
    void premiumExpired();
    void failedUsageInfo();
    void lastLoginDateNotMatch();
}
