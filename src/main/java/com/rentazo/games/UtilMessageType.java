/*
 * Lists util message kinds; their ordinals are the type numbers sent to Unity.
 */
package com.rentazo.games;

enum UtilMessageType
{
	GET_PHOTO_RESP,
	PAY_RESP,
	SAVE_TO_ALBUM,
	PAY_VERIFY_RESP,
	ON_CLOSE_WEB_VIEW,
	SET_IOS_SCREEN_WIDTH,
	SET_IOS_SCREEN_HEIGHT,
	LAUNCH_MOVIE_STOP,
	WEB_VIEW_LOAD_FINISH,
	CAPTCHA_RESULT
}
