/*
 * Message kinds sent by ordinal: LOGIN_RESP is 0 and GET_USER_INFO_RESP is 1.
 */
package com.rentazo.games;

enum FBSDKMessageType {
    LOGIN_RESP,
    GET_USER_INFO_RESP,
}
