/*
 * Lists the photo request steps, whose ordinals double as activity request codes.
 */
package com.rentazo.games;

enum TakePhotoType
{
	Camera,
	Photo,
	Result
}
