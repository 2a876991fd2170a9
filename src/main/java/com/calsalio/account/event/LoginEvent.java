package com.calsalio.account.event;

/**
 * Posted on EventBus when the session starts.
 */
public class LoginEvent {
}
