package com.dorvenex.xpress.wallet.agent.sms.util;

/**
 * Marker for the services that handle bank account details.
 */
public interface AccountInfo {
}
