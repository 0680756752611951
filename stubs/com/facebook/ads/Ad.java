package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network ad type that the listeners receive.
 */
public interface Ad {
}
