/*
 * Adds no fields and sends only UserRequest's user id and source.
 */
package com.landalia.pluginmain.cloudmodule.user;

public class GetInvitedUserListRequest extends UserRequest {
}
