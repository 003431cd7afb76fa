/*
 * Source tags for messages to SDKUtil. FBSDK sends with FB.
 */
package com.rentazo.games;

enum SDKType {
    Util,
    WX,
    Google,
    Pocket,
    FB,
}
