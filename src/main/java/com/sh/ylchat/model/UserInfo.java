package com.sh.ylchat.model;


/**
 * Recommended user (userList): the same bean as UserInfoModel.
 */
public class UserInfo extends UserInfoModel {
}
