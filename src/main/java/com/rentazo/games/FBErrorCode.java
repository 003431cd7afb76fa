/*
 * Result codes that FBSDK sends as ordinals, so reordering the constants changes each number Unity
 * receives.
 */
package com.rentazo.games;

enum FBErrorCode {
    Success,
    Cancelled,
    Other,
    NotLogin,
}
