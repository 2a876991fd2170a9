package com.calsalio.account.event;

/**
 * Posted on EventBus when the user model is loaded.
 */
public class UserInfoEvent {
}
