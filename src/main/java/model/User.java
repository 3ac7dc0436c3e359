package model;

import ea.UserInfo;

/**
 * The logged-in user as LoginSession.user; the same object as LoginSession.userInfo.
 */
public class User extends UserInfo {
}
