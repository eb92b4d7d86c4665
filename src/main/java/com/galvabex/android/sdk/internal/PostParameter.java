package com.galvabex.android.sdk.internal;

/**
 * One parameter of a posted request, as BaseApiParams subclasses build them.
 */
public class PostParameter {
}
