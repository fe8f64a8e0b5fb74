// Stand-in for the NetEase NIM SDK (not served): a user's profile.
package com.netease.nimlib.sdk.uinfo.model;

/**
 * Empty here, while the SDK's UserInfo gives the account, name and avatar.
 */
public interface UserInfo {
}
