package com.calsalio.account.event;

/**
 * Posted on EventBus when the session ends.
 */
public class LogoutEvent {
}
