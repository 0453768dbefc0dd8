package com.facebook.clg;

/**
 * An invitable friend, named by the deprecated invite calls.
 */
public class InviteFriend {
}
