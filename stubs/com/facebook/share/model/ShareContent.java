/*
 * Stand-in for the Facebook SDK's ShareContent (com.facebook.share.model), which is not available
 * here: the base type of what the stand-in share dialogs take.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
